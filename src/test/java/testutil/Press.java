package testutil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/** Presses a button of a modal window in place of the user, from a thread of its own. */
public class Press {

  /** Waits for a showing window with a button of this text and presses it; the window's texts are kept. */
  public static Press button(String text) {
    return button(text, 1);
  }

  /** Presses such a button in this many windows, one after the other. */
  public static Press button(String text, int times) {
    Press press = new Press();
    Thread thread = new Thread(() -> {
      for (int i = 0; i < times; i++) press.run(text);
    });
    thread.setDaemon(true);
    thread.start();
    return press;
  }

  public volatile String shownText;

  private void run(String text) {
    for (int tries = 0; tries < 600; tries++) {
      for (Window window : Window.getWindows()) {
        AbstractButton button = window.isShowing() ? find(window, text) : null;
        if (button != null) {
          shownText = texts(window, new StringBuilder()).toString();
          SwingUtilities.invokeLater(button::doClick);
          while (window.isShowing()) pause();
          return;
        }
      }
      pause();
    }
  }

  private static void pause() {
    try {
      Thread.sleep(100);
    } catch (InterruptedException e) {
    }
  }

  private static AbstractButton find(Component component, String text) {
    return (AbstractButton) find(component, c -> c instanceof AbstractButton && text.equals(((AbstractButton) c).getText()));
  }

  /** The first of the component and its children, depth first, that matches; null if none. */
  public static Component find(Component component, Predicate<Component> match) {
    if (match.test(component)) return component;
    if (component instanceof Container)
      for (Component child : ((Container) component).getComponents()) {
        Component found = find(child, match);
        if (found != null) return found;
      }
    return null;
  }

  private static StringBuilder texts(Component component, StringBuilder out) {
    if (component instanceof JTextComponent) out.append(((JTextComponent) component).getText()).append('\n');
    if (component instanceof Container)
      for (Component child : ((Container) component).getComponents()) texts(child, out);
    return out;
  }
}

/*
 * Tests the dialog that sets security levels per goal, and the three-box level component behind
 * it. The first test picks tree rows and level buttons, confirms with OK, then builds a second
 * dialog on the same configuration copy and checks that the choices come back and that the log
 * file in the copy records them. The second test clicks every check box of one component and
 * checks that its level stays at its maximum. Both tests locate widgets with find, a depth-first
 * search by type and, optionally, button text.
 */
package goals.awt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JTree;

import org.junit.Test;

import testutil.Press;
import testutil.ShippedConfiguration;

public class CommunicationSecurityDialogTest {

  @Test
  public void levelsSavedByOkComeBackWhenTheDialogOpensAgain() throws Exception {
    String cfg = ShippedConfiguration.copy();
    // The dialog reads and writes under dalbelia_cfg, so a fresh copy keeps the shipped folder
    // untouched and leaves only what OK saved for the second dialog to find.
    System.setProperty("dalbelia_cfg", cfg);
    CommunicationSecurityDialog dialog = new CommunicationSecurityDialog(new JFrame(), null);
    JTree tree = (JTree) find(dialog, JTree.class, null);
    tree.setSelectionRow(2); // Geschäftsabwicklung and its actions
    ((AbstractButton) find(dialog, AbstractButton.class, "hoch")).doClick();
    tree.setSelectionRow(1); // Informationen einholen and its actions
    ((AbstractButton) find(dialog, AbstractButton.class, "niedrig")).doClick();
    ((AbstractButton) find(dialog, AbstractButton.class, "OK")).doClick();

    // A new dialog, not the first one, so any selected level must come from what OK stored rather
    // than from the old dialog's state.
    CommunicationSecurityDialog reopened = new CommunicationSecurityDialog(new JFrame(), null);
    JTree reopenedTree = (JTree) find(reopened, JTree.class, null);
    reopenedTree.setSelectionRow(2);
    assertTrue(((AbstractButton) find(reopened, AbstractButton.class, "hoch")).isSelected());
    reopenedTree.setSelectionRow(1);
    assertTrue(((AbstractButton) find(reopened, AbstractButton.class, "niedrig")).isSelected());
    // ISO-8859-1 maps each byte to one char, so reading cannot fail on bytes that are not valid
    // UTF-8; the whole log is the assertion message when a line is missing.
    String log = new String(Files.readAllBytes(Paths.get(cfg + "goals/Logfile.txt")), StandardCharsets.ISO_8859_1);
    assertTrue(log, log.contains("Informationen einholen: LOW\n") && log.contains("Bestellung: HIGH\n"));
  }

  @Test
  public void levelStaysWithinItsMaximumWhateverBoxIsClicked() {
    ButtonGroupComponent goal = new ButtonGroupComponent("images/confidentialityOn.gif", "images/confidentialityEqual.gif",
                                                         "images/confidentialityOff.gif", true, "", "");
    goal.addActionListener(event -> { });
    goal.setLevel(5); // never, but negotiable
    goal.setMaxLevel(5);
    // Every check box, nested or not, is clicked once in depth-first order; whatever those clicks
    // would set, getLevel must still give 5, the maximum set just before.
    clickCheckBoxes(goal);
    assertEquals(5, goal.getLevel());
  }

  /**
   * A JCheckBox is itself a Container, so its children are searched after it is clicked.
   */
  private static void clickCheckBoxes(Component component) {
    if (component instanceof JCheckBox) ((JCheckBox) component).doClick();
    if (component instanceof Container)
      for (Component child : ((Container) component).getComponents()) clickCheckBoxes(child);
  }

  /**
   * Text is compared only when it is given, and then the match is cast to AbstractButton, so a
   * non-null text works only with button types.
   */
  private static Component find(Component component, Class<?> type, String text) {
    return Press.find(component, c -> type.isInstance(c) && (text == null || text.equals(((AbstractButton) c).getText())));
  }
}

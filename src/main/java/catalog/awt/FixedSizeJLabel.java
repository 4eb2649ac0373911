package catalog.awt;

import java.awt.Dimension;

import javax.swing.JLabel;

/**
 * A JLabel that keeps the size it was made with in any layout.
 */
public class FixedSizeJLabel extends JLabel {
  public FixedSizeJLabel(int width, int height) {
    Dimension size = new Dimension(width, height);
    setPreferredSize(size);
    setMinimumSize(size);
    setMaximumSize(size);
  }
}

/*
 * Draws each state-tree node with this one reused label: text from the tree, color and icon from
 * the node's TreeData user object, and a background it fills itself. getTreeCellRendererComponent
 * stores the selection flag that paint reads, so it must run before each paint of a cell.
 */
package state;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;

/**
 * This class was created to paint cells of the state tree
 * individually with color and icon.
 */
public class StateTreeCellRenderer extends JLabel implements TreeCellRenderer 
{
  protected static Font defaultFont;
  protected static final Color SelectedBackgroundColor = Color.lightGray;
  /**
   * Holds the state of the cell last configured, since one instance renders every cell.
   */
  protected boolean selected;

  static {
    defaultFont = new Font("SansSerif", Font.PLAIN, 12);
  }

  public StateTreeCellRenderer() 
  {
    super();
  }


  public Component getTreeCellRendererComponent(JTree tree,
          Object value,
          boolean isSelected,
          boolean isExpanded,
          boolean isLeaf,
          int row,
          boolean hasFocus) {
    String stringValue = tree.convertValueToText(value, isSelected,
            isExpanded, isLeaf, row, hasFocus);

    setText(stringValue);
    setToolTipText(stringValue);

    //get user object
    TreeData td=(TreeData)((DefaultMutableTreeNode)value).getUserObject();
    // A focused cell is drawn black; other cells take the color stored in their node.
    if (hasFocus) {
      setForeground(Color.black);
    } else {
      setForeground(td.getColor());
    }

    setIcon(td.getIcon());
    selected = isSelected;
    return this;
  }

  public void paint(Graphics g) {
    Icon icon = getIcon();
    Color bColor;

    if (selected) {
      bColor = SelectedBackgroundColor;
    } else if (getParent() != null) {
      bColor = getParent().getBackground();
    } else {
      bColor = getBackground();
    }
    g.setColor(bColor);
    if (icon != null && getText() != null) {
      // The fill starts after the icon and its gap, so the icon is not covered; a 16-pixel icon
      // with gap 4 starts the fill at x=20.
      int offset = (icon.getIconWidth() + getIconTextGap());
      g.fillRect(offset, 0, getWidth() - 1 - offset, getHeight() - 1);
    } else {
      g.fillRect(0, 0, getWidth() - 1, getHeight() - 1);
    }
    // Called after the fill so that the text and icon are drawn on top of it.
    super.paint(g);
  }

}

package state;

import java.awt.Color;
import java.awt.Toolkit;

import javax.swing.ImageIcon;

/**
 * This class stores a string, an icon and a color,
 * and is used to paint a state tree view and
 * display data concisely.
 */
public class TreeData {
  protected byte importance;
  protected Color color;     // the text color
  protected String string;   // the content of the node
  protected ImageIcon icon;  // the icon

  /**
   * The icon code is resolved to an image right away through setIcon.
   */
  public TreeData(int icon, byte importance, Color color, String string)
  {
    this.importance=importance;
    this.color=color;
    this.string=string;
    setIcon(icon);
  }

  /**
   * Standard get method.
   */
  public Color getColor()
  {
    return color;
  }

  /**
   * Standard get method.
   */
  public ImageIcon getIcon()
  {
    return icon;
  }

  /**
   * Standard get method.
   */
  public byte getImportance()
  {
    return importance;
  }

  public void setColor(Color c)
  {
    color=c;
  }

  /**
   * Codes are the ICON constants, and an unknown code sets the icon to null. Images load from
   * images/ relative to this class's package. If loading throws, the message is printed and the
   * previous icon stays.
   */
  public void setIcon(int i)
  {
    try
    {
      switch(i)
      {
        case StateTreeConstants.CONFLICTICON:
          icon=new ImageIcon(Toolkit.getDefaultToolkit().getImage(getClass().getResource("images/conflict.gif")));
          break;
        case StateTreeConstants.ATTENTIONICON:
          icon=new ImageIcon(Toolkit.getDefaultToolkit().getImage(getClass().getResource("images/attention.gif")));
          break;
        case StateTreeConstants.INFOICON:
          icon=new ImageIcon(Toolkit.getDefaultToolkit().getImage(getClass().getResource("images/info.gif")));
          break;
        case StateTreeConstants.GRAYICON:
          icon=new ImageIcon(Toolkit.getDefaultToolkit().getImage(getClass().getResource("images/gray.gif")));
          break;
        case StateTreeConstants.DEBUGICON:
          icon=new ImageIcon(Toolkit.getDefaultToolkit().getImage(getClass().getResource("images/debug.gif")));
          break;
        default:
          icon=null;
      }
    }
    catch (Exception e) { System.out.println("Couldn't load images: "+e); }
  }

  public void setImportance(byte b)
  {
    importance=b;
  }

 /**
  * Sets the content of the node.
  */
  public void setString(String s)
  {
    string=s;
  }

 /**
  * Performs the same as toString().
  */
  public String string()
  {
    return string;
  }

  /**
   * JTree shows the node text through this method, since the tree node's text comes from its user
   * object.
   */
  public String toString()
  {
    return string;
  }
}

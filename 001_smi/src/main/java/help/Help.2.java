package help;

import java.awt.Dimension;
import java.awt.Point;
import java.net.URL;

import javax.help.BadIDException;
import javax.help.HelpSet;
import javax.help.JHelp;
import javax.swing.JFrame;


/**
 * Wraps a JavaHelp viewer in its own frame. Size and position are static, so every instance
 * reopens where the last one was closed.
 */
public class Help {

  private JHelp help;
  private JFrame helpFrame;
  private static Dimension helpSize=null;
  private static Point helpPos=null;

  public Help(String address){
    try{
      URL hsURL=new URL(address);

      HelpSet hs=new HelpSet(null, hsURL);
      help=new JHelp(hs);
      helpFrame=new JFrame(hs.getTitle());
      helpFrame.getContentPane().add(help);
      if (helpSize==null){
        helpSize=new Dimension(800,500);
        helpFrame.setSize(helpSize);
      }
      if (helpPos==null) {
        helpPos=new Point(0,0);
        helpFrame.setLocation(helpPos);
      }
    } catch (Exception ex){
      ex.printStackTrace();
    }
  }

  protected void reopen(){
    helpFrame.setSize(helpSize);
    helpFrame.setLocation(helpPos);
    helpFrame.show();
  }

  /**
   * Stores the frame's size and position before disposing it, so the next reopen, from this or any
   * other instance, restores them.
   */
  public void vanishWindow(){
    helpSize=helpFrame.getSize();
    helpPos=helpFrame.getLocation();
    helpFrame.dispose();
  }

  public void viewPage(String page){
    try{
      System.out.println(page);
      help.setCurrentID(page);
    }catch (BadIDException bide){
      System.out.println("index");
      help.setCurrentID("index");
    }
    reopen();
  }

  public void viewPage(String page, String anchor){
    try{
      // The ID is page and anchor joined by an underscore, e.g. "A" and "b" give "A_b"; an empty
      // anchor gives "A_".
      System.out.println(page+"_"+anchor);
      viewPage(page+"_"+anchor);
    }catch (BadIDException bide){
      viewPage(page);
    }catch(Exception ex){
      ex.printStackTrace();
    }

  }

}

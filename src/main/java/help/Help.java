/*
 * Shows pages of a JavaHelp help set in its own window. The constructor loads the set from a URL
 * into a JHelp panel inside a frame, and each viewPage call selects a page by ID and then shows
 * the frame. Window size and position are static, so they carry over between instances and from
 * vanishWindow to the next reopen.
 */
package help;

import java.awt.Dimension;
import java.awt.Point;
import java.net.URL;

import javax.help.BadIDException;
import javax.help.HelpSet;
import javax.help.JHelp;
import javax.swing.JFrame;

public class Help {
    private JHelp help;
    private JFrame helpFrame;
    /**
     * Null until the first constructor run, which sets 800 by 500 at point 0,0.
     */
    private static Dimension helpSize = null;
    private static Point helpPos = null;

    public Help(String location) {
        try {
            URL hsURL = new URL(location);
            HelpSet hs = new HelpSet(null, hsURL);
            // Create a new JHelp object.
            help = new JHelp(hs);
            helpFrame = new JFrame(hs.getTitle());
            helpFrame.getContentPane().add(help);
            if (helpSize == null) {
                helpSize = new Dimension(800, 500);
                helpFrame.setSize(helpSize);
            }
            if (helpPos == null) {
                helpPos = new Point(0, 0);
                helpFrame.setLocation(helpPos);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void reopen() {
        helpFrame.setSize(helpSize);
        helpFrame.setLocation(helpPos);
        helpFrame.show();
    }
    public void vanishWindow() {
        // Saves the bounds before disposing so the next reopen restores them.
        helpSize = helpFrame.getSize();
        helpPos = helpFrame.getLocation();
        helpFrame.dispose();
    }

    public void viewPage(String id) {
        try{
            System.out.println(id);
            help.setCurrentID(id);
        } 
        catch(BadIDException e){
            System.out.println("index");
            help.setCurrentID("index");
        }
        reopen();
    }
    
    public void viewPage(String id, String sub) {
        try{
            System.out.println(id+"_"+sub);
            // set here, not through viewPage(String), so an unknown id reaches the catch below
            help.setCurrentID(id+"_"+sub);
            reopen();
        } catch(BadIDException e) {
            // For example, id edit with sub menu tries edit_menu first, then edit, then index.
            viewPage(id);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
}

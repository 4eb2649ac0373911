/*
 * A fixed 18x18 AWT component that draws one of three embedded images, depending on whether it is
 * pressed in its up half, pressed in its down half or released. A mouse press picks the half from
 * the diagonal x+y, redraws, and sends registered ActionListeners an ActionEvent whose command is
 * "UP" or "DOWN". Releasing the button or leaving it returns it to the unpressed image. Listeners
 * are chained through AWTEventMulticaster, and hit-testing and all size queries are fixed at 18
 * pixels square.
 */
package smi.awt;

import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

public class SpinnerButton extends Component {
    // 18x18 GIF images for the three button states
    private static byte rawDataUnpressed[]= 
    {
  71, 73, 70, 56, 57, 97, 18, 0, 18, 0, -77, 0, 0,
   0, 0, 0, -128, 0, 0, 0, -128, 0, -128, -128, 0, 0, 0, -128, -128, 0, -128, 0, -128, -128, -64, -64, -64,
   -128, -128, -128, -1, 0, 0, 0, -1, 0, -1, -1, 0, 0, 0, -1, -1, 0, -1, 0, -1, -1, -1, -1, -1,
   44, 0, 0, 0, 0, 18, 0, 18, 0, 0, 4,
   74, -16, -55, 73, -85, 68, -17, -24, -51, 59, 2, -39, 6, 116, 27, 114, 124, -31, 1, -84,
   36, 118, -126, -38, 42, 115, -18, -101, -55, -72, 86, -37, 100, -103, -14, -67, -99, 14, -42, -6,
   13, -115, 39, 36, -48, -41, 91, 38, 85, 56, 22, -118, 25, -53, 1, -123, -48, -47, -15, 73,
   -46, 110, -101, 45, 16, 98, 76, 46, -101, 63, -97, -88, 58, 26, 1, 0, 59
   };
    private static Image imageUnpressed=Toolkit.getDefaultToolkit().createImage(rawDataUnpressed);
    
    private static byte rawDataDown[]= 
    {
  71, 73, 70, 56, 57, 97, 18, 0, 18, 0, -77, 0, 0,
   0, 0, 0, -128, 0, 0, 0, -128, 0, -128, -128, 0, 0, 0, -128, -128, 0, -128, 0, -128, -128, -64, -64, -64,
   -128, -128, -128, -1, 0, 0, 0, -1, 0, -1, -1, 0, 0, 0, -1, -1, 0, -1, 0, -1, -1, -1, -1, -1,
   44, 0, 0, 0, 0, 18, 0, 18, 0, 0, 4,
   75, -16, -55, 73, -21, 67, -24, -99, -51, 123, 71, -64, -95, 113, -95, -73, -127, -39, 120, 0,
   -84, -119, -90, 27, 43, 127, 0, 38, 106, 114, 126, -42, -56, 38, -103, -100, 23, -25, 7, 20,
   14, 85, 52, 91, -121, -104, -20, 121, -104, 59, -27, 19, 105, 52, 49, -123, -71, 25, -79, -102,
   -11, 105, -86, -79, -106, 23, 76, 90, -110, -127, -94, -98, 101, 61, -119, 0, 0, 59
   };
    private static Image imageDown=Toolkit.getDefaultToolkit().createImage(rawDataDown);
    
    private static byte rawDataUp[]= 
    {
  71, 73, 70, 56, 57, 97, 18, 0, 18, 0, -77, 0, 0,
   0, 0, 0, -128, 0, 0, 0, -128, 0, -128, -128, 0, 0, 0, -128, -128, 0, -128, 0, -128, -128, -64, -64, -64,
   -128, -128, -128, -1, 0, 0, 0, -1, 0, -1, -1, 0, 0, 0, -1, -1, 0, -1, 0, -1, -1, -1, -1, -1,
   44, 0, 0, 0, 0, 18, 0, 18, 0, 0, 4,
   77, 16, -56, 73, 43, 122, 18, -23, -51, -7, 59, -39, 33, -114, -92, -8, 60, 72, 56, 2,
   -27, 113, 30, 41, -128, -84, 18, -7, -62, 106, 101, 126, 98, 60, 87, -110, 91, 79, 85, 18,
   14, 101, 45, -29, 113, 102, -29, -107, 124, -51, -42, 114, -12, 2, -78, -96, 46, -89, 14, -121,
   84, 78, 70, 62, -91, -120, 5, -106, -119, -91, -87, 79, 103, -51, -79, -70, 41, 17, 0, 59
     };
    private static Image imageUp=Toolkit.getDefaultToolkit().createImage(rawDataUp);
    
    /**
     * 0 means unpressed; DOWN and UP pick the matching pressed image in paint.
     */
    private byte state=0;
    private static byte DOWN=1;
    private static byte UP=2;
    
    public SpinnerButton() {
        super();
        // Enabling mouse events lets processMouseEvent see presses even when no MouseListener is
        // registered.
        enableEvents(AWTEvent.MOUSE_EVENT_MASK);
    }
    ActionListener actionListener;
    public void addActionListener(ActionListener a)
    {
        // The multicaster chains all added listeners into one, and it stays null while none are
        // registered.
        actionListener=AWTEventMulticaster.add(actionListener,a);
        enableEvents(AWTEvent.MOUSE_EVENT_MASK);
    }
    public boolean contains(int a,int b)
    {
        // Hit-testing covers only the 18x18 square from the origin, whatever the component's
        // actual bounds are.
        if(a<18 && b<18 && a>=0 && b>=0)
            return true;
        return false;
    }
    public Dimension getMaximumSize()
    {
        return new Dimension(18,18);
    }
    public Dimension getMinimumSize()
    {
        return new Dimension(18,18);
    }
    public Dimension getPreferredSize()
    {
        return new Dimension(18,18);
    }
    public void paint(Graphics g)
    {
        
        // The component itself is passed as the ImageObserver, so images decoded asynchronously
        // from the byte arrays trigger a repaint once loaded.
        if(state==DOWN)
        {
            g.drawImage(imageDown,0,0,this);
        }
        else if(state==UP)
        {
            g.drawImage(imageUp,0,0,this);
        }
        else
        {
            g.drawImage(imageUnpressed,0,0,this);
        }
    }
    public void processMouseEvent(MouseEvent e)
    {
        switch(e.getID())
        {
        // Example: a press at (3,5) gives 8, which selects UP; (10,12) gives 22 and (9,9) gives
        // 18, which both select DOWN.
        case MouseEvent.MOUSE_PRESSED:
            // Upper-left triangle is the "up" half, lower-right the "down" half
            if(e.getX()+e.getY()<18)
                state=UP;
            else
                state=DOWN;
            // The action fires once on the press, not on release, so holding the button down sends
            // only one event.
            if(actionListener!=null)
            {
                if(state==UP)
                {
                    actionListener.actionPerformed(new ActionEvent(this,ActionEvent.ACTION_PERFORMED,"UP"));
                }
                else
                    actionListener.actionPerformed(new ActionEvent(this,ActionEvent.ACTION_PERFORMED,"DOWN"));

            }
            repaint();
            break;
        case MouseEvent.MOUSE_RELEASED:
            if(state!=0)
            {
                state=0;
                repaint();
            }
            break;
        // Leaving restores the unpressed image even if the button is released outside, where this
        // component would not get the release.
        case MouseEvent.MOUSE_EXITED:
            if(state!=0)
            {
                state=0;
                repaint();
            }
            break;
        }
        // Forwarding keeps any registered MouseListeners notified after the state handling above.
        super.processMouseEvent(e);
    }
    public void removeActionListener(ActionListener l)
    {
        actionListener=AWTEventMulticaster.remove(actionListener,l);
    }
    public void update(Graphics g)
    {
        // Repaint requests go straight to paint with no separate background-clearing step.
        paint(g);
    }
}

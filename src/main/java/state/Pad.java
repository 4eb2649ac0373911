package state;

import java.awt.Color;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.DatagramPacket;
import java.net.DatagramSocket;

/**
 * The Pad Window.
 * It waits for incoming packages on port 2005
 * and sets it in the correct TextArea.
 * The format of the packages is:
 * one byte: sender of message
 * rest: message
  */

public final class Pad {
  //senders
  public static final int MERCHANT = 3;
  public static final int DALBELIA = 1;

  public static final int PORT = 2005;

  private TextArea ta2 = new TextArea("",200,100,TextArea.SCROLLBARS_VERTICAL_ONLY);
  private TextArea ta4 = new TextArea("",200,100,TextArea.SCROLLBARS_VERTICAL_ONLY);

  private Label l2 = new Label("Negotiation");
  private Label l4 = new Label("Merchant");

  /* Constructor. Creates the GUI and shows it. */
  public Pad() {
    Frame f=new Frame("DALBELIA Status Window");
    f.setSize(600,600);

    GridBagLayout gbl = new GridBagLayout();
    Panel p = new Panel(gbl);
    p.setBackground(Color.lightGray);
    GridBagConstraints c = new GridBagConstraints();
    c.gridx = 0;
    c.gridy = 0;
    c.weightx = 0;
    c.weighty = 0;
    c.fill = GridBagConstraints.NONE;
    c.gridwidth =1;
    c.gridheight =1;
    c.anchor = GridBagConstraints.CENTER;

    // clears the area of a label on a popup trigger
    class mouse implements MouseListener
    {
      public void mouseClicked(MouseEvent e) {}
      public void mouseEntered(MouseEvent e) {}
      public void mouseExited(MouseEvent e) {}
      public void mousePressed(MouseEvent e) { mouseReleased(e); }

      public void mouseReleased(MouseEvent e)
      {
        if (e.getSource() == l2)
        {
          // The popup trigger is tested on press and on release, because platforms report it on
          // one or the other. A right-click on a label clears the text area below it.
          if (e.isPopupTrigger())
          { ta2.setText(""); }
        }
        else if (e.getSource() == l4)
        {
          if (e.isPopupTrigger())
          { ta4.setText(""); }
        }
      }
    }

    l2.addMouseListener(new mouse());

    c.gridx = 1;
    c.gridy = 0;
    c.weightx = 0.0;
    c.weighty = 0.0;
    c.fill = GridBagConstraints.NONE;
    c.gridwidth = 1;
    c.gridheight = 1;
    c.anchor = GridBagConstraints.CENTER;
    // setConstraints stores a copy, so later changes to c do not affect components already
    // registered.
    gbl.setConstraints(l2, c);

    ta2.setEditable(false);
    ta2.setBackground(Color.white);
    ta2.addMouseListener(new mouse());

    c.gridx = 1;
    c.gridy = 1;
    // Both text areas get weight 0.5 and the labels get 0. Extra height is split evenly between
    // the two areas while the labels keep their natural size.
    c.weightx = 0.5;
    c.weighty = 0.5;
    c.fill = GridBagConstraints.BOTH;
    c.gridwidth = 1;
    c.gridheight = 1;
    c.anchor = GridBagConstraints.CENTER;
    gbl.setConstraints(ta2, c);

    l4.addMouseListener(new mouse());

    c.gridx = 1;
    c.gridy = 2;
    c.weightx = 0.0;
    c.weighty = 0.0;
    c.fill = GridBagConstraints.NONE;
    c.gridwidth = 1;
    c.gridheight = 1;
    c.anchor = GridBagConstraints.CENTER;
    gbl.setConstraints(l4, c);

    ta4.setEditable(false);
    ta4.setBackground(Color.white);
    ta4.addMouseListener(new mouse());

    c.gridx = 1;
    c.gridy = 3;
    c.weightx = 0.5;
    c.weighty = 0.5;
    c.fill = GridBagConstraints.BOTH;
    c.gridwidth = 1;
    c.gridheight = 1;
    c.anchor = GridBagConstraints.CENTER;
    gbl.setConstraints(ta4, c);

    p.add(l2);p.add(ta2);
    p.add(l4);p.add(ta4);

    f.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                System.exit(0);
            }
    });
    f.add(p);
    f.show();
  }

  /**
   * Set text to append for specified id.
   */
  public void append(int id, String text)
  {
    switch (id)
    {
      case DALBELIA: ta2.append(text); break;
      case MERCHANT: ta4.append(text); break;
    }
  }

  public static void main(String[] args) {
    Pad p = null;
    try
    {
      p = new Pad();

      DatagramSocket s = new DatagramSocket(PORT);
      while(true)
      {
        // A fresh 200-byte buffer is used for each packet: one sender byte plus at most 199 bytes
        // of text. Longer datagrams are cut to the buffer size.
        DatagramPacket pkg = new DatagramPacket(new byte[200],200);
        s.receive(pkg);
        byte pk[] = pkg.getData();
        // Each packet must hold at least the sender byte. That byte is widened to int, so only
        // senders 1 and 3 reach a text area. The rest of the packet is decoded with the platform
        // default charset.
        p.append(pk[0],new String(pk,1,pkg.getLength()-1));
      }
    }
    catch (Exception e)
    {
      // Any failure, including a port already in use, ends the program with status 0.
      System.out.println("Error: "+e.getMessage()+"\n");
      e.printStackTrace();
      System.exit(0);
    }
  }
}

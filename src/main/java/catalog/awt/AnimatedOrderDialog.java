/*
 * Non-modal progress dialog that sends one Order to a merchant on its own thread and shows the
 * merchant's reply. The constructor builds and centres the dialog and starts the thread. run
 * starts a helper AnimatedDialog thread to show the dialog, opens a DALBELIAClientConnection in
 * ORDER mode, writes the order and reads one reply object. The cancel button interrupts the
 * connection once run has created it. Inner handlers set errorDetail and rethrow, so the final
 * Exception handler can append that detail. The success path and every outer handler call halt to
 * dispose the dialog.
 */
package catalog.awt;

import catalog.customer.Customer;
import catalog.net.Order;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.ConnectException;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import smi.io.IOStream;
import smi.mechanisms.ConflictException;
import smi.mechanisms.NoCommonMechanismException;
import smi.mechanisms.ParameterNotCompatibleException;

import dalbelia.DALBELIACertificateNotValidException;
import dalbelia.DALBELIAClientConnection;
import dalbelia.DALBELIACloseConnectionException;

public class AnimatedOrderDialog extends Thread implements ActionListener
{
  private JDialog        dialog;
  private Customer       customer;
  String merchantHost;
  int merchantHostPort;
	JFrame parentFrame;
	Order order;
	/**
	 * Null until run creates the connection. actionPerformed reads it from the event thread to
	 * cancel.
	 */
	DALBELIAClientConnection dalbeliaClientConnection;
	
  public  AnimatedOrderDialog(JFrame frame, Customer customer, String merchantHost, int merchantHostPort, Order order)
  {
    super();

		this.order = order;
		this.customer = customer;
		this.merchantHost = merchantHost;
		this.merchantHostPort = merchantHostPort;
		this.parentFrame = frame;
		
    int w1 = 0, h1 = 0, w2 = 0, h2 = 0;
		
    // build dialog
    dialog = new JDialog(frame,"Bestellung abschicken",false);

    GridBagLayout gbl = new GridBagLayout();
    GridBagConstraints gbc = new GridBagConstraints();

    dialog.getContentPane().setLayout(gbl);

    gbc.insets.top  = 10;
		gbc.insets.right = 10;
		gbc.insets.left  = 10;
		gbc.insets.bottom  = 10;

	  gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.ipady = 0;
    gbc.ipadx = 0;
    gbc.weightx = 0;
    
    ImageIcon img = new ImageIcon(getClass().getResource("images/order.gif"));
    // The image label is fixed at 110x86, larger than the 50x50 used for the catalog icon.
    JLabel imgLbl = new FixedSizeJLabel(110,86);
    imgLbl.setIcon(img);		
    gbl.setConstraints(imgLbl,gbc);
     
		dialog.getContentPane().add(imgLbl);
		
	  JLabel lbl = new JLabel("Bestellung abschicken.");
    lbl.setFont(new Font("Dialog",Font.BOLD,12));
    gbc.gridx = 1;
    gbc.gridy = 0;
    gbl.setConstraints(lbl,gbc);
    dialog.getContentPane().add(lbl);
		
    JButton button = new JButton("Abbruch");
    gbc.gridx = 0;
    gbc.gridy = 1;
    gbc.gridwidth = 2;
    gbl.setConstraints(button,gbc);
		button.setAlignmentX(JButton.RIGHT_ALIGNMENT);
    dialog.getContentPane().add(button);
    button.addActionListener(this);
		dialog.pack();
    // place dialog within customer windows
    Point     po = frame.getLocationOnScreen();
    Dimension s1 = frame.getSize();
    Dimension s2 = dialog.getSize();
    
    w1 = s1.width;
    h1 = s1.height;
    w2 = s2.width;
    h2 = s2.height;
    int x = po.x + (w1-w2)/2;
    int y = po.y + (h1-h2)/2;
    dialog.setLocation(x,y);
    dialog.setResizable(false);
    this.start();
  }
  
  public void actionPerformed(ActionEvent e)
  {
		// the connection may not be created yet
		if (dalbeliaClientConnection != null)
			dalbeliaClientConnection.interrupt();
  }
      
  public void run()
  {
    // Showing the dialog is handed to a separate thread with a priority just above minimum, so
    // this thread goes straight on to the network work.
    AnimatedDialog animatedDialog = new AnimatedDialog(this, dialog);
    animatedDialog.setPriority(Thread.MIN_PRIORITY+1);
    animatedDialog.start();
		String errorDetail = "";
		try
		{				
		  System.out.println("sendOrderHere:");
			System.out.println("Host:"+merchantHost);
			System.out.println("Port:"+merchantHostPort);
			System.out.println("MerchantHost:"+merchantHost);

			// Unlike the catalog request, no parent frame is passed to the connection.
			dalbeliaClientConnection = new DALBELIAClientConnection(customer.name, OrderPanel.ORDER,null, merchantHost, merchantHostPort);
      IOStream in;				
			try
			{
				in = dalbeliaClientConnection.connect();

        // A null stream counts as failure. The detail is set before throwing a plain Exception,
        // which only the final handler catches.
        if (in == null) 
				{
		      errorDetail = "\nKein Verbindungsaufbau m\u00f6glich.";
		      throw new Exception();
		    }

				// The order must be written before the reply is read; the merchant answers once
				// per order.
				in.writeObject(order);
				
				// message will be shown in a dialog 
				Object obj = in.readObject();
				
				// The progress dialog is disposed before any result message is shown.
				dialog.dispose();
				
				if (obj instanceof String)
				{
  				// A String reply is the merchant's own message and is shown unchanged.
  				JOptionPane.showMessageDialog(null,obj,"Information",JOptionPane.INFORMATION_MESSAGE);
				}
				else {
					// unexpected answer from the merchant
					System.out.println(obj);
					JOptionPane.showMessageDialog(null,"Fehler beim Versenden\nFalsche oder keine Antwort vom H\u00e4ndler.","Fehler",JOptionPane.ERROR_MESSAGE);
			  }
				in.close();			 	
				animatedDialog.halt();
				return;
			}
			catch (NullPointerException npe)
			{
			  errorDetail = "\nEigene Konfiguration konnte nicht gelesen werden.";
				throw npe;
			}
			catch (DALBELIACertificateNotValidException cnve)
			{
			  errorDetail = "\nZertifikat wurde abgelehnt.";
				throw cnve;
			}		
			catch (IOException ioe)
			{
			  errorDetail = "\nKonnte Auftrag nicht \u00fcbertragen.";
				throw ioe;
			}
		}
		catch (ParameterNotCompatibleException pnce)
		{
			animatedDialog.halt();
			JOptionPane.showMessageDialog(null,"Folgender Konflikt trat auf:\n"+pnce.getMessage(),"Information",JOptionPane.ERROR_MESSAGE);
		}
	  catch (NoCommonMechanismException ncme)
		{
			animatedDialog.halt();
			JOptionPane.showMessageDialog(null,"Folgender Konflikt trat auf:\n"+ncme.getMessage(),"Information",JOptionPane.ERROR_MESSAGE);
		}
		catch (ConflictException ce)
		{
			animatedDialog.halt();
			JOptionPane.showMessageDialog(null,"Folgender Konflikt trat auf:\n"+ce.getMessage(),"Information",JOptionPane.ERROR_MESSAGE);
		}
		catch (DALBELIACloseConnectionException sccce)
		{
			animatedDialog.halt();
			JOptionPane.showMessageDialog(null,"Abbruch auf Benutzerwunsch","Information",JOptionPane.ERROR_MESSAGE);
		}
		catch (ConnectException ce)
		{
			animatedDialog.halt();
			JOptionPane.showMessageDialog(null,"H\u00e4ndler nicht erreichbar","Fehler",JOptionPane.ERROR_MESSAGE);
 		  System.out.println("H\u00e4ndler nicht erreichbar.");
		}
		catch (Exception e)
		{
			animatedDialog.halt();
			JOptionPane.showMessageDialog(null,"Fehler beim Versenden"+errorDetail,"Fehler",JOptionPane.ERROR_MESSAGE);
      // A stack trace is printed only when no detail was set, that is, for exceptions none of the
      // inner handlers recognised.
      if (errorDetail.equals("")) e.printStackTrace();
		}		
  }
    
  /**
   * Helper thread that only makes the shared dialog visible; halt disposes it from whichever
   * thread calls it.
   */
  static class AnimatedDialog extends Thread
  {    
    private final AnimatedOrderDialog outer;
    JDialog dialog;
    
    public AnimatedDialog(AnimatedOrderDialog outerOne,JDialog dialogWindow)
    {
      outer = outerOne;
			this.dialog = dialogWindow;
    }
    
    public void halt()
    {
      dialog.dispose();                                        
    }
    
    public void run()
    {
		  // setVisible on a non-modal dialog returns at once, so this thread ends right after
		  // showing it.
		  dialog.setVisible(true);
    }
  }

}

/*
 * Non-modal progress dialog that fetches a catalog from a merchant on its own thread. The
 * constructor builds the dialog (icon, label, cancel button), centres it over the customer window
 * and starts the thread. run shows the dialog, opens a DALBELIAClientConnection in CATALOG mode,
 * reads one object and hands it to the customer if it is a CatalogFile. Every handler closes the
 * connection if it was created, disposes the dialog and shows a message chosen by exception type.
 * The cancel button only disposes the dialog; run keeps going.
 */
package catalog.awt;

import catalog.customer.Customer;
import catalog.net.CatalogFile;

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

public class AnimatedCatalogDialog extends Thread implements ActionListener
{
  private Customer customer;
  private JDialog dialog;
  private JButton button;
	/**
	 * Host, port and parent frame are stored here for run, which builds the connection from them.
	 */
	String merchantHost;
	int merchantHostPort;
	JFrame parentFrame;
	
  public  AnimatedCatalogDialog(JFrame frame, Customer customer, String merchantHost, int merchantHostPort)
  {
    super();
    // The dialog is non-modal (false), so the constructor returns and the worker thread can
    // proceed.
    this.dialog = new JDialog(frame,"Katalog anfordern",false);
    this.customer = customer;
		this.parentFrame = frame;
		this.merchantHost = merchantHost;
		this.merchantHostPort = merchantHostPort;

    // build dialog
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
    
    // getResource resolves relative to this class's package, so the image is looked up as
    // catalog/awt/images/catalog.gif on the classpath.
    ImageIcon img = new ImageIcon(getClass().getResource("images/catalog.gif"));
    JLabel imgLbl = new FixedSizeJLabel(50,50);
    gbl.setConstraints(imgLbl,gbc);
    imgLbl.setIcon(img);		
		dialog.getContentPane().add(imgLbl);
		
	  JLabel lbl = new JLabel("Lade Katalog.");
    lbl.setFont(new Font("Dialog",Font.BOLD,12));
    gbc.gridx = 1;
    gbc.gridy = 0;
    gbl.setConstraints(lbl,gbc);
    dialog.getContentPane().add(lbl);
		
    button = new JButton("Abbrechen");
    gbc.gridx = 0;
    gbc.gridy = 1;
    // A gridwidth of 2 makes the button span both cells of row 0, the icon and the label.
    gbc.gridwidth = 2;
    gbc.weightx = 1;
    gbl.setConstraints(button,gbc);
    dialog.getContentPane().add(button);
    button.addActionListener(this);
		dialog.pack();
    dialog.setResizable(false);
    
    // place dialog within customer windows
    Point     po = customer.getLocationOnScreen();
    Dimension s1 = customer.getSize();
    Dimension s2 = dialog.getSize();
    int       w1 = 0, h1 = 0, w2 = 0, h2 = 0;
    int       x, y;      
    
    w1 = s1.width;
    h1 = s1.height;
    w2 = s2.width;
    h2 = s2.height;
    x = po.x + (w1-w2)/2;
    y = po.y + (h1-h2)/2;
    dialog.setLocation(x,y);
    // The thread starts only after the dialog is fully built and placed, because run shows it at
    // once.
    this.start();
  }
  
  public void actionPerformed(ActionEvent e)
  {
    if (e.getSource() == button)
    {
      // Only closes the dialog; the running transfer in run is not stopped.
      dialog.dispose();                                        
    }
  }

  public void run()
  {	
		DALBELIAClientConnection conn = null;
		try
		{
			dialog.show();
			int signResultCode = 0;

		  // The connection is created inside the try. If this constructor throws, conn stays null,
		  // which is why each handler checks it before closing.
		  conn = new DALBELIAClientConnection(customer.name, OrderPanel.CATALOG, this.parentFrame, merchantHost, merchantHostPort);
			IOStream in = conn.connect();
      Object catalogFile = in.readObject();
			// The instanceof test short-circuits, so the cast happens only for a CatalogFile. A
			// false result from getCatalog is handled like a wrong reply.
			if (catalogFile instanceof CatalogFile && customer.getCatalog((CatalogFile)catalogFile))
      {  
				// Only the success path closes the stream as well as the connection.
				in.close();			 	
				conn.close();			 	
        dialog.dispose();
        JOptionPane.showMessageDialog(null,"Katalog erfolgreich erhalten.","Information",JOptionPane.INFORMATION_MESSAGE);
      } 
      else
      {
        System.out.println("falsche Antwort vom H\u00e4ndler (kein Katalog erhalten)");    
        // Throwing here sends a wrong reply into the NullPointerException handler below, so it
        // shows that handler's message.
        throw new NullPointerException();
      }			
		}
		catch (ParameterNotCompatibleException pnce)
		{
      if (conn !=null) conn.close();
 		  dialog.dispose();
      JOptionPane.showMessageDialog(null,"Folgender Konflikt trat auf:\n"+pnce.getMessage(),"Information",JOptionPane.ERROR_MESSAGE);
		}
	  catch (NoCommonMechanismException ncme)
		{
			if (conn != null) conn.close();
			dialog.dispose();
			JOptionPane.showMessageDialog(null,"Folgender Konflikt trat auf:\n"+ncme.getMessage(),"Information",JOptionPane.ERROR_MESSAGE);
		}
		catch (ConnectException ce)
		{
			if (conn != null) conn.close();
			dialog.dispose();
			JOptionPane.showMessageDialog(null,"Konnte H\u00e4ndler nicht erreichen","Fehler",JOptionPane.ERROR_MESSAGE);
      System.out.println("AnimatedCatalogDialog.run() - H\u00e4ndler nicht erreichbar.");
		}
		catch (ConflictException ce)
		{
			if (conn != null) conn.close();
			dialog.dispose();
			JOptionPane.showMessageDialog(null,"Folgender Konflikt trat auf:\n"+ce.getMessage(),"Information",JOptionPane.ERROR_MESSAGE);
		}
		catch (DALBELIACloseConnectionException sccce)
    {
      if (conn != null) conn.close();
 		  dialog.dispose();
      JOptionPane.showMessageDialog(null,"Abbruch auf Benutzerwunsch","Information",JOptionPane.ERROR_MESSAGE);
    }
		catch (IOException ioe)
		{
			if (conn != null) conn.close();
			dialog.dispose();
			JOptionPane.showMessageDialog(null,"Fehler: Konnte Auftrag nicht \u00fcbertragen.","Fehler",JOptionPane.ERROR_MESSAGE);
		}
    catch (NullPointerException npe)
    {
      if (conn != null) conn.close();
			dialog.dispose();
			JOptionPane.showMessageDialog(null,"Fehler: Konnte Konfiguration nicht lesen.","Fehler",JOptionPane.ERROR_MESSAGE);
    }
    catch (DALBELIACertificateNotValidException cnve)
		{
			if (conn != null) conn.close();
      dialog.dispose();
			JOptionPane.showMessageDialog(null,"Das Zertifikat wurde abgelehnt.","Information",JOptionPane.ERROR_MESSAGE);
		}		
		catch (Exception e)
		{
			// Any exception not matched above ends here and its stack trace is printed.
			if (conn != null) conn.close();
      dialog.dispose();
			JOptionPane.showMessageDialog(null,"Unbekannter Fehler beim Versenden\ndes Kataloges","Fehler",JOptionPane.ERROR_MESSAGE);
      e.printStackTrace();
		}		
  }
}

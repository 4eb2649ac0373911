package catalog.customer;

import catalog.awt.AnimatedCatalogDialog;
import catalog.awt.AnimatedOrderDialog;
import catalog.awt.OrderPanel;
import catalog.awt.PreloadWaitFrame;
import catalog.net.CatalogFile;
import catalog.net.Order;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.RandomAccessFile;

import javax.swing.JApplet;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import smi.appConf.ApplicationConfiguration;

public class Customer extends JApplet
{
	public String name;
	/**
	 * Static because main reaches the panel without an instance. It is null until init runs.
	 */
	public static OrderPanel orderPanel;
	public JFrame frame;
	
	public boolean getCatalog(CatalogFile cF)
	{
		// No separator is inserted, so the dalbelia_cfg value must end with one. If the property is
		// unset, the path starts with "null".
		String fileName = new StringBuffer(String.valueOf(System.getProperty("dalbelia_cfg"))).append("catalog/katalog.zip").toString();
		try
		{
			File file = new File(fileName);
			// RandomAccessFile in "rw" mode does not truncate, so without this delete a shorter
			// catalog would keep the old file's trailing bytes.
			if(file.exists())
				file.delete();
			RandomAccessFile rFile = new RandomAccessFile(file, "rw");
			rFile.seek(0);
			rFile.write(cF.allBytes);
			rFile.close();
			System.out.println(new StringBuffer("Katalog erfolgreich gespeichert: ").append(fileName).toString());
			// Reloads from the file just written so the panel shows the received catalog.
			orderPanel.loadLocalCatalog();
			orderPanel.update();
			return true;
		}
		catch(Exception exception)
      	{ 
			exception.printStackTrace();
			return false;
      	}
	}
	/**
	 * Reports the frame's size, not the applet's. frame is only assigned in main, where this caps
	 * the window height; run as an applet, without a frame, the applet's own size is reported.
	 */
	public Dimension getSize()
	{
		return frame == null ? super.getSize() : frame.getSize();
	}
	public void init()
	{
		orderPanel = new OrderPanel(this);
		getContentPane().add(orderPanel);
		orderPanel.addMenu(this);
		orderPanel.loadLocalCatalog();
	}
	public Customer()
	{
		name = "Standardkunde";
	}
	public Customer(String s)
	{
		name = s;
	}
	public static void main(String[] args)
	{
		String kunde;
		if(args.length == 0)
			kunde = "Standardkunde";
		else
			kunde = new String(args[0]);
		System.out.println(new StringBuffer("Kundenname:").append(kunde).toString());
		PreloadWaitFrame preloadWaitFrame = new PreloadWaitFrame();
		Customer customer = new Customer(kunde);
		customer.frame = new JFrame();
		customer.frame.setContentPane(customer);
		customer.frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		// Closing the window ends the whole JVM, not just the frame.
		customer.frame.addWindowListener(new java.awt.event.WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				System.exit( 0 );
			}
		});
		customer.init();
		customer.frame.pack();      
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension dimension;
		// Keeps the packed width and caps the height at the screen height minus 50. A 768-pixel
		// screen allows at most 718.
		customer.frame.setSize(customer.frame.getSize().width, Math.min(screen.height-50, customer.getSize().height));
		dimension = customer.frame.getSize();
		customer.frame.setLocation((screen.width-dimension.width)/2, (screen.height-dimension.height)/2);
		customer.frame.show();
		
		// The order and catalog actions have the same numbers as Merchant.ORDER and
		// Merchant.CATALOG. Missing settings open the configuration dialogs.
		if(ApplicationConfiguration.getActionConfiguration(kunde, OrderPanel.ORDER) == null)
		{
			System.out.println("Bestelleinstellung (Order) nicht vorhanden.");
			orderPanel.changeConfigSendRequest();
		}
		if(ApplicationConfiguration.getActionConfiguration(kunde, OrderPanel.CATALOG) == null)
		{
			System.out.println("Katalogeinstellung (order catalog) nicht vorhanden.");
			orderPanel.changeConfigGetCatalog();
		}
		customer.frame.requestFocus();
	}
	// Request the catalog through a dialog
	public boolean requestCatalog(JFrame jFrame, String host, String fileName, int port)
   	{
		try
		{
			AnimatedCatalogDialog animatedCatalogDialog = new AnimatedCatalogDialog(jFrame, this, fileName, port);
			frame.validate();
			return true;
		}
      	catch(Exception exception)
      	{ 
			System.out.println("Fehler beim Dialog erstellen.");
			return false;
      	}
   	}
	// Send the order to this machine
	public boolean sendOrder(JFrame jFrame, String sellerHost, int sellerPort, Order order)
	{
		try
		{
			// Returns true once the dialog is constructed. The outcome of the order itself is not
			// reflected here.
			new AnimatedOrderDialog(jFrame, this, sellerHost, sellerPort, order);
			return true;
		}
		catch(Exception e)
      	{
			JOptionPane.showMessageDialog(jFrame, ("Interner Fehler bei der Bestellung"), "Fehler", JOptionPane.ERROR_MESSAGE);
			System.out.println("Fehler beim Bestellen:\n"+e);
			return false;
      	}
	}
}

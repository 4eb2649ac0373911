package catalog.merchant;

import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

import smi.appConf.ApplicationConfiguration;

import dalbelia.Preload;
import dalbelia.DALBELIAConstraints;

/**
 * Die Klasse Merchant <b>dient dem Verkauf von Produkten</b>, anhand des im Programmaufruf angegebenen Kataloges.<br>
 * Dieser ist im Format des Zip-Kompressionsverfahrens archiviert.<br>
 * 
 * <p>Aufruf:  Java <b>Merchant</b> [Name des Verkaeufers] [Dateiname des Kataloges] [Portnummer des ServerSockets]</p>
 */

public class Merchant extends JFrame
{
	Preload preload = new Preload();
	/**
	 * Action ids passed to ApplicationConfiguration. Customer uses the same numbers.
	 */
	public static final short CATALOG = 1;
	public static final short ORDER = 2;
	
	MerchantServer merchantServer;
	MenuItem sendMenuItem, orderMenuItem, exitMenuItem, restartMenuItem;
	
	/**
	 * Static so the static configuration methods can own their dialogs. It stays null until main's
	 * constructor call returns.
	 */
	private static Merchant merchant;
	private static String merchantName;
	private String catalogFileName;
	private int portNumber;
	
	private Merchant()
	{
		// Set the icon image
		setIconImage(new ImageIcon(getClass().getResource("images/icon.gif")).getImage());

		// create a menu bar
        MenuBar menuBar = new MenuBar();

        // file menu
        Menu menu = new Menu("Datei");
        restartMenuItem = new MenuItem("Neustart");
        menu.add(restartMenuItem);
        exitMenuItem = new MenuItem("Ende");
        menu.add(exitMenuItem);
        menuBar.add(menu);
        
		// setting menu
		menu = new Menu("Einstellung");
		Menu submenu = new Menu("Verbindung");
		menu.add(submenu);
		sendMenuItem = new MenuItem("Katalog versenden");
		submenu.add(sendMenuItem);
		orderMenuItem = new MenuItem("Bestellung empfangen");
		submenu.add(orderMenuItem);
        menuBar.add(menu);
        
        setMenuBar(menuBar);
		
		// add window listener and menu listeners
        addWindowListener( new SymWindow(this) );
		SymAction action = new SymAction();
		exitMenuItem.addActionListener(action);
		restartMenuItem.addActionListener(action);
		sendMenuItem.addActionListener(action);
		orderMenuItem.addActionListener(action);
	}
	/**
	 * Erzeugt ein Merchant-Objekt mit entsprechenden Init-Daten
	 * und startet den MerchantServer.
	 */
	public Merchant(String name, String catalogFile, int port)
	{
		// Builds the menus and listeners before the title and server are set up.
		this();
		merchantName = name;
		catalogFileName = catalogFile;
		portNumber = port;
		setResizable(false);
		setTitle(name);
		// The server constructor starts its own accept thread, so connections may arrive before
		// the window is shown.
		merchantServer = new MerchantServer(this, name, catalogFile,port);
        pack();
		show();
	}
	/**
	  * Schliesst das Merchant-Fenster und stoppt die JVM
	  *
	  */  
	void WindowClosing()
	{
		// Ends the whole JVM, including the server thread and open connections.
		setVisible(false);
		System.exit(0);
	}
	static void changeConfigGetRequest()
	{
		DALBELIAConstraints con = new DALBELIAConstraints();
		ApplicationConfiguration.configureAction(merchant,
												 merchantName, 
												 "Aktionskonfiguration: Bestellung empfangen", 
												 ORDER, 
												 con);
	}	
	
	static void changeConfigSendCatalog()
	{
		DALBELIAConstraints con = new DALBELIAConstraints();
		ApplicationConfiguration.configureAction(merchant,
												 merchantName, 
												 "Aktionskonfiguration: Katalog versenden", 
												 CATALOG, 
												 con);
	}
	
	/**
	 * Diese Hauptfunktion erstellt ein Merchant-Objekt
	 *
	 * @param args[0] der "name" diese Verkaeufers
	 * @param args[1] der Katalog des Verkaeufers
	 * @param args[2] die separate Portnummer
	 */
	public static void main(String[] args)
	{
		String catalog = "catalog/katalog.zip";
		// Default port when none is given, the same fallback as Catalog.setPort.
		final short DEFAULT_PORT = 2000;
		merchantName = "Merchant";
		int port = DEFAULT_PORT;
		
		try
		{
			// The missing breaks are deliberate. Three arguments set port, catalog and name, two
			// set catalog and name, and one sets only the name. None, or more than three, keeps
			// every default.
			switch(args.length)
			{
			case 3:
				// A non-numeric port jumps to the catch, so no window or server is created. The
				// configuration checks below still run.
				port = new Integer(args[2]).intValue();
			case 2:
				catalog = new String(args[1]);
			case 1:
				merchantName = new String(args[0]);
				break;
			default:
				System.out.println("Standardeinstellung wird verwendet!");
				System.out.println("Aufruf: java Merchant [Merchantname] [Catalogname] [Portnumber]"+"\n");
			}
			merchant = new Merchant(merchantName, catalog, port);
			
			
		}
		catch(Exception e)
		{
			System.out.println("\nFehler in Merchantmain:"+e);
		}	
		if(ApplicationConfiguration.getActionConfiguration(merchantName, ORDER) == null )
		{
			System.out.println("Keine Bestelleinstellung (Order) vorhanden.");
			changeConfigGetRequest();
		}
		if(ApplicationConfiguration.getActionConfiguration(merchantName, CATALOG) == null )
		{
			System.out.println("Keine Katalogeinstellung (request Catalog) vorhanden.");
			changeConfigSendCatalog();
		}
		
	}
	// Server wird gestopt, dann erzeugt er einen neuen.
	void restartMerchantServer()
	{
		// The old server must release its port before the new one binds the same port. stopServer
		// waits up to about ten seconds for open connections.
		merchantServer.stopServer();
		System.gc();
		merchantServer = new MerchantServer(this, merchantName, catalogFileName, portNumber);
	}
	
	/**
	  * BehandlungsKlasse fuer die "WindowClosing Event".
	  * Sie reagiert auf die Aktion des Benutzers durch 'setVisable(false);'.
	  *
	  */  
	static class SymWindow extends java.awt.event.WindowAdapter
	{
		private final Merchant merchant;
		
		SymWindow( Merchant merchant )
		{
			this.merchant = merchant;
		}
		public void windowClosing(WindowEvent event)
		{
			merchant.WindowClosing();
		}
	}
	
	/**
	  * BehandlungsKlasse fuer die <B>ActionEvents</B>.
	  * Sie reagiert auf Menueauswahl.
	  *
	  */  
	class SymAction implements java.awt.event.ActionListener
	{
		public void actionPerformed(ActionEvent event)
		{
			Object source = event.getSource(); 
			// Menu items are matched by identity against the fields created in the constructor.
			if (source == exitMenuItem ) 
				WindowClosing();
			else if(source == sendMenuItem)
				changeConfigSendCatalog();
			else if(source == orderMenuItem)
				changeConfigGetRequest();
			else if(source == restartMenuItem) 
				restartMerchantServer();
		}
	}
}

package catalog.merchant;

import catalog.net.CatalogFile;
import catalog.net.Connection;
import catalog.net.Order;

import java.io.File;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import dalbelia.DALBELIAServerConnection;
import dalbelia.DALBELIAStream;
import state.Pad;

public class MerchantServer extends Thread
{
	private CatalogFile catalogFile;
	private DALBELIAServerConnection dalbeliaServerConnection;
	private String merchantName;
	private Merchant merchant;
	boolean serverRunning;
	ThreadGroup connections;
	
	/**
	 * Any failure here, such as a missing catalog file or a port in use, is only printed. The
	 * thread is then not started and serverRunning stays false.
	 */
	public MerchantServer(Merchant merchant, String name, String catalogFilename, int port)
	{
		try
		{
			this.merchant = merchant;
			this.merchantName = name;
			System.out.println("Initialisiere Server.");
			System.out.print("\n  Name: "+name);
			System.out.print(" - Katalog file: "+catalogFilename);
			System.out.println(" - Portnummer: "+port);
			System.out.println("\n...ok!");
			catalogFile = new CatalogFile(new File (catalogFilename));
			//Sagen, dass das Katalogfile gefunden wurde
			writeStatus("Katalog \""+catalogFilename+"\" gefunden.");
			//Server starten
			writeStatus("MerchantServer startet mit Port "+port);
			dalbeliaServerConnection = new DALBELIAServerConnection(name, merchant, port);
			serverRunning = true;
			// Daemon, so this thread alone does not keep the JVM alive.
			this.setDaemon(true);
			connections = new ThreadGroup("Connections");
			start();
		}
		catch (Exception e)
		{
			System.out.println("Merchant Fehler:"+e);
		}
	}
	public String getOrder(Order order)
	{	
		writeStatus("Bestellung erhalten: " + order.ordererName );
		writeStatus("Bestellung von " + order.ordererName + " \u00fcber " + order.orderedArticles.length + " Produkte:" );
		for(int i = 0; i < order.orderedArticles.length; i++ )
		{
			writeStatus("\t" + order.orderedArticles[i] );
		}
		writeStatus("Die Summe betr\u00e4gt:" + order.sum );
		return new String("Wir haben ihren Auftrag erhalten,\nIhre endg\u00fcltige Best\u00e4tigung erhalten Sie\nin K\u00fcrze per E-Mail.");

	}
	public CatalogFile requestCatalog()
	{
		writeStatus("Katalog wird verschickt.");
		return catalogFile;
	}
	//Verbindungaufbau fuer ServerSockets starten (mit warten), und weiter auf mehr Verbindungen warten.
	public void run()
	{
		while( serverRunning )
		{
			try
			{
				writeStatus("Warte auf Verbindung.");
				// accept() blocks. Each Connection joins the connections group so stopServer can
				// count and stop it.
				new Connection(connections, ((DALBELIAStream)dalbeliaServerConnection.accept()), this);
			}
			catch(Exception e)
			{
				writeStatus("Fehler in MerchantServer.run(): "+e);
			}
		}
	}
	//Server stoppen
	public void stopServer()
	{
		// Cleared before closing so that when accept() fails, the loop ends instead of waiting
		// again.
		serverRunning = false;
		// the server never started, e.g. its port was busy: nothing to stop
		if (dalbeliaServerConnection == null) return;
		dalbeliaServerConnection.close();
		
		// Waits at most 10 times 1 second for connections to finish before stopping them by force.
		for( int i = 0; i < 10 && connections.activeCount() > 0; i++ )
			try
			{
				Thread.sleep(1000);
			}
			catch( InterruptedException e )
			{
			}
		connections.stop();
		// stopped threads may still be ending; the group is then left as it is
		try { connections.destroy(); } catch (IllegalThreadStateException e) { }
		stop();
	}
	//Statusmeldung per UDP an Port 2005 des lokalen Rechners senden
	private synchronized void writeStatus(String message)
	{
		try
		{
			String statusMessage = merchantName+ ": " + message + "\n";
			byte temp[];
			temp = statusMessage.getBytes();
			byte status[] = new byte[temp.length+1];
			// The first byte marks the message type. The text follows in the platform's default
			// encoding, so "M: hi\n" (6 bytes) becomes a 7-byte packet.
			status[0] = Pad.MERCHANT;
			for( int i = 0; i < temp.length; i++)
				status[ i + 1] = temp[i];
			DatagramPacket datagramPacket = new DatagramPacket(status, status.length, InetAddress.getLocalHost(), Pad.PORT);
			// Binds local port 2006 on every call; the method is synchronized, so the accepting
			// thread and the connection threads take turns. If another program holds the port, the
			// send fails and the message is only logged.
			DatagramSocket datagramSocket = new DatagramSocket(2006);
			datagramSocket.send(datagramPacket);
			
			datagramSocket.close();
		}
		catch(Exception e)
		{
			System.out.println("Fehler in writeStatus");
		}
	}
	
}

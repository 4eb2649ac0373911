/*
 * Runs the same client-side accept loop. main shows the configuration dialog and exits unless its
 * status is set. The constructor then binds a ServerSocket on the configured listening port and
 * starts this thread. run accepts local connections forever and relays each through a
 * ClientAdapterConnection. Errors while binding or accepting end the whole process.
 */
package sproxy.client;

import java.net.ServerSocket;
import java.net.Socket;

import sproxy.awt.ClientConfigDialog;

public class ClientProxy extends Thread
{
  //wartet auf die ankommenden Verbindungswuensche und leitet sie weiter
  protected ServerSocket server_listening_socket;
  protected AbstractClient client;

  public ClientProxy(AbstractClient c)
  {
      client=c;
      System.out.println("Beginne Aufbau Server localhost");

    // Backlog 5 lets up to five local connection requests queue while one is being set up.
    try
      {
      //Initialisiere ServerSocket auf Port aus Konfiguration
      server_listening_socket=new ServerSocket(client.getlisteningPort(),5);
      }
    catch(Exception e)
      {
      System.out.println("Fehler im Aufbau des lokalen ServerSockets: "+e);
      System.exit(0);
      }
    System.out.println("Lokaler Server laeuft und wartet auf Verbindungen auf Port "+client.getlisteningPort());
    start();
  }

  public static void main (String [] args)
  {
    UniClient client=new UniClient(0,0,"test","test",0);

    //starte Konfigurationsdialog
    ClientConfigDialog dialog=new ClientConfigDialog();
    if(dialog.status)
      ;
    else
      System.exit(0);

    //starte Proxy
    new ClientProxy(dialog.getConfig());
  }

  public void run()
  {
    try
      {
      while(true)
        {
        Socket client_socket=server_listening_socket.accept();
        System.out.println("Verbindung zu "+client_socket.getInetAddress());

        //DALBELIAConnection herstellen
        System.out.println("Baue DALBELIAConnection");
        // Setup, including the DALBELIA connect, happens inside this constructor call, so
        // accepting pauses until it finishes or fails.
        ClientAdapterConnection connection=new ClientAdapterConnection(client,client_socket);
        System.out.println("o.k., warte auf weitere Verbindungen");
        }
      }
    catch(Exception e)
      {
      System.out.println("Fehler im ClientAdapter: "+e);
      System.exit(0);
      }
  }
}

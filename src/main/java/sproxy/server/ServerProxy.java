/*
 * Runs the server-side accept loop. main shows the server configuration dialog, exits unless its
 * status is set, and builds this object with the application name "test". The constructor opens a
 * DALBELIA server connection on the configured listening port, then starts this thread. run
 * accepts DALBELIA streams forever. Each stream, with the sending port and settings, goes to a
 * ServerAdapterConnection that connects to the local service.
 */
package sproxy.server;

import java.io.IOException;

import javax.swing.JFrame;

import smi.io.IOStream;

import sproxy.awt.ServerConfigDialog;

import dalbelia.DALBELIAServerConnection;

/**
 * Accepts DALBELIA connections on the listening port and opens a ServerAdapterConnection to the local
 * service for each.
 */
public class ServerProxy extends Thread
{
  protected DALBELIAServerConnection server_listener;
  protected int sendport;
  protected AbstractServer server;

  //starte Server
  public ServerProxy(AbstractServer confobj,String appname,JFrame f)
  {
    server=confobj;
    sendport=server.getsendingPort();

    // A failure to open the DALBELIA server ends the whole process, so run never starts.
    try
      {
      System.out.println("Starte DALBELIAServer mit folgender Konfiguration: ");
      System.out.println("Applikationsname: "+appname);
      System.out.println("belauschter Port: "+server.getlisteningPort());
      System.out.println("Dienst  : "+server.getsendingPort());
      server_listener=new DALBELIAServerConnection(appname,f,server.getlisteningPort());
      }
    catch(Exception e)
      {
      System.out.println("Fehler beim Starten des DALBELIAServers: "+e);
      System.exit(0);
      }

    System.out.println("DALBELIAServer steht bereit, wartet auf eingehende Verbindungen auf Port "+server.getlisteningPort());
    start();
  }

  public static void main (String [] args)
  {
    //statischen Konfigurationsdialog starten
    ServerConfigDialog dialog=new ServerConfigDialog();
    if(dialog.status)
      ;
    else
      System.exit(0);

    AbstractServer server=dialog.getConfig();
    //starte Proxy
    new ServerProxy(server,"test",new JFrame());
  }

  public void run()
  {
    try
      {
      while(true)
        {
        // accept blocks until a DALBELIA client connects and returns that connection's object
        // stream.
        IOStream ios=server_listener.accept();

        System.out.println("Verbindungswunsch erhalten !");
        System.out.println("Starte Verbindung !");
        System.out.println("Sendport: "+sendport);
        // The local-service connect runs here on the accept thread, so accepting waits until it
        // succeeds or fails.
        ServerAdapterConnection connection=new ServerAdapterConnection(ios,sendport,server);
        System.out.println("Verbindung erzeugt, fange wieder an zu warten");
        }
      }
    catch(IOException ioe)
      {
      // An IOException stops only this listening thread. Other exceptions fall to the next catch
      // and exit the process.
      System.out.println("Fehler beim Aufbau der Verbindung: Konfiguration nicht gefunden !");
      System.out.println("Verbindung wird NICHT aufgebaut");
      stop();
      }
    catch(Exception e)
      {
      System.out.println("Fehler beim Warten auf Verbindungswuensche: "+e);
      System.exit(0);
      }
  }
}

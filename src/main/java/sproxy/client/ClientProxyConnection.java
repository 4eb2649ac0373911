/*
 * Carries one accepted local socket over DALBELIA. The constructor opens buffered streams on the
 * socket and registers an action configuration when none exists. It then opens the DALBELIA client
 * connection and its object stream, and starts the thread only after all of that worked. run, on
 * one thread, alternates between two steps: it sends a local byte out as a Character, then writes
 * back to the socket a Character that the SProxyMonitor took from the partner. It stops on the
 * first exception.
 */
package sproxy.client;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.Socket;

import javax.swing.JFrame;

import smi.appConf.ApplicationConfiguration;
import smi.io.IOStream;

import sproxy.SProxyMonitor;

import dalbelia.DALBELIAClientConnection;
import dalbelia.DALBELIAConstraints;

/**
 * Relays one local client socket over an DALBELIA connection, one Character object per byte in each
 * direction.
 */
public class ClientProxyConnection extends Thread
{
  protected Socket client_socket;
  protected BufferedInputStream from_client;
  protected BufferedOutputStream to_client;
  protected IOStream ios;
  protected AbstractClient client;
  protected DALBELIAClientConnection sonetConnection;

  public ClientProxyConnection(AbstractClient c,Socket s)
  {
    client=c;
    client_socket=s;
    try
      {
      from_client=new BufferedInputStream(client_socket.getInputStream());
      to_client  =new BufferedOutputStream(client_socket.getOutputStream());
      System.out.println("configure Action.");
      // Registration runs before connecting. The ID is narrowed to short for it, so an ID of 40000
      // would be registered as -25536.
      if(ApplicationConfiguration.getActionConfiguration(client.getAppName(),client.getID())==null)
      {
      System.out.println("No Actionconfiguration found.");
      DALBELIAConstraints constraints = new DALBELIAConstraints();

      ApplicationConfiguration.configureAction(null,client.getAppName(),"Hello Proxy",(short)client.getID(),constraints);
      }
    //Initialisiere DALBELIAConnection
    try
      {
        sonetConnection=new DALBELIAClientConnection
      (client.getAppName(),client.getID(),new JFrame(),client.getDALBELIAServer(),client.getDALBELIAPort());
  }
      catch(IOException ioe)
      //Fehler beim Verbindungsaufbau (Konfiguration nicht gefunden)
      {
      System.out.println("Verbindungsaufbau nicht moeglich: Konfiguration nicht gefunden !\nSchliesse Verbindungen. ");
      try
        {
        from_client.close();
        to_client.close();
        ios.close();
        sonetConnection.close();
        }
      catch (Exception e)
        {
        }
      return;
      }

    // A failure in connect skips the inner catch and reaches the outer one, which closes only the
    // client socket.
    ios=sonetConnection.connect();
      }
    catch(Exception e)
      {
      // Any other setup failure ends only this connection.
      System.out.println("Verbindung konnte nicht geschaltet werden ! Evtl. fehlt dem Server die Konfiguration fuer die Anwendung ! ");
      try
        {
        client_socket.close();
        }
      catch (Exception ee)
        {
        }
      return;
      }
    // Reached only when every setup step worked; each failure path returns first, so no relay
    // thread starts for it.
    start();
  }
  public void run()
  {
    SProxyMonitor monitor=new SProxyMonitor(ios);
    monitor.start();
    while(true)
      {
      try
        {
        // A read waits at most 1 ms, so neither direction blocks the other, and the end of the
        // client's stream (-1) is seen.
        client_socket.setSoTimeout(1);
        while(true)
          {
          int read=monitor.nextFromLocal(from_client);
          // Negative results carry no byte, so nothing goes to the partner on those passes.
          if(read>=0)
            ios.writeObject(new Character((char)read));
          // With if, at most one inbound Character is written per pass, so incoming data drains at
          // the pace of this loop.
          if(monitor.vec.size()>0)
            {
            char inbuffer=(Character)monitor.vec.elementAt(0);
            monitor.vec.removeElementAt(0);
            to_client.write(inbuffer);
            to_client.flush();
            }
          }
        }
      catch(Exception e)
        {
        // Any exception ends the relay: the client streams and the DALBELIA stream are closed and
        // run returns, so the outer loop never repeats.
        System.out.println("Fehler beim Aufbau der Verbindung: "+e);
			  //Schliesse Connections
			  try
          {
        from_client.close();
        to_client.close();
          ios.close();
          }
        catch (Exception ee)
          {
          }
        return;
        }
      }
  }
}

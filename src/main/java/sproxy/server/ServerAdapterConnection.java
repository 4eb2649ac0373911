package sproxy.server;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.net.Socket;

import smi.io.IOStream;

import sproxy.SProxyMonitor;

/**
 * Relays one DALBELIA object stream to a new TCP connection to the local service, one Character
 * object per byte.
 */
public class ServerAdapterConnection extends Thread
{
  protected IOStream stream;
  protected Socket localservice;
  protected BufferedInputStream from_localservice;
  protected BufferedOutputStream to_localservice;
  protected int sendport;
  public ServerAdapterConnection(IOStream ios,int port,AbstractServer server)
  {
    System.out.println("*ServerAdapterConnection wurde gestartet");
    System.out.println("*Zuerst Verbindung zum lokalen Dienst aufnehmen");
    sendport=port;
    stream=ios;

    try
      {
      // Connects to host getRR() before the thread starts; a failure ends only this connection.
      localservice=new Socket(server.getRR(),sendport);
      from_localservice=new BufferedInputStream(localservice.getInputStream());
      to_localservice  =new BufferedOutputStream(localservice.getOutputStream());
      System.out.println("*Verbindung zum Dienst auf "+server.getRR()+" erfolgreich aufgenommen !");
      }
    catch(Exception e)
      {
      System.out.println("Fehler in Verbindungsaufbau zu "+server.getRR()+": "+e);
      stream.close();
      return;
      }
      System.out.println("*Starte Kommunikationsthread");
      start();
  }

  public void run()
  {
    // The monitor is given the stream; its vec is read below as a queue of incoming Characters.
    SProxyMonitor monitor=new SProxyMonitor(stream);
    monitor.start();
    while(true)
      {
      try
        {
        // A read waits at most 1 ms, so neither direction blocks the other (what the partner sent
        // is passed on whole in between), and the end of the service's stream (-1) is seen.
        localservice.setSoTimeout(1);
        while(true)
          {
          int read=monitor.nextFromLocal(from_localservice);
          if(read>=0)
            stream.writeObject(new Character((char)read));
          while(monitor.vec.size()>0)
            {
            char inbuffer=(Character)monitor.vec.elementAt(0);
            monitor.vec.removeElementAt(0);
            // Only the low 8 bits of each char are written.
            to_localservice.write(inbuffer);
            to_localservice.flush();
            }
          }
        }
      catch(Exception e)
        {
        // The relay ends when either side has closed or fails: both connections are closed.
        System.out.println("**Error in ServerAdapterConnection: "+e);
        try
          {
          localservice.close();
          stream.close();
          }
        catch(Exception ee)
          {
          }
        return;
        }
      }
  }
}

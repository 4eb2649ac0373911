/*
 * Runs the echo side of the latency measurement: it registers the Hello World action when none is
 * configured, listens on port 2000, accepts a single client and writes every object it reads
 * straight back, counting them.
 */
package client_server;

import javax.swing.JFrame;

import smi.appConf.ApplicationConfiguration;
import smi.io.IOStream;

import dalbelia.Preload;
import dalbelia.DALBELIAConstraints;
import dalbelia.DALBELIAServerConnection;

public class Server extends JFrame{

  //class Preload instance to preload used classes to the cache
  Preload p = new Preload();

  /*
   * Simple Application Identification
   */
  private static final short  HELLO_WORLD = 1;

  private Server() {
    try {

      /*
       * Configuration of the private ActionID HELLO_WORLD
       * with default constraints
       */
      System.out.println("Configure Action.");
      if (ApplicationConfiguration.getActionConfiguration("Server",HELLO_WORLD) == null) {
        System.out.println("No ActionConfiguration found.");
        // The frame itself is passed to the configuration call, whereas the client passes null.
        ApplicationConfiguration.configureAction(this,"Server",
                                               "Hello World",HELLO_WORLD,
                                               new DALBELIAConstraints());

      }

      System.out.println("create Server Socket");
      DALBELIAServerConnection sc = new DALBELIAServerConnection("Server",this,2000);

      System.out.println("Wait for Connections.");
      IOStream ss = sc.accept();

      System.out.println("Connected.");

      int messages = 0;

      try {
        // The loop has no normal exit; a failed read or write, such as when the client closes,
        // ends it, prints the message count and terminates the JVM.
        while (true) {
          if (ss.available() == 0) {
            Object o = ss.readObject();
            messages++;
            ss.writeObject(o);
          }
        }
      } catch (Exception e) {
        System.out.println("Connection terminated!");
        e.printStackTrace();
        System.out.println("Received messages: "+messages);
        System.exit(0);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /*
   * instanciates the Server class
   */
  public static void main(String[] args) {
    new Server();
  }

}

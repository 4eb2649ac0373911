package sproxy;

import javax.swing.JFrame;

import sproxy.server.ServerAdapter;
import sproxy.server.UniServer;

/** Starts the server adapter as its ServerConfigDialog would: DALBELIA port, service port on this machine. */
public class ServerSide {
  public static void main(String[] args) {
    new ServerAdapter(new UniServer(Integer.parseInt(args[0]), Integer.parseInt(args[1]), "localhost"), "test", new JFrame());
  }
}

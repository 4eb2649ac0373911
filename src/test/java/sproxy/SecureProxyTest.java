/*
 * Relays a one-line service through both proxy adapters and checks what the client sees.
 * startAdapters points dalbelia_cfg at a fresh configuration copy and writes the action levels for
 * the application test. It then starts the server adapter in a separate JVM, waits for its ready
 * line and creates the client adapter in this JVM. The server adapter listens on clientPort + 1000
 * and forwards to the service port. Client adapters are never stopped, so each test uses its own
 * client port, 4021 to 4023.
 */
package sproxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

import sproxy.client.ClientAdapter;
import sproxy.client.UniClient;
import testutil.Press;
import testutil.ShippedConfiguration;

/** A line service behind the server adapter (own JVM), reached through the client adapter here. */
public class SecureProxyTest {
  private Process serverAdapter;

  @After
  public void stop() {
    // The server adapter runs in another process, which would otherwise outlive the test.
    if (serverAdapter != null) serverAdapter.destroyForcibly();
  }

  /** Both adapters on a copy of the configuration: the client one here on clientPort, the server one on clientPort + 1000. */
  private void startAdapters(int clientPort, int servicePort) throws Exception {
    String cfg = ShippedConfiguration.copy();
    System.setProperty("dalbelia_cfg", cfg);
    // Two action records for application test: confidentiality level 6, integrity and
    // accountability 0.
    ShippedConfiguration.action(cfg, "test", 6, 0, 0);
    serverAdapter = ShippedConfiguration.start(cfg, "sproxy.ServerSide", "DALBELIAServerConnection starts.",
                                               String.valueOf(clientPort + 1000), String.valueOf(servicePort));
    new ClientAdapter(new UniClient(clientPort, clientPort + 1000, "localhost", "test", 1));
  }

  @Test
  public void bytesAreRelayedBothWaysAndTheServiceClosingEndsTheRelay() throws Exception {
    ServerSocket service = new ServerSocket(0);
    // Each accepted call gets one line, one answer and then a close, which the client sees as end
    // of stream; any exception ends the loop, and the daemon flag keeps the thread from holding
    // the JVM open.
    Thread answering = new Thread(() -> {
      try {
        while (true) {
          try (Socket call = service.accept()) {
            String line = new BufferedReader(new InputStreamReader(call.getInputStream())).readLine();
            new PrintWriter(call.getOutputStream(), true).println("answer to " + line);
          }
        }
      } catch (Exception e) {
      }
    });
    answering.setDaemon(true);
    answering.start();
    startAdapters(4021, service.getLocalPort());

    for (String request : new String[] {"first request", "second request"}) {
      // Press clicks from its own thread and waits up to about a minute for a window with a Yes
      // button, so it is started before the connection that should bring that window up.
      Press.button("Yes");
      try (Socket client = new Socket("localhost", 4021)) {
        // A stuck relay then fails the test with a timeout instead of hanging it.
        client.setSoTimeout(20000);
        new PrintWriter(client.getOutputStream(), true).println(request);
        BufferedReader answer = new BufferedReader(new InputStreamReader(client.getInputStream()));
        assertEquals("answer to " + request, answer.readLine());
        // null means end of stream: the service closed after its answer, and the relay passed that
        // close on to the client.
        assertNull(answer.readLine());
      }
    }
  }

  @Test
  public void unreachableServiceEndsOnlyThatConnection() throws Exception {
    ServerSocket closed = new ServerSocket(0);
    // The port comes from a socket that is closed at once, so connecting to it is refused.
    closed.close(); // nothing listens on the service port
    startAdapters(4022, closed.getLocalPort());
    Press.button("Yes");
    try (Socket client = new Socket("localhost", 4022)) {
      client.setSoTimeout(20000);
      new PrintWriter(client.getOutputStream(), true).println("request");
      assertNull(new BufferedReader(new InputStreamReader(client.getInputStream())).readLine());
    }
    // waitFor gives false while the process still runs after 2 s: the failed service connection
    // must not end the server adapter.
    assertFalse("the proxy ended", serverAdapter.waitFor(2, TimeUnit.SECONDS));
  }

  @Test
  public void unreachableServerSideEndsOnlyThatConnection() throws Exception {
    String cfg = ShippedConfiguration.copy();
    System.setProperty("dalbelia_cfg", cfg);
    ShippedConfiguration.action(cfg, "test", 6, 0, 0);
    new ClientAdapter(new UniClient(4023, 5023, "localhost", "test", 1)); // nothing on 5023
    // A second call shows that the client adapter still accepts connections after the first one
    // failed.
    for (int call = 0; call < 2; call++)
      try (Socket client = new Socket("localhost", 4023)) {
        client.setSoTimeout(20000);
        // -1 on the first read: the connection is closed without any data.
        assertEquals(-1, client.getInputStream().read());
      }
  }
}

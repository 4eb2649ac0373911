/*
 * Runs an echo server and a gateway program in separate processes on a copied configuration, and
 * connects from this JVM as Client with one security goal wanted and its mechanism routed through
 * gateway GW1. echoThroughGateway writes the gateway table and the base configuration before
 * either process starts. It then checks which stream class the connection produces and that
 * objects echo back over two rounds. The last test drives the GatewayWindow dialogs by window
 * title and component name to show that an edit with an empty port is refused and that GW1 is
 * still there after OK.
 */
package dalbelia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.awt.Component;
import java.awt.Window;
import java.util.Hashtable;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import gateway.GatewayWindow;
import smi.baseConf.BaseConfiguration;
import smi.baseConf.StartUp;
import smi.io.IOStream;
import smi.mechanisms.MechanismConfiguration;
import testutil.Press;
import testutil.ShippedConfiguration;

/**
 * client_server.Server and a gateway server in JVMs of their own; here the client, whose mechanism
 * names the gateway of Gateway.dat.
 */
public class GatewayTest {
  private Process gatewayServer;
  private Process server;

  @After
  public void stop() {
    // Both processes are killed even when a test fails, so their ports are free for the next test.
    if (server != null) server.destroyForcibly();
    if (gatewayServer != null) gatewayServer.destroyForcibly();
  }

  private void echoThroughGateway(int goal, String gatewayProgram, String port, String configuration,
                                  String preferenceList, String partnerMechanism, String ownMechanism) throws Exception {
    String serverCfg = ShippedConfiguration.copy();
    String clientCfg = ShippedConfiguration.copy();
    // Only the goal's own index is 6; action takes indexes 0, 4 and 1 as confidentiality,
    // integrity and accountability, so goal 4 gives 0, 6, 0.
    int[] levels = new int[5];
    levels[goal] = 6;
    ShippedConfiguration.action(serverCfg, "Server", levels[0], levels[4], levels[1]);
    ShippedConfiguration.action(clientCfg, "Client", levels[0], levels[4], levels[1]);
    System.setProperty("dalbelia_cfg", clientCfg);
    Hashtable gateways = new Hashtable();
    // Port, host, partner mechanism and own mechanism of gateway GW1; GW_NAMES lists the names of
    // the gateways.
    gateways.put("GW1", new String[] {port, "localhost", partnerMechanism, ownMechanism});
    gateways.put("GW_NAMES", new String[] {"GW1"});
    GatewayWindow.writeGatewayConfiguration(gateways);
    Hashtable base = StartUp.getBaseConfiguration();
    // The preference list names only the partner mechanism, so it is the one the client offers.
    base.put(preferenceList, new String[] {partnerMechanism});
    MechanismConfiguration mechanism = BaseConfiguration.getMechanismConfiguration(goal, partnerMechanism);
    // Setting the provider list to GW1 makes this mechanism use the gateway.
    mechanism.put("Providerlist", new String[] {"GW1"});
    base.put(configuration, mechanism);
    // These writes happen while dalbelia_cfg names clientCfg; the two processes below are started
    // on serverCfg.
    StartUp.writeBaseConfiguration(base);

    gatewayServer = ShippedConfiguration.start(serverCfg, gatewayProgram, "Preload initialized.");
    server = ShippedConfiguration.start(serverCfg, "client_server.Server", "DALBELIAServerConnection starts.");
    Press.button("Yes", 2); // the partner's and the gateway's certificate
    IOStream stream = new DALBELIAClientConnection("Client", 1, new JFrame(), "localhost", 2000).connect();
    // Goal 1 expects the accountability gateway class, goal 0 the confidentiality one, and goal 4
    // the general smi.mechanisms.Gateway.
    assertEquals(goal == 1 ? "smi.mechanisms.accountability.Gateway" : goal == 0
                 ? "smi.mechanisms.confidentiality.Gateway" : "smi.mechanisms.Gateway",
                 ((DALBELIAStream) stream).ioStream.getClass().getName());
    int[] numbers = {3, 1, 4, 1, 5, 9, 2, 6};
    // Two rounds check that the stream still works after the first exchange.
    for (int round = 0; round < 2; round++) {
      stream.writeObject(numbers);
      stream.writeObject("Hallo Gateway");
      assertArrayEquals(numbers, (int[]) stream.readObject());
      assertEquals("Hallo Gateway", stream.readObject());
    }
  }

  @Test
  public void confidentialityThroughGServer() throws Exception {
    // GServer listens on 5000; the accountability test uses GAccServer on 5001.
    echoThroughGateway(0, "gateway.GServer", "5000", "DES.configuration", "preflist.confidentiality", "DES", "Blowfish");
  }

  @Test
  public void integrityThroughGServer() throws Exception {
    echoThroughGateway(4, "gateway.GServer", "5000", "integrity.RC2.configuration", "preflist.integrity", "RC2", "Blowfish");
  }

  @Test
  public void accountabilityThroughGAccServer() throws Exception {
    echoThroughGateway(1, "gateway.GAccServer", "5001", "signatures.sign.RSA.configuration",
                       "preflist.accountability.sign", "RSA", "DSA");
  }

  @Test
  public void gatewayEditedWithAnEmptyFieldIsKept() throws Exception {
    System.setProperty("dalbelia_cfg", ShippedConfiguration.copy());
    Hashtable gateways = new Hashtable();
    gateways.put("GW1", new String[] {"5000", "localhost", "DES", "DES"});
    gateways.put("GW_NAMES", new String[] {"GW1"});
    GatewayWindow.writeGatewayConfiguration(gateways);
    GatewayWindow window = new GatewayWindow();
    SwingUtilities.invokeAndWait(window::showGatewayFrame);
    Window frame = showing("Gateways");
    JList list = (JList) named(frame, "gatewayList");
    SwingUtilities.invokeAndWait(() -> list.setSelectedIndex(0));
    // Clicks that open a dialog use invokeLater, since the click may not return until that dialog
    // closes, and invokeAndWait would then block the test.
    SwingUtilities.invokeLater(((AbstractButton) named(frame, "PropButton"))::doClick);
    Window dialog = showing("Neues Gateway");
    SwingUtilities.invokeAndWait(() -> ((JTextField) named(dialog, "dlgTextPort")).setText(""));
    SwingUtilities.invokeLater(((AbstractButton) named(dialog, "buttonDlgOK"))::doClick);
    Window error = showing("Fehler"); // the input is refused
    SwingUtilities.invokeLater(() -> error.dispose());
    while (error.isShowing()) Thread.sleep(50);
    SwingUtilities.invokeAndWait(((AbstractButton) named(dialog, "buttonDlgCancel"))::doClick);
    assertEquals(1, list.getModel().getSize());
    SwingUtilities.invokeAndWait(((AbstractButton) named(frame, "OK"))::doClick);
    // Read back from the stored configuration, so GW1 also survived the write on OK.
    assertNotNull(GatewayWindow.readGatewayConfiguration().get("GW1"));
  }

  private static Window showing(String title) throws InterruptedException {
    // Polls up to 600 times, 50 ms apart, which is about 30 seconds; the sleep runs in the loop's
    // update step.
    for (int tries = 0; tries < 600; tries++, Thread.sleep(50))
      for (Window window : Window.getWindows())
        if (window.isShowing() && title.equals(window instanceof JFrame ? ((JFrame) window).getTitle()
                                               : window instanceof JDialog ? ((JDialog) window).getTitle() : null))
          return window;
    throw new AssertionError("no window " + title);
  }

  private static Component named(Component component, String name) {
    // Finds the component by its getName value, which GatewayWindow must set for these names.
    return Press.find(component, c -> name.equals(c.getName()));
  }
}

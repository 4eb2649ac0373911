/*
 * Starts client_server.Server in a separate process on a fresh copy of the shipped configuration
 * and connects to it as Client on port 2000. For each single goal it checks which mechanism stream
 * the negotiation produces and that a byte array and a string are echoed back. Other tests expect
 * ConflictException when the client wants confidentiality that the server refuses, and
 * DALBELIACertificateNotValidException when the server runs on keys certified by another trust
 * center. The Before method gives each test its own copy and points dalbelia_cfg at it.
 */
package dalbelia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import javax.swing.JFrame;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import Generator.CertificateGenerator;
import Generator.myKeyPairGenerator;
import smi.io.IOStream;
import smi.mechanisms.ConflictException;
import testutil.Press;
import testutil.ShippedConfiguration;

/** client_server.Server in a JVM of its own, and its client's connection here, on the shipped keys. */
public class SecureConnectionTest {
  private String cfg;
  private Process server;

  @Before
  public void configuration() throws Exception {
    cfg = ShippedConfiguration.copy();
    System.setProperty("dalbelia_cfg", cfg);
  }

  @After
  public void stopServer() {
    // Kills the server even when a test fails, so that port 2000 is free for the next test.
    if (server != null) server.destroyForcibly();
  }

  /** Connects with only this goal wanted on both sides and has the server echo objects back. */
  private void echoThrough(int confidentiality, int integrity, int accountability, String mechanism) throws Exception {
    // Client and server get the same levels and, here, the same configuration copy; mechanism is
    // the stream class that negotiation is expected to choose.
    ShippedConfiguration.action(cfg, "Client", confidentiality, integrity, accountability);
    ShippedConfiguration.action(cfg, "Server", confidentiality, integrity, accountability);
    server = ShippedConfiguration.start(cfg, "client_server.Server", "DALBELIAServerConnection starts.");
    // Armed before connecting, to accept the partner's certificate prompt.
    Press.button("Yes");
    DALBELIAClientConnection connection = new DALBELIAClientConnection("Client", 1, new JFrame(), "localhost", 2000);
    IOStream stream = connection.connect();
    assertEquals(mechanism, ((DALBELIAStream) stream).ioStream.getClass().getName());
    byte[] payload = new byte[1024];
    // The cast wraps, so the bytes run 0 to 127 and then -128 to -1, four times over the 1024
    // bytes.
    for (int i = 0; i < payload.length; i++) payload[i] = (byte) i;
    stream.writeObject(payload);
    stream.writeObject("Hallo Welt");
    assertArrayEquals(payload, (byte[]) stream.readObject());
    assertEquals("Hallo Welt", stream.readObject());
    connection.close();
  }

  @Test
  public void confidentiality() throws Exception {
    echoThrough(6, 0, 0, "smi.mechanisms.confidentiality.Blowfish");
  }

  @Test
  public void integrity() throws Exception {
    echoThrough(0, 6, 0, "smi.mechanisms.integrity.Blowfish");
  }

  @Test
  public void accountability() throws Exception {
    echoThrough(0, 0, 6, "smi.mechanisms.accountability.DSA");
  }

  @Test(expected = ConflictException.class)
  public void confidentialityWantedAgainstRefusedIsAConflict() throws Exception {
    ShippedConfiguration.action(cfg, "Client", 6, 0, 0);
    // The client wants confidentiality at 6 while the server has 0, so connect must throw
    // ConflictException.
    ShippedConfiguration.action(cfg, "Server", 0, 0, 0);
    server = ShippedConfiguration.start(cfg, "client_server.Server", "DALBELIAServerConnection starts.");
    new DALBELIAClientConnection("Client", 1, new JFrame(), "localhost", 2000).connect();
  }

  @Test
  public void partnerOfAnotherTrustCenterIsRefused() throws Exception {
    // A second copy for the server only; the client keeps cfg and its shipped trust center
    // certificate.
    String other = ShippedConfiguration.copy();
    String keys = other + "keys/";
    // the other trust centre and its key-exchange DSA key, made the README's way
    myKeyPairGenerator.main(new String[] {"DSA"});
    // The key pair just written would be overwritten by the next myKeyPairGenerator run, so it is
    // moved aside first.
    move("DSApublicKey.object", "tcPublic.object");
    move("DSAprivateKey.object", "tcPrivate.object");
    // A new self-signed trust center certificate, made with "XXX" in the issuer slot as in
    // GeneratorTest, replaces the one in the server's copy.
    CertificateGenerator.main(new String[] {"Other Center", "U", "O", "DE", "30", keys + "TrustCenterCertificate.der",
                                            "tcPublic.object", "tcPrivate.object", "XXX"});
    myKeyPairGenerator.main(new String[] {"DSA"});
    CertificateGenerator.main(new String[] {"Other Exchange", "U", "O", "DE", "30", keys + "KeyExchangeDSACertificate.der",
                                            "DSApublicKey.object", "tcPrivate.object", keys + "TrustCenterCertificate.der"});
    // The server's copy gets the new private DSA key, matching the certificate written above.
    Files.copy(Paths.get("DSAprivateKey.object"), Paths.get(keys + "KeyExchangeDSAPrivateKey.object"),
               StandardCopyOption.REPLACE_EXISTING);
    // the shipped RSA key, certified by the other DSA key
    try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream("rsaPublic.object"))) {
      out.writeObject(KeyExchange.readCertificate(keys + "KeyExchangeRSACertificate.der").getPublicKey());
    }
    CertificateGenerator.main(new String[] {"Other Exchange", "U", "O", "DE", "30", keys + "KeyExchangeRSACertificate.der",
                                            "rsaPublic.object", "DSAprivateKey.object", keys + "KeyExchangeDSACertificate.der"});
    ShippedConfiguration.action(cfg, "Client", 6, 0, 0);
    ShippedConfiguration.action(other, "Server", 6, 0, 0);
    // The server runs on the other copy, whose whole chain leads to the other trust center.
    server = ShippedConfiguration.start(other, "client_server.Server", "DALBELIAServerConnection starts.");
    try {
      new DALBELIAClientConnection("Client", 1, new JFrame(), "localhost", 2000).connect();
      fail("partner certificate of another trust centre accepted");
    } catch (DALBELIACertificateNotValidException expected) {
    }
  }

  private static void move(String from, String to) throws Exception {
    // REPLACE_EXISTING lets the move succeed when an earlier run left a file with the target name
    // in the working folder.
    Files.move(Paths.get(from), Paths.get(to), StandardCopyOption.REPLACE_EXISTING);
  }
}

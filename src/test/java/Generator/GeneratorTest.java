/*
 * Checks that a certificate made by CertificateGenerator from a freshly generated DSA key pair
 * passes KeyExchange.testCertificate against its own public key, fails once one bit near its end
 * is flipped, and that two certificates made from the same keys get different serial numbers.
 */
package Generator;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Test;

import dalbelia.KeyExchange;
import sun.security.x509.X509Cert;

public class GeneratorTest {

  @Test
  public void selfSignedCertificateIsAcceptedUntilItsSignatureChanges() throws Exception {
    // myKeyPairGenerator writes into the working folder
    myKeyPairGenerator.main(new String[] {"DSA"});
    // Reads the two key files that the call above wrote, so the two calls must stay in this order.
    CertificateGenerator.main(new String[] {"Test", "Unit", "Org", "DE", "30", "selfSigned.der",
                                            "DSApublicKey.object", "DSAprivateKey.object", "XXX"});

    X509Cert cert = KeyExchange.readCertificate("selfSigned.der");
    assertNotNull(cert);
    assertTrue(KeyExchange.testCertificate(cert, cert.getPublicKey()));

    byte[] der = Files.readAllBytes(Paths.get("selfSigned.der"));
    // XOR with 1 changes only the lowest bit of one byte, so the length fields at the start still
    // hold and only the signature check can fail.
    der[der.length - 5] ^= 1; // the signature ends the certificate
    Path changed = Paths.get("changedSignature.der");
    Files.write(changed, der);
    X509Cert forged = KeyExchange.readCertificate(changed.toString());
    assertFalse(KeyExchange.testCertificate(forged, cert.getPublicKey()));

    CertificateGenerator.main(new String[] {"Test", "Unit", "Org", "DE", "30", "second.der",
                                            "DSApublicKey.object", "DSAprivateKey.object", "XXX"});
    // The serial numbers are read with the standard X.509 CertificateFactory, independently of
    // KeyExchange.
    assertNotEquals("each certificate has its own serial number", serialNumber("selfSigned.der"), serialNumber("second.der"));
  }

  /**
   * Returns the BigInteger as Object so that assertNotEquals compares the two with equals.
   */
  private static Object serialNumber(String file) throws Exception {
    try (FileInputStream in = new FileInputStream(file)) {
      return ((X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in)).getSerialNumber();
    }
  }
}

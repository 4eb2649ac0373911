/*
 * Checks the shipped certificate chain in ../cfg/keys: the trust center certificate verifies
 * against its own key, the DSA key-exchange certificate against the trust center's key, and the
 * RSA certificate against the DSA key. It then drives IdentityCheck.getAnswer three times, with
 * its dialog answered Yes, closed, and answered No. It also checks that wrong signers, and a
 * certificate made with validity argument -1, are refused.
 */
package dalbelia;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.SwingUtilities;

import org.junit.Test;

import Generator.CertificateGenerator;
import Generator.myKeyPairGenerator;
import sun.security.x509.X509Cert;
import testutil.Press;

public class CertificateChainTest {
  /**
   * Absolute path with a trailing slash, so file names can be appended directly.
   */
  private static final String KEYS = new File("../cfg/keys").getAbsolutePath() + "/";

  @Test
  public void shippedChainIsAcceptedAndShownToTheUser() {
    X509Cert trustCenter = KeyExchange.readCertificate(KEYS + "TrustCenterCertificate.der");
    X509Cert dsa = KeyExchange.readCertificate(KEYS + "KeyExchangeDSACertificate.der");
    X509Cert rsa = KeyExchange.readCertificate(KEYS + "KeyExchangeRSACertificate.der");
    assertTrue(KeyExchange.testCertificate(trustCenter, trustCenter.getPublicKey()));
    assertTrue(KeyExchange.testCertificate(dsa, trustCenter.getPublicKey()));
    assertTrue(KeyExchange.testCertificate(rsa, dsa.getPublicKey()));

    // Armed before getAnswer shows its dialog; shownText holds the dialog's text, which must name
    // both the subject and the issuer.
    Press yes = Press.button("Yes");
    assertTrue(IdentityCheck.getAnswer("key exchange", dsa, null));
    assertTrue(yes.shownText, yes.shownText.contains("Key Exchange") && yes.shownText.contains("Trust Center"));
    // Spins until getAnswer's dialog is showing, then posts WINDOW_CLOSING on the event thread
    // while the test thread waits inside getAnswer.
    Thread closing = new Thread(() -> {
      while (IdentityCheck.dialog == null || !IdentityCheck.dialog.isShowing()) Thread.yield();
      SwingUtilities.invokeLater(() -> IdentityCheck.dialog.dispatchEvent(
          new WindowEvent(IdentityCheck.dialog, WindowEvent.WINDOW_CLOSING)));
    });
    closing.start();
    assertFalse("closed without an answer", IdentityCheck.getAnswer("key exchange", dsa, null));
    Press.button("No");
    assertFalse(IdentityCheck.getAnswer("key exchange", dsa, null));
  }

  @Test
  public void certificateOfAnotherSignerOrPastItsValidityIsRefused() {
    X509Cert trustCenter = KeyExchange.readCertificate(KEYS + "TrustCenterCertificate.der");
    X509Cert dsa = KeyExchange.readCertificate(KEYS + "KeyExchangeDSACertificate.der");
    // The DSA certificate is not self-signed, and the DSA key did not sign the trust center
    // certificate.
    assertFalse(KeyExchange.testCertificate(dsa, dsa.getPublicKey()));
    assertFalse(KeyExchange.testCertificate(trustCenter, dsa.getPublicKey()));

    myKeyPairGenerator.main(new String[] {"DSA"});
    // Same as a normal certificate except for -1 where the other tests pass 30, so even its own
    // key does not make it acceptable.
    CertificateGenerator.main(new String[] {"Old", "Unit", "Org", "DE", "-1", "expired.der",
                                            "DSApublicKey.object", "DSAprivateKey.object", "XXX"});
    X509Cert expired = KeyExchange.readCertificate("expired.der");
    assertFalse(KeyExchange.testCertificate(expired, expired.getPublicKey()));
  }
}

/*
 * Checks the base configuration against a fresh copy of the shipped configuration folder, set as
 * dalbelia_cfg before each test. Preference lists and per-mechanism settings written by StartUp
 * must come back through BaseConfiguration. A stored mechanism must encrypt and decrypt, and an
 * unknown name must be refused by both lookup forms. Typing after a backspace must replace the key
 * length spinner's value. The performance test must write each rating file's factors from its own
 * timeBuffer slots.
 */
package smi.baseConf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.awt.event.KeyEvent;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

import rating.AlgorithmDescriptor;
import smi.awt.JSpinner;
import smi.awt.Spinner;
import rating.Rating;
import smi.mechanisms.Mechanism;
import smi.mechanisms.MechanismConfiguration;
import smi.mechanisms.ParameterNotCompatibleException;
import testutil.ShippedConfiguration;

public class BaseConfigurationTest {
  /**
   * The copy as a Path, for reading the rating files it holds after the performance test.
   */
  private Path cfg;

  /** A copy of the shipped configuration folder, as dalbelia_cfg. */
  @Before
  public void copyShippedConfiguration() throws Exception {
    String copy = ShippedConfiguration.copy();
    cfg = Paths.get(copy);
    System.setProperty("dalbelia_cfg", copy);
  }

  @Test
  public void configurationSavedByOkComesBack() {
    Hashtable saved = new Hashtable();
    saved.put("preflist.confidentiality", new String[] {"IDEA", "DES"});
    saved.put("preflist.integrity", new String[] {"RC4"});
    saved.put("preflist.accountability.sign", new String[] {"DSA"});
    // Starts from the DES defaults and changes only the mode list, so the checks below can tell a
    // stored configuration (OFB) from a default one (CBC).
    MechanismConfiguration des = new smi.mechanisms.confidentiality.DES().getDefaultConfiguration();
    des.put("Mode.Preferencelist", new String[] {"OFB"});
    saved.put("DES.configuration", des);
    StartUp.writeBaseConfiguration(saved);

    // Goal indices as these calls use them: 0 confidentiality, 4 integrity, 1 accountability
    // signing.
    RatedString[] confidentiality = BaseConfiguration.getPreferenceList(0);
    // The stored array IDEA, DES comes back as DES rated 1 and IDEA rated 2, so the returned order
    // is not the stored one.
    assertEquals("[(DES,1), (IDEA,2)]", Arrays.toString(confidentiality));
    assertEquals("[(RC4,1)]", Arrays.toString(BaseConfiguration.getPreferenceList(4)));
    assertEquals("[(DSA,1)]", Arrays.toString(BaseConfiguration.getPreferenceList(1)));
    assertArrayEquals(new String[] {"OFB"},
                      (String[]) BaseConfiguration.getMechanismConfiguration(0, "DES").get("Mode.Preferencelist"));
    // a mechanism without a stored configuration gets its default
    assertArrayEquals(new String[] {"CBC"},
                      (String[]) BaseConfiguration.getMechanismConfiguration(0, "IDEA").get("Mode.Preferencelist"));
  }

  @Test
  public void storedMechanismWorksAndUnknownOneIsRefused() throws Exception {
    Mechanism des = (Mechanism) BaseConfiguration.getMechanismInstance(0, "DES", null);
    // The text is exactly 16 bytes, two 8-byte DES blocks, so the round trip does not depend on
    // padding.
    byte[] plain = "sixteen byte msg".getBytes();
    byte[] encrypted = des.testEncrypt(plain);
    assertFalse(Arrays.equals(plain, encrypted));
    assertArrayEquals(plain, des.testDecrypt(encrypted));
    try {
      BaseConfiguration.getMechanismInstance(0, "NoSuchCipher", null);
      fail("unknown mechanism accepted");
    } catch (ParameterNotCompatibleException expected) {
    }
    try { // as the negotiation asks for it
      // The five-argument form must refuse an unknown name just as the three-argument form does.
      BaseConfiguration.getMechanismInstance(0, "NoSuchCipher", null, null, null);
      fail("unknown mechanism accepted in the negotiation");
    } catch (ParameterNotCompatibleException expected) {
    }
  }

  @Test
  public void keyLengthTypedAfterABackspaceReplacesTheOldOne() {
    // the key length tab of a detail dialog
    Spinner keyLength = (Spinner) new JSpinner(512, 512, 1024, 8).getComponent(0);
    // No window shows the spinner, so focus is given by calling focusGained directly before
    // typing.
    keyLength.focusGained(null);
    for (char key : new char[] {'\b', '7', '6', '8'})
      keyLength.keyPressed(new KeyEvent(keyLength, KeyEvent.KEY_PRESSED, 0, 0,
                                        key == '\b' ? KeyEvent.VK_BACK_SPACE : KeyEvent.VK_UNDEFINED, key));
    // Backspace, then 7, 6 and 8 must give 768, not a number that still holds digits of the
    // starting 512.
    assertEquals(768, keyLength.getValue());
  }

  @Test
  public void performanceTestWritesEachFileFromItsOwnSlots() throws Exception {
    PerformanceTest test = new PerformanceTest();
    // start and then join, so the rating files are read only after the test thread has ended.
    test.start();
    test.join();
    String[] files = {"confidentiality", "integrity", "accountability"};
    int[] firstSlot = {0, 12, 23};
    for (int file = 0; file < files.length; file++) {
      Vector lines = Rating.getAlgValues(cfg + "/rating/" + files[file] + ".dat");
      for (int i = 0; i < lines.size(); i++)
        assertEquals(files[file] + " line " + i, (int) PerformanceTest.timeBuffer[firstSlot[file] + i],
                     ((AlgorithmDescriptor) lines.elementAt(i)).factor4);
    }
    // Besides the factors, the first entry of integrity.dat must still be named Blowfish after the
    // write.
    assertEquals("Blowfish", ((AlgorithmDescriptor) Rating.getAlgValues(cfg + "/rating/integrity.dat").elementAt(0)).name);
  }
}

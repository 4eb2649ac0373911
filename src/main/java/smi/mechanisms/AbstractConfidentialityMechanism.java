package smi.mechanisms;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import xjava.security.Cipher;
import java.security.Key;
import xjava.security.KeyGenerator;
import xjava.security.SecretKey;
import java.security.SecureRandom;
import java.util.StringTokenizer;

import javax.swing.JFrame;

import smi.baseConf.RatedString;
import smi.io.IOStream;
import smi.io.ObjectIOStream;

import dalbelia.KeyExchange;
import dalbelia.DALBELIAConnection;

/**
 * <code>AbstractConfidentialityMechanism</code> is the Base for all symmetric
 * Mechanisms.
 */

public class AbstractConfidentialityMechanism implements smi.io.IOStream, smi.mechanisms.Mechanism {
    protected smi.io.IOStream ioStream;
    protected Cipher cipherIn;
    protected Cipher cipherOut;
    protected static String PROVIDERLIST = "Providerlist";
    protected static String KEY_MODE_PREFERENCELIST = "Mode.Preferencelist";
    protected static String KEY_KEYLENGTH = "KeyLength";
    protected static String KEY_ROUNDS = "Rounds";
    protected static String KEY_VARIANT = "Variant";
    protected String mechanismName;
    String[] defaultProvider = {"Cryptix"};

/**
 * Returns the number of bytes that can be read from the underlying
 * inputstream without blocking.
 *
 *@return int number of bytes, that is available for reading.
 */
    public int available() {
        return ioStream.available();
    }
/**
 * Closes the underlying streams.
 */
    public void close() {
        ioStream.close();
    }
    /**
     * GUI for configuring the Mechanism.
     * @param mechanismConfiguration .
     */
    public MechanismConfiguration configDetail(JFrame frame, MechanismConfiguration mechanismConfiguration) {
        DetailConfigurationDialog detailConfigurationDialog = null;
        detailConfigurationDialog = new DetailConfigurationDialog(frame, this.getClass().getName());

        if (mechanismConfiguration == null) {
            mechanismConfiguration = getDefaultConfiguration();
        }
        detailConfigurationDialog.addTabProvider((String[]) mechanismConfiguration.get(PROVIDERLIST));

//      showModes
        detailConfigurationDialog.addTabMode((String[]) mechanismConfiguration.get(KEY_MODE_PREFERENCELIST), 0);
        detailConfigurationDialog.pack();
        detailConfigurationDialog.setResizable(false);
        detailConfigurationDialog.setLocationRelativeTo(frame);
        detailConfigurationDialog.setVisible(true);
        if (detailConfigurationDialog.getReturnCode() == true) {
            mechanismConfiguration.put(KEY_MODE_PREFERENCELIST, detailConfigurationDialog.getModePreferenceList());
            mechanismConfiguration.put(PROVIDERLIST, detailConfigurationDialog.getProviderPreferenceList());
        }
        return mechanismConfiguration;
    }
/**
 * Returns the Default-Configuration
 */
    public MechanismConfiguration getDefaultConfiguration() {
        MechanismConfiguration mechanismConfiguration = new MechanismConfiguration();
        String[] temp = new String[1];
        temp[0] = getModes()[0];
        mechanismConfiguration.put(KEY_MODE_PREFERENCELIST, temp);
        mechanismConfiguration.put(PROVIDERLIST, defaultProvider);
        return mechanismConfiguration;
    }
    /**
     * Returns the valid modes of the mechanism.
     */
    public String[] getModes() {
        String[] myModes = new String[5];
        myModes[0] = "CBC";
        myModes[1] = "CFB";
        myModes[2] = "ECB";
        myModes[3] = "OFB";
        myModes[4] = "PCBC";
        return myModes;
    }
/**
 *  Mechanism initialization method that generates a new random key.
 *
 * @param iOStream The Mechanism-IO-Stream.
 * @param myMechanismConfiguration The own Mechanism-Configuration.
 */

    public void init(IOStream iOStream,MechanismConfiguration myMechanismConfiguration) {
        try {
            this.ioStream = iOStream;
            String mode = ((String[]) myMechanismConfiguration.get(KEY_MODE_PREFERENCELIST))[0];
            System.out.println("Using mode: " + mode);
            StringTokenizer st = new StringTokenizer(this.getClass().getName(), ".");

            // the mechanism name is the fourth part of the class name
            for (int i = 0; i <4; i++){
              mechanismName = st.nextToken();
            }
            System.out.println("generating "+mechanismName + " Key.");
            SecureRandom rand = new SecureRandom();
            KeyGenerator kgen = KeyGenerator.getInstance(mechanismName);
            kgen.initialize(rand);
            SecretKey skey = kgen.generateKey();
            System.out.println("initialize Cipher.");
            this.initCipher(skey,mode);
        }catch (Exception e) {
          e.printStackTrace();
        }
    }
/**
 *  Mechanism initialization method using the session key of the key exchange.
 *
 * @param iOStream The Mechanism-IO-Stream.
 * @param myMechanismConfiguration The own Mechanism-Configuration.
 * @param peerMechanismConfiguration The peer's Mechanism-Configuration
 * @param keyExchange DALBELIA-KeyExchange-object
 */
    public void init(IOStream iOStream,
                     MechanismConfiguration myMechanismConfiguration,
                     MechanismConfiguration peerMechanismConfiguration,
                     KeyExchange keyExchange) throws Exception {
        try{
          this.ioStream = iOStream;
          String[] myModePreferenceList = (String[]) myMechanismConfiguration.get(KEY_MODE_PREFERENCELIST);
          String[] peerModePreferenceList = (String[]) peerMechanismConfiguration.get(KEY_MODE_PREFERENCELIST);
          String mode = DALBELIAConnection.computePreferred(RatedString.toRatedString(myModePreferenceList),RatedString.toRatedString(peerModePreferenceList))[0];
          System.out.println("Using mode: " + mode);
          StringTokenizer st = new StringTokenizer(this.getClass().getName(), ".");

          for (int i = 0; i <4; i++){
            mechanismName = st.nextToken();
          }
          this.initCipher(keyExchange.getSessionKey(mechanismName),mode);
      } catch (NullPointerException e) {
        throw new ParameterNotCompatibleException();
      }
    }
/**
 * Initializes the Cipher
 * @param skey
 * @param mode
 */
    private void initCipher(Key skey,String mode) throws Exception {
      try{
            this.cipherIn = Cipher.getInstance(mechanismName + "/" + mode + "/" + "OneAndZeroes");
            this.cipherOut = Cipher.getInstance(mechanismName + "/" + mode + "/" + "OneAndZeroes");
            this.cipherIn.initDecrypt(skey);
            this.cipherOut.initEncrypt(skey);
            System.out.println(mechanismName + " instance initialized");
      }
      catch (Exception e) {
        e.printStackTrace();
        throw e;
      }
    }
 /**
 * Reads an Object form the underlying stream.
 * This Method handles all cyphering stuff automatically.
 *
 * @return Object.
 * @exception  Exception.
 */

    public Object readObject() throws Exception {
        try {
            byte[] cipherText = (byte[]) ioStream.readObject();
            byte[] clearText = cipherIn.crypt(cipherText);
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(clearText));
            in.setObjectInputFilter(ObjectIOStream.PEER_CLASSES);
            return in.readObject();
        }
        catch (Exception e) {
          System.out.println("Error in AbstractConfidentialityMechanism.readObject");
          e.printStackTrace();
          throw e;
        }
    }
/**
 * Decrypts Byte-Array-Objects
 */
    public byte[] testDecrypt(byte[] cipherText) {
        return cipherIn.crypt(cipherText);
    }
/**
 * Encrypts Byte-Array-Objects
 */
    public byte[] testEncrypt(byte[] clearText) {
        return cipherOut.crypt(clearText);
    }
/**
 * Writes an Object to the under
 * lying stream.
 * This Method handles all cyphering stuff automatically.
 *
 * @param <code>Object</code> to write to stream.
 * @exception  Exception.
 */

    public void writeObject(Object output) throws Exception {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(bos);
            objectOutputStream.writeObject(output);
            objectOutputStream.flush();
            byte[] buf = bos.toByteArray();
            buf = cipherOut.crypt(buf);
            ioStream.writeObject(buf);
            objectOutputStream.close();
            bos.close();
          }
        catch (Exception e) {
          System.out.println("Error in AbstractConfidentialityMechanism.writeObject");
          e.printStackTrace();
          throw e;
        }
    }
}

/*
 * Wraps another IOStream so that each object written is signed and sent inside a SignatureObject,
 * and each one read is checked against its signature before its payload is returned. The signing
 * and verifying Signature objects and the inner stream are not set by the init methods here, so
 * they must be in place before any read or write. The class also builds a configuration dialog
 * with key-length, provider and certificate tabs. The certificate tab's buttons generate a new key
 * pair and certificate, which are stored through the key hooks, and these do nothing here.
 */
package smi.mechanisms;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.SignatureException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import smi.baseConf.BaseConfiguration;
import smi.baseConf.NewCertificateDialog;
import smi.io.IOStream;
import smi.util.Emit;

import dalbelia.KeyExchange;

import sun.security.util.BigInt;
import sun.security.util.DerOutputStream;
import sun.security.util.DerValue;
import sun.security.x509.AlgorithmId;
import sun.security.x509.X500Name;
import sun.security.x509.X500Signer;
import sun.security.x509.X509Cert;
import sun.security.x509.X509Key;

/**
 * Base for accountability mechanisms. Objects written to the underlying
 * stream are signed, objects read are verified. Provides the creation
 * of the required keys and certificates.
 */
public class AbstractAccountabilityMechanism implements smi.io.IOStream, smi.mechanisms.Mechanism, ActionListener{

  /**
   * Every IO call is handed to this stream, so it must be set before available, close, readObject
   * or writeObject is used.
   */
  protected smi.io.IOStream ioStream;
  protected static String KEY_KEYLENGTH = "KeyLength";
  protected static String PROVIDERLIST = "Providerlist";
  /**
   * Must be set up for verifying; each verify call resets it, so each message is checked on its
   * own.
   */
  protected Signature signatureIn;
  /**
   * Must be set up for signing; each sign call resets it, so each signature covers exactly one
   * object.
   */
  protected Signature signatureOut;
  protected String mechanismName;
  /**
   * getDefaultConfiguration stores this same array by reference, so every default configuration
   * shares it.
   */
  String[] defaultProvider = {"Cryptix"};

  protected ResourceBundle resource = BaseConfiguration.getLangResources();
  /**
   * The labels come from the resource bundle loaded by the field above, so field order matters.
   */
  protected JButton certificateButton = new JButton(resource.getString("REFRESH CERTIFICATE"));
  protected JButton keyButton = new JButton(resource.getString("REFRESH KEY"));
  protected JLabel titleLabel;
  protected JLabel dateLabel;
  /**
   * Set by configDetail; createKeyPair reads the key length from it, so configDetail must run
   * before a key is generated.
   */
  protected DetailConfigurationDialog detailConfigurationDialog;
  /**
   * certificateTab reads the certificate from this path and createNewCertificate writes to it; it
   * must be set before the tab is built.
   */
  protected String mechanismCertificateFileName;
  protected JFrame parentFrame;

  /**
   * The key button first makes and stores a new key pair, then certifies the public key read back
   * from the key hook. The certificate button certifies the key that is already stored.
   */
  public void actionPerformed(ActionEvent e){
    Object source = e.getSource();
    if (source == certificateButton){
      createNewCertificate(this.readMechanismPublicKey());
    }else if (source == keyButton){
      createKeyPair();
      createNewCertificate(this.readMechanismPublicKey());
    }
  }
  public int available() {
    return ioStream.available();
  }
  protected JPanel certificateTab(){
    JPanel certificateConfiguration = new JPanel();
    // the tab is built each time the dialog opens; the buttons keep one listener
    certificateButton.removeActionListener(this);
    certificateButton.addActionListener(this);
    keyButton.removeActionListener(this);
    keyButton.addActionListener(this);

    System.out.println("read certificate from " + mechanismCertificateFileName);
    X509Cert certificate = new X509Cert();
    // The new X509Cert is discarded; a null result is taken to mean that no certificate exists
    // yet.
    certificate =  KeyExchange.readCertificate(mechanismCertificateFileName);
    if (certificate == null){
      titleLabel = new JLabel(resource.getString("NO CERTIFICATE PRESENT"), SwingConstants.CENTER);
      dateLabel = new JLabel(resource.getString("PLEASE CREATE A CERTIFICATE"),SwingConstants.CENTER);
    }else{
      titleLabel = new JLabel(resource.getString("THIS CERTIFICATE IS VALID TO"), SwingConstants.CENTER);
      dateLabel = new JLabel(certificate.getNotAfter().toString(),SwingConstants.CENTER);
    }

    GridBagLayout gbLayout = new GridBagLayout();
    GridBagConstraints gbConstraints = new GridBagConstraints();
    certificateConfiguration.setLayout(gbLayout);

    // The four parts are laid out in one column, in rows 0 to 3. Weighty 0.25 carries over to
    // every row, so extra height is shared equally between them.
    gbConstraints.insets.top = 10;
    gbConstraints.gridx = 0;
    gbConstraints.gridy = 0;
    gbConstraints.gridwidth = 1;
    gbConstraints.gridheight = 1;
    gbConstraints.weightx = 0.0;
    gbConstraints.weighty = 0.25;
    gbLayout.setConstraints(titleLabel,gbConstraints);
    certificateConfiguration.add(titleLabel);

    // Only the first row keeps the 10-pixel top gap; the bottom gap set for the last row stays
    // with it.
    gbConstraints.insets.top = 0;
    gbConstraints.gridy = 1;
    gbConstraints.weighty = 0.25;
    gbLayout.setConstraints(dateLabel,gbConstraints);
    certificateConfiguration.add(dateLabel);

    gbConstraints.gridy = 2;
    gbLayout.setConstraints(certificateButton,gbConstraints);
    certificateConfiguration.add(certificateButton);

    gbConstraints.gridy = 3;
    gbConstraints.insets.bottom = 10;
    gbLayout.setConstraints(keyButton,gbConstraints);
    certificateConfiguration.add(keyButton);

    return certificateConfiguration;
  }
  public void close() {
    ioStream.close();
  }

  /**
   * builds a tabbed Dialog for the settings for the keylength, the selected
   * providers and the certificate settings.
   *@param mechanismConfiguration contains the initial settings.
   */
  public MechanismConfiguration configDetail(JFrame frame,MechanismConfiguration mechanismConfiguration) {
    // The frame is kept so createNewCertificate can place its validity prompt over it.
    this.parentFrame = frame;
    detailConfigurationDialog = new DetailConfigurationDialog(parentFrame, this.mechanismName);
    if (mechanismConfiguration == null){
      mechanismConfiguration = getDefaultConfiguration();
    }

    // A configuration without a key length falls back to 1024 bits, the same as the default.
    Integer keylength  = (Integer) mechanismConfiguration.get(KEY_KEYLENGTH);
    if (keylength == null){
      keylength = new Integer(1024);
    }
   detailConfigurationDialog.addTabKey(512,1024,8,keylength);
   detailConfigurationDialog.addTabProvider((String[])mechanismConfiguration.get(PROVIDERLIST));
   detailConfigurationDialog.addTab(resource.getString("CERTIFICATE"),this.certificateTab());

    detailConfigurationDialog.pack();
    detailConfigurationDialog.setResizable(false);
    detailConfigurationDialog.setLocationRelativeTo(parentFrame);
    detailConfigurationDialog.setVisible(true);
    // The entries are overwritten only when the dialog returns true. The same configuration object
    // is returned in both cases, so the caller's object is changed in place.
    if (detailConfigurationDialog.getReturnCode() == true){
      mechanismConfiguration.put(KEY_KEYLENGTH,new Integer(detailConfigurationDialog.getKeyLength()));
      mechanismConfiguration.put(PROVIDERLIST,detailConfigurationDialog.getProviderPreferenceList());
    }
    return mechanismConfiguration;
  }
  /**
   * creates a KeyPair for the given mechanism.
   */
  protected void createKeyPair() {
    try {
      // mechanismName must name a key-pair algorithm; an unknown name throws here, and nothing is
      // written.
      KeyPairGenerator kpg = KeyPairGenerator.getInstance(mechanismName);
//    Key-Length
      int keylength = detailConfigurationDialog.getKeyLength();
      System.out.println("initialize KeyPairGenerator for "+keylength+" Bit KeyPair");
      kpg.initialize(keylength);

      System.out.println("generate KeyPair.");
      KeyPair keypair = kpg.generateKeyPair();
      System.out.println("public key:\n" + keypair.getPublic().toString());
      System.out.println("\nprivate key generated, not shown.");
//    write keypair
      this.writeMechanismPublicKey(keypair.getPublic());
      this.writeMechanismPrivateKey(keypair.getPrivate());
    }catch(Exception e){
      System.out.println("Error in AbstractAccountabilityMechanism.createKeyPair");
      e.printStackTrace();
    }
  }
  /**
   *creates a new certificate with given publicKey.
   */
  protected void createNewCertificate(X509Key publicKey){
    try{
      PrivateKey signPrivateKey;
      ObjectInputStream objectInputStream;
      FileInputStream fileInputStream;
      System.out.println("reading sign key");
      {
        // The dalbelia_cfg property is joined directly to the path, so it must end with a
        // separator. The key is read from the key-exchange DSA key file.
        fileInputStream = new FileInputStream(System.getProperty("dalbelia_cfg","") + "keys/KeyExchangeDSAPrivateKey.object");
        objectInputStream = new ObjectInputStream(fileInputStream);
        signPrivateKey = (PrivateKey)objectInputStream.readObject();
        objectInputStream.close();
        fileInputStream.close();
      }

      System.out.println("reading sign certificate");
      X509Cert signCert = new X509Cert();
      {
        fileInputStream = new FileInputStream(System.getProperty("dalbelia_cfg","") + "keys/KeyExchangeDSACertificate.der");
        // The issuer certificate is decoded from DER. Its subject name and the DSA signer built
        // from it are used to issue the new certificate.
        signCert.decode(fileInputStream);
        fileInputStream.close();
      }
      // Initialisierungn fuer das signieren
      X500Signer signer = signCert.getSigner(new AlgorithmId(AlgorithmId.DSA_oid), signPrivateKey);

      // Parameter fuer Zertifikat
      X500Name subjectName = signCert.getSubjectName();
      // The start date is fixed before the calendar moves. For example, an answer of "365" gives a
      // validity from now until 365 days later. A non-numeric answer throws NumberFormatException,
      // which is caught at the end, and nothing is written.
      GregorianCalendar notBefore = (GregorianCalendar) Calendar.getInstance();
      Date notBeforeDate = notBefore.getTime();
      notBefore.add(Calendar.DAY_OF_YEAR,new Integer(NewCertificateDialog.getAnswer(this.parentFrame)).intValue());
                    Date notAfterDate = notBefore.getTime();
      X509Cert certificate = new X509Cert(subjectName, publicKey,
                                          notBeforeDate, notAfterDate);

      // Unsignierte Zertifikat signieren mit generierter (zufaelliger) serialnumber
      System.out.println("sign certificate");
      // Sixteen random bytes, 128 bits in all, give the certificate's serial number.
      SecureRandom random = new SecureRandom();
      byte[] bignum = new byte[16];
      random.nextBytes(bignum);

      X509Cert signedCertificate = new X509Cert(certificate.encodeAndSign(new BigInt(bignum), signer));
      System.out.println("Certifikat:\n"+signedCertificate.toString());

      //Zertifikat schreiben
      System.out.println("writing Certificate");
      // The labels change only after the file is written; any earlier exception is printed and
      // leaves them as they were.
      FileOutputStream outFile = new FileOutputStream(mechanismCertificateFileName);
      certificate.encode(outFile);
      outFile.close();
      titleLabel.setText(resource.getString("THIS CERTIFICATE IS VALID TO"));
      dateLabel.setText(signedCertificate.getNotAfter().toString());
    }catch (Exception e){
      System.out.println(e);
    }
  }
  /**
   * creates an X509Key for the given algorithm from the raw public key bytes
   */
  protected X509Key createX509Key(String algorithm, byte[] publicKeyBytes) {
    X509Key publicKey = null;
    try {
      // A DER BIT STRING begins with its count of unused bits, here 0. For example, a 128-byte key
      // becomes 129 bytes.
      byte[] pKeyBytes = new byte[publicKeyBytes.length + 1];
      pKeyBytes[0] = 0;
      for (int i = 0; i < publicKeyBytes.length; i++) {
        pKeyBytes[i + 1] = publicKeyBytes[i];
      }
      // The bytes from Emit are parsed as one DER value and become the first element of the
      // sequence.
      byte[] emitOid = Emit.emit(algorithm);
      DerValue algId = new DerValue(emitOid);
      DerValue bitS = new DerValue(DerValue.tag_BitString, pKeyBytes);
      DerValue[] enc = new DerValue[] {
          algId, bitS};
      DerOutputStream dos = new DerOutputStream();
      // SEQUENCE of algorithm and bit string, the X.509 SubjectPublicKeyInfo layout that
      // X509Key.decode expects.
      dos.putSequence(enc);

      // The cast holds because DerOutputStream extends ByteArrayOutputStream.
      ByteArrayOutputStream bos = (ByteArrayOutputStream)dos;
      byte[] res = bos.toByteArray();
      // decoded as it stands: the JDK's KeyFactory does not take ElGamal's DH label
      publicKey = new X509Key();
      publicKey.decode(res);
    }
    catch (Exception e) {
      System.out.println("Error in AbstractAccountabilityMechanism.createX509Key");
      e.printStackTrace();
    }
    // The result is null if any step above threw.
    return publicKey;
  }

  /**
   * setting Default-Configuration
   */
  public MechanismConfiguration getDefaultConfiguration() {
    MechanismConfiguration mechanismConfiguration = new MechanismConfiguration();
    mechanismConfiguration.put(KEY_KEYLENGTH,new Integer(1024));
    mechanismConfiguration.put(PROVIDERLIST,defaultProvider);
    return mechanismConfiguration;
  }
  /**
   *Returns the valid modes of the mechanism
   */
  public String[] getModes() {
    // Returns null, so there are no modes to offer.
    return null;
  }
  public void init(IOStream ioStream, MechanismConfiguration myMechanismConfiguration) {
  }
  /**
   * Mechanism initialization method
   */
  public void init(IOStream ioStream, MechanismConfiguration myMechanismConfiguration,
    MechanismConfiguration peerMechanismConfiguration, KeyExchange keyExchange) throws Exception {
  }
  /**
   * reads the public key from a mechanism-specific location
   */
  protected X509Key readMechanismPublicKey(){
    // Returns null here, so createNewCertificate receives null unless a key source is provided.
    return null;
  }
  /**
   * The stream must deliver a SignatureObject, or the cast throws. Its serialized payload is fed
   * to signatureIn and checked against the attached signature. A mismatch throws an Exception with
   * no message, and no object is returned.
   */
  public Object readObject() throws Exception {
    try {
      SignatureObject signatureObject = (SignatureObject)ioStream.readObject();
      signatureIn.update(signatureObject.getObjectAsByteArray());
      if (signatureIn.verify(signatureObject.getSignature()) == true){
        return signatureObject.getObject();
      }else{
        throw new Exception();
      }
    } catch (Exception e) {
      throw e;
    }
  }
  /**
   * Used, if a second instance should decrypt a given packed response.
   */
  public byte[] testDecrypt(byte[] crypted) {
    // Returns the bytes from a SignatureObject built from the input; a SignatureException is
    // printed and gives null.
    try{
      SignatureObject signatureObject = new SignatureObject(crypted);
      signatureIn.update(signatureObject.getObjectAsByteArray());
      return signatureObject.getObjectAsByteArray();
    }catch (SignatureException e){
      System.out.println("SignatureException in Accountability-decrypt");
      e.printStackTrace();
      return null;
    }
  }
  /**
   * Used, for test-Instances to test local encryption.
   */
  public byte[] testEncrypt(byte[] plain) {
    // Returns the bytes from a SignatureObject built from the input; a SignatureException is
    // printed and gives null.
    try{
      SignatureObject signatureObject = new SignatureObject(plain);
      signatureOut.update(signatureObject.getObjectAsByteArray());
      return signatureObject.getObjectAsByteArray();
    }catch (SignatureException e){
      System.out.println("SignatureException in Accountability-encrypt");
      e.printStackTrace();
      return null;
    }
  }
  /**
   * writes the private key to a mechanism-specific location
   */
  protected void writeMechanismPrivateKey(PrivateKey key){
  }
  /**
   *writes the public key to a mechanism-specific location
   */
  protected void writeMechanismPublicKey(PublicKey key){

  }
  /**
   * The signature covers the same byte form that readObject feeds to signatureIn, so the reader's
   * public key must match this signer's private key. The object and its signature travel together
   * as one SignatureObject.
   */
  public void writeObject(Object input) throws Exception {
    try {
      SignatureObject signatureObject = new SignatureObject(input);
      signatureOut.update(signatureObject.getObjectAsByteArray());
      signatureObject.setSignature(signatureOut.sign());
      ioStream.writeObject(signatureObject);
    } catch (Exception e) {
      throw e;
    }
  }
}

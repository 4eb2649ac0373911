/*
 * Configures and sets up an RSA confidentiality mechanism whose key files sit under the
 * dalbelia_cfg directory. configDetail builds a dialog for the provider list and key length, with
 * a certificate tab whose buttons write a new key pair and a DSA-signed certificate to disk. The
 * init methods read the stored certificate, take the partner's public key from it directly or
 * through a KeyExchange, and initCipher pairs it with the local private key. Both buttons rely on
 * configDetail having run first, since it creates the dialog and, through certificateTab, the
 * labels they use.
 */
package smi.mechanisms.confidentiality;

import cryptix.provider.rsa.RawRSAPublicKey;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import xjava.security.Cipher;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import smi.baseConf.BaseConfiguration;
import smi.baseConf.NewCertificateDialog;
import smi.io.IOStream;
import smi.mechanisms.AbstractConfidentialityMechanism;
import smi.mechanisms.DetailConfigurationDialog;
import smi.mechanisms.MechanismConfiguration;
import smi.mechanisms.ParameterNotCompatibleException;
import smi.util.Emit;

import dalbelia.KeyExchange;

import sun.security.util.BigInt;
import sun.security.x509.AlgorithmId;
import sun.security.x509.X500Name;
import sun.security.x509.X500Signer;
import sun.security.x509.X509Cert;
import sun.security.x509.X509Key;

/**
 * Data leaving through cipherOut can only be decrypted with the partner's private key, and
 * cipherIn expects data that was encrypted with this side's public key.
 */
public class RSA extends AbstractConfidentialityMechanism implements ActionListener {

  /**
   * Every button and label text is looked up in this bundle, so the keys used below must exist in
   * it.
   */
  private ResourceBundle resource = BaseConfiguration.getLangResources();

  private JButton      certificateButton = new JButton(resource.getString("REFRESH CERTIFICATE"));
  private JButton      keyButton         = new JButton(resource.getString("REFRESH KEY"));
  private JLabel        titleLabel;
  private JLabel        dateLabel;
  private JFrame        parentFrame;
  /**
   * Written by certificateTab and by both init methods; whichever ran last leaves its value here.
   */
  private X509Cert      mechanismCertificate;
  /**
   * Created by configDetail; createKeyPair reads the key length from it, so the key button only
   * works once configDetail has built this dialog.
   */
  private DetailConfigurationDialog detailConfigurationDialog;

  public void actionPerformed(ActionEvent ae) {
    Object event = ae.getSource();

    // Sources are compared by reference because both buttons share this listener.
    if (event == certificateButton)
      createNewCertificate();
    else if (event == keyButton) {
      // The key pair is written first because createNewCertificate reads RSAPublicKey.der; a
      // certificate left over from before would not match the new key.
      createKeyPair();
      // at last create a certificate
      createNewCertificate();
    }
  }

  private JPanel certificateTab() {
    JPanel         panel         = new JPanel();
    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    GridBagLayout      gridBagLayout      = new GridBagLayout();

    certificateButton.addActionListener(this);
    keyButton.addActionListener(this);

    panel.setLayout(gridBagLayout);

    // show the validity of the stored certificate, if any
    mechanismCertificate = KeyExchange.readCertificate(System.getProperty("dalbelia_cfg", "")
                                                          +"keys/confidentiality/RSACertificate.der");
    // A missing or unreadable certificate leaves null here, so the tab asks for one to be created
    // instead of showing an expiry date.
    if (mechanismCertificate == null) {
      titleLabel = new JLabel(resource.getString("NO CERTIFICATE PRESENT"), SwingConstants.CENTER);
      dateLabel  = new JLabel(resource.getString("PLEASE CREATE A CERTIFICATE"), SwingConstants.CENTER);
    }
    else {
      titleLabel = new JLabel(resource.getString("THIS CERTIFICATE IS VALID TO"), SwingConstants.CENTER);
      dateLabel  = new JLabel(mechanismCertificate.getNotAfter().toString(), SwingConstants.CENTER);
    }

    // One column of four rows, each with weighty 0.25. setConstraints stores a copy, so changing
    // the shared constraints afterwards affects only later components.
    gridBagConstraints.insets.top = 10;

    gridBagConstraints.gridx      = 0;
    gridBagConstraints.gridy      = 0;
    gridBagConstraints.gridwidth  = 1;
    gridBagConstraints.gridheight = 1;
    gridBagConstraints.weightx    = 0;
    gridBagConstraints.weighty    = 0.25;
    gridBagLayout.setConstraints(titleLabel, gridBagConstraints);
      panel.add(titleLabel);

    // Resets the top margin so that only the title row gets the 10-pixel gap.
    gridBagConstraints.insets.top =0;
    gridBagConstraints.gridy     = 1;
    gridBagConstraints.weighty    = 0.25;
    gridBagLayout.setConstraints(dateLabel, gridBagConstraints);
      panel.add(dateLabel);

    gridBagConstraints.gridy      = 2;
    gridBagLayout.setConstraints(certificateButton, gridBagConstraints);
      panel.add(certificateButton);
    gridBagConstraints.gridy      = 3;
    // Set only before the last row, so only the key button gets a bottom margin.
    gridBagConstraints.insets.bottom = 10;
    gridBagLayout.setConstraints(keyButton, gridBagConstraints);
      panel.add(keyButton);
    return panel;
  }

  /** configDetail the mechanism settings.
   *
   * @param frame         The SMIMEConfiguration-Dialog
   * @param configuration The current configuration (or <code>null</code>)
   * @return The configuration, updated if the dialog was confirmed.
   */
  public MechanismConfiguration configDetail(JFrame frame, MechanismConfiguration configuration) {
    parentFrame = frame;

    // build the Dialog
    detailConfigurationDialog = new DetailConfigurationDialog(frame, "RSA");

    // With no configuration, a fresh default is edited and returned, so the caller gets a non-null
    // result even when the dialog is cancelled.
    if (configuration==null)
      configuration = getDefaultConfiguration();

    // add settings provider
    detailConfigurationDialog.addTabProvider((String[])configuration.get(AbstractConfidentialityMechanism.PROVIDERLIST));

    // Add settings key
    Integer size = (Integer)configuration.get(AbstractConfidentialityMechanism.KEY_KEYLENGTH);
    // A configuration without a key length falls back to 2048, the same value
    // getDefaultConfiguration stores.
    if (size==null)
      size=new Integer(2048);
    detailConfigurationDialog.addTabKey(512, 4096, 512, size);

    detailConfigurationDialog.addTab(resource.getString("CERTIFICATE"),
                                     certificateTab());

    detailConfigurationDialog.pack();
    detailConfigurationDialog.setResizable(false);
    detailConfigurationDialog.setLocationRelativeTo(frame);
    detailConfigurationDialog.setVisible(true);

    // The dialog's values are copied only when it reports confirmation; otherwise the
    // configuration comes back unchanged. It is mutated in place, so the caller's object changes
    // too.
    if (detailConfigurationDialog.getReturnCode()) {
      configuration.put(AbstractConfidentialityMechanism.PROVIDERLIST,
                        detailConfigurationDialog.getProviderPreferenceList());
      configuration.put(AbstractConfidentialityMechanism.KEY_KEYLENGTH,
                        new Integer(detailConfigurationDialog.getKeyLength()));
    }

    return configuration;
  }

  private void createKeyPair() {
    try {
      KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");       // algorithm to generate the KeyPair

      // Uses the length currently shown in the dialog, not the stored configuration, so a key made
      // before confirming can differ from the saved KEY_KEYLENGTH.
      int keyLength = detailConfigurationDialog.getKeyLength();
      System.out.println("initialize KeyPairGenerator for " + keyLength + " Bit KeyPair");
      generator.initialize(keyLength);

      System.out.println("generate KeyPair.");
      KeyPair keyPair = generator.generateKeyPair();
      System.out.println("public key:\n" + keyPair.getPublic().toString());

      //Write KeyPair to disc
      FileOutputStream outStream;
      // Writes the public key in its getEncoded form; createNewCertificate later reads this file
      // through RawRSAPublicKey.
      outStream = new FileOutputStream(System.getProperty("dalbelia_cfg", "")
                                       + "keys/confidentiality/RSAPublicKey.der"   // public key
                                       );
      System.out.println("writing public key to keys/confidentiality/RSAPublicKey.der");
      outStream.write(keyPair.getPublic().getEncoded());

      outStream.close();
      outStream = new FileOutputStream(System.getProperty("dalbelia_cfg", "")
                                       + "keys/confidentiality/RSAPrivateKey.der"   // private key
                                       );
      System.out.println("writing private key to keys/confidentiality/RSAPrivateKey.der");
      // initCipher later reads this file as the local decryption key.
      outStream.write(keyPair.getPrivate().getEncoded());
      outStream.close();
    }
    catch (Exception ex) {
      // Errors are only printed; actionPerformed still goes on to createNewCertificate, which then
      // certifies whatever public key file is on disk.
      System.out.println("Error in RSA.createKeyPair");
      ex.printStackTrace();
    }
  }

  /** Create a new X.509 certificate for the RSA confidentiality mechanism.
   */
  private void createNewCertificate() {
    try {
      // sign key read
      System.out.println("reading sign key");
      // The DSA signing key is stored as a serialized Java object, not in DER, so it is read with
      // ObjectInputStream.
      FileInputStream inStream = new FileInputStream(System.getProperty("dalbelia_cfg", "")
                                                     + "keys/KeyExchangeDSAPrivateKey.object");
      ObjectInputStream oos    = new ObjectInputStream(inStream);
      PrivateKey signatureKey  = (PrivateKey)oos.readObject();
      oos.close();
      inStream.close();

      // sign certificate read
      System.out.println("reading sign certificate");
      inStream = new FileInputStream(System.getProperty("dalbelia_cfg", "")
				     + "keys/KeyExchangeDSACertificate.der");

      X509Cert signatureCertificate = new X509Cert();
      signatureCertificate.decode(inStream);
      inStream.close();

      // public key read
      System.out.println("reading public key");
      inStream = new FileInputStream(System.getProperty("dalbelia_cfg", "")
				     + "keys/confidentiality/RSAPublicKey.der"
				     );
      // The key read from disk is wrapped by createX509Key into the X509Key that the certificate
      // constructor takes.
      X509Key publicKey = createX509Key("MD5/RSA", new RawRSAPublicKey(inStream).getEncoded());
      inStream.close();

      // create a certificate
      X500Signer signer            = signatureCertificate.getSigner(new AlgorithmId(AlgorithmId.DSA_oid), signatureKey);
      // The subject name is taken from the signing certificate, so the new certificate names the
      // same subject as the key-exchange certificate.
      X500Name subjectName        = signatureCertificate.getSubjectName();
     
      GregorianCalendar gCal = (GregorianCalendar) Calendar.getInstance();

      Date notBefore = gCal.getTime(); 

      // Validity starts now and ends the number of days the user answers later; for example, an
      // answer of 30 sets notAfter thirty days ahead. Calendar.add carries over a year end.
      gCal.add(Calendar.DAY_OF_YEAR, 
	       new Integer(NewCertificateDialog.getAnswer(parentFrame))); 
      Date notAfter = gCal.getTime ();

      X509Cert subjectCertificate = new X509Cert(subjectName,
                                                 publicKey,
                                                 notBefore, 
						 notAfter
						 );

      // sign the certificate and encode it
      System.out.println("sign certificate");
      SecureRandom secureRandom = new SecureRandom();
      // Sixteen random bytes, 128 bits, make the serial number.
      byte[] serialNumberBytes = new byte[16];
      secureRandom.nextBytes(serialNumberBytes);

      // encodeAndSign returns the signed encoding, which is parsed back into a certificate object
      // for printing and writing.
      X509Cert certificate = new X509Cert(subjectCertificate.encodeAndSign(new BigInt(serialNumberBytes), signer));

      System.out.println("Certificate:\n" + certificate.toString());

      // write Certificate to disc
      System.out.println("writing Certificate");
      FileOutputStream outStream;
      outStream = new FileOutputStream(System.getProperty("dalbelia_cfg", "")
                                       + "keys/confidentiality/RSACertificate.der");
      // Overwrites the certificate that certificateTab and both init methods read.
      certificate.encode(outStream);
      outStream.close();

      // These labels are created in certificateTab, which configDetail always builds before the
      // dialog can be shown.
      titleLabel.setText(resource.getString("THIS CERTIFICATE IS VALID TO"));
      dateLabel.setText(certificate.getNotAfter().toString());
    }
    catch (Exception ex) {
      System.out.println(ex);
      // no new certificate: the user is told, since the stored one may not fit a new key
      JOptionPane.showMessageDialog(parentFrame, ex.toString(), resource.getString("PLEASE CREATE A CERTIFICATE"), JOptionPane.ERROR_MESSAGE);
    }
  }

  /**
   * Builds a DER SEQUENCE of the value from Emit.emit(algID) and a BIT STRING holding the key
   * bytes, then parses it as an X509Key. For example, 140 key bytes become a 141-byte bit string
   * that starts with 0. Returns null if any step fails.
   */
  private X509Key createX509Key (String algID, byte[] keyBytes)
  {
    try {
      // bit string content: leading byte of unused bits, then the key bytes
      byte[] keybits = new byte[keyBytes.length + 1];
      keybits[0] = 0;

      for (int i=0; i<keyBytes.length; i++) {
        keybits[i + 1] = keyBytes[i];
      }

      sun.security.util.DerValue id  = new sun.security.util.DerValue(Emit.emit(algID));
      // Tag 3 is the DER BIT STRING type.
      sun.security.util.DerValue key = new sun.security.util.DerValue((byte)3, keybits);

      sun.security.util.DerValue[] values = new sun.security.util.DerValue[2];
      values[0] = id;
      values[1] = key;
      sun.security.util.DerValue seq = null;

      sun.security.util.DerOutputStream out = new sun.security.util.DerOutputStream();
      // putSequence wraps both values in one DER SEQUENCE, the layout that X509Key.parse expects.
      out.putSequence(values);

      byte[] sequenceBytes = out.toByteArray(); 

      seq = new sun.security.util.DerValue(sequenceBytes);
      // X509Key.parse picks the key class from the algorithm id in the sequence; the cast only
      // widens the result to X509Key.
      return ((X509Key)X509Key.parse(seq));
    }
    catch (Exception ex) {
      System.out.println("Error in RSA.createX509Key");
      ex.printStackTrace();
      return null;
    }
  }

  /** Return the default setting for RSA.
   *
   */
  public MechanismConfiguration getDefaultConfiguration() {
    // Defaults to the Cryptix provider and a 2048-bit key.
    MechanismConfiguration mechanismProperty = new MechanismConfiguration();

    String[] providerList = new String[1];
    providerList[0] = "Cryptix";
    mechanismProperty.put(AbstractConfidentialityMechanism.PROVIDERLIST, providerList);
    mechanismProperty.put(AbstractConfidentialityMechanism.KEY_KEYLENGTH, new Integer(2048));

    return mechanismProperty;
  }

  /** Read the RSA Public Key from DisK
   */
  public void init(IOStream ioS, MechanismConfiguration currentSettings) {

    try {
      // public key read
      mechanismCertificate = KeyExchange.readCertificate(System.getProperty("dalbelia_cfg", "")
                                                         +"keys/confidentiality/RSACertificate.der");

      // Without a key exchange, the partner key is this machine's own certificated key, so
      // cipherOut encrypts for the local private key. Failures are only printed, and init returns
      // normally.
      PublicKey  partnerKey = mechanismCertificate.getPublicKey();
      initCipher(partnerKey, ioS);
    }
    catch (Exception ex) {
      System.out.println("Error in RSA.init");
      ex.printStackTrace();
    }
  }

  /** Read the RSA Public Key from KE
   */
  public void init(IOStream ioS, MechanismConfiguration currentSettings,
                     MechanismConfiguration partnerSettings, KeyExchange ke) throws ParameterNotCompatibleException {
     
    try {
      // public key read that belong to the certificate
      mechanismCertificate = KeyExchange.readCertificate(System.getProperty("dalbelia_cfg", "")
                                                         +"keys/confidentiality/RSACertificate.der");

      // The partner's key is obtained over the key exchange, checked against the local mechanism
      // certificate. Any failure here surfaces as ParameterNotCompatibleException.
      PublicKey  partnerKey = ke.getPartnerMechanismKey(mechanismCertificate);
      initCipher(partnerKey, ioS);
    }
    catch (Exception ex) {
      System.out.println("Error in RSA.init");
      ex.printStackTrace();
      throw new ParameterNotCompatibleException();
    }
  }

  /** Read the Private Key and initialize cipherIn for decrypting and cipherOut for encrypting.
   */
  private void initCipher(PublicKey pub, IOStream ioS) throws Exception {
    try {
      // Set before any key is read, so the stream is stored even when reading the keys then fails.
      this.ioStream = ioS;

      // read private key
      PrivateKey key = KeyExchange.readPrivateKey(System.getProperty("dalbelia_cfg", "")
                                                  + "keys/confidentiality/RSAPrivateKey.der"
                                                  );
      // transform public key from DER encoding to RAW encoding
      byte[] rawPublicKey = KeyExchange.DERtoRAW(pub.getEncoded());
      // read public key
      ByteArrayInputStream in = new ByteArrayInputStream(rawPublicKey);
      // DERtoRAW turns the key's DER encoding into the form RawRSAPublicKey reads.
      RawRSAPublicKey publicKey = new RawRSAPublicKey(in);
          	
      // initialize Cipher
      cipherIn  = Cipher.getInstance("RSA/ECB/OneAndZeroes");
      cipherOut = Cipher.getInstance("RSA/ECB/OneAndZeroes");

      // Decryption uses the local private key and encryption the partner's public key, so each
      // side reads only what was encrypted for it.
      cipherIn.initDecrypt(key);
      cipherOut.initEncrypt(publicKey);
      System.out.println("RSA instance initialized");
    }
    catch (Exception ex) {
      System.out.println("Error in RSA.initCipher");
      ex.printStackTrace();
      throw ex;
    }
  }
}

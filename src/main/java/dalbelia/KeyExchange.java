package dalbelia;

import cryptix.provider.key.RawSecretKey;
import cryptix.provider.rsa.RawRSAPrivateKey;
import cryptix.provider.rsa.RawRSAPublicKey;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.math.BigInteger;
import xjava.security.Cipher;
import java.security.Key;
import xjava.security.KeyGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.util.Date;

import javax.swing.JFrame;

import smi.io.IOStream;

import sun.security.util.DerValue;
import sun.security.x509.X509Cert;

/**
 * The KeyExchange class provides a class to exchange keys between communication partner.
 *
 */
public class KeyExchange {

  public boolean fDebugOn = true;

  private BigInteger   random;
  private Key          sessionKey;

  private X509Cert     ownCipherCertificate; // owned certificate for cipher key
  private PublicKey    ownTestKey;          // owned public testkey
  private PublicKey    ownCipherKey;        // owned public cipherkey
  private PublicKey    partnerTestKey;      // partners public testkey
  private PublicKey    partnerCipherKey;    // partners public cipherkey
  private PrivateKey   privateKey;          // private cipherkey
  private PrivateKey   signKey;             // private testkey

  private IOStream     ioStream;

  private boolean firstKeyExchange = true;

  /**
   * Constructor. Reads the own keys and initialise the class.
   *
   * @param ioStream IOStream to write and read data from
   * @param owner Parent frame
   * @param partner X509Cert containing the own testkey, sent to the communication partner
   * @param ownCipherCertificate X509Cert containing the own CipherKey
   * @param GenValKey PublicKey used to verify the partners testkey certificate
   * @param isServer Flag to indicate server or client mode
   */
  public KeyExchange(IOStream      ioStream,
                     JFrame        owner,
                     X509Cert      partner,
                     X509Cert      ownCipherCertificate,
                     PublicKey     GenValKey,
                     boolean       isServer) throws Exception {

    this.ioStream             = ioStream;
    this.ownCipherCertificate = ownCipherCertificate;
    this.isServer             = isServer;

    // Get Keys from Certificates
    ownTestKey           = partner.getPublicKey();
    ownCipherKey         = ownCipherCertificate.getPublicKey();

    try{
      /* set TESTKEYS */
      // exchange testkey certificates
      System.out.println("Write testkey certificate");
      ioStream.writeObject(partner);
      System.out.println("Wait for partners testkey certificate");
      X509Cert ridcert = (X509Cert) ioStream.readObject();
      System.out.println("test partners certificate");
      if (!testCertificate(ridcert, GenValKey)) {
        System.out.println("certificate NOT valid.");
        throw new DALBELIACertificateNotValidException();
      }
      // set partners testkey
      partnerTestKey = ridcert.getPublicKey();

      // check identity certificates
      System.out.println("check partner identity certificate");
      if ((!isServer)
          && (!IdentityCheck.getAnswer(
            "Communication partner certificate",
            ridcert,
            owner))) {
        System.out.println("partner identity certificate NOT valid.");
        throw new DALBELIACertificateNotValidException();
      }

      FileInputStream KSFile;
      KSFile = new FileInputStream(System.getProperty("dalbelia_cfg", "")+
        "keys/KeyExchangeDSAPrivateKey.object");
      ObjectInputStream ois = new ObjectInputStream(KSFile);
      signKey = (PrivateKey) ois.readObject();
      ois.close();
      KSFile.close();

    } catch (DALBELIACertificateNotValidException cnve) {
      System.out.println("Some key certificates not valid. Abort.");
      throw cnve;
    } catch (Exception e) {
      e.printStackTrace();
      throw e;
    }
    privateKey = readPrivateKey(System.getProperty("dalbelia_cfg", "")+
                                "keys/KeyExchangeRSAPrivateKey.der");
  }

  /**
   * Converts DER-encoded Keys to RAW-Format
   *
   * @param keyData The DER-Encoded key data
   * @return Raw Key Data in byte[] representation
   */
  public static byte[] DERtoRAW(byte[] keyData) {
    byte[] encoded = null;
    byte[] rawKey = null;
    DerValue var = null;

    try {
      var = new DerValue(keyData);
      encoded = var.toByteArray();
      var.data.getSequence(2);

      rawKey = var.data.getBitString();

    } catch (Exception e) {
      System.out.println("Error in KeyExchange.DERtoRAW");
      e.printStackTrace();
    }
    return rawKey;

  }

  /**
   * Method to decrypt with a private key
   *
   *
   * @param plain bytes that contain the enrypted data
   * @param key The key for the decryption
   */
  private byte[] decrypt(byte[] plain, PrivateKey key) {
    byte[] data = null;
    try {

      Cipher cipher = Cipher.getInstance("RSA/ECB/OneAndZeroes");
      cipher.initDecrypt(key);
      data = cipher.crypt(plain);
    } catch (Exception e) {
      System.out.println("Error in Keyexchange.decrypt");
      e.printStackTrace();
    }

    return data;
  }

  /**
   * Returns the encoded data encrypted with a public key
   *
   * @param data The data to encrypt
   * @param key The key for encryption
   */
  private byte[] encrypt(byte[] data, PublicKey key) {
    byte[] plain = null;
    try {
      ByteArrayInputStream bais = null;
      Cipher cipher = Cipher.getInstance("RSA/ECB/OneAndZeroes");
      plain = DERtoRAW(key.getEncoded());
      bais = new ByteArrayInputStream(plain);
      cipher.initEncrypt(new RawRSAPublicKey(bais));
      plain = cipher.crypt(data);
    } catch (Exception e) {
      System.out.println("Error in Keyexchange.encrypt");
      e.printStackTrace();
    }

    return plain;
  }

  /**
   * Returns the Partners public mechanism testkey
   *
   * @param ownMechanismCertificate X509Cert containing our mechanism certificate
   * @return PublicKey The mechanisms public test key
   */
  public PublicKey getPartnerMechanismKey(X509Cert ownMechanismCertificate) throws Exception {
    X509Cert partnerMechanismCertificate = null;
    try {
      /* MECHANISMKEYS */
      // write ownMechanismCertificate
      System.out.println("Write mechanism public key certificate");
      ioStream.writeObject(ownMechanismCertificate);
      // get & test partnerMechanismcertificate
      System.out.println("Wait for partners mechanism public key certificate");
      partnerMechanismCertificate = (X509Cert) ioStream.readObject();

      if (!testCertificate(partnerMechanismCertificate, partnerTestKey)) {
        throw new Exception();
      }

    } catch (Exception e) {
      e.printStackTrace();
      throw e;
    }
    return (partnerMechanismCertificate.getPublicKey());
  }

  /**
   * <code>getSessionKey</code> establishes the Sessionkey with the communication partner and returns the established
   * Sessionkey
   *
   * @param scheme The cryptoscheme used
   */
  public Key getSessionKey(String scheme) throws Exception {

    try {
      if (isServer) {
        // random number for challenge, a new one on each exchange
        System.out.println("create random number");
        byte inhalt[] = new byte[16];
        secureRandom.nextBytes(inhalt);
        random = new BigInteger(inhalt);
        // write random number
        System.out.println("write random number");
        ioStream.writeObject(random);
        // cipher key cert is only sent on the first exchange
        if (firstKeyExchange) {
          // write ownCipherCertificate
          System.out.println("write cipher key certificate");
          ioStream.writeObject(ownCipherCertificate);
          firstKeyExchange = false;
        }
        // read encrypted Message
        System.out.println("getSessionKey: Wait for encrypted message");
        byte[] encryptedMessage = (byte[]) ioStream.readObject();
        System.out.println("getSessionKey: decrypt message");
        byte[] plain = decrypt(encryptedMessage, privateKey);
        // get databytes
        int dummy = plain[0] | (plain[1]<<8);
        System.out.println("extract "+dummy+" Byte Sessionkey");
        byte[] dummyba = new byte[dummy];
        for (int i=0; i<dummy; i++) dummyba[i] = plain[i+2];
        sessionKey = new RawSecretKey(scheme, dummyba);
        // get signature
        System.out.println("test signatur under sessionkey and random number");
        byte[] signature = new byte[plain.length-2-dummy];
        for (int i=0; i<signature.length; i++) signature[i] = plain[i+2+dummy];
        // verify signature
        if (!verify(joinByteArrays(sessionKey.getEncoded(), random.toByteArray()), signature, partnerTestKey)) {
          System.out.println("signature under sessionkey and random number not valid!");
          throw new Exception();
        }
      } // CLIENT
      else {
        // random number for challenge, a new one on each exchange
        System.out.println("Wait for random number");
        random = (BigInteger) ioStream.readObject();
        // cipher key cert is only received on the first exchange
        if (firstKeyExchange) {
          // read partnerCipherKey certificate
          System.out.println("Wait for partner cipher key certificate");
          X509Cert partnerCipherCertificate = (X509Cert) ioStream.readObject();
          // test certificate
          System.out.println("test certificate");
          if (!testCertificate(partnerCipherCertificate, partnerTestKey)) {
            throw new Exception();
          }
          // set partners cipherkey
          partnerCipherKey = partnerCipherCertificate.getPublicKey();
          firstKeyExchange = false;
        }
        // generate sessionkey
        System.out.println("create sessionkey");
        KeyGenerator keyGen = KeyGenerator.getInstance(scheme);
        keyGen.initialize(secureRandom);
        sessionKey = keyGen.generateKey();
        System.out.println(sessionKey.getEncoded().length+" Byte Sessionkey created");
        // sign sessionkey and random
        System.out.println("Sign sessionkey and random number:");
        byte[] signature = sign(joinByteArrays(sessionKey.getEncoded(), random.toByteArray()),signKey);
        // encrypt message
        System.out.println("encrypt message");
        byte[] length = new byte[2];
        length[0] = (byte) (sessionKey.getEncoded().length & 0xff);
        length[1] = (byte) ((sessionKey.getEncoded().length >> 8)  & 0xff);
        byte[] encrypted = encrypt(joinByteArrays(joinByteArrays(length, sessionKey.getEncoded()), signature),partnerCipherKey);
        // write encrypted message
        System.out.println("write encrypted message");
        ioStream.writeObject(encrypted);
        }
      } catch (Exception e) {
        e.printStackTrace();
        throw new Exception();
      }
      return sessionKey;
    }

  /**
   * Joins two byte arrays. Returns the new one
   *
   * @param array1
   * @param array2 returns the two arrays joined together
   */
  private byte[] joinByteArrays(byte[] array1, byte[] array2) {
    ByteArrayOutputStream outputStream;
    byte[] joinedArray = null;
    try {
      outputStream = new ByteArrayOutputStream();
      outputStream.write(array1, 0, array1.length);
      outputStream.write(array2, 0, array2.length);
      joinedArray = outputStream.toByteArray();
      outputStream.close();
    } catch (IOException e) {
      System.out.println("Error in KeyExchange.joinByteArrays");
      e.printStackTrace();
    }
    return joinedArray;
  }

  /**
   * <code>readCertificate</code> reads an X509-Public-Key-Certificate from a file
   *
   * @param filename The name of the file to read from
   * @return X509Cert The X509Cert stored in the file
   */
  public static X509Cert readCertificate(String filename) {
    FileInputStream in;
    X509Cert cert = null;
    try {
      in = new FileInputStream(filename);
      cert = new X509Cert();
      cert.decode(in);
      in.close();
    } catch (Exception e) {
      System.out.println("Error in KeyExchange.readCertificate");
      e.printStackTrace();
    }
    return cert;
  }

  /**
   * <code>readPrivateKey</code> reads an private Key from a file.
   *
   * @param filename The filename to read from
   * @return PrivateKey The PrivateKey that was stored in the file.
   */
  public static PrivateKey readPrivateKey(String filename) {
    FileInputStream in = null;
    PrivateKey pk = null;
    try {
      in = new FileInputStream(filename);
      pk = new RawRSAPrivateKey(in);
      in.close();
    } catch (Exception e) {
      System.out.println("Error in KeyExchange.readPrivateKey");
      e.printStackTrace();
    }
    return pk;
  }

  /**
   * Signs a byte[] with a DSA private key
   *
   * @param data The Data to sign
   * @param key The private Key that signs the Data
   */
  private byte[] sign(byte[] data, PrivateKey key) {
    Signature signature = null;
    byte[] realSig = null;
    try {
      signature = Signature.getInstance("DSA");

      signature.initSign(key);
      signature.update(data);

      realSig = signature.sign();
    } catch (Exception e) {
      System.out.println("Error in Keyexchange.sign");
      e.printStackTrace();
    }
    return realSig;
  }

  /**
   * Tests, if a certificate is valid
   *
   * @param cert A X509Cert that is to be tested
   * @param key The Key that was used for signing
   * @return True, if the Key is valid
   */
  public static boolean testCertificate(X509Cert cert, PublicKey key) {
    try {
       cert.verify(key);
      Date today = new Date();
      if(today.before(cert.getNotBefore())){
        System.out.println("Certificate is still not valid!");
        return false;
      }
      if(today.after(cert.getNotAfter())){
        System.out.println("Certificate is no longer valid!");
        return false;
      }
    } catch (Exception e) {
        System.out.println("Certificate is not valid!");
        e.printStackTrace();
        return false;
    }
    return true;
  }

  /**
   * Verifies a signature
   *
   * @param origData The original Data where the signature was built from
   * @param realSig The signature
   * @param key The key that was used to sign the data
   * @return True, if the signature is valid
   */
  private boolean verify(byte[] origData, byte[] realSig, PublicKey key) {
    Signature signature = null;
    boolean verified = false;
    try {
      // Verifizieren einer Signatur
      signature = Signature.getInstance("DSA");

      signature.initVerify(key);

      /* Verifizieren */
      signature.update(origData);

      verified = signature.verify(realSig);


    } catch (Exception e) {
      System.out.println("Error in Keyexchange.verify");
      e.printStackTrace();
    }
    return verified;
  }

  /**
   * Flag to determine server or client mode
   */
  private boolean isServer;
  private byte[] seed = {1,2,3,4,5,6,7,8,9,0};
  private SecureRandom secureRandom = new SecureRandom();
} // END OF CLASS KeyExchange

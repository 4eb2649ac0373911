/*
 * Command-line tool that builds an X.509 certificate from a subject name, a validity window and a
 * serialized public key, signs it with DSA using a serialized private key, and writes it
 * DER-encoded to a file. main reads both keys from Java object-serialization files. It then builds
 * the signer either from the new certificate itself (when args[8] is XXX) or from a decoded issuer
 * certificate. The static fields carry the key, signer and issuer certificate between these steps.
 * Any exception ends the run and is only printed.
 */
package Generator;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import sun.security.util.BigInt;
import sun.security.x509.AlgorithmId;
import sun.security.x509.X500Name;
import sun.security.x509.X500Signer;
import sun.security.x509.X509Cert;
import sun.security.x509.X509Key;

public class CertificateGenerator
{
  private static X509Cert      trustCenterCertificate;
  private static X500Signer    signer;
  private static X509Key       publicKey;

  /**
   * Rounds a bit count up to whole bytes: 16 bits gives 2, 12 bits gives 1 + 1 = 2.
   */
  private static int bitToByte(int bit)
  {
    if ((bit % 8) == 0)
      return bit / 8;
    else
      return (bit / 8) + 1;
  }

  /** args:
    * 
    * arg[0]:  subject common name
    * arg[1]:  subject organization unit
    * arg[2]:  subject organization
    * arg[3]:  subject country    (2 digits, e.g.: DE)
    * 
    * arg[4]:  # of days until certificate expires (e.g.: 730)
    * arg[5]:  filename certificate (e.g.: ./keypair/certificate.der)
    * 
    * arg[6]: filename public key ( e.g.: ./keypair/publickey.object)
    * arg[7]: filename private key of trust center
    * arg[8]: filename certificate of trust center ( e.g.: ./keypair/trustcenter/certificate.der )
    *          or XXX for selfsigned certificate
    */
  public static void main(String[] args)
  {
    try
    {
      // create distinguished name 
      X500Name dName = new X500Name(args[0], args[1], args[2], args[3]);

      // create Dates
      GregorianCalendar validFrom = (GregorianCalendar) Calendar.getInstance();
      // The start date is taken before add() because add() changes the calendar in place. With
      // args[4] = 730 the end date is 730 days later, and add() rolls over into later years.
      Date startDate = validFrom.getTime();
      // A non-numeric day count throws NumberFormatException, which the catch below prints.
      validFrom.add(Calendar.DAY_OF_YEAR,new Integer(args[4]).intValue());    
      Date endDate = validFrom.getTime();

      System.out.println("reading public key from "+args[6]+"\n");
      FileInputStream in = new FileInputStream(args[6]); 
      ObjectInputStream objIn = new ObjectInputStream(in);
      // The file must hold a Java-serialized X509Key; any other object makes the cast throw and
      // ends the run.
      publicKey = (X509Key)objIn.readObject();
      objIn.close();
      in.close();

      System.out.println("reading trustcenter private key from "+args[7]);
      in = new FileInputStream(args[7]); 
      objIn = new ObjectInputStream(in);
      PrivateKey priv = (PrivateKey)objIn.readObject();
      objIn.close();
      in.close();

      System.out.println("create certificate.");

      // Unsigned certificate: subject name, subject key and validity window only.
      X509Cert  cert = new X509Cert(dName, publicKey, startDate, endDate);

      // XXX selects self-signing: the signer comes from the new certificate rather than from an
      // issuer certificate. For the signature to match the subject key, args[7] must then be the
      // private half of args[6].
      if (args[8].equals("XXX"))
      {
        System.out.println("create selfsigned certificate");
        // The DSA algorithm id requires priv to be a DSA key.
        signer = cert.getSigner(new AlgorithmId(AlgorithmId.DSA_oid), priv);
      }
      else {
        System.out.println("reading issuer certificate "+args[8]);
        in = new FileInputStream(args[8]);
        trustCenterCertificate = new X509Cert();
        // Reads the issuer certificate as DER bytes from the stream.
        trustCenterCertificate.decode(in);
        in.close();
        signer = trustCenterCertificate.getSigner(new AlgorithmId(AlgorithmId.DSA_oid),priv);
      }
      System.out.println("sign certificate");
      // a random serial number, so certificates of one trust center tell apart
      byte[] serialNumberBytes = new byte[16];
      new SecureRandom().nextBytes(serialNumberBytes);
      BigInt serialNumber = new BigInt(serialNumberBytes);
      // encodeAndSign returns the signed DER bytes. Wrapping them in a new X509Cert parses them
      // back, so toString and encode work on the signed form.
      X509Cert  signedcert = new X509Cert(cert.encodeAndSign(serialNumber,signer));
      System.out.println("Certifikat:\n"+signedcert.toString());
      System.out.println("writing Certificate into File: "+args[5]);
      FileOutputStream out = new FileOutputStream(args[5]);
      signedcert.encode(out);
      out.close();
    }
    catch (Exception e)
    {
      System.out.println(e);      
    }
  } 

  private static String toHex(byte b)
  {    
    // The shift keeps the sign, so the mask drops the copied sign bits. For b = 0xA7 (-89), -89 >>
    // 4 = -6, and -6 & 15 = 10.
    int i1 = b >> 4;
    i1 = i1 & 15;
    String s1;
    if (i1 < 10)
    {
      s1 = Integer.toString(i1);
    } else
    {
      // 65 is 'A', so nibble values 10 to 15 become A to F; 10 gives "A".
      Character c1 = new Character((char)(65 + (i1 - 10)));
      s1 = c1.toString();
    }
    // Low nibble: -89 & 15 = 7, so 0xA7 yields "A7".
    int i2 = b & 15;
    String s2;
    if (i2 < 10)
    {
      s2 = s1 + Integer.toString(i2);
    } else
    {
      Character c2 = new Character((char)(65 + (i2 - 10)));
      s2 = s1 + c2.toString();
    }
    return s2;
  }
}

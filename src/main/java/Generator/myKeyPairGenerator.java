/*
 * Generates a 1024-bit key pair for the algorithm named in args[0] and writes each key twice to
 * the working directory: as encoded bytes (.der) and as a Java-serialized object (.object). Each
 * file name is prefixed with the algorithm name, e.g. DSApublicKey.der. Any failure, such as an
 * unknown algorithm name, is only printed.
 */
package Generator;

import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.security.KeyPair;
import java.security.KeyPairGenerator;

public class myKeyPairGenerator 
{
  /** args:
    * 
    * arg[0]: algorithm ( for example: DSA)
    */ 
  public static void main(String[] args)
  {
    try {
      KeyPairGenerator generator = KeyPairGenerator.getInstance(args[0]);
      System.out.println("initialize KeyPairGenerator.");
      // 1024 is the key size in bits; a provider that rejects this size throws, and the catch
      // prints it.
      generator.initialize(1024);
      System.out.println("generate KeyPair.");
      KeyPair pair = generator.generateKeyPair();

      System.out.println("public key:\n" + pair.getPublic().toString());

      System.out.println("\nprivate key:\n" + pair.getPrivate().toString());

      FileOutputStream out = new FileOutputStream(args[0]+"publicKey.der");
      System.out.println("writing public key to File: "+args[0]+"publicKey.der");
      // getEncoded gives the key's standard encoding, X.509 SubjectPublicKeyInfo for public keys.
      out.write(pair.getPublic().getEncoded());
      out.close();

      out = new FileOutputStream(args[0]+"publicKey.object");
      System.out.println("writing public key to File: "+args[0]+"publicKey.object");
      ObjectOutputStream objOut = new ObjectOutputStream(out);
      // The .object form is what CertificateGenerator reads back with ObjectInputStream and casts.
      objOut.writeObject(pair.getPublic());
      out.close();
      objOut.close();

      out = new FileOutputStream(args[0]+"privateKey.der");
      System.out.println("writing private key to File: "+args[0]+"privateKey.der");
      // Private keys are usually encoded as PKCS#8.
      out.write(pair.getPrivate().getEncoded());
      out.close();

      out = new FileOutputStream(args[0]+"privateKey.object");
      System.out.println("writing private key to File: "+args[0]+"privateKey.object");
      objOut = new ObjectOutputStream(out);
      objOut.writeObject(pair.getPrivate());
      out.close();
      objOut.close();
    }      
    catch (Exception e)
    {
      System.out.println(e);
    }
  }
}

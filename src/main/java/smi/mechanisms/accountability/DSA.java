/*
 * Sets up DSA signing and verification for the accountability layer. It uses key files kept under
 * the directory named by the dalbelia_cfg system property (empty when unset) followed by
 * keys/accountability/. Either init overload obtains a public key, from a local serialized file or
 * from the partner through the key exchange, and passes it to initCipher. initCipher then loads
 * the local private key and prepares one verifying and one signing Signature. The write helpers
 * store serialized keys under the same file names that init and readMechanismPublicKey later read.
 */
package smi.mechanisms.accountability;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import sun.security.x509.X509Cert;

import smi.io.IOStream;
import smi.mechanisms.AbstractAccountabilityMechanism;
import smi.mechanisms.MechanismConfiguration;

import dalbelia.KeyExchange;

import sun.security.x509.X509Key;

public class DSA extends AbstractAccountabilityMechanism {

    /**
     * The mechanism name serves both as the JCA algorithm name and as the file prefix, giving
     * DSACertificate.der, DSAPublicKey.object and DSAPrivateKey.object.
     */
    public DSA() {
        super();
        mechanismName = "DSA";
        mechanismCertificateFileName = new String(System.getProperty("dalbelia_cfg", "") + "keys/accountability/"
                + mechanismName + "Certificate.der");
        System.out.println(mechanismName + " Sign instance created");
    }

    // reads the keys from file, so no key has to be created
    public void init(IOStream ioStream, MechanismConfiguration config) {
        try {
            // read public Key for accountability from file
            FileInputStream publicKeyFileStream = new FileInputStream(System.getProperty("dalbelia_cfg", "")
                    + "keys/accountability/" + mechanismName + "PublicKey.object");
            ObjectInputStream publicKeyStream = new ObjectInputStream(publicKeyFileStream);
            // Any failure here, including a missing file, is only printed, so the Signature fields
            // stay unset and the method still returns normally.
            PublicKey publicKey = (PublicKey) publicKeyStream.readObject();

            initCipher(publicKey, ioStream);
        } catch (Exception e) {
            System.out.println(e);
        }
    }

    // reads the keys from file, so no key has to be created
    public void init(IOStream ioStream, MechanismConfiguration config, MechanismConfiguration partnerConfig,
            KeyExchange keyExchange) throws Exception {
        try {
            System.out.println("DSA init");
            X509Cert certificate = KeyExchange.readCertificate(System.getProperty("dalbelia_cfg", "")
                    + "keys/accountability/" + mechanismName + "Certificate.der");
            // The local certificate goes to the key exchange, which returns the partner's key; the
            // cast below fails if that object is not a PublicKey.
            Object publicKeyObject = keyExchange.getPartnerMechanismKey(certificate);

            initCipher((PublicKey) publicKeyObject, ioStream);

        } catch (Exception e) {
            // Callers get a bare Exception; the cause is only printed here, not attached.
            System.out.println(e);
            // If something goes wrong throw an exception
            throw new Exception();
        }
    }

    /**
     * Verification uses the given public key and signing uses the private key read from file;
     * errors are printed and rethrown unchanged.
     */
    protected void initCipher(PublicKey publicKey, IOStream ioStream) throws Exception {
        try {
            this.ioStream = ioStream;

            FileInputStream privateKeyFileStream = new FileInputStream(System.getProperty("dalbelia_cfg", "")
                    + "keys/accountability/" + mechanismName + "PrivateKey.object");
            ObjectInputStream privateKeyStream = new ObjectInputStream(privateKeyFileStream);
            PrivateKey privateKey = (PrivateKey) privateKeyStream.readObject();
            privateKeyFileStream.close();
            privateKeyStream.close();
            // Separate objects are needed because one Signature instance is in either verify or
            // sign mode at a time.
            signatureIn = Signature.getInstance(mechanismName);
            signatureIn.initVerify(publicKey);
            signatureOut = Signature.getInstance(mechanismName);
            signatureOut.initSign(privateKey);
            System.out.println(mechanismName + " instance initialized");
        } catch (Exception e) {
            System.out.println(e);
            throw e;
        }
    }

    /**
     * Returns null when the file is missing, unreadable or holds something other than an X509Key.
     */
    protected X509Key readMechanismPublicKey() {
        X509Key returnValue = null;
        try {
            System.out.println("reading public key");
            FileInputStream fis = new FileInputStream(System.getProperty("dalbelia_cfg", "") + "keys/accountability/"
                    + mechanismName + "PublicKey.object");
            ObjectInputStream ois = new ObjectInputStream(fis);
            returnValue = (X509Key) ois.readObject();
            ois.close();
            fis.close();

        } catch (Exception e) {
            System.out.println(e);
        }

        return returnValue;
    }

    /**
     * Replaces any existing file; errors are printed and not thrown, so callers cannot tell
     * whether the write succeeded.
     */
    protected void writeMechanismPrivateKey(PrivateKey privateKey) {
        try {
            FileOutputStream fileOut = new FileOutputStream(System.getProperty("dalbelia_cfg", "") + "keys/accountability/"
                    + mechanismName + "PrivateKey.object");
            System.out.println("writing private key to keys/accountability/" + mechanismName + "PrivateKey.object");
            ObjectOutputStream out = new ObjectOutputStream(fileOut);
            out.writeObject(privateKey);
            fileOut.close();
            out.close();
        } catch (Exception e) {
            System.out.println(e);
        }
    }

    /**
     * Writes the file that the single-argument init and readMechanismPublicKey read back, with the
     * same silent error handling.
     */
    protected void writeMechanismPublicKey(PublicKey publicKey) {
        try {
            FileOutputStream fileOut = new FileOutputStream(System.getProperty("dalbelia_cfg", "") + "keys/accountability/"
                    + mechanismName + "PublicKey.object");
            System.out.println("writing public key to keys/accountability/" + mechanismName + "PublicKey.object");
            ObjectOutputStream out = new ObjectOutputStream(fileOut);
            out.writeObject(publicKey);
            fileOut.close();
            out.close();
        } catch (Exception e) {
            System.out.println(e);
        }
    }
}

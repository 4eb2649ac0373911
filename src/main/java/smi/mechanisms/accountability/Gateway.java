/*
 * Passes objects between a client-side stream and a server, while a separate gateway server signs
 * and checks them. The four-argument init negotiates the hash variant, opens a socket to the
 * gateway, sends it the partner key and the mechanism settings, and then loads a DSA key pair.
 * writeObject sends each outgoing object to the gateway with the task SIGN and passes the
 * gateway's reply on to the server. readObject sends each incoming object with VERIFY&SIGN and
 * returns it only if the gateway's DSA signature on the reply verifies. Both streams and both
 * Signature objects are set up by that init, so it must run before any read, write, available or
 * close.
 */
package smi.mechanisms.accountability;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.util.Hashtable;

import javax.swing.JFrame;

import smi.baseConf.RatedString;
import smi.io.IOStream;
import smi.io.ObjectIOStream;
import smi.mechanisms.Mechanism;
import smi.mechanisms.MechanismConfiguration;
import smi.mechanisms.SignatureObject;

import dalbelia.KeyExchange;
import dalbelia.DALBELIAConnection;

import sun.security.x509.X509Cert;

/**
 * The IOStream the client uses: its reads and writes are routed through the gateway, not straight
 * to ioStream.
 */
public class Gateway implements IOStream, Mechanism {
    /**
     * Stream to the server, given to init: server objects are read from it and gateway replies are
     * written to it.
     */
    protected IOStream ioStream;
    /**
     * Object stream over the socket to the gateway, created in init.
     */
    protected IOStream GWioStream;
    protected X509Cert ownTestCertificate;
    protected X509Cert ownCipherCertificate;
    protected PublicKey trustCenterTestKey; // the Trustcenters Public Key
    private X509Cert mechanismCertificate; // mechanism certificate
    private String packageName;
    /**
     * Static, so all instances share the address from the most recent init; a later init
     * overwrites it, while sockets that are already open keep their peer.
     */
    private static String remoteHost;
    private static int remotePort;
    Socket socket;
    KeyExchange GWKeyExchange;

    boolean isServer = false; // this is not the server.

    /**
     * Verifies gateway replies with the gateway's DSA public key.
     */
    protected Signature signatureIn;
    protected Signature signatureOut;

    protected static String KEY_KEYLENGTH = "KeyLength";
    protected static String PROVIDERLIST = "Providerlist";
    /**
     * Key under which the HIN configuration lists the partner's variants.
     */
    private static String KEY_VARIANT = "KeyVariante";

    /**
     * name of the mechanism
     */
    protected String mechanismName;

    /**
     * name of the mechanism certificate file, including its path
     */
    protected String mechanismCertificateFileName;

    /**
     * default security provider
     */
    String[] defaultProvider = {"Cryptix"};

    public int available() {
        // Reports what is waiting from the gateway, not from the server.
        return GWioStream.available();
    }

    public void close() {
        // Closes the server stream first, then the gateway stream.
        ioStream.close();
        GWioStream.close();
    }

    public MechanismConfiguration configDetail(JFrame parentFrame, MechanismConfiguration parentMechanismConfiguration) {
        // Returns null, so callers get no detail configuration from this class.
        return null;
    }

    private byte[] encrypt(byte[] data, PublicKey keyTo) {
        return null;
    }

    public MechanismConfiguration getDefaultConfiguration() {
        return null;
    }

    public String[] getModes() {
        return null;
    }

    /**
     * Uses Java object serialization and returns null on any failure, such as an object that is
     * not serializable.
     */
    public byte[] getObjectAsByteArray(Object obj) {
        try {
            // prepare streams to convert Object to ByteArray
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeObject(obj);
            objectOutputStream.flush();
            byte[] objectByteArray = byteArrayOutputStream.toByteArray();
            System.out.println("getObjectAsByteArray lgt.: " + objectByteArray.length);
            return objectByteArray;
        } catch (Exception e) {
            System.out.println("Error while transforming into ByteArray.");
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Leaves every field unset; only the four-argument init prepares the streams and signatures.
     */
    public void init(IOStream ioStream, MechanismConfiguration mechanismConfiguration) {
    }

    public void init(IOStream ioStream, MechanismConfiguration clientMechanismConfiguration, MechanismConfiguration gatewayConfiguration,
                     KeyExchange gatewayKeyExchange) throws Exception {

        try {
            this.ioStream = ioStream;

            // GATEWAY is a String array: index 0 holds the port, 1 the host, 2 the hin mechanism
            // name and 3 the back mechanism name, both names being sent later; a port that is not
            // numeric ends in the outer catch.
            remoteHost = ((String[]) gatewayConfiguration.get("GATEWAY"))[1];
            remotePort = Integer.parseInt(((String[]) gatewayConfiguration.get("GATEWAY"))[0]);
            packageName = (String) gatewayConfiguration.get("PACKAGENAME");

            // HIN holds the partner's settings and BACK this side's; beyond logging, only HIN is
            // used.
            MechanismConfiguration partnerMechanismConfiguration = (MechanismConfiguration) clientMechanismConfiguration.get("HIN");
            System.out.println("AccGW: partnerMechanismConfiguration: " + partnerMechanismConfiguration);
            MechanismConfiguration ownMechanismConfiguration = (MechanismConfiguration) clientMechanismConfiguration.get("BACK");
            System.out.println("AccGW: ownMechanismConfiguration: " + ownMechanismConfiguration);

            System.out.println("AccGW: RSA init");
            // This side offers SHA-1 only; computePreferred ranks it against the partner's list,
            // and the first result is used.
            String[] ownVariants = new String[1];
            ownVariants[0] = "SHA-1";
            System.out.println("AccGW: ownVariants: " + ownVariants);
            String[] partnerVariants = (String[]) partnerMechanismConfiguration.get(KEY_VARIANT);
            System.out.println("AccGW: partnerVariants: " + partnerVariants);
            System.out.println("AccGW: partnerVariants[0]: " + partnerVariants[0]);
            String myVariant = DALBELIAConnection.computePreferred(RatedString.toRatedString(ownVariants), RatedString.toRatedString(partnerVariants))[0];
            System.out.println("Using variant: " + myVariant);

            // The partner key is obtained through the gateway's key exchange before any socket
            // exists, so a failure here stops init before the gateway is contacted.
            PublicKey partnerKey = gatewayKeyExchange.getPartnerMechanismKey(KeyExchange.readCertificate(System.getProperty("dalbelia_cfg", "") + "keys/accountability/RSACertificate.der"));
            System.out.println("AccGW: KeyExchange R\u00fcckmechanismus beendet.");
            //////////////////////////////////////////////////////////////////////////////////////////
            // creates new socket connection
            //////////////////////////////////////////////////////////////////////////////////////////
            try {
                System.out.println("IP: " + remoteHost);
                System.out.println("Port: " + remotePort);
                // Both connection failures are logged and rethrown, and the outer catch turns them
                // into a bare Exception.
                socket = new Socket(remoteHost, remotePort);
            } catch (UnknownHostException e) {
                System.err.println("Don't know about host: " + remoteHost);
                throw e;
            } catch (IOException e) {
                System.err.println("Couldn't get I/O for the connection to: " +
                        remoteHost);
                throw e;
            }
            InputStream in = socket.getInputStream();
            OutputStream out = socket.getOutputStream();
            System.out.println("Gateway erzeugt IOStream");
            // Every later exchange with the gateway goes through this object stream.
            GWioStream = new ObjectIOStream(in, out);
            System.out.println("AbstractAccGW: GWioStream steht.");
            //////////////////////////////////////////////////////////////////////////////////////////
            // Schlüssel, Variante, Konfiguration und packageName an das Gateway senden
            //////////////////////////////////////////////////////////////////////////////////////////
            System.out.println("AbstrAccGate: send Server Public Key to Gateway");
            // The setup goes out as six objects in a fixed order (partner key, variant, client
            // configuration, back name, package name, hin name), so the reader has to take them in
            // that same order.
            GWioStream.writeObject(partnerKey);
            System.out.println("AbstrAccGate: send RSA Variant to Gateway");
            GWioStream.writeObject(myVariant);

            System.out.println("AbstrAccGate: write mechs");
            GWioStream.writeObject(clientMechanismConfiguration);

            System.out.println("AbstrAccGate: write Back_MechName");
            GWioStream.writeObject(((String[]) gatewayConfiguration.get("GATEWAY"))[3]);
            System.out.println("AbstrAccGate: write packageName");
            GWioStream.writeObject(packageName);
            System.out.println("AbstrAccGate: write Hin_MechName");
            GWioStream.writeObject(((String[]) gatewayConfiguration.get("GATEWAY"))[2]);
            System.out.println("AbstrAccGate: rufe initCipher");
            //////////////////////////////////////////////////////////////////////////////////////////
            //Holen des Gatewaypublickeys
            //////////////////////////////////////////////////////////////////////////////////////////
            FileInputStream fis = new FileInputStream(System.getProperty("dalbelia_cfg", "") + "keys/accountability/DSAPublicKey.object");
            ObjectInputStream ois = new ObjectInputStream(fis);
            PublicKey GWpub = (PublicKey) ois.readObject();
            fis.close();
            ois.close();
            //////////////////////////////////////////////////////////////////////////////////////////
            // init mit dem Gatewaypublickey
            //////////////////////////////////////////////////////////////////////////////////////////
            initCipher(GWpub, ioStream);
            return;
        } catch (Exception e) {
            System.out.println(e);
            // Every failure reaches the caller as an Exception with no message or cause; the
            // reason appears only on standard output.
            throw (new Exception());
        }
    }

    protected void initCipher(PublicKey otherPublicKey, IOStream ioStream) throws Exception {
        // Both Signature objects use DSA whatever variant was negotiated; the negotiated variant
        // only goes to the gateway.
        mechanismName = "DSA";
        try {
            System.out.println("AbstrAccGate - InitCipher: start initcipher");
            //////////////////////////////////////////////////////////////////////////////////////////
            //Eigenen Privatekey in den Cipher schreiben
            //////////////////////////////////////////////////////////////////////////////////////////
            FileInputStream fis = new FileInputStream(System.getProperty("dalbelia_cfg", "") + "keys/accountability/DSAPrivateKey.object");
            ObjectInputStream ois = new ObjectInputStream(fis);
            // This side's DSA private key, stored as a serialized object just like the gateway's
            // public key.
            PrivateKey myPrivateKey = (PrivateKey) ois.readObject();
            fis.close();
            ois.close();
            //////////////////////////////////////////////////////////////////////////////////////////
            // IN und OUT
            //////////////////////////////////////////////////////////////////////////////////////////
            System.out.println("AbstrAccGate - InitCipher: Erzeuge Signaturinstanz f\u00fcr:" + mechanismName);
            // Signature.getInstance takes the first installed provider that supports DSA.
            signatureIn = Signature.getInstance(mechanismName);
            System.out.println("AbstrAccGate - InitCipher: initVerify");
            signatureIn.initVerify(otherPublicKey); // initVerify -> with given public key
            System.out.println("AbstrAccGate - InitCipher: Erzeuge Testinstanz f\u00fcr:" + mechanismName);
            signatureOut = Signature.getInstance(mechanismName);
            System.out.println("AbstrAccGate - InitCipher: initSign");
            signatureOut.initSign(myPrivateKey); // initSign -> with given private key
            System.out.println(mechanismName + " instance initialized");
        } catch (Exception e) {
            System.out.println(e);
            throw e;
        }
    }


    /**
     * reads an object from the server, has the gateway verify and sign it,
     * and checks the gateway signature
     *
     * @return the object returned by the gateway
     */
    public Object readObject() throws Exception {
        try {
            System.out.println("Gateway.readObject: Lese Object von Server");
            // Blocks until the server sends an object.
            Object TestServerObject = ioStream.readObject();
            /////////////////////////////////////////////////////////////////////////////////////////
            // Dann vom GW überprüfen lassen.
            /////////////////////////////////////////////////////////////////////////////////////////
            System.out.println("Serverobject angekommen");
            Hashtable EncryptHashtable = new Hashtable();
            EncryptHashtable.put("OBJECT", TestServerObject);// Legt das TestServerObject in der Hashtable
            // VERIFY&SIGN asks the gateway to check the server's object and sign it; the hashtable
            // is serialized, and the resulting byte array is what crosses the gateway stream.
            EncryptHashtable.put("TODO", new String("VERIFY&SIGN"));
            /////////////////////////////////////////////////////////////////////////////////////////
            // prepare streams to convert Object to ByteArray
            /////////////////////////////////////////////////////////////////////////////////////////
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeObject(EncryptHashtable);
            objectOutputStream.flush();
            byte[] objectByteArray = byteArrayOutputStream.toByteArray();
            GWioStream.writeObject(objectByteArray);
            objectOutputStream.close();
            byteArrayOutputStream.close();
            // Objekt wird vom GW gelesen und überprüft.
            SignatureObject signedObject = (SignatureObject) GWioStream.readObject();
            //////////////////////////////////////////////////////////////////////////////////////////
            // Zurück mit Daten und Signatur von Gateway
            //////////////////////////////////////////////////////////////////////////////////////////
            signatureIn.update(signedObject.getObjectAsByteArray());
            if (signatureIn.verify(signedObject.getSignature())) {
                System.out.println("Gatewaysignatur korrekt!");
                return (signedObject.getObject());
            } else {
                // A failed check throws a plain Exception, and the object is never returned.
                throw (new Exception());
            }
        } catch (Exception e) {
            throw (e);
        }
    }

    /**
     * Builds a SignatureObject from the bytes, feeds its content into signatureIn and returns that
     * content without calling verify.
     */
    public byte[] testDecrypt(byte[] contentObject) {
        try {

            //convert incoming byte array to signature object
            SignatureObject signedObject = new SignatureObject(contentObject);

            // feed the verifier with the object data
            signatureIn.update(signedObject.getObjectAsByteArray());

            return signedObject.getObjectAsByteArray();
        } catch (SignatureException e) {
            System.out.println("SignatureException in Accountability-decrypt");
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Works like testDecrypt but feeds signatureOut; the returned bytes are the object's content,
     * with no signature added here.
     */
    public byte[] testEncrypt(byte[] contentObject) {

        try {
            // create signature object
            SignatureObject signedObject = new SignatureObject(contentObject);

            // feed the signer with the object data
            signatureOut.update(signedObject.getObjectAsByteArray());

            // return serialized object
            return signedObject.getObjectAsByteArray();

        } catch (SignatureException e) {
            System.out.println("SignatureException in Accountability-encrypt");
            e.printStackTrace();
            return null;
        }
    }


    /**
     * has the gateway sign an object and writes the result to the server
     *
     * @param object the object to be written
     */

    public void writeObject(Object object) throws Exception {

        try {
            //////////////////////////////////////////////////////////////////////////////////////////
            //an das Gateway gesendet
            /////////////////////////////////////////////////////////////////////////////////////////
            System.out.println("Gateway: Schreibe Object vom Client zum Gateway");
            Hashtable EncryptHashtable = new Hashtable();
            EncryptHashtable.put("OBJECT", object);// Legt das Object in der Hashtable
            // SIGN asks the gateway to sign the client's object, which travels serialized inside
            // the hashtable.
            EncryptHashtable.put("TODO", new String("SIGN"));
            /////////////////////////////////////////////////////////////////////////////////////////
            // prepare streams to convert Object to ByteArray
            /////////////////////////////////////////////////////////////////////////////////////////
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeObject(EncryptHashtable);
            objectOutputStream.flush();
            byte[] objectByteArray = byteArrayOutputStream.toByteArray();
            /////////////////////////////////////////////////////////////////////////////////////////
            // Das Object an das Gateway senden...
            /////////////////////////////////////////////////////////////////////////////////////////
            GWioStream.writeObject(objectByteArray);
            objectOutputStream.close();
            byteArrayOutputStream.close();
            /////////////////////////////////////////////////////////////////////////////////////////
            //  Get signed object from Gateway:
            /////////////////////////////////////////////////////////////////////////////////////////
            Object TestGWObject = new Object();
            TestGWObject = object;
            // Only the gateway's reply is kept; it replaces both earlier assignments.
            TestGWObject = GWioStream.readObject();

            System.out.println("Object zum Server mit HM signiert.");

            System.out.println("ObjectName: " + TestGWObject.getClass().getName());

            // The gateway's reply goes to the server as it is, without any check on this side.
            ioStream.writeObject(TestGWObject);

        } catch (Exception e) {
            throw (e);
        }
    }

}

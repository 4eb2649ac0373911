/*
 * Runs a blocking gateway server on port 5001 that serves one client at a time and signs or
 * re-signs objects sent to it. For a connection it checks its own certificate chain, then reads
 * the peer's RSA public key, a variant string, a mechanism configuration and the back mechanism,
 * package and forward mechanism names, in that order. From these and key files under the
 * dalbelia_cfg directory it builds RSA Signature instances for the forward path and DSA instances
 * for the back path. It then loops over serialized request tables. SIGN signs the object with the
 * gateway's RSA key. VERIFY&SIGN checks the peer's RSA signature and signs the payload again with
 * the DSA key. The signature fields and packageName are set again for every connection.
 */
package gateway;

import cryptix.provider.rsa.RawRSAPrivateKey;
import cryptix.provider.rsa.RawRSAPublicKey;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.util.Hashtable;

import javax.swing.JFrame;

import smi.io.IOStream;
import smi.io.ObjectIOStream;
import smi.mechanisms.MechanismConfiguration;
import smi.mechanisms.SignatureObject;

import dalbelia.KeyExchange;
import dalbelia.Preload;

import sun.security.x509.X509Cert;

/** Ichform eines Gatewayobjekts*/
public class GAccServer extends JFrame implements Serializable{

	/**
	 * Fixed listening port. The server cannot start if the port is in use, because construction
	 * then exits with status 1.
	 */
	static final int PORT = 5001;

	Preload preload = new Preload();
	 
	/** Verbindung zur Gegenseite */
	IOStream rsaStream;

	/** Verbindung zur Gegenseite */
	IOStream ioStream;
	
	ServerSocket serversocket = null;
	Socket socket = null;
	
	/**
	 * statt MECHANISMNAME konstante Hashtablekeys definieren
	 * */
	static String KEY_MODE_PREFERENCELIST = "Mode.Preferencelist";
	
	/** Eintrag fuer die KeyVariante*/
	private static String KEY_VARIANT = "KeyVariante";


	/** Eigenes DSA-Testzertifikat */
   protected X509Cert ownTestCertificate;
   
   /** Eigenes RSA-Zertifikat */
   protected X509Cert ownCipherCertificate;
   
   /** Zertifikat des Mechanisms*/
	private X509Cert mechanismCertificate;
   
   /** Öffentlicher Schlüssel aus dem eigenen Testzertifikat */
   protected PublicKey ownPublicKey;
   
   /** Schlüssel des TrustCenters zum überprüfen der Zertifikate*/
   protected PublicKey trustCenterTestKey;
   
   /** PaketName*/
   private String packageName;
   
   /** PrivateKey GW */
   private static PrivateKey ownPrivateKey;

	/**
	 * hinSignatureIn verifies the peer's RSA signatures and hinSignatureOut signs with the
	 * gateway's RSA private key. backSignatureIn verifies with the DSA public key file and
	 * backSignatureOut signs with the DSA private key file. initCipherBack and initCipherHin set
	 * them for each new connection.
	 */
	Signature hinSignatureIn;
	Signature hinSignatureOut;
	Signature backSignatureIn;
	Signature backSignatureOut;
   
   PublicKey testKeyHin;
   PublicKey testKeyBack;
	
    /** Server = true. Der Exchangepartner wird anhand dieses Attributs für gesendete Nachrichten gekennzeichnet */
    boolean isServer = true;

	KeyExchange GWKeyExchange;
	

    /**Erzeugt ein GAcc*/
    private GAccServer()  {
		try {
			// A failure to bind ends the whole process, since there is nothing to serve without
			// the socket.
			serversocket = new ServerSocket(PORT);
		} catch(Exception e) {
			System.out.println("Error creating Socket!");
			e.printStackTrace();
			System.exit(1);
		}
        
		// Clients are served one after another, because the next accept happens only after the
		// current session has ended or failed.
		while (true) {
			try {
				System.out.println("*");
				
				try {
				    socket = serversocket.accept();
				} catch(UnknownHostException uhe) {
					System.err.println(uhe);
				} catch (IOException e) {
					System.err.println(e);
				} 
				
				System.out.println("Server Socket created");
			
				InputStream is = socket.getInputStream();
				OutputStream os = socket.getOutputStream();
			
				// Both socket streams are wrapped in one object stream. The reads below must
				// follow the exact order in which the peer writes, or the casts fail.
				IOStream is_ = new ObjectIOStream(is,os);
			
				try {
				    // The certificates are read and checked again for every connection. A failed
				    // check throws SecurityException, which is not an IOException, so the outer
				    // catch terminates the server.
				    this.initConnection(); 

					// PublicKey des Hinmechanismus
					PublicKey publicKey = (PublicKey) is_.readObject();

					// Variante
					String variante = (String) is_.readObject();

					// hashTable
                	MechanismConfiguration mechanismConfigurationPL = (MechanismConfiguration) is_.readObject();
					
					// BackMechName
					String mechanismNameBack=(String) is_.readObject();
					System.out.println("GAccServer - mechanismNameBack: " + mechanismNameBack);

					// PackageName
					packageName=(String) is_.readObject();					
					
					// HinMechName
				    String mechanismNameHin=(String) is_.readObject();
					System.out.println("GAccServer - mechanismNameHin: " + mechanismNameHin);

					// Key paths are built by plain string concatenation. A property value of
					// "cfg/" gives "cfg/keys/accountability/DSAPublicKey.object", so the value
					// needs a trailing separator, and the default "" makes the paths relative to
					// the working directory.
					String  patch=System.getProperty("dalbelia_cfg", "");
					
					FileInputStream keyfis;
					ObjectInputStream keyois;
					
					// get DSA-Key from BackSM
					keyfis = new FileInputStream(patch+"keys/accountability/DSAPublicKey.object");
					keyois = new ObjectInputStream(keyfis);
					PublicKey dsaPublic = (PublicKey) keyois.readObject();
					keyfis.close();
					keyois.close();

					// Mechanismenkonfigurationen fuer Rueck- und Hinmechanismus
					MechanismConfiguration mcBack = (MechanismConfiguration) mechanismConfigurationPL.get("BACK");
					MechanismConfiguration mcHin = (MechanismConfiguration) mechanismConfigurationPL.get("HIN");

					// The back mechanism is set up before the forward one. Both wrap any failure
					// in IOException, so a bad key or algorithm name ends only this connection
					// through the inner catch.
					initCipherBack(mechanismNameBack, dsaPublic, is_);
					initCipherHin(variante, mechanismNameHin, publicKey, is_);
					
					// The loop continues as long as is_.available() returns 0. readObject below
					// blocks until the client sends its next request.
					while(is_.available()==0) {
						System.out.println("GAccGW: lese Objekt vom Client");

						// hat Object und TODO enthalten
						byte[] inHin = (byte[]) is_.readObject();
						ObjectInputStream messageIn = new ObjectInputStream(new ByteArrayInputStream(inHin));
						messageIn.setObjectInputFilter(ObjectIOStream.PEER_CLASSES);
						Hashtable message = (Hashtable)messageIn.readObject();
								
						System.out.println("Object empfangen.");
				
	
						Object o = message.get("OBJECT");
						String todo = (String)message.get("TODO");

						

						if(todo.equals("SIGN")){
							System.out.println("Object mit Hinmech. signieren.");
							System.out.println(packageName);
							
							// SIGN is answered only when packageName is "accountability.". For any
							// other package name no reply is written and the client gets nothing.
							if (packageName.equals("accountability.")) {
								SignatureObject sigObj = new SignatureObject(o);
								// The signature covers the serialized form of the wrapped object.
								// After sign() the Signature returns to its freshly initialised
								// state, so one request's data does not leak into the next
								// signature.
								hinSignatureOut.update(sigObj.getObjectAsByteArray());
								sigObj.setSignature(hinSignatureOut.sign());
								is_.writeObject(sigObj);									
								System.out.println("Object mit Hinmech. signiert.");
							} 
						} else if(todo.equals("VERIFY&SIGN")){
							
							System.out.println("Signatur testen und neu kodieren.");
							if (packageName.equals("accountability.")) {
								// The incoming object must already be a SignatureObject. Its bytes
								// are checked against the peer's public key given during setup.
								SignatureObject sigObj = (SignatureObject) o;
								hinSignatureIn.update(sigObj.getObjectAsByteArray());									
								if(hinSignatureIn.verify(sigObj.getSignature()) != true){
									System.out.println("GAccServer: Ungültige Serversignatur!");
									// A failed verification becomes an IOException, so the inner
									// catch closes this connection and the server waits for the
									// next client.
									throw new IOException("GAccServer: Ungültige Serversignatur!");
								}
								System.out.println("Object umsignieren.");

								// Only the inner payload is wrapped again, so the new DSA
								// signature does not cover the peer's RSA signature.
								SignatureObject sigObj2 = new SignatureObject(sigObj.getObject());
								backSignatureOut.update(sigObj2.getObjectAsByteArray());
								sigObj2.setSignature(backSignatureOut.sign());
								is_.writeObject(sigObj2);									
								System.out.println("Object umsigniert.");
							
							} 
						}
					}
					// This runs when the loop ends normally and releases the socket before the
					// next accept.
					os.close();
					is.close();
					is_.close();
					socket.close();
					System.out.println("Socket closed");
				} catch (IOException e) {
					// IOExceptions, which include invalid signatures and wrapped setup failures,
					// end only the current session.
					System.out.println("inner catch");
					os.close();
					is.close();
					is_.close();
					socket.close();
					System.out.println("Socket closed");
					
				}

			}  catch (Exception e) {
				// Any other exception, such as a failed cast or a certificate check failure, stops
				// the process for all later clients.
				System.out.println("outer catch");
				e.printStackTrace();
				System.exit(1);
			}			
        }

	}

	/**
	 * Nicht implementiert, liefert immer null.
	 */
	private byte[] decrypt(byte[] data, PrivateKey key) {
		return null;
	}

	/**
	 * Serializes the object with standard Java serialization into a byte array. It prints the
	 * length and returns null if writing fails.
	 */
	public byte[] getObjectAsByteArray(Object anObject) {
        try {
            ByteArrayOutputStream bytearrayout = new ByteArrayOutputStream(); 
            ObjectOutputStream objectout = new ObjectOutputStream(bytearrayout);
            objectout.writeObject(anObject);
            objectout.flush();
            byte[] objectByteArray = bytearrayout.toByteArray();
			System.out.println("getObjectAsByteArray lgt.: "+objectByteArray.length);
            
            return objectByteArray;
        } catch (Exception e) { 
            System.out.println("Error while transforming into ByteArray.");
            e.printStackTrace();
            return null;
        }
	}    
    
	/**
	 * Initialisiert die Signaturinstanzen des Rueckmechanismus mit dem
	 * uebergebenen Verifizierschluessel und dem eigenen DSA-PrivateKey.
	 * */	
	private void initCipherBack(String onlyECB, PublicKey encodedPublicKey, IOStream is) throws IOException {
		try {
			// ioStream is assigned here and again in initCipherHin, both times to the same
			// connection stream.
			ioStream = is;
			String  patch=System.getProperty("dalbelia_cfg", "");
			
			FileInputStream keyfis;
			ObjectInputStream keyois;
			
			// get DSA-PrivateKey
			keyfis = new FileInputStream(patch+"keys/accountability/DSAPrivateKey.object");
			keyois = new ObjectInputStream(keyfis);
			PrivateKey dsaPrivate = (PrivateKey) keyois.readObject();
			keyfis.close();
			keyois.close();
			
			// The algorithm name is the back mechanism name read from the client, passed unchanged
			// to Signature.getInstance. backSignatureIn is set up to verify with the DSA public
			// key file that the constructor passes in.
			backSignatureIn = Signature.getInstance(onlyECB);	
			backSignatureIn.initVerify(encodedPublicKey);

			backSignatureOut = Signature.getInstance(onlyECB);			
			backSignatureOut.initSign(dsaPrivate);

			System.out.println(onlyECB+" instance as BackMech initialized");
		} catch (Exception e){
			System.out.println(e);
			throw new IOException(e.toString());
		}		
	}
	
	/**
	 * Initialisiert die RSA-Signaturinstanzen des Hinmechanismus mit dem
	 * uebergebenen PublicKey und dem eigenen RSA-PrivateKey.
	 * */	
	private void initCipherHin(String variante, String onlyECB, PublicKey publicKey, IOStream is) throws IOException {
		try {
			ioStream = is;
			System.out.println("GAccServer, initCipherHin, mechanismname (zunächst RSA):"+onlyECB);
			System.out.println("GAccServer, initCipherHin, variante:"+variante);
			// Raw Public Key!

			byte[] keybytes;
			// Der RawKEy muss hier SO sein.
			if (publicKey instanceof RawRSAPublicKey) {
				keybytes = publicKey.getEncoded();
					System.out.println("RawRSAKEy");
			} else {
				keybytes = KeyExchange.DERtoRAW(publicKey.getEncoded());
				System.out.println("DerRSAKEy");
			}
			
			ByteArrayInputStream bais = new ByteArrayInputStream(keybytes);
			
			// create the public key-object	
			RawRSAPublicKey rawPublicKey = new RawRSAPublicKey(bais);
			//Raw-Private-Key	
			FileInputStream f = new FileInputStream(System.getProperty("dalbelia_cfg","")+"keys/accountability/RSAPrivateKey.der");

			RawRSAPrivateKey rawPrivateKey = new RawRSAPrivateKey(f);
			f.close();
			
			System.out.println("RSA-Instanzen erzeugen!");
			// The algorithm name joins the variant and the mechanism name with a slash. A variant
			// "V" and mechanism "RSA" give "V/RSA".
			hinSignatureIn = Signature.getInstance(variante+"/"+onlyECB);	
	
			hinSignatureOut = Signature.getInstance(variante+"/"+onlyECB);
			System.out.println("RSA-Instanzen initialisieren");
			hinSignatureIn.initVerify(rawPublicKey);
			hinSignatureOut.initSign(rawPrivateKey);
			
			System.out.println(onlyECB+" instance initialized");
			
		} catch (Exception e){
			System.out.println(e);
			throw new IOException(e.toString());
		}		
	}

	/**
	 * The constructor never returns, because its accept loop has no exit except System.exit, so
	 * this call runs the server for the life of the process.
	 */
	public static void main(String argv[]) {
		new GAccServer();
	}

	/**
	 * Checks a chain of three certificates. The trust center certificate is checked against its
	 * own key, the DSA certificate against the trust center key, and the RSA certificate against
	 * the DSA certificate's key. Any failure throws SecurityException.
	 */
	private void initConnection() {		
		System.out.println("reading trustcenter certificate:");
		//Dies sind die Zertifikate - Et hat nix mit Schluessel zu tun
		X509Cert TrustCenterCertificate = KeyExchange.readCertificate(System.getProperty("dalbelia_cfg","")+"keys/TrustCenterCertificate.der");
		trustCenterTestKey = TrustCenterCertificate.getPublicKey();
		
		System.out.println("testing trustcenter certificate.");
		if (!KeyExchange.testCertificate(TrustCenterCertificate, trustCenterTestKey)) {
			throw new SecurityException();
		}

		// load dsa-testcertificate
		System.out.println("reading ownTestCertificate:");
		ownTestCertificate = KeyExchange.readCertificate(System.getProperty("dalbelia_cfg","")+"keys/KeyExchangeDSACertificate.der");
		ownPublicKey = ownTestCertificate.getPublicKey();
		// test own certificate
		System.out.println("testing ownTestCertificate.");
		if (!KeyExchange.testCertificate(ownTestCertificate, trustCenterTestKey)) {
			throw new SecurityException();
		}

		// load rsa-certificate
		System.out.println("reading ownCipherCertificate:");
		ownCipherCertificate = KeyExchange.readCertificate(System.getProperty("dalbelia_cfg","")+"keys/KeyExchangeRSACertificate.der");
		// test rsa-certificate
		System.out.println("testing ownCipherCertificate.");
		if (!KeyExchange.testCertificate(ownCipherCertificate, ownPublicKey)) {
			throw new SecurityException();
		}
	}
}

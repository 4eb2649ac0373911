package gateway;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;
import xjava.security.Cipher;
import java.security.Key;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.Hashtable;

import javax.swing.JFrame;

import smi.io.IOStream;
import smi.io.ObjectIOStream;
import smi.mechanisms.MechanismConfiguration;
import smi.mechanisms.SignatureObject;

import dalbelia.KeyExchange;
import dalbelia.Preload;

import sun.security.x509.X509Cert;

public class GServer extends JFrame implements Serializable{

	static final int PORT = 5000;

	Preload preload = new Preload();
	 
	/** Verbindung zur Gegenseite */
	IOStream rsaStream;

	/** Verbindung zur Gegenseite */
	IOStream ioStream;
	
	ServerSocket serversocket = null;
	Socket socket = null;

	
	/* CipherInH-Objekt fuer Hinmechanismen (bei IC und IC+ASU notwendig)*/
	Cipher CipherInH;
	/* CipherOutH-Objekt fuer Hinmechanismen (bei IC und IC+ASU notwendig)*/
	Cipher CipherOutH;
	/* CipherInB-Objekt fuer Backmechanismen*/
	Cipher CipherInB;
	/* CipherOutB-Objekt fuer Backmechanismen*/
	Cipher CipherOutB;
	
	/**
	 * statt MECHANISMNAME konstante Hashtablekeys definieren
	 * */
	static String KEY_MODE_PREFERENCELIST = "Mode.Preferencelist";
	
	/** Name des Mechanismus*/
	String mechanismName;
	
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

	
    /** Server = true. Der Exchangepartner wird anhand dieses Attributs für gesendete Nachrichten gekennzeichnet */
    boolean isServer = true;
	
	/**
	 * KeyExchange mit dem Client
	 * */
	KeyExchange GWKeyExchange;


    /*Erzeugt einen GServer*/
    private GServer()  {
		try {
			serversocket = new ServerSocket(PORT);
		} catch(Exception e) {
			System.out.println("Error creating Socket!");
			e.printStackTrace();
			System.exit(1);
		}
        
		while (true) {
			try {				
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
			
				// hier muss eigentlich die KeyExchange ran
				// KeyExchange kann nicht in initConnection ran,
				// da es IOStream braucht und der zum Ausführungszeitpunkt des 
				// KONSTRUKTORS erzeugt wird
			
				IOStream is_ = new ObjectIOStream(is,os);
			
				try {
				    this.initConnection(); 
		
					GWKeyExchange = new KeyExchange(is_,null,ownTestCertificate,ownCipherCertificate,trustCenterTestKey,isServer);
		  
					// holt sich das Zertifikat vom mech
					mechanismCertificate = KeyExchange.readCertificate(System.getProperty("dalbelia_cfg","")+"keys/confidentiality/RSACertificate.der");
		  
					// holt sich Key aus Zertifikat für den Mechanism
					PublicKey publicKey = GWKeyExchange.getPartnerMechanismKey (mechanismCertificate);
		  
					// gibt den Schlüssel für den mech aus
					System.out.println ("publicKey: " + publicKey);
		  
					// holt sich den privateKey des GW für Kryptoverfahren
					ownPrivateKey = KeyExchange.readPrivateKey(System.getProperty("dalbelia_cfg","")+"keys/KeyExchangeRSAPrivateKey.der");
		  
					// zeigt an, ob der privateKey geladen wurde, ohne ihn auszugeben
					System.out.println ("ownPrivateKey: " + (ownPrivateKey != null ? "geladen" : "null"));

					// hashTable
                	MechanismConfiguration mechanismConfigurationPL = (MechanismConfiguration) is_.readObject();

					// BackMechName
					String mechanismNameBack=(String) is_.readObject();
					System.out.println("mechanismNameBack: " + mechanismNameBack);

					// PackageName
					packageName=(String) is_.readObject();					
					
					// HinMechKey
                	Key HinMechKey  = (Key) is_.readObject();
                    
                	String mechanismNameHin = HinMechKey.getAlgorithm();
                	
                	System.out.println("Hole jetzt sessionKey fuer BackMech");
                	Key sessionKeyBack = GWKeyExchange.getSessionKey(mechanismNameBack);
					System.out.println("Hole jetzt sessionKey ...ready");
					
					/**
					 * gibt die Mechanismenconfiguration aus, mit der dann der Mech geladen und
					 * Arbeitsparameter gesetzt werden. BackMech bekommt zusätzlich vom GW den
					 * SessionKey vom KeyExchange, um Daten ver-, entschlüsseln und signieren
					 * zu koennen.
					 * 
					 * Hier muss noch geschaut werden, ob alles gelesen werden konnte
					 * notfalls Preload-Werte nehmen
					 * */
					MechanismConfiguration mcBack = (MechanismConfiguration) mechanismConfigurationPL.get("BACK");
					MechanismConfiguration mcHin = (MechanismConfiguration) mechanismConfigurationPL.get("HIN");

					System.out.println("HMN: " + HinMechKey.getAlgorithm());
					System.out.println("BMN: " + sessionKeyBack.getAlgorithm());
					
					
					initCipherBack(mechanismNameBack, sessionKeyBack, ((String[])mcBack.get(KEY_MODE_PREFERENCELIST))[0]);
					initCipherHin(mechanismNameHin, HinMechKey, ((String[])mcHin.get(KEY_MODE_PREFERENCELIST))[0]);
					
					while(is_.available()==0) {
						byte[] inHin = (byte[]) is_.readObject();
						inHin = CipherInB.crypt(inHin);
				
						// hat Object und TODO enthalten
						ObjectInputStream messageIn = new ObjectInputStream(new ByteArrayInputStream(inHin));
						messageIn.setObjectInputFilter(ObjectIOStream.PEER_CLASSES);
						Hashtable message = (Hashtable)messageIn.readObject();
						
						System.out.println("Object empfangen.");
						Object o = message.get("OBJECT");
	
						// Test: Typ ausgeben und Objekt serialisieren
						if (packageName.equals("confidentiality.")){
							System.out.println("object is of type " +o.getClass().getName());
					
							// Objekt auf Stream schreiben
							ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
							ObjectOutputStream objectOutputStream = new ObjectOutputStream(outputStream);

							objectOutputStream.writeObject(o);
							byte[] objectByteArray = outputStream.toByteArray();
							}
					
						String todo = (String)message.get("TODO");
	
						if(todo.equals("ENCRYPT")){
							System.out.println("Object mit Hinmech. verschlüsseln.");
							System.out.println(packageName);
							
							if (packageName.equals("confidentiality.")) {
								System.out.println(packageName);

								ByteArrayOutputStream bytearrayout = new ByteArrayOutputStream(); 
								ObjectOutputStream objectout = new ObjectOutputStream(bytearrayout);
								objectout.writeObject(o);
								objectout.flush();

								byte[] b = bytearrayout.toByteArray();
								is_.writeObject(CipherOutH.crypt(b));		
								objectout.close();
								bytearrayout.close();
								System.out.println("Object mit Hinmech. verschlüsselt.");
								} else if (packageName.equals("integrity.")) {
									System.out.println(packageName);
									
									SignatureObject sigObj = new SignatureObject(o);
									System.out.println(" sigObj.: " + sigObj);
									byte[] mySignature = new byte[CipherOutH.blockSize()];
									byte[] temp = CipherOutH.crypt(sigObj.getObjectAsByteArray());
									System.arraycopy (temp, temp.length-mySignature.length, mySignature, 0, mySignature.length);


									sigObj.setSignature(mySignature);
									is_.writeObject(sigObj);									
									System.out.println("Object mit Hinmech. verschlüsselt.");									
								}
							
								
							
						} else if(todo.equals("DECRYPT&ENCRYPT")){
							System.out.println("Object umcodieren.");
							
							if (packageName.equals("confidentiality.")) {
								byte [] temp=(byte[]) o;
								byte [] temp1=CipherInH.crypt (temp);
								
								// zum testen:
								String tempStr= new String (temp1);
								
								int length = tempStr.length();
								if (length > 50)
									{
									 length = 50;
									}
							
								System.out.println("Zwischerg2.: " + new String(temp1, 0, length) + " lgt.: "+ temp1.length);
								
								ByteArrayInputStream bytearrayin = new ByteArrayInputStream(temp1);
								ObjectInputStream objectIn = new ObjectInputStream(bytearrayin);
								objectIn.setObjectInputFilter(ObjectIOStream.PEER_CLASSES);
								Object o1 = objectIn.readObject();
								System.out.println("GServer - Classname:"+o1.getClass().getName());
								
								is_.writeObject(CipherOutB.crypt(temp1));													
								System.out.println("Object umcodiert.");
							} else if (packageName.equals("integrity.")) {
								SignatureObject sigObj = (SignatureObject)o;
								System.out.println("read1 sigObj.: " + sigObj);
								byte[] mySignature = new byte[CipherOutH.blockSize()];
								byte[] temp = CipherInH.crypt(sigObj.getObjectAsByteArray());
								System.arraycopy (temp, temp.length-mySignature.length, mySignature, 0, mySignature.length);
								byte[] SigFromMessage=sigObj.getSignature();
								// an invalid signature ends this connection: the inner catch closes it
								if (mySignature.length == SigFromMessage.length){
									for (int i = 0; i < mySignature.length; i++){
										if (mySignature[i] != SigFromMessage[i]){
											throw new IOException("GServer: Ungültige Signatur!");
										}
									}
									System.out.println("read2 sigObj.: " + sigObj);
									o=sigObj.getObject();
								}
								else throw new IOException("GServer: Ungültige Signatur!");

								System.out.println("second part");

								SignatureObject sigObj2 = new SignatureObject(o);
								byte[] mySignature1 = new byte[CipherOutB.blockSize()];
								temp = CipherOutB.crypt(sigObj2.getObjectAsByteArray());
								System.arraycopy (temp, temp.length-mySignature1.length, mySignature1, 0, mySignature1.length);
								
								sigObj2.setSignature(mySignature1);
								is_.writeObject(sigObj2);									
								System.out.println("Object umcodiert.");
							}
						}
					}
					os.close();
					is.close();
					is_.close();
					socket.close();
					System.out.println("Socket closed");
				} catch (IOException e) {
					System.out.println("inner catch");
					os.close();
					is.close();
					is_.close();
					socket.close();
					System.out.println("Socket closed");
					
				}

			}  catch (Exception e) {
				System.out.println("outer catch");
				e.printStackTrace();
			}			
        }

	}

	/**
	 * Decrypt the data with the given private key.
	 *
	 * @param   data    the coded data
	 * @param   key     the private Key
	 * @return  the decrypted data
	 */
	private byte[] decrypt(byte[] data, PrivateKey key) {
		try {
			Cipher cipher = Cipher.getInstance("RSA/ECB/OneAndZeroes");
			cipher.initDecrypt(key);
			return cipher.crypt(data);
		} catch(Exception e) {
			System.out.println("Error in decrypt");
			e.printStackTrace();
			return null;
		}
	}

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
	 * Back-Mechanismen kommunizieren mit dem Gatewayserver mit den dort hinterlegten sessionKeys.
	 * Es ist eine Verschluesselung mit Block-Cyphern vorgesehen!
	 * */	
	private void initCipherBack(String onlyECB, Key Key, String mode) {
		try {
			CipherInB = Cipher.getInstance(onlyECB+"/"+mode+"/OneAndZeroes");
			CipherOutB = Cipher.getInstance(onlyECB+"/"+mode+"/OneAndZeroes");
			CipherInB.initDecrypt(Key);
			CipherOutB.initEncrypt(Key);
			System.out.println(onlyECB+" instance initialized (Rueckmech.)");
		} catch (Exception e){
			System.out.println(e);
		}		
	}
	
	/**
	 * HinleitungsMechanismen kommunizieren mit dem Server mit dem Schluessel,
	 * den der Client dem Gateway uebergibt.
	 * Es ist eine Verschluesselung mit Block-Cyphern vorgesehen!
	 * */	
	private void initCipherHin(String onlyECB, Key Key, String mode) {
		try {
			CipherInH = Cipher.getInstance(onlyECB+"/"+mode+"/OneAndZeroes");
			CipherOutH = Cipher.getInstance(onlyECB+"/"+mode+"/OneAndZeroes");
			// integrity checks the partner's signatures by encrypting, as the partner made them
			if (packageName.equals("integrity.")) CipherInH.initEncrypt(Key);
			else CipherInH.initDecrypt(Key);
			CipherOutH.initEncrypt(Key);
			System.out.println(onlyECB+" instance initialized (Hinmech.)");
		} catch (Exception e){
			System.out.println(e);
		}		
	}

	public static void main(String argv[]) {
		new GServer();
	}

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

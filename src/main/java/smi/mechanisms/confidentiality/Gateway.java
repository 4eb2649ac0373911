package smi.mechanisms.confidentiality;

import cryptix.provider.rsa.RawRSAPublicKey;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;
import xjava.security.Cipher;
import java.security.Key;
import xjava.security.KeyGenerator;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.swing.JFrame;

import smi.io.IOStream;
import smi.io.ObjectIOStream;
import smi.mechanisms.Mechanism;
import smi.mechanisms.MechanismConfiguration;
import smi.mechanisms.ParameterNotCompatibleException;

import dalbelia.KeyExchange;

import sun.security.x509.X509Cert;

public class Gateway implements IOStream, Mechanism {
  protected IOStream ioStream;
  protected IOStream GWioStream;
  protected Cipher CipherIn;
  protected Cipher CipherOut;
  protected static String PROVIDERLIST="Providerlist";
  protected static String KEY_MODE_PREFERENCELIST = "Mode.Preferencelist";
  protected static String KEY_KEYLENGTH="KeyLength";
  protected static String KEY_ROUNDS="Rounds";
  protected static String KEY_VARIANT="Variant";
  protected String mechanismName;
  String[] defaultProvider = new String[] {"Cryptix"};
  protected X509Cert ownTestCertificate;
  protected X509Cert ownCipherCertificate;
  protected PublicKey trustCenterTestKey;
  private X509Cert mechanismCertificate;
  private String packageName;
  private static String remoteHost;
  private static int remotePort;

    Socket socket;
    KeyExchange GWKeyExchange;
    boolean isServer = false;

  public Gateway() {
  }  

  public int available(){
	  return this.GWioStream.available();
  }

  public void close(){
	  this.GWioStream.close();
  }

  /**
   * Method needed because of inheritage of Mechanism
   * returns null
   */
  public MechanismConfiguration configDetail(JFrame frame, MechanismConfiguration mp) {
    return null;
  }

  /**
   * encrypt a byte array with an RSA public key
   * 
   * @param plaintext data to encrypt
   * @param key RSA public key
   * @return encrypted data, or null on error
   */
  private byte[] encrypt(byte[] plaintext, PublicKey key){
    try{
          Cipher lCipher = Cipher.getInstance("RSA/ECB/OneAndZeroes");
      
		//transform key into RAW-Key bytes
		byte[] DERkeyArray = KeyExchange.DERtoRAW(key.getEncoded());		
		ByteArrayInputStream rawRSAKeyStream = new ByteArrayInputStream(DERkeyArray);		
	    lCipher.initEncrypt(new RawRSAPublicKey(rawRSAKeyStream));

		return lCipher.crypt(plaintext);
	} catch(Exception ex) {
        System.out.println("Error in encrypt");
        ex.printStackTrace();
        return null;
    }
  }

  /**
   * Method needed because of inheritage of Mechanism
   * returns null
   */
  public MechanismConfiguration getDefaultConfiguration() {
    return null;
  }

  /**
   * Method needed because of inheritage of Mechanism
   * returns string Array of all possible modes
   */
  public String[] getModes(){
    return new String[]{"CBC","CFB","ECB","OFB","PCBC"};
  }

  /**
   * put a object into a byte array
   * 
   * @param obj a object
   * @return object as byte array
   */
  public byte[] getObjectAsByteArray(Object obj){
    try{
      ByteArrayOutputStream bos = new ByteArrayOutputStream();
      ObjectOutputStream oos = new ObjectOutputStream(bos);
      oos.writeObject(obj);
      oos.flush();
      byte[] objectAsByteArray = bos.toByteArray();
      System.out.println("getObjectAsByteArray lgt.: "+objectAsByteArray.length);
      return objectAsByteArray;
    } catch(Exception ex){
      System.out.println("Error while transforming into ByteArray.");
      ex.printStackTrace();
      return null;
    }
  }

  /**
   * Method needed because of inheritage of Mechanism
   * sets the given io-stream
   * reads config of mechanism
   * chooses a random key
   * 
   * @param ioStream
   * @param mc
   */
  public void init(IOStream ioStream, MechanismConfiguration mc ) {
	try{
	  this.ioStream = ioStream;
		  String mode = ((String [])mc.get(KEY_MODE_PREFERENCELIST))[0];
	//debug
	System.out.println("Using mode: "+mode);
	StringTokenizer tok = new StringTokenizer(this.getClass().getName(),".");
	for(int i=0;i<4;i++){
	   mechanismName = tok.nextToken();
	 }
	System.out.println("generating "+mechanismName+" Key.");
	SecureRandom sr = new SecureRandom();
	KeyGenerator kgen = KeyGenerator.getInstance(mechanismName);
	kgen.initialize(sr);
	kgen.generateKey();
	System.out.println("initialize Cipher.");
	} catch(Exception ex) {
		ex.printStackTrace();
	}

  }

  /**
   * Method needed because of inheritage of Mechanism
   * sets the given io-stream, uses the given mechanismConfig of hinsettings
   * reads data out of otherGatewayds and generates,sents and gets session keys
   * generates the encoded objects Cipher in and out
   * 
   * @param ioStream
   * @param hinsettings
   * @param otherGatewayds
   * @param hinKeyExchange
   * @throws Exception
   */
  public void init(IOStream ioStream, MechanismConfiguration hinsettings, MechanismConfiguration otherGatewayds, KeyExchange hinKeyExchange) throws Exception {
	try{
		MechanismConfiguration mc = (MechanismConfiguration) hinsettings.get("BACK");
		MechanismConfiguration mc2 = (MechanismConfiguration) hinsettings.get("HIN");
		this.ioStream = ioStream;

     	remoteHost = ((String[])otherGatewayds.get("GATEWAY"))[1];
		remotePort = Integer.parseInt(((String[])otherGatewayds.get("GATEWAY"))[0]);
		packageName = (String)otherGatewayds.get("PACKAGENAME");

		System.out.println("....AGW: Try to get sessionKeyHin");
		Key sessionKeyHIN = hinKeyExchange.getSessionKey(((String[])otherGatewayds.get("GATEWAY"))[2]);

		try
		{
		   System.out.println("IP: "+ remoteHost);
		   System.out.println("Port: "+ remotePort);
		   socket = new Socket(remoteHost, remotePort);
		}
		catch (UnknownHostException e) {
		        System.err.println("Don't know about host: "+ remoteHost);
		        throw e;
		}
		catch (IOException e) {
		        System.err.println("Couldn't get I/O for "+
					"the connection to: "+ remoteHost);
		        throw e;
		}

		InputStream in = socket.getInputStream();
		OutputStream out = socket.getOutputStream();

		System.out.println("Gateway erzeugt IOStream");
		GWioStream = new ObjectIOStream(in, out);
		System.out.println("GWioStream steht ... Versuche new KeyExchange");

		// ======================================
		//      Test Certificat
		// ======================================
		//  system path + TrustCenterCertificate
		X509Cert tmpCert = KeyExchange.readCertificate(System.getProperty("dalbelia_cfg", "") 
		+ "keys/TrustCenterCertificate.der");

		trustCenterTestKey = tmpCert.getPublicKey();
		System.out.println("testing trustcenter certificate.");
		// if certificate is not accepted
		if(!KeyExchange.testCertificate(tmpCert, trustCenterTestKey)) throw new SecurityException();

		// ---------------------
		//   own test certificate
		// ---------------------
		System.out.println("reading ownTestCertificate:");
		ownTestCertificate = KeyExchange.readCertificate(System.getProperty("dalbelia_cfg", "")
		+"keys/KeyExchangeDSACertificate.der");
		PublicKey key = ownTestCertificate.getPublicKey();
		System.out.println("testing ownTestCertificate.");
		if(!KeyExchange.testCertificate(ownTestCertificate, trustCenterTestKey)) throw new SecurityException();

		// --------------------------------------------- 
		// own RSA certificate.
		// --------------------------------------------- 
		System.out.println("reading ownCipherCertificate:");
		ownCipherCertificate = KeyExchange.readCertificate(System.getProperty("dalbelia_cfg", "")+"keys/KeyExchangeRSACertificate.der");
		System.out.println("testing ownCipherCertificate.");
		if(!KeyExchange.testCertificate(ownCipherCertificate, key)) throw new SecurityException();

		GWKeyExchange = new KeyExchange(GWioStream,
                                                  null,
                                                  ownTestCertificate,
                                                  ownCipherCertificate,
                                                  trustCenterTestKey,
                                                  isServer);
		// get the MechanismCertificate
		mechanismCertificate = KeyExchange.readCertificate(System.getProperty("dalbelia_cfg", "")+"keys/confidentiality/RSACertificate.der");
	
		PublicKey publicKey  = GWKeyExchange.getPartnerMechanismKey(mechanismCertificate);

	    System.out.println("publicKey: "+publicKey);
		//here: write object
		GWioStream.writeObject(hinsettings);
		String testMC = ((String[])otherGatewayds.get("GATEWAY"))[3];
		
		GWioStream.writeObject(testMC);
		GWioStream.writeObject(packageName);
		GWioStream.writeObject(sessionKeyHIN);
		Key sessionKeyRM = GWKeyExchange.getSessionKey(((String[])otherGatewayds.get("GATEWAY"))[3]);
		System.out.println("sessionKey(RM)\nAlg:  "+sessionKeyRM.getAlgorithm());
		System.out.println("measurement running with Gateway");
		String T_mode = ((String [])mc.get(KEY_MODE_PREFERENCELIST))[0];
		initCipher(sessionKeyRM.getAlgorithm(), sessionKeyRM, T_mode);
		
	} catch (NullPointerException e){ throw new ParameterNotCompatibleException(); }
  }

  /**
   * creates and initializes the decrypting and encrypting ciphers
   * 
   * @param nameOfAlgorithm
   * @param key
   * @param mode
   */
  private void initCipher(String nameOfAlgorithm, Key key, String mode) throws Exception {
	  try{
		CipherIn = Cipher.getInstance(nameOfAlgorithm+"/"+mode+"/"+"OneAndZeroes");
		CipherOut = Cipher.getInstance(nameOfAlgorithm+"/"+mode+"/"+"OneAndZeroes");
		// for integrity the gateway's answers are signatures, which are checked by encrypting
		if (packageName.equals("integrity.")) CipherIn.initEncrypt(key);
		else CipherIn.initDecrypt(key);
		CipherOut.initEncrypt(key);
		System.out.println( nameOfAlgorithm + " instance initialized");
	  }catch(Exception ex){
		System.out.println(ex);
		throw ex;
	  }
  }

  /**
   * reads an object from the io-stream, lets the gateway recode it
   * and returns the decrypted result
   */
  public Object readObject() throws Exception {
	Object ob = null;
	try{
	   System.out.println("Lese Objekt von Server");
	   ob=ioStream.readObject();
	   System.out.println("Serverobject angekommen");
	   Hashtable objectAndTODO = new Hashtable();
	   objectAndTODO.put("OBJECT", ob);
	   objectAndTODO.put("TODO", new String("DECRYPT&ENCRYPT"));

	   //serialize the hashtable into a byte array
	   ByteArrayOutputStream bos = new ByteArrayOutputStream();
	   ObjectOutputStream oos = new ObjectOutputStream(bos);
	   oos.writeObject(objectAndTODO);
	   byte[] objectAndTODOAsByteArray = bos.toByteArray();
	   //encrypt the byte array
	   byte[] objectAndTODOEncr = this.CipherOut.crypt(objectAndTODOAsByteArray);
	   //send it to the gateway
	   GWioStream.writeObject(objectAndTODOEncr);

	   oos.close();
	   bos.close();
	   ob=GWioStream.readObject();
	   byte[] byteObjectEncrypted=(byte[]) ob;
	   //debug
	   System.out.println("got recoded obj: "+ byteObjectEncrypted[0]+" lgt.: "+byteObjectEncrypted.length);
	   byte[] byteObjectDecrypted = this.CipherIn.crypt(byteObjectEncrypted);
	   //debug
	   int nch=50;
	   if(new String(byteObjectDecrypted).length()<50) nch=new String(byteObjectDecrypted).length();
	   System.out.println("decrypted obj.: "+ new String(byteObjectDecrypted,0,nch)+" lgt.: "+byteObjectDecrypted.length);
	   System.out.println("Gateway - Classname:"+ob.getClass().getName());
	   ByteArrayInputStream bis = new ByteArrayInputStream(byteObjectDecrypted);
	   ObjectInputStream ois = new ObjectInputStream(bis);
	   ois.setObjectInputFilter(ObjectIOStream.PEER_CLASSES);
	   ob = ois.readObject();
	   System.out.println("Gateway readObject, Classname (nach Umcodierung):"+ob.getClass().getName());
	}catch(Exception ex){
	 System.out.println(ex);
	 ex.printStackTrace();
	 throw ex;
	}
	return ob;
  }

  public byte[] testDecrypt(byte[] mess){
	return this.CipherIn.crypt(mess);	
  }

  public byte[] testEncrypt(byte[] mess){
	return this.CipherOut.crypt(mess);	
  }

  /**
   * Method needed because of inheritage of Mechanism 
   * 
   * encrypts the given object, lets the gateway recode it and writes the result to the io-stream
   * 
   * @param obj
   * @throws Exception
   */
	public void writeObject(Object obj) throws Exception {
		try{
			System.out.println("Gateway: Schreibe Object vom Client zum Gateway");
			System.out.println("object is of type "+obj.getClass().getName());
			Hashtable objectAndTODO = new Hashtable();
			objectAndTODO.put("OBJECT", obj);
			objectAndTODO.put("TODO", new String("ENCRYPT"));

			//serialize the hashtable into a byte array
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(bos);
			oos.writeObject(objectAndTODO);
			oos.flush();
			byte[] objectAndTODOAsByteArray = bos.toByteArray();
			//encrypt the byte array
			byte[] objectAndTODOEncr = this.CipherOut.crypt(objectAndTODOAsByteArray);
			//send it to the gateway
			GWioStream.writeObject(objectAndTODOEncr);

			oos.close();
			bos.close();

			Object tmpObj=GWioStream.readObject();	
			System.out.println("Object zum Server mit HM verschlüsselt.");
			this.ioStream.writeObject(tmpObj); //send this to the original ioStream
		}catch(Exception ex){
			System.out.println("Error at writeObject");
			System.out.println(ex);
			throw ex;
		}
	}
}

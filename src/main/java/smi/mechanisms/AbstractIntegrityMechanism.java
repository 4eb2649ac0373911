package smi.mechanisms;

import xjava.security.Cipher;
import java.security.Key;
import xjava.security.KeyGenerator;
import xjava.security.SecretKey;
import java.security.SecureRandom;
import java.util.StringTokenizer;

import javax.swing.JFrame;

import smi.baseConf.RatedString;
import smi.io.IOStream;

import dalbelia.KeyExchange;
import dalbelia.DALBELIAConnection;

/**
   Diese Klasse dient als Basisklasse fuer alle Mechanismen, mit denen
   Integritaet/Authentizitaet gewaehrleistet wird.
*/
public class AbstractIntegrityMechanism implements IOStream, Mechanism {
    protected IOStream ioStream;
    protected Cipher CipherIn, CipherOut;
    protected static String PROVIDERLIST = "Providerlist";
    protected static String KEY_MODE_PREFERENCELIST = "Mode.Preferencelist";
    protected static String KEY_KEYLENGTH = "KeyLength";
    protected static String KEY_ROUNDS = "Rounds";
    protected static String KEY_VARIANT = "Variant";
    protected String mechanismName;
    String[] defaultProvider = {"Cryptix"};

    /**
	Diese Funktion ermittelt die Anzahl der Bytes auf die im Moment von der Klasse
	lesend zugegriffen werden kann, ohne das die Methode blockiert.
	
	@return Anzahl der bytes
	*/
    public int available() {
	return ioStream.available();
    }


    /**
	Gibt den Inputstream und seine Resourcen wieder frei.
	*/
    public void close() {
	ioStream.close();
    }

    /**
       zeigt den Detailkonfigurationsdialog und liefert die Konfiguration
    */
    public MechanismConfiguration configDetail(JFrame parent, 
				      MechanismConfiguration config) {
	DetailConfigurationDialog dialog = 
	    new DetailConfigurationDialog(parent, getClass().getName());
	if (config==null) config=getDefaultConfiguration();
	dialog.addTabProvider((String[])config.get(PROVIDERLIST));
	dialog.addTabMode((String[])config.get(KEY_MODE_PREFERENCELIST), 4);
	dialog.pack();
	dialog.setResizable(false);
	dialog.setLocationRelativeTo(parent);
	dialog.setVisible(true);
	if (dialog.getReturnCode()) {
	    config.put(KEY_MODE_PREFERENCELIST,
		       dialog.getModePreferenceList());
	    config.put(PROVIDERLIST, dialog.getProviderPreferenceList());
	}
	return config;
    }
 
    
    
    /**
       liefert die default parameter
    */
    public MechanismConfiguration getDefaultConfiguration() {
	MechanismConfiguration def = new MechanismConfiguration();
	String[] modi = {getModes()[0]};
	def.put(KEY_MODE_PREFERENCELIST, modi);
	def.put(PROVIDERLIST, defaultProvider);
	return def;
    }

    /**
       Liefert die implementierten Betriebsarten
    */
    public String[] getModes(){
	String[] modi={"CBC", "CFB", "PCBC"};
	return modi;
    }

    
    /**
       Standardinitialisierung mit erzeugung eines Schluessels
    */
    public void init(IOStream ioStream, MechanismConfiguration config) {
	try {
	    this.ioStream = ioStream;
	    String mode = ((String[])config.get(KEY_MODE_PREFERENCELIST))[0];
	    System.out.println("Using mode: " + mode);
	    StringTokenizer tokenizer=new StringTokenizer(getClass().getName(), ".");
	    for (int i=0; i<4; i++) mechanismName=tokenizer.nextToken();
	    System.out.println("generating " + mechanismName + " Key.");
	    SecureRandom sec = new SecureRandom();      
	    KeyGenerator keyGen = KeyGenerator.getInstance(mechanismName);
	    keyGen.initialize(sec);
	    SecretKey key = keyGen.generateKey();
	    System.out.println("initialize Cipher.");
	    initCipher(key, mode);
	} catch (Exception e) {
	    System.out.println("Error in AbstractIntegrityMechansism.init");
	    e.printStackTrace();
	}
    }


    /**
       Initialisierung mit Uebergebenem SessionKey.
    */
    public void init(IOStream ioStream, MechanismConfiguration myConfig,
		     MechanismConfiguration peerConfig, KeyExchange keyExchange)
	throws Exception {
	try{
	    this.ioStream = ioStream;
	    String[] myModes = (String[]) myConfig.get(KEY_MODE_PREFERENCELIST);
	    String[] peerModes = (String[]) peerConfig.get(KEY_MODE_PREFERENCELIST);
	    String[] confList = DALBELIAConnection.computePreferred(RatedString.
								  toRatedString(myModes),
								  RatedString.toRatedString(
											    peerModes));
	    String mode = confList[0];
	    System.out.println("Using mode: " + mode);
	    StringTokenizer tokenizer=new StringTokenizer(getClass().getName(), ".");
	    for (int i=0; i<4; i++) mechanismName=tokenizer.nextToken();
	    System.out.println("mech name " + mechanismName);
	    initCipher(keyExchange.getSessionKey(mechanismName),mode);
	} catch (Exception e) {
	    System.out.println("Error in AbstractIntegrityMechansism.init");
	    e.printStackTrace();
	    throw new ParameterNotCompatibleException();
	}
    }
    
    private void initCipher(Key key, String mode) throws Exception {
	try{
	    CipherIn = Cipher.getInstance(mechanismName+"/"+mode+"/OneAndZeroes");
	    CipherOut = Cipher.getInstance(mechanismName+"/"+mode+"/OneAndZeroes");
	    CipherIn.initEncrypt(key);
	    CipherOut.initEncrypt(key);
	    System.out.println(mechanismName + " instance initialized");
	} catch (Exception e) {
	    System.out.println("Error in AbstractIntegrityMechansism.initCipher");
	    e.printStackTrace();
	    throw e;
	}
    }


    /**
	Liest ein signiertes Objekt und prueft dessen Signatur.
	
	@return Objekt das Empfangen wurde.
	@throws Exception wenn die Signatur nicht stimmt oder beim Lesen ein Fehler auftritt
	*/
    public Object readObject() throws Exception {
	try{
	    SignatureObject tmp=(SignatureObject)ioStream.readObject();
	    byte[] ref=new byte[CipherOut.blockSize()];
	    // der letzte Block des verschluesselten Objektes dient als Signatur
	    byte[] b=CipherIn.crypt(tmp.getObjectAsByteArray());
	    System.arraycopy(b,b.length-ref.length,ref,0,ref.length);
	    byte[] test=tmp.getSignature();
	    if (ref.length!=test.length) throw new Exception();
	    for (int i=0; i<ref.length; i++) if (ref[i]!=test[i]) throw new Exception();
	    return tmp.getObject();
	   
	} catch (Exception e){
	    throw e;
	}
    }


    // wendet CipherIn auf das serialisierte Array an
    public byte[] testDecrypt(byte[] object) {
	SignatureObject tmp=new SignatureObject(object);
	return CipherIn.crypt(tmp.getObjectAsByteArray());
    }

    // wendet CipherOut auf das serialisierte Array an
    public byte[] testEncrypt(byte[] object) {
	SignatureObject tmp=new SignatureObject(object);
	return CipherOut.crypt(tmp.getObjectAsByteArray());
    }

    /**
	Wrappermethode zum Senden der Objekte. Das Objekt wird
	zusammen mit einer Signatur verschickt.
	
	@param o zu sendendes Objekt.
	*/
    public void writeObject(Object o) throws Exception {
	try {
	    SignatureObject tmp=new SignatureObject(o);
	    byte[] b=new byte[CipherOut.blockSize()];
	    byte[] comp=CipherOut.crypt(tmp.getObjectAsByteArray());
	    System.arraycopy(comp,comp.length-b.length,b,0,b.length);
	    tmp.setSignature(b);
	    ioStream.writeObject(tmp);
	} catch (Exception e){
	    throw e;
	}
    }
    
}

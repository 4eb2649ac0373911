package smi.mechanisms;

import javax.swing.JFrame;

import smi.io.IOStream;

import dalbelia.KeyExchange;

/**
   Diese Schnittstelle sollte von allen implementierten 
   Verschluesselungs-, Authentifizierungsmechanismen implementiert werden.
*/
public interface Mechanism extends IOStream {
    
    MechanismConfiguration configDetail(JFrame parent, 
					     MechanismConfiguration conf);
    
    MechanismConfiguration getDefaultConfiguration();
    
    String[] getModes();

    /**
       Standardinitialisierung.
    */
	
    void init(IOStream ioStream, MechanismConfiguration conf);
    
    /**
       Initialisierung mit ausgehandelter Konfiguration und SessionKey.
    */
    void init(IOStream ioStream, MechanismConfiguration myConfig,
	      MechanismConfiguration peerConfig, KeyExchange keyExchange) 
	throws Exception;


    byte[] testDecrypt(byte[] object);

 
    byte[] testEncrypt(byte[] object);
}

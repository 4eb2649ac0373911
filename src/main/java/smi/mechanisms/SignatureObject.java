package smi.mechanisms;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
   Mit Hilfe diese von Object abgeleiteten Klasse wird
   das Signieren von Objekten ermoeglicht bzw. der Empfang
   eine Signierten Nachricht.
   Dieses Objekt ist die Kapsel fuer das Objekt und seine Signatur.
*/
public class SignatureObject implements Serializable {
    private Object object;
    private byte[] signature;

    /**
	Construktor mit Objekt parameter.
	
	@param object Objekt zu dem eine Signatur erzeugt werden soll
	*/
    public SignatureObject(Object object) {
	this.object = object;
    }
    
    /**
	Construktor mit Objekt und Signatur.
	
	@param object Objekt zu dem eine Signatur erzeugt werden soll
	@param lastsignature Signatur zum Objekt
	*/
    public SignatureObject(Object object, byte[] lastsignature) {
	this.object = object;
	this.signature = lastsignature;
    }


    /**
	Zugriffsmethode, um das verpackte Objekt zurueckzubekommen.
	
	@return Objekt
	*/
    public Object getObject() {
	return this.object;
    }
    
    
    public byte[] getObjectAsByteArray(){
	try{
	    ByteArrayOutputStream bytein = new ByteArrayOutputStream();
	    ObjectOutputStream objectin = new ObjectOutputStream(bytein);
	    objectin.writeObject(object);
	    objectin.flush();
	    return bytein.toByteArray();
	} catch (Exception e){
	    System.out.println("Error while transforming into ByteArray.");
	    e.printStackTrace();
	    return null;
	}
    
    }
    

    /**
	Zugriffsmethode, um die Signatur zurueckzubekommen.

	@return Signatur des Obejktes als byte array.
	*/
    public byte[] getSignature() {
	return this.signature;
    }
    
		     
    /**
	Setzt die Signatur zum Objekt.
	
	@param signature Signature zum Objekt.
	*/
    public void setSignature(byte[] signature) {
	this.signature = signature;
    }
}

package smi.mechanisms;

import java.util.Arrays;
import java.util.Hashtable;

/**
 * Integrity through a gateway server (GServer). It works as the confidentiality gateway, whose
 * package name tells the gateway to sign instead of encrypt; the gateway answers a received object
 * with a SignatureObject, signed with the back mechanism, whose signature is checked here.
 */
public class Gateway extends smi.mechanisms.confidentiality.Gateway {

  public Object readObject() throws Exception {
    Hashtable objectAndTODO = new Hashtable();
    objectAndTODO.put("OBJECT", ioStream.readObject());
    objectAndTODO.put("TODO", "DECRYPT&ENCRYPT");
    GWioStream.writeObject(CipherOut.crypt(getObjectAsByteArray(objectAndTODO)));
    SignatureObject signed = (SignatureObject) GWioStream.readObject();
    // the last block of the encrypted object is its signature
    byte[] signature = new byte[CipherIn.blockSize()];
    byte[] encrypted = CipherIn.crypt(signed.getObjectAsByteArray());
    System.arraycopy(encrypted, encrypted.length - signature.length, signature, 0, signature.length);
    if (!Arrays.equals(signature, signed.getSignature()))
      throw new Exception("Signature of the gateway does not verify.");
    return signed.getObject();
  }
}

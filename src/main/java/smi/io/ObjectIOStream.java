/*
 * Wraps a pair of byte streams as object streams so whole objects can be passed to and from a
 * peer. Reads go through PEER_CLASSES, and every IO failure except in readObject and writeObject
 * is printed rather than thrown.
 */
package smi.io;

import java.io.InputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

/**
 * ObjectIOStream implements an IOStream over an object input
 * and an object output stream.
 */
public class ObjectIOStream implements smi.io.IOStream {
  ObjectInputStream objectInputStream;
  ObjectOutputStream objectOutputStream;
  /** The only classes an object from the partner may consist of. */
  public static final ObjectInputFilter PEER_CLASSES = ObjectInputFilter.Config.createFilter(
    "java.lang.*;java.util.*;java.math.*;java.io.File;java.security.**;sun.security.**;xjava.**;cryptix.**;"
    + "catalog.**;dalbelia.**;goals.**;smi.**;!*");

    /**
     * The output is built before the input because ObjectInputStream's constructor blocks until it
     * reads the peer's stream header, and each side must send its own header first. Either
     * argument may be null, which leaves that side unset.
     */
    public ObjectIOStream(InputStream inputStream, OutputStream outputStream) {
      try{
        if (outputStream != null) {
          objectOutputStream = new ObjectOutputStream(outputStream);
        }
        if (inputStream != null) {
          objectInputStream = new ObjectInputStream(inputStream);
          // The filter is attached before any object is read, so every read is checked.
          objectInputStream.setObjectInputFilter(PEER_CLASSES);
        }
      }catch(Exception e){
        System.out.println("Error in ObjectIOStream.ObjectIOStream");
        e.printStackTrace();
      }
    }
    /**
     * Returns 0 on any failure, including when no input stream was given.
     */
    public int available() {
      try {
        return objectInputStream.available();
      }
      catch ( Exception e ) {
        System.out.println("Exception in smi.io.ObjectIOStream.available" + e );
      }
      return 0;
    }
    public void close() {
      try {
        objectInputStream.close();
        objectOutputStream.close();
      }
      catch (Exception e) {
        System.out.println("Exception in smi.io.ObjectIOStream.close" + e);
      }
    }
    public Object readObject() throws Exception {
      try {
        return objectInputStream.readObject();
      } catch ( Exception e ){
        throw e;
      }
    }
    public void writeObject(Object output) throws Exception {
      try {
        objectOutputStream.writeObject(output);
      } catch (Exception e) {
        throw e;
      }
    }
}

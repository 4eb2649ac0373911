package catalog.net;

import java.io.File;
import java.io.RandomAccessFile;
import java.io.Serializable;

/**
 * A container for filenames and the data they contain.
 * This class is used to transmit files between server and clients.
 * As a server, the file is read and then transmitted to the client.
 * The client recreates a file from the filename and the data.
 * The content of the file is stored as byte[].
 */
public class CatalogFile implements Serializable {
  private long fileLength;  // the length as long
  public int numberOfBytes; // the length as int
  public byte[] allBytes;   // the contents of the file
  public File file;         // the file

  /**
   * Creates an empty object that can be filled later.
   */
  public CatalogFile() { allBytes = null; file = null; }

  /**
   * Creates an instance of the class from a file.
   */
  public CatalogFile(File f) {
    file = f;

    try {
      if (!f.canRead()) {
        System.out.println("Can\u00b4t read " + f.getName());
        return;
      }
      RandomAccessFile rf = new RandomAccessFile(file, "r");
      fileLength = rf.length();
      numberOfBytes = new Long(fileLength).intValue();

      allBytes = new byte[numberOfBytes];
      // read the entire contents into allbytes
      rf.readFully(allBytes);
      rf.close();
    }
    catch (Exception e) {
      System.out.println("Error in CatalogFile" + e);
      allBytes = null;
      f = null;
    }
  }    // end of constructor
}

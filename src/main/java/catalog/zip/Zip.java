package catalog.zip;

import catalog.customer.Catalog;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.StringTokenizer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The class Zip holds a a zip file and allows to extrat the content.
 */
public class Zip {
  /**
   * The data is accessable through a zipInputStream.
   */
  private ZipInputStream zipInputStream;

  /**
   * Default Constructor.
   */
  public Zip() { }

  /**
   * Close the zipInputStream.
   */
  public void close() {
    try {
      zipInputStream.close();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }


  /**
   * Get the catalog object from the zip file.
   * The return value is used to transfer the data to the client.
   */
  public Catalog getCatalog() {
    Catalog catalog = new Catalog();

    // Read the catalog from the zip
    String catalogString = getZipEntryAsString("katalog.txt");

    // and exatract the single attributes.
    StringTokenizer st = new StringTokenizer(catalogString,"\n\r");
  
    int elements = st.countTokens();

    catalog.setTitle(st.nextToken());
    catalog.setInfo(st.nextToken());
    catalog.setHost(st.nextToken());
    catalog.setPort(st.nextToken());
    catalog.setCurrency(st.nextToken());
    catalog.setTax(st.nextToken());
    catalog.initTemp(elements-6);
    for (int i=0; i<catalog.numberOfRows; ++i){
      catalog.setTemp(i,st.nextToken());
    }

    // Return the catalog object
    return catalog;
  }


  /**
   * Get the information text of the zip.
   * The extension ".txt" is appended.
   *
   * @param iText  Information describing text.
   */
  public String getInfoText(String iText) {
    // The name of the text in the zip file.
    String textFileName = iText + ".txt";
   
    // Get the content of the textfile as String from the zip.
    return getZipEntryAsString(textFileName);
  }


  /**
   * Get a picture from the zip.
   * @param pictureName Name of the picture without extension.
   */
  public byte[] getPicture(String pictureName) {
    // The zip file actually contains a gif or a jpg.
    // This should be hidden from the outside so extensions are appended.
    String jpgFileName = pictureName + ".jpg";
    String gifFileName = pictureName + ".gif";
    
    try {
      zipInputStream = new ZipInputStream(
        new FileInputStream(
        System.getProperty("dalbelia_cfg")+"catalog/katalog.zip"));
    }
    catch (Exception e) {
      e.printStackTrace();
    }

    try {
      ZipEntry zipEntry;
      // Loop till the right element is found.
      while (((zipEntry = zipInputStream.getNextEntry()) != null) &&
             (!zipEntry.getName().equals(jpgFileName)) &&
             (!zipEntry.getName().equals(gifFileName))) ;

      if (zipEntry == null) {
        System.out.println("Eintrag \"" + pictureName + "\" existiert nicht.");
        return null;
      }

      // Get the correct InputStream object

      InputStream iStream = (InputStream) zipInputStream;
      int len = new Long(zipEntry.getSize()).intValue();
      // The size is unknown (-1) when the entry ends with a data descriptor: read to its end.
      if (len < 0) return iStream.readAllBytes();
      // Create a byte array for the return value.
      byte[] result = new byte[len];
      // Read data into the byte array
      for(int i=0; i<len; i++) {
        result[i] = (byte) iStream.read();
      }
      return result;
    }
    catch(Exception e) {
      e.printStackTrace();
      return null;
    }
  }


  /**
   * Get the data of an entry in the zip file as String.
   */
  private String getZipEntryAsString(String zipEntryName) {
    int offset = 0;

    try {
      // Browse the zip file...
      ZipEntry zipEntry;
      while (((zipEntry = zipInputStream.getNextEntry()) != null) && 
              (!zipEntry.getName().equals(zipEntryName))) ;

      if (zipEntry == null) {
        System.out.println("Eintrag \"" + zipEntryName + "\" existiert nicht.");
        return null;
      }
 
      InputStream iStream = (InputStream) zipInputStream;
      int len = new Long(zipEntry.getSize()).intValue();
      // The size is unknown (-1) when the entry ends with a data descriptor: read to its end.
      if (len < 0) return new String(iStream.readAllBytes());
      // Create a byte array.
      byte[] result = new byte[len];
      // Read data into the byte array.
      while(len>0){
        int finished = iStream.read(result, offset, len);
        len -= finished;
        offset += finished;
      }
      return (new String(result));
    }
    catch(Exception e) {
      e.printStackTrace();
      return null;
    }
  }


  /**
   * Open a zipedStream from a zip file.
   */
  public void open() {
    try {
      zipInputStream = new ZipInputStream(
        new FileInputStream(
        System.getProperty("dalbelia_cfg")+"catalog/katalog.zip"));
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
}

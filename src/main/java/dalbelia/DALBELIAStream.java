package dalbelia;

import smi.baseConf.BaseConfiguration;
import smi.io.IOStream;

/**
 * Unter einem DALBELIAStream wird ein Datenstrom
 * verstanden, der zum Zeitpunkt seiner Erzeugung
 * bereits sicher im Sinne der ausgehandelten
 * Schutzzieleinstellungen ist.
 */
public class DALBELIAStream implements smi.io.IOStream
{

  IOStream ioStream;

  private int id;

  /**
   * Konstruktor zur direkten Zuweisung der Paramter.
   * @param nID ID des Kommunikationspartners
   * @param ioStream Anzubindender Datenstrom.
   */
  public DALBELIAStream(int nID, IOStream ioStream)
  {
    id = nID;
    this.ioStream = ioStream;
  }

  /**
   * Konstruktor, der aus der übergebenen {@link ConnectionConfiguration}
   * das ID bestimmt und die konfigurierten Mechanismen
   * auf den Datenstrom aufsetzt.
   * @param   configuration   Verwendete Konfiguration im aufzubauenden
   *                          DALBELIA-Strom.
   * @param   ioStream        Anzuschliessender Datenstrom, auf welchem der
   *                          Strom aufgebaut wird.
   * @exception Exception
   * @see ConnectionConfiguration
   */
  public DALBELIAStream(ConnectionConfiguration configuration,
    IOStream ioStream)
  throws Exception
  {
    id = configuration.id;
    this.ioStream = ioStream;
    // mechanismen bauen
    if (configuration.strConfidentiality != null) {
      try {
      this.ioStream = BaseConfiguration.getMechanismInstance(
        0,
        configuration.strConfidentiality,this.ioStream);
      } catch (Exception e) {
        throw e;
      }
    }
    if (configuration.strAccountability != null) {
      try {
      this.ioStream = BaseConfiguration.getMechanismInstance(
        1,
        configuration.strAccountability,this.ioStream);
      } catch (Exception e) {
        throw e;
      }
    }
    if (configuration.strIntegrity != null) {
      try {
      this.ioStream = BaseConfiguration.getMechanismInstance(
        4,
        configuration.strIntegrity,this.ioStream);
      } catch (Exception e) {
        throw e;
      }
    }
  }

  /**
   * available: Berechnet die ungefaehre Anzahl von
   * verfuegbaren und nicht blockierenden Byte.
   * @return Unterliegende available()-Methode.
   * @see smi.io.IOStream
   */

  public int available() {
    return ioStream.available();
  }

  /**
   * close: Schliesst den unterliegenden Datenstrom.
   * @see smi.io.IOStream
   */

  public void close() {
    ioStream.close();
  }

  /**
   * getID: Meldet zurck, an welchen potenziellen
   * Partner dieser Strom angeschlossen ist.
   * @return ID des eigenen Kommunikationspartners.
   */

   public int getID() { return id; }

  /**
   * readObject: Liest ein Objekt aus dem zugehrigen
   * Datenstrom <code>ioStream</code>.
   * @return Das gelesene Objekt.
   */

   public Object readObject()
   throws Exception {
    try {
      return ioStream.readObject();
    } catch (java.lang.Exception e) {
      throw e;
    }
  }

  /**
   * writeObject: Schreibt ein Objekt auf den zugehrigen
   * Datenstrom <code>ioStream</code>.
   * @param obj Zu schreibendes Objekt.
   */

  public void writeObject(Object obj)
  throws Exception {
    try {
      ioStream.writeObject(obj);
    } catch (java.lang.Exception e) {
      throw e;
    }
  }

}

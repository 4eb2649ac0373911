package dalbelia;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.security.PublicKey;

import javax.swing.JFrame;

import smi.appConf.ActionConfiguration;
import smi.baseConf.BaseConfiguration;
import smi.baseConf.RatedString;
import smi.io.IOStream;
import smi.mechanisms.NoCommonMechanismException;
import smi.mechanisms.ParameterNotCompatibleException;
import state.Pad;
import state.StateTree;
import state.StateTreeConstants;

import sun.security.x509.X509Cert;

/**
 * This class negotiates between two configurations
 * in three negotiation phases.
 */
public final class DALBELIANegotiate
{
  /**
   * This is a non instantiable class.
   */
  private DALBELIANegotiate()
  {
	  ;//just to avoid to create an Object
  }

  /**
   * Generischer Aufruf zum aushandeln innerhalb der Verhandlungsphase 3
   * (Auswahl der konkreten Mechanismen und deren Ext. Parameter).
   *
   * @param ownConfig Eigene Konfiguration.
   * @param partnerConfig Partnerkonfiguration.
   * @param ioStream Eingabe/Ausgabe-Strom.
   * @param nGoal Schutzziel, welches verhandelt werden soll.
   * @param keyExchange Schluesselaustausch fuer die Mechanismen.
   * @throws NoCommonMechanismException Sind keine gemeinsamen
   *  Mechanismen für das betrachtete Schutzziel gefunden worden,
   *  so wird die Ausnahme NoCommonMechanismException ausgelöst.
   * @return Der Strom mit dem gewählten Mechanismus.
   */
  private static IOStream negotiateMechanism (
    PhaseTwoConfiguration ownConfig,
    PhaseTwoConfiguration partnerConfig,
    IOStream ioStream, int nGoal, KeyExchange keyExchange)
  throws NoCommonMechanismException
  {
    boolean finish = false;
    // Hole die Präferenzliste für das Schutzziel, welches
    // jetzt bearbeitet werden soll.
    int h = 0;
    RatedString[] ownPreference = ownConfig.getPreferenceList(nGoal);
    RatedString[] partnerPreference = partnerConfig.getPreferenceList(nGoal);
    if (ownPreference != null) {
      // in den Statustree schreiben
      writeStatus("Negotiate mechanism.");
      write2Tree(1,StateTreeConstants.INFORMATION,StateTreeConstants.LOWIMPORTANT,null,"Negotiate mechanism.");
      System.out.println("Negotiate mechanism.");
      String[] pref = DALBELIAConnection.computePreferred(
        ownPreference,partnerPreference);
      if (pref == null) {
        // kein gemeinsamer Mechanismus vorhanden
        // Fehlerbehandlung:
        // Es wird eine Ausnahme ausgelöst und damit
        // die Verhandlung abgebrochen.
        String[] sstrGoal = new String[5];
        sstrGoal[0] = "Confidentiality";
        sstrGoal[1] = "Accountability";
        sstrGoal[2] = "Accountability Accept";
        sstrGoal[3] = "Anonymity";
        sstrGoal[4] = "Integrity";
        System.out.println(
          "keine gemeinsamen Mechanismen für Schutzziel "
          +sstrGoal[nGoal]);
        // in den Statustree schreiben
        write2Tree(1,StateTreeConstants.CONFLICT,StateTreeConstants.VERYIMPORTANT,null,
          "No common mechanisms: "+sstrGoal[nGoal]);
        throw new NoCommonMechanismException();
      }
      // Erstelle Mechanismenobjektinstanz für Mechanismus
      // mit der bestplazierten Liste
      // Hier wird eine Liste durchlaufen
      for (h = 0;h < pref.length;h++) {
        try {
          System.out.println("Try mechanism: "+pref[h]);
          ioStream = BaseConfiguration.getMechanismInstance(
            nGoal,pref[h],ioStream,
            partnerConfig.getConfiguration(nGoal,pref[h]),
            keyExchange);
          writeStatus("Have chosen: "+pref[h]);
          // hier in den Statustree schreiben
          write2Tree(nGoal,StateTreeConstants.USER,StateTreeConstants.IMPORTANT,pref[h],pref[h]);
          System.out.println("Have chosen: "+pref[h]);
          finish = true;
          break;
        } catch (ParameterNotCompatibleException ex) {
          ex.printStackTrace();
          writeStatus("failed");
          // hier in den Statustree schreiben
          write2Tree(nGoal,StateTreeConstants.CONFLICT,StateTreeConstants.LOWIMPORTANT,null, // Fehlermeldung
             "Parameter not compatible: "+pref[h]+", skip mechanism");
          System.out.println("failed");
        } catch (Exception ex) {
          // Jeder andere Fehler: Mechanismus ueberspringen.
          ex.printStackTrace();
          writeStatus("failed");
          // hier in den Statustree schreiben
          write2Tree(nGoal,StateTreeConstants.CONFLICT,StateTreeConstants.IMPORTANT, // Unbekannter Fehler
            pref[h],"Unknown error using: "+pref[h]);
          System.out.println("failed");
        }
      }
      if (!finish) // dann wurde obige Schleife vollstndig
                   // durchabreitet
        throw new NoCommonMechanismException();
    }
    return ioStream;
  }

  /**
   * negotiatePhaseOne: Behandlung Verhndlungsphase 1<br> Es
   * wird Konflikt auf jedem Schutzziel betrachtet und u.U. der
   * Benutzer um eine Antwort gebeten.
   * @param ownConfig Eigene Konfiguration.
   * @param partnerConfig Partnerkonfiguration.
   */

  public static void negotiatePhaseOne(ActionConfiguration ownConfig,
    ActionConfiguration partnerConfig)
  {
    try {
      writeStatus("Negotiate security goal: Confidentiality");
      negotiateSecurityGoalPhase1 (
        0,
        ownConfig, partnerConfig);
      writeStatus("Negotiate security goal: Anonymity");
      negotiateSecurityGoalPhase1 (
        3,
        ownConfig, partnerConfig);
      writeStatus("Negotiate security goal: Accountability");
      negotiateSecurityGoalPhase1 (
        1,
        ownConfig, partnerConfig);
      writeStatus("Negotiate security goal: Integrity");
      negotiateSecurityGoalPhase1 (
        4,
        ownConfig, partnerConfig);
    } catch (Exception e) {
      writeStatus("DALBELIAConnection negotiation error: "+e.getMessage());
    }
  }

  /**
   * Hauptbehandlungsmethode fr Verhandlungsphase 3.<br>
   * Es wird fr jeden ExtParam-Satz ein Objekt passend zum gewhlten Mechanismus
   * instanziert.<br>
   * <ol type=1>
   * <li> Verhandlung der Mechanismen fr jedes
   *      Schutzziel -> <code>negotiateMechanism()</code>
   * </ol>
   *
   * @param ownConfig Eigene Konfiguration.
   * @param partnerConfig Partnerkonfiguration.
   * @param ioStream Eingabe/Ausgabe-Strom.
   * @param parentFrame Anmelde-Fenster/Hauptfenster.
   * @param trustCenterTestKey  trusted TestKey
   * @param ownTestCertificate Eigenes Testzertifikat.
   * @param ownCipherCertificate Eigenes Verschluesselungszertifikat.
   * @param testMode Wird an den Schluesselaustausch weitergegeben.
   * @exception Exception
   * @exception NoCommonMechanismException Sind keine gemeinsamen
   *  Mechanismen für das betrachtete Schutzziel gefunden worden,
   *  so wird die Ausnahme NoCommonMechanismException ausgelöst.
   * @exception DALBELIACertificateNotValidException Das dem Gegenpartner
   *  zugesicherte Zertifikat ist nicht gültig, so wird die Ausnahme
   *  DALBELIACertificateNotValidException ausgelöst.
   * @see #negotiateMechanism
   */
  public static IOStream negotiatePhaseThree(
    PhaseTwoConfiguration ownConfig, PhaseTwoConfiguration partnerConfig,
    IOStream ioStream, JFrame parentFrame, PublicKey trustCenterTestKey,
    X509Cert ownTestCertificate, X509Cert ownCipherCertificate, boolean testMode)
  throws Exception
  {
    writeStatus("Start negotiation phase three.");
    System.out.println("Start negotiation phase three.");

    if ((ownConfig == null) || (partnerConfig == null))
    {
      System.out.println("Configuration missing.");
      return ioStream;
    }

    try
    {
      KeyExchange keyExchange;

      // --> ttt
      if (ioStream == null)
        System.out.println("ioStream ist null");
      if (parentFrame == null)
        System.out.println("parentframe ist null");
      // <-- ttt
      keyExchange = new KeyExchange (ioStream, parentFrame, ownTestCertificate,
                                     ownCipherCertificate, trustCenterTestKey,
                                     testMode);


      // --> ttt
      if (ownConfig == null)
        System.out.println("ownConfiguration ist null");
      if (partnerConfig == null)
        System.out.println("partnerConfiguration ist null");
      if (ioStream == null)
        System.out.println("0. ioStream ist null");
      if (keyExchange == null)
        System.out.println("keyExchange ist null");
      // <-- ttt
      ioStream = DALBELIANegotiate.negotiateMechanism (ownConfig, partnerConfig,
                                                     ioStream, 0,
                                                     keyExchange);
      // --> ttt
      if (ioStream == null)
        System.out.println("1. ioStream ist null");
      // <-- ttt
      ioStream = DALBELIANegotiate.negotiateMechanism (ownConfig, partnerConfig,
                                                     ioStream, 1,
                                                     keyExchange);
      // --> ttt
      if (ioStream == null)
        System.out.println("2. ioStream ist null");
      // <-- ttt
      ioStream = DALBELIANegotiate.negotiateMechanism (ownConfig, partnerConfig,
                                                     ioStream, 4,
                                                     keyExchange);
      // --> ttt
      if (ioStream == null)
        System.out.println("3. ioStream ist null");
      // <-- ttt
      return ioStream;

    } catch (DALBELIACertificateNotValidException e) {
      throw e;
    } catch (NoCommonMechanismException e) {
      throw e;

    } catch (Exception e) {
      // --> ttt
      if (ioStream == null)
        System.out.println("ioStream ist null");
      if (ownTestCertificate == null)
        System.out.println("ownTestCertificate ist null");
      if (ownCipherCertificate == null)
        System.out.println("ownCipherCertificate ist null");
      if (trustCenterTestKey == null)
        System.out.println("trustCenterTestKey ist null");
      System.out.println("DALBELIANegotiate.java:");
      e.printStackTrace();
      // <-- ttt

      throw e;
    }
  }

  /**
   * Hauptbhandlungsmethode fr Verhandlungsphase 2.<br>
   * F"ur jedes Schutzziel wird <code>negotiateSecurityGoalPhase2</code>
   * aufgerufen.
   * @param ownConfig Eigene Konfiguration.
   * @param partnerConfig Partnerkonfiguration.
   * @param settings Ntzerspezifische Einstellungen.
   * @see #negotiateSecurityGoalPhase2(int, Settings, ActionConfiguration,
   *  ActionConfiguration)
   */
  public static PhaseTwoResult negotiatePhaseTwo(ActionConfiguration ownConfig,
    ActionConfiguration partnerConfig, Settings settings)
  {
    PhaseTwoResult res = new PhaseTwoResult();
    writeStatus("Negotiate security goal: Confidentiality");
    res.set(DALBELIAConstants.CONFIDENTIALITY,
      negotiateSecurityGoalPhase2 (
        DALBELIAConstants.CONFIDENTIALITY,
        settings,
        ownConfig, partnerConfig));
    writeStatus("Negotiate security goal: Anonymity");
    res.set(DALBELIAConstants.ANONYMITY,
      negotiateSecurityGoalPhase2 (
        DALBELIAConstants.ANONYMITY,
        settings,
        ownConfig, partnerConfig));
    writeStatus("Negotiate security goal: Accountability");
    res.set(DALBELIAConstants.ACCOUNTABILITY_SIGN,
      negotiateSecurityGoalPhase2 (
        DALBELIAConstants.ACCOUNTABILITY_SIGN,
        settings,
        ownConfig, partnerConfig));
    writeStatus("Negotiate security goal: Integrity");
    res.set(DALBELIAConstants.INTEGRITY,
      negotiateSecurityGoalPhase2 (
        DALBELIAConstants.INTEGRITY,
        settings,
        ownConfig, partnerConfig));

    return res;
  }

  /**
   * negotiateSecurityGoalPhase1: Fhre Konflikterkennung durch<br>
   * Liegt laut Tabelle ein Konflikt vor, wird ein ConflictDialog befragt;
   * bei Zustimmung wird die eigene Stufe des Schutzziels angehoben
   * (Stufe 1) bzw. abgesenkt (sonst).
   * @param nCurrentGoal Schutzziel, was aktuell bearbeitet wird.
   * @param ownConfig Konfiguration der eigenen Station.
   * @param partnerConfig Konfiguration der gegenüberliegenden Station.
   */

  private static void negotiateSecurityGoalPhase1(
    int nCurrentGoal,
    ActionConfiguration ownConfig, ActionConfiguration partnerConfig)
  {
    //Tabelle[eigener Wert][partner Wert]
		final boolean[][] tabelle = {
			{false, false, false, false, false, false, false}, //A
			{false, false, false, false, false, true, true}, //B
			{false, false, false, false, false, false, false}, //C
			{false, false, false, false, false, false, false}, //D
			{false, false, false, false, false, false, false}, //E
			{true, true, false, false, false, false, false}, //F
			{false, false, false, false, false, false, false}  //G
		};

    if (
        (
          tabelle[ownConfig.getSecurityGoalLevel(nCurrentGoal)]
          [partnerConfig.getSecurityGoalLevel(nCurrentGoal)]
        ))
    {
      if ( ConflictDialog.getAnswer (nCurrentGoal, ownConfig) )
      {
        // Stufe 1 wird angehoben, jede andere abgesenkt.
        if (ownConfig.getSecurityGoalLevel(nCurrentGoal) == DALBELIAConstants.ON_NO_CONDITION) {
          ownConfig.raise(nCurrentGoal);
        } else
          ownConfig.lower(nCurrentGoal);
      }
    }
  }

  /**
   * negotiateSecurityGoalPhase2: Handlungsanweisung fr einen
   * individuellen Konflikt<br>
   * Es wird die aktuelle Konfiguration gesetzt.<br>
   * Eventuelle Dialoge dazu wurden schon in negotiateSecurityGoalPhase1
   * erledigt.
   * @param nCurrentGoal Schutzziel, welches aktuell bearbeitet wird.
   * @param settings Einstellungen, in denen das Schutzziel gesetzt wird.
   * @param ownConfig Eigene Konfiguration.
   * @param partnerConfig Konfguration der Partnerstation.
   * @return 0 bei Erfolg, 5 bei einem Konflikt.
   */
  private static int negotiateSecurityGoalPhase2(
    int nCurrentGoal,
    Settings settings,
    ActionConfiguration ownConfig, ActionConfiguration partnerConfig)
  {
    final int FALSE = 0;
    final int TRUE = 1;
    final int CONFLICT = 2;

    final int[][] tabelle = {
    //  A,B,C,D,E,F,G // partner
      {FALSE,FALSE,FALSE,FALSE,FALSE,CONFLICT,CONFLICT}, //A  eigener Wert
      {FALSE,FALSE,FALSE,FALSE,FALSE,CONFLICT,CONFLICT}, //B
      {FALSE,FALSE,FALSE,FALSE,TRUE,TRUE,TRUE}, //C
      {FALSE,FALSE,FALSE,TRUE,TRUE,TRUE,TRUE}, //D
      {FALSE,FALSE,TRUE,TRUE,TRUE,TRUE,TRUE}, //E
      {CONFLICT,CONFLICT,TRUE,TRUE,TRUE,TRUE,TRUE}, //F
      {CONFLICT,CONFLICT,TRUE,TRUE,TRUE,TRUE,TRUE}  //G
    };

    switch (    tabelle[ownConfig.getSecurityGoalLevel(nCurrentGoal)]
                [partnerConfig.getSecurityGoalLevel(nCurrentGoal)])
    {
      case FALSE:
          settings.securityGoal[nCurrentGoal] = false;
        break;
      case TRUE:
          settings.securityGoal[nCurrentGoal] = true;
        break;

      case CONFLICT:
        return DALBELIAConstants.CONFLICT;
      default:
        return DALBELIAConstants.CONFLICT;
    }

  return DALBELIAConstants.OK;
  }

  private static void write2Tree(int nGoal,byte byMsg,int nSuccess,
     String strMech, String sstrDesc) {
    try {
      if (strMech == null) strMech = "";
      if (sstrDesc == null) sstrDesc = "";
      // 1. goal, 2. message code, 3. success, 4. mech length, then mech and desc
      byte[] b1 = strMech.getBytes();
      byte[] b2 = sstrDesc.getBytes();
      byte[] buf = new byte[4+b1.length+b2.length];
      buf[0] = (byte)nGoal;
      buf[1] = byMsg;
      buf[2] = (byte)nSuccess;
      buf[3] = (byte)b1.length;
      for (int f = 0; f < b1.length; f++) buf[f+4] = b1[f];
      for (int f = b1.length; f < b1.length+b2.length;
        f++) buf[f+4] = b2[f-b1.length];
      // > StatusManager
      DatagramPacket dgp = new DatagramPacket(
        buf,buf.length,InetAddress.getLocalHost(),StateTree.PORT);
      DatagramSocket dgs = new DatagramSocket();
      dgs.send(dgp);
      dgs.close();
    } catch (Exception e) {
      System.out.println("Error while sending message to StateTree!");
      e.printStackTrace();
    }
  }



  private static void writeStatus(String s) {
    try {
      s = "Negotiation: "+s+"\n";
      byte[] b = s.getBytes();
      byte[] buf = new byte[1+b.length];
      buf[0] = Pad.DALBELIA;
      for (int g = 0; g < b.length; g++) buf[1+g] = b[g];
      DatagramPacket dgp = new DatagramPacket(
        buf,buf.length,InetAddress.getLocalHost(),Pad.PORT);
      DatagramSocket dgs = new DatagramSocket();
      dgs.send(dgp);
      dgs.close();
    } catch (Exception e) {
      System.out.println("Error while sending status message!");
      return;
    }
  }

}

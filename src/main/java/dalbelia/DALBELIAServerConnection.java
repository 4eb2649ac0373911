/*
 * Accepts TCP connections and runs the three-phase security negotiation on each one, returning the
 * secured stream. accept() first exchanges ActionConfigurations with the peer, then runs phase
 * one, then exchanges the adjusted configurations. Phase two then fills the inherited settings
 * with per-goal on/off flags. Phase three swaps PhaseTwoConfigurations over an ObjectIOStream and
 * layers the chosen mechanisms onto it. The constructor must run first: it opens the server socket
 * and calls initConnection(), and accept() relies on the inherited preference lists and
 * certificates.
 */
package dalbelia;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;

import javax.swing.JFrame;

import smi.appConf.ActionConfiguration;
import smi.appConf.ApplicationConfiguration;
import smi.baseConf.BaseConfiguration;
import smi.io.IOStream;
import smi.io.ObjectIOStream;
import smi.mechanisms.MechanismConfiguration;

/**
 * Die Klasse DALBELIAServerConnection ist dazu da
 * Verbindungsaufbauanfragen zu empfangen.
 * Sie ist die Analogie zu java.net.ServerSocket
 * bzgl. java.net.Socket.
 * Die angenommene Verbindung wird dem Anwender als
 * DALBELIAStream übergeben.
 */
public class DALBELIAServerConnection extends DALBELIAConnection
{

  private ServerSocket
    serversocket;

  /**
   * Any failure while opening the socket or initialising is reported as a bare IOException with no
   * cause attached, so the stack trace printed here is the only detail left.
   */
  public
  DALBELIAServerConnection(String strApplicationName, JFrame jfrmParentFrame,
                         int nPort)
  throws IOException{
    applicationName = strApplicationName;
    parentFrame = jfrmParentFrame;
    try {
      serversocket = new ServerSocket(nPort);

      writeStatus("Serversocket created.");
      initConnection();
    } catch (Exception e) {
      writeStatus("Error during DALBELIAConnection initialization");
      e.printStackTrace();
      throw new IOException();
    }
  }

  /**
   * Blocks until a peer connects, then runs all three phases on that one socket. It returns null
   * when phase two finds a conflict. Any other failure ends in an IOException.
   */
  public IOStream accept()
  throws IOException {
    writeStatus("DALBELIAServerConnection starts...\n");
    System.out.println("DALBELIAServerConnection starts.");

    Socket socket;

    try{

    socket = serversocket.accept();
    writeStatus("Conection request.");

    InputStream  is = socket.getInputStream();
    OutputStream os = socket.getOutputStream();

    // 1. Phase:

    ActionConfiguration pconf = ActionConfiguration.fromStream(is);
    writeStatus("got partner configuration:\n" + pconf.toString());
    System.out.println("got partner configuration:\n" + pconf.toString());
    // Our own configuration is chosen by application name and the partner's ID, so the partner's
    // configuration must be read first.
    ActionConfiguration oconf =
        ApplicationConfiguration.getActionConfiguration(applicationName,
                                                        pconf.getID());

    writeStatus("sending own configuration:\n" + oconf.toString());
    System.out.println("sending own configuration:\n" + oconf.toString());
    oconf.toStream(os, true);

    // Phase one may raise or lower levels in oconf, after a ConflictDialog answer. The
    // configurations are therefore exchanged a second time so both sides continue with the
    // adjusted values.
    DALBELIANegotiate.negotiatePhaseOne(oconf,pconf);

    writeStatus("own configuration after phase 1:\n" + oconf.toString());
    System.out.println("own configuration after phase 1:\n" + oconf.toString());

    // At each exchange the server reads before it writes. The client side must send first at both
    // points, or both ends block.
    pconf = ActionConfiguration.fromStream(is);

    writeStatus("partner configuration after phase 1:\n" + pconf.toString());
    System.out.println("partner configuration after phase 1:\n" + pconf.toString());

    oconf.toStream(os, true);

    // 2. Phase:

    PhaseTwoResult res = DALBELIANegotiate.negotiatePhaseTwo(oconf,pconf,settings);

    // The conflict test covers indices 0 to 4, so a CONFLICT at any of them refuses the
    // connection. The per-goal messages below only name the four goals that were negotiated.
    boolean bFailure = false;

    for (int f = 0; f < 5; f++)
      if (res.get(f) == DALBELIAConstants.CONFLICT)
        bFailure = true;

    if (bFailure) {
      writeStatus("Negotiation not successful:\n");
      System.out.println("Negotiation not successful:");
    }
    if (res.get(DALBELIAConstants.CONFIDENTIALITY) == DALBELIAConstants.CONFLICT) {
      writeStatus("-> Conflict regarding Confidentiality!\n");
      System.out.println("-> Conflict regarding Confidentiality!");
    }
    if (res.get(DALBELIAConstants.ACCOUNTABILITY_SIGN) == DALBELIAConstants.CONFLICT) {
      writeStatus("-> Conflict regarding Accountability!\n");
      System.out.println("-> Conflict regarding Accountability!");
    }
    if (res.get(DALBELIAConstants.INTEGRITY) == DALBELIAConstants.CONFLICT) {
      writeStatus("-> Conflict regarding Integrity!\n");
      System.out.println("-> Conflict regarding Integrity!");
    }
    if (res.get(DALBELIAConstants.ANONYMITY) == DALBELIAConstants.CONFLICT) {
      writeStatus("-> Conflict regarding Anonymity!\n");
      System.out.println("-> Conflict regarding Anonymity!");
    }
    // Refusal closes the socket and returns null rather than throwing, so callers must check for
    // null.
    if (bFailure) {
      writeStatus("-> No connection!\n");
      System.out.println("-> No connection!");
      socket.close();
      return null;
    }
    
    // Phase three sends serialized objects over the same raw socket streams used for the earlier
    // configuration exchanges.
    IOStream ioStream = new ObjectIOStream(is,os);

    // 3. Phase:

    PhaseTwoConfiguration partnerPhaseTwoConfig =
      (PhaseTwoConfiguration) ioStream.readObject();

    System.out.println(partnerPhaseTwoConfig.toString());
    
    // Preference lists are sent only for goals that phase two switched on: 0, 1 and 4. For
    // example, if securityGoal[1] is false, the accountability entry stays unset.
    PhaseTwoConfiguration ownPhaseTwoConfig = new PhaseTwoConfiguration (settings);

    if (settings.securityGoal[0])
    {
      MechanismConfiguration[] conf = new MechanismConfiguration[ownConfidencialityPreferenceList.length];
      for (int i=0; i<ownConfidencialityPreferenceList.length; i++)
        conf[i] = BaseConfiguration.getMechanismConfiguration(
                    0, ownConfidencialityPreferenceList[i].string);
      ownPhaseTwoConfig.setConfidentiality (ownConfidencialityPreferenceList, conf);
    }

    if (settings.securityGoal[1])
    {
      MechanismConfiguration[] conf = new MechanismConfiguration[ownAccountabilityPreferenceList.length];
      for (int i=0; i<ownAccountabilityPreferenceList.length; i++)
        conf[i] = BaseConfiguration.getMechanismConfiguration(
                    1, ownAccountabilityPreferenceList[i].string);
      ownPhaseTwoConfig.setAccountability (ownAccountabilityPreferenceList, conf);
    }

    if (settings.securityGoal[4])
    {
      MechanismConfiguration[] conf = new MechanismConfiguration[ownIntegrityPreferenceList.length];
      for (int i=0; i<ownIntegrityPreferenceList.length; i++)
        conf[i] = BaseConfiguration.getMechanismConfiguration(
                    4, ownIntegrityPreferenceList[i].string);
      ownPhaseTwoConfig.setIntegrity (ownIntegrityPreferenceList, conf);
    }
    
    // Our configuration is written only after the partner's has been read, which keeps the same
    // read-then-write order as phase one.
    ioStream.writeObject(ownPhaseTwoConfig);

    // The last argument, true, turns on test mode for the key exchange. Mechanisms are wrapped
    // around the stream in goal order 0, 1, 4, so the returned stream is the outermost layer.
    ioStream = DALBELIANegotiate.negotiatePhaseThree (ownPhaseTwoConfig,
      partnerPhaseTwoConfig, ioStream,
      parentFrame,
      trustCenterTestKey,
      ownTestCertificate,
      ownCipherCertificate,
      true);


    // kein Strom: Verbindung schliessen und Ausnahme ausloesen
    if (ioStream == null) {
      System.out.println("socket.close()");
      socket.close();
      throw new IOException();
    }
    System.out.println(Integer.toString(pconf.getID()));
    // The partner ID comes from the configuration received after phase one.
    return new DALBELIAStream(pconf.getID(),ioStream);

    } catch (Exception e) {
      // Every failure, including NoCommonMechanismException from phase three, reaches the caller
      // as a plain IOException.
      writeStatus(e.toString());
      e.printStackTrace();
      throw new IOException();
    }
  }

  public void close() {
    try {
      serversocket.close();
    } catch (Exception e) {
      System.out.println("Error in client_server.Server.init");
      e.printStackTrace();
    }
  }

  /**
   * Returns the same Settings object that phase two filled, not a copy.
   */
  public Settings getSettings()
  {
    return settings;
  }

}

package dalbelia;

import java.io.Serializable;

import smi.mechanisms.MechanismConfiguration;

/**
 * Class to store the configuration of security mechanisms for DALBELIA connections.
 *
 */

public class ConnectionConfiguration implements Serializable {

  public String               strConfidentiality;
  public String               strAccountability;
  public String               strIntegrity;

  public MechanismConfiguration mcConfidentiality;
  public MechanismConfiguration mcAccountability;
  public MechanismConfiguration mcIntegrity;

  public int id;

  /**
   * Constructor for the ConnectionConfiguration.
   *
   * @param id integer to indentify the configuration
   */
  public ConnectionConfiguration(int id) {
    this.id = id;
  }
} // END OF CLASS ConnectionConfiguration

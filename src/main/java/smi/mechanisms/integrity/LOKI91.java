package smi.mechanisms.integrity;

import smi.mechanisms.AbstractIntegrityMechanism;

/**
 * LOKI91 integrity mechanism.
 */

public class LOKI91
    extends AbstractIntegrityMechanism {
    
  /**
   * LOKI91 object constructor
   */
  public LOKI91() {
  
  }
  
}

/*
 * Declares only a constructor; all behaviour comes from AbstractIntegrityMechanism.
 */
package smi.mechanisms.integrity;

import smi.mechanisms.AbstractIntegrityMechanism;

public class Square extends AbstractIntegrityMechanism {
  
  /**
   * Constructor.
   */
  public Square() {
    super();
  }

}

/*
 * Relies entirely on AbstractIntegrityMechanism and declares only a no-argument constructor.
 */
package smi.mechanisms.integrity;

import smi.mechanisms.AbstractIntegrityMechanism;

public class IDEA
    extends AbstractIntegrityMechanism {
  /**
   * Constructor.
   */
  public IDEA() {
    super();
  }

}

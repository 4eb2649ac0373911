/*
 * Adds nothing to AbstractIntegrityMechanism; all behaviour is inherited unchanged.
 */
package smi.mechanisms.integrity;

import smi.mechanisms.AbstractIntegrityMechanism;

public class DES3 extends AbstractIntegrityMechanism {
  public DES3() {
    super();
  }

}

/*
 * Integrity mechanism using only behaviour inherited from AbstractIntegrityMechanism.
 */
package smi.mechanisms.integrity;

import smi.mechanisms.AbstractIntegrityMechanism;

public class DES extends AbstractIntegrityMechanism {
  public DES() {
    super();
  }

}

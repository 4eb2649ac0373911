/*
 * Declares just a constructor; all other behaviour comes from AbstractIntegrityMechanism.
 */
package smi.mechanisms.integrity;

import smi.mechanisms.AbstractIntegrityMechanism;

public class RC2 extends AbstractIntegrityMechanism {
  
   public RC2() {
    super();
  }

}

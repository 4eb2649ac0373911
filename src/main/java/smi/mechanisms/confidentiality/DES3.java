/*
 * Confidentiality mechanism with only an empty constructor; all behaviour is inherited.
 */
package smi.mechanisms.confidentiality;

import smi.mechanisms.AbstractConfidentialityMechanism;

public class DES3 extends AbstractConfidentialityMechanism {
  public DES3() {
  }

}

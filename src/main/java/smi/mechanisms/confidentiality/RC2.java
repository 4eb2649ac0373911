/*
 * Confidentiality mechanism with only an empty constructor; all behaviour is inherited.
 */
package smi.mechanisms.confidentiality;

import smi.mechanisms.AbstractConfidentialityMechanism;

public class RC2 extends AbstractConfidentialityMechanism {
  public RC2() {
  }

}

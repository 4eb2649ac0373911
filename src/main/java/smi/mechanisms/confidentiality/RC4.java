/*
 * Confidentiality mechanism whose getModes override always returns OFB as its only mode.
 */
package smi.mechanisms.confidentiality;

import smi.mechanisms.AbstractConfidentialityMechanism;

public class RC4 extends AbstractConfidentialityMechanism {
  public RC4() {
  }
    public String[] getModes(){
    return new String[]{"OFB"};
  }
}

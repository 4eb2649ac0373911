/*
 * Maps an algorithm name to one of four fixed byte arrays held in static fields. Names must match
 * exactly, case included, and any other name prints a message and gets null.
 */
package smi.util;

public final class Emit
{
    static final byte[] DSA_OUT = {
        0x30,9,6,5,43,14,3,2,12,5,0
    };
    static final byte[] MD5_OUT = {
	0x30,12,6,8,42,-122,72,-122,-9,13,2,5,5,0
    };
    static final byte[] MD5_RSA_OUT = {
	0x30,13,6,9,42,-122,72,-122,-9,13,1,1,4,5,0
    };
    static final byte[] DH_OUT = {
	0x30,13,6,9,42,-122,72,-122,-9,13,1,3,1,5,0
    };

  public static byte[] emit(String algoString) {
    if(algoString.equals("MD5/RSA"))
      return MD5_RSA_OUT;
    else if(algoString.equals("DH"))
      return DH_OUT;
    else if(algoString.equals("MD5"))
      return MD5_OUT;
    else if(algoString.equals("DSA"))
      return DSA_OUT;
    else
      System.out.println("Emit.java - nicht gefunden: "+algoString);
      // Reached only when no name matched, because each match returns earlier.
      return null;
  }

}

/*
 * Static ping taking four bytes that returns true for any input.
 */
package smi.awt;

public class Ping {

	private Ping( ) { }
	private native boolean doPing(byte b1, byte b2, byte b3, byte b4);

	public static boolean ping(byte b1, byte b2, byte b3, byte b4) { 	 
		 return true;
	}

}

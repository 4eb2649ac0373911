/*
 * Stand-in for JDK 1.1's sun.security.util.BigInt, which the JDK no longer has: the unsigned
 * serial number that X509Cert.encodeAndSign writes. Compiled into java.base with --patch-module.
 */
package sun.security.util;

import java.math.BigInteger;

public class BigInt {
    private final BigInteger value;

    public BigInt(int value) {
        this.value = BigInteger.valueOf(value);
    }

    /** The bytes are the unsigned magnitude, most significant first. */
    public BigInt(byte[] magnitude) {
        this.value = new BigInteger(1, magnitude);
    }

    public BigInteger toBigInteger() {
        return value;
    }

    public String toString() {
        return value.toString(16);
    }
}

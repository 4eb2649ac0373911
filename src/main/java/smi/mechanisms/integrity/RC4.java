/*
 * Keeps the inherited behaviour except getModes, which returns a new one-element array holding
 * OFB.
 */
package smi.mechanisms.integrity;

import smi.mechanisms.AbstractIntegrityMechanism;

public class RC4 extends AbstractIntegrityMechanism {

    public RC4() {
        super();
    }

    /* only OFB mode available */
    public String[] getModes() {
        String[] mods = {"OFB"};
        return mods;
    }
}

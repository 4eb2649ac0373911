/*
 * Stand-in for JDK 1.1's sun.security.x509.X500Signer, which the JDK no longer has: a Signature
 * initialised for signing, together with its algorithm and the signer's name, as
 * X509Cert.getSigner hands it to X509Cert.encodeAndSign. Compiled into java.base with --patch-module.
 */
package sun.security.x509;

import java.security.GeneralSecurityException;
import java.security.Signature;

public final class X500Signer {
    private final Signature signature;
    private final AlgorithmId algorithmId;
    private final X500Name signer;

    X500Signer(Signature signature, AlgorithmId algorithmId, X500Name signer) {
        this.signature = signature;
        this.algorithmId = algorithmId;
        this.signer = signer;
    }

    public AlgorithmId getAlgorithmId() {
        return algorithmId;
    }

    public X500Name getSigner() {
        return signer;
    }

    public byte[] sign(byte[] data) throws GeneralSecurityException {
        signature.update(data);
        return signature.sign();
    }
}

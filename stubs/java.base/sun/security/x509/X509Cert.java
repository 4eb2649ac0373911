/*
 * Stand-in for JDK 1.1's sun.security.x509.X509Cert, which the JDK no longer has: an X.509 (v1)
 * certificate that is built unsigned from subject, key and validity, signed with an X500Signer, and
 * read from and written as DER, using the JDK's own AlgorithmId, X500Name, X509Key and Der classes.
 * Compiled into java.base with --patch-module. Serialized as its signed DER encoding.
 */
package sun.security.x509;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.util.Date;

import sun.security.util.BigInt;
import sun.security.util.DerInputStream;
import sun.security.util.DerOutputStream;
import sun.security.util.DerValue;

/**
 * Every signed certificate passes through parse, which splits the outer sequence into signed part,
 * signature algorithm and signature bits. It then skips an optional [0] version and the inner
 * algorithm, and fills the transient fields. encodeAndSign builds the to-be-signed sequence, signs
 * it and parses its own output, so the getters and verify then see the serial and issuer it just
 * wrote. readObject rebuilds everything by reparsing signedCert, the one field that is serialized.
 */
public class X509Cert implements Serializable {
    private static final long serialVersionUID = 1L;

    private byte[] signedCert;
    private transient byte[] signedPart;
    private transient byte[] signature;
    private transient AlgorithmId signatureAlgorithm;
    private transient BigInteger serialNumber;
    private transient X500Name issuer;
    private transient X500Name subject;
    private transient PublicKey publicKey;
    private transient Date notBefore;
    private transient Date notAfter;

    public X509Cert() {
    }

    public X509Cert(byte[] der) throws IOException {
        parse(der);
    }

    /** An unsigned certificate, to be signed by encodeAndSign. */
    public X509Cert(X500Name subject, X509Key key, Date notBefore, Date notAfter) {
        this.subject = subject;
        this.publicKey = key;
        this.notBefore = notBefore;
        this.notAfter = notAfter;
    }

    public void decode(InputStream in) throws IOException {
        parse(new DerValue(in).toByteArray());
    }

    /** Signs this certificate with the signer as its issuer and returns the signed DER. */
    public byte[] encodeAndSign(BigInt serial, X500Signer signer) throws IOException, GeneralSecurityException {
        DerOutputStream fields = new DerOutputStream();
        fields.putInteger(serial.toBigInteger());
        signer.getAlgorithmId().encode(fields);
        signer.getSigner().encode(fields);
        DerOutputStream validity = new DerOutputStream();
        validity.putUTCTime(notBefore);
        validity.putUTCTime(notAfter);
        fields.write(DerValue.tag_Sequence, validity);
        subject.encode(fields);
        fields.write(publicKey.getEncoded());
        DerOutputStream tbs = new DerOutputStream();
        tbs.write(DerValue.tag_Sequence, fields);
        byte[] tbsBytes = tbs.toByteArray();

        DerOutputStream cert = new DerOutputStream();
        cert.write(tbsBytes);
        signer.getAlgorithmId().encode(cert);
        cert.putBitString(signer.sign(tbsBytes));
        DerOutputStream out = new DerOutputStream();
        out.write(DerValue.tag_Sequence, cert);
        parse(out.toByteArray());
        return signedCert.clone();
    }

    public void encode(OutputStream out) throws IOException {
        out.write(signedCert);
    }

    public X500Signer getSigner(AlgorithmId algorithmId, PrivateKey key) throws GeneralSecurityException {
        Signature signer = Signature.getInstance(algorithmId.getName());
        signer.initSign(key);
        return new X500Signer(signer, algorithmId, subject);
    }

    /** Throws when the signature does not check with the given key. */
    public void verify(PublicKey key) throws GeneralSecurityException {
        Signature verifier = Signature.getInstance(signatureAlgorithm.getName());
        verifier.initVerify(key);
        verifier.update(signedPart);
        if (!verifier.verify(signature))
            throw new SignatureException("certificate signature does not verify");
    }

    public X500Name getSubjectName() {
        return subject;
    }

    public X500Name getIssuerName() {
        return issuer;
    }

    public Date getNotBefore() {
        return notBefore;
    }

    public Date getNotAfter() {
        return notAfter;
    }

    public PublicKey getPublicKey() {
        return publicKey;
    }

    public String toString() {
        return "X.509 certificate, serial " + (serialNumber == null ? "none" : serialNumber.toString(16))
            + "\n  subject: " + subject + "\n  issuer: " + issuer
            + "\n  valid from " + notBefore + " to " + notAfter + "\n  key: " + publicKey;
    }

    private void parse(byte[] der) throws IOException {
        DerValue[] parts = new DerInputStream(der).getSequence(3);
        signedPart = parts[0].toByteArray();
        signatureAlgorithm = AlgorithmId.parse(parts[1]);
        signature = parts[2].getBitString();

        DerInputStream fields = parts[0].data;
        DerValue field = fields.getDerValue();
        if (field.isContextSpecific((byte) 0))
            field = fields.getDerValue();
        serialNumber = field.getBigInteger();
        fields.getDerValue();
        issuer = new X500Name(fields.getDerValue());
        DerInputStream validity = fields.getDerValue().data;
        notBefore = readTime(validity.getDerValue());
        notAfter = readTime(validity.getDerValue());
        subject = new X500Name(fields.getDerValue());
        DerValue keyInfo = fields.getDerValue();
        try {
            publicKey = X509Key.parse(keyInfo);
        } catch (IOException | RuntimeException e) {
            // no KeyFactory of the JDK takes this key's algorithm label: keep the key as it stands
            X509Key plain = new X509Key();
            try {
                plain.decode(keyInfo.toByteArray());
            } catch (java.security.InvalidKeyException invalid) {
                throw new IOException(invalid);
            }
            publicKey = plain;
        }
        signedCert = der.clone();
    }

    private static Date readTime(DerValue time) throws IOException {
        return time.tag == DerValue.tag_UtcTime ? time.getUTCTime() : time.getGeneralizedTime();
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        parse(signedCert);
    }
}

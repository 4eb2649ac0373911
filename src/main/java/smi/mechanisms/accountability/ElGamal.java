/*
 * Provides ElGamal signing and verification for the accountability layer, with a hash variant
 * chosen from MD2, MD5, RIPEMD160 and SHA-1 and stored under KEY_VARIANT. configDetail shows a
 * dialog and, when it is confirmed, writes the chosen providers, key length and variant order back
 * into the configuration. Each init picks one variant, either the first local entry or the one
 * agreed with the partner. It then calls initCipher, which builds a verifying and a signing
 * Signature named variant/ElGamal. readMechanismPublicKey packs the key's g, p and y into
 * length-prefixed bytes, and initCipher unpacks that same layout when the key it receives is not
 * already an ElGamal key object.
 */
package smi.mechanisms.accountability;

import cryptix.provider.elgamal.BaseElGamalPublicKey;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigInteger;
import java.security.PrivateKey;
import java.security.PublicKey;

import java.security.Signature;
import sun.security.x509.X509Cert;

import javax.swing.JFrame;
import javax.swing.JPanel;

import smi.awt.JPreferenceList;
import smi.baseConf.BaseConfiguration;
import smi.baseConf.RatedString;
import smi.io.IOStream;
import smi.mechanisms.AbstractAccountabilityMechanism;
import smi.mechanisms.DetailConfigurationDialog;
import smi.mechanisms.MechanismConfiguration;
import smi.mechanisms.ParameterNotCompatibleException;

import dalbelia.KeyExchange;
import dalbelia.DALBELIAConnection;

import sun.security.x509.X509Key;

/**
 * 
 * ElGamal has several variants which are offered by Cryptix.
 * 
 */

public class ElGamal extends AbstractAccountabilityMechanism {
    /**
     * Assigned by variantTab while the dialog is built and read after the dialog closes, so
     * configDetail relies on that order.
     */
    private JPreferenceList variantPreferenceList;
    /**
     * Each entry becomes the prefix of the signature algorithm name in initCipher.
     */
    private static String variants[] = { "MD2", "MD5", "RIPEMD160", "SHA-1" };
    private static String KEY_VARIANT = "KeyVariante";

    public ElGamal() {
        super();
        mechanismName = "ElGamal";
        mechanismCertificateFileName = new String(System.getProperty("dalbelia_cfg", "") + "keys/accountability/"
                + mechanismName + "Certificate.der");
        System.out.println(mechanismName + " Sign instance created");
    }

    /**
     * Edits previousConfig in place and returns it; a null argument starts from the defaults, and
     * if the dialog is cancelled the returned object keeps its earlier values.
     */
    public MechanismConfiguration configDetail(javax.swing.JFrame parentFrame, MechanismConfiguration previousConfig) {
        // init the Dialog and the keylength
        detailConfigurationDialog = new DetailConfigurationDialog(parentFrame, "ElGamal");

        this.parentFrame = parentFrame;

        // set null values to default
        if (previousConfig == null)
            previousConfig = getDefaultConfiguration();

        // add the "Provider List" tab
        detailConfigurationDialog.addTabProvider((String[]) previousConfig.get(AbstractAccountabilityMechanism.PROVIDERLIST));

        // add the "Key Length" tab
        Integer i = (Integer) previousConfig.get(AbstractAccountabilityMechanism.KEY_KEYLENGTH);
        // A stored configuration without a key length falls back to 1024, the same as the
        // defaults.
        if (i == null) {
            i = new Integer(1024);
        }
        detailConfigurationDialog.addTabKey(512, 1024, 8, i);

        // add the "Variant Tab"
        String[] variants = (String[]) previousConfig.get(KEY_VARIANT);
        JPanel filterPanel = variantTab(variants);
        detailConfigurationDialog.addTab(BaseConfiguration.getLangResources().getString("VARIANTS"), filterPanel);

        // add the "Certifikat" tab
        JPanel certifikatPanel = certificateTab();
        detailConfigurationDialog.addTab(BaseConfiguration.getLangResources().getString("CERTIFICATE"), certifikatPanel);
        detailConfigurationDialog.pack();
        detailConfigurationDialog.setResizable(false);
        detailConfigurationDialog.setLocationRelativeTo(parentFrame);
        detailConfigurationDialog.setVisible(true); // and wait

        // if return code is true: write the data to MechanismConfiguration
        if (detailConfigurationDialog.getReturnCode()) {
            previousConfig.put(AbstractAccountabilityMechanism.PROVIDERLIST,
                    detailConfigurationDialog.getProviderPreferenceList());
            previousConfig.put(AbstractAccountabilityMechanism.KEY_KEYLENGTH,
                    new Integer(detailConfigurationDialog.getKeyLength()));
            // The list items come back in the order the user left them, which is the preference
            // order both init overloads depend on.
            previousConfig.put(KEY_VARIANT, variantPreferenceList.getPreferenceListItems());

        }
        return previousConfig;

    } // configDetail

    /**
     * Returns a new object each time, so callers may modify it without affecting later defaults.
     */
    public MechanismConfiguration getDefaultConfiguration() {
        MechanismConfiguration defaultConf = new MechanismConfiguration();
        defaultConf.put(AbstractAccountabilityMechanism.KEY_KEYLENGTH, new Integer(1024));
        String defaultVariants[] = { "SHA-1" };
        String defaultProvider[] = { "Cryptix" };
        defaultConf.put(AbstractAccountabilityMechanism.PROVIDERLIST, defaultProvider);
        defaultConf.put(KEY_VARIANT, defaultVariants);
        return defaultConf;
    } // getDefaultConfiguration

    // reads the keys from file, so no key has to be created; by default first variant is taken
    public void init(IOStream ioStream, MechanismConfiguration config) {
        try {

            String variantArray[] = (String[]) config.get(KEY_VARIANT);
            // Only the first entry is used; a null or empty list throws here and is only printed,
            // leaving the Signature fields unset.
            String variant = variantArray[0];
            System.out.println("Using variant: " + variant);
            X509Cert certificate = KeyExchange.readCertificate(System.getProperty("dalbelia_cfg", "")
                    + "keys/accountability/" + mechanismName + "Certificate.der");
            // With no partner, verification uses the public key from this side's own certificate.
            initCipher(certificate.getPublicKey(), variant, ioStream);
        } catch (Exception e) {
            System.out.println("Error in ElGamal.init");
            e.printStackTrace();
        }
    }

    // reads the keys from file, so no key has to be created
    public void init(IOStream ioStream, MechanismConfiguration config, MechanismConfiguration partnerConfig,
            KeyExchange keyExchange) throws Exception {
        try {
            String localVariantArray[] = (String[]) config.get(KEY_VARIANT);

            String partnerVariantArray[] = (String[]) partnerConfig.get(KEY_VARIANT);

            RatedString localVariantRatedStringArray[] = RatedString.toRatedString(localVariantArray);

            RatedString partnerVariantRatedStringArray[] = RatedString.toRatedString(partnerVariantArray);

            // If the result is null or empty, the index below throws and the catch turns that into
            // ParameterNotCompatibleException.
            String temp[] = DALBELIAConnection.computePreferred(localVariantRatedStringArray, partnerVariantRatedStringArray);

            // now choose variant [0] as cipher
            String variant = temp[0];
            System.out.println("Using variant: " + variant);
            X509Cert certificate = KeyExchange.readCertificate(System.getProperty("dalbelia_cfg", "")
                    + "keys/accountability/" + mechanismName + "Certificate.der");
            // The partner's key may arrive as a generic key rather than a BaseElGamalPublicKey,
            // which initCipher handles by decoding its bytes.
            Object publicKeyObject = keyExchange.getPartnerMechanismKey(certificate);

            initCipher((PublicKey) publicKeyObject, variant, ioStream);

        } catch (Exception e) {
            // Every failure in this overload, including missing files, reaches the caller as
            // ParameterNotCompatibleException.
            System.out.println("Error in ElGamal.init");
            e.printStackTrace();
            // If something goes wrong throw Parameter not Compatible exception
            throw new ParameterNotCompatibleException();
        }
    }

    /**
     * Stores the stream and builds param, the verification key, before loading the private key, so
     * a key that cannot be decoded stops initialisation early; errors are printed and rethrown.
     */
    private void initCipher(PublicKey publicKeyObject, String variant, IOStream ioStream) throws Exception {
        try {
            this.ioStream = ioStream;
            BaseElGamalPublicKey param;
            if (publicKeyObject instanceof BaseElGamalPublicKey) {
                param = (BaseElGamalPublicKey) publicKeyObject;
            } else {
                // The raw bytes hold three fields in the order g, p, y, each a two-byte big-endian
                // length followed by that many bytes, as written by readMechanismPublicKey.
                byte z[] = KeyExchange.DERtoRAW(publicKeyObject.getEncoded());

                // little decoder:
                int pos = 0;
                // Example: leading bytes 0x00 0x81 give 0*256 + 129 = 129 bytes of g; masking with
                // 0xff keeps each byte unsigned, so a byte such as 0x81 is not read as negative.
                int length = (z[pos] & 0xff) * 256 + (z[pos + 1] & 0xff);
                byte gArray[] = new byte[length];
                // first miss 2 bytes for length
                pos += 2;
                int j = 0;
                for (int i = pos; i < pos + length; i++) {
                    gArray[j] = z[i];
                    j++;
                }
                // Moves pos past this field so it rests on the next two-byte length prefix.
                pos = pos + length;

                // the second loop
                length = (z[pos] & 0xff) * 256 + (z[pos + 1] & 0xff);
                byte pArray[] = new byte[length];
                // first miss 2 bytes for length
                pos += 2;
                j = 0;
                for (int i = pos; i < pos + length; i++) {
                    pArray[j] = z[i];
                    j++;
                }
                pos = pos + length;

                // the third loop
                length = (z[pos] & 0xff) * 256 + (z[pos + 1] & 0xff);
                byte yArray[] = new byte[length];
                // first miss 2 bytes for length
                pos += 2;
                j = 0;
                for (int i = pos; i < pos + length; i++) {
                    yArray[j] = z[i];
                    j++;
                }

                // BigInteger reads the bytes as big-endian two's complement, matching toByteArray
                // on the packing side; the constructor below takes p, g, y in that order even
                // though the bytes arrive as g, p, y.
                BigInteger g = new BigInteger(gArray);
                BigInteger p = new BigInteger(pArray);
                BigInteger y = new BigInteger(yArray);

                // now create the public key
                param = new BaseElGamalPublicKey(p, g, y);
            }

            // now create and init the private key and the cipher

            FileInputStream privateKeyFileStream = new FileInputStream(System.getProperty("dalbelia_cfg", "")
                    + "keys/accountability/" + mechanismName + "PrivateKey.object");
            ObjectInputStream privateKeyStream = new ObjectInputStream(privateKeyFileStream);
            PrivateKey privateKey = (PrivateKey) privateKeyStream.readObject();

            // For example, variant SHA-1 gives the algorithm name SHA-1/ElGamal; verification uses
            // param and signing uses the private key read from file.
            signatureIn = Signature.getInstance(variant + "/" + mechanismName);
            signatureOut = Signature.getInstance(variant + "/" + mechanismName);
            signatureIn.initVerify(param);
            signatureOut.initSign(privateKey);

            System.out.println(mechanismName + " instance inited");
        } catch (Exception e) {
            System.out.println("Error in ElGamal.initCipher");
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Keeps only the low 16 bits, big-endian: 300 becomes {0x01, 0x2C} and 129 becomes {0x00,
     * 0x81}.
     */
    private byte[] int2byte(int i) {
        byte b[] = new byte[2];
        b[1] = (byte) (i & 0xff);
        b[0] = (byte) ((i >> 8) & 0xff);
        return b;
    }

    protected X509Key readMechanismPublicKey() {
        X509Key returnValue = null;
        try {
            FileInputStream fis = new FileInputStream(System.getProperty("dalbelia_cfg", "") + "keys/accountability/"
                    + mechanismName + "PublicKey.object");
            ObjectInputStream ois = new ObjectInputStream(fis);
            BaseElGamalPublicKey key = (BaseElGamalPublicKey) ois.readObject();
            fis.close();
            ois.close();

            // now encode the key for transfer
            byte gArray[] = key.getG().toByteArray();
            byte gLengthArray[] = int2byte(gArray.length);
            byte pArray[] = key.getP().toByteArray();
            byte pLengthArray[] = int2byte(pArray.length);
            byte yArray[] = key.getY().toByteArray();
            byte yLengthArray[] = int2byte(yArray.length);

            // Six bytes are reserved for the three length prefixes; for example, 1-, 129- and
            // 128-byte values give 6 + 258 = 264 bytes.
            byte b[] = new byte[6 + gArray.length + pArray.length + yArray.length];
            // set gLength
            int j = 0;
            b[j] = gLengthArray[0];
            j++;
            b[j] = gLengthArray[1];
            j++;
            for (int i = 0; i < gArray.length; i++) {
                b[j] = gArray[i];
                j++;
            }
            // set pLength
            b[j] = pLengthArray[0];
            j++;
            b[j] = pLengthArray[1];
            j++;
            for (int i = 0; i < pArray.length; i++) {
                b[j] = pArray[i];
                j++;
            }
            // set yLength
            b[j] = yLengthArray[0];
            j++;
            b[j] = yLengthArray[1];
            j++;
            for (int i = 0; i < yArray.length; i++) {
                b[j] = yArray[i];
                j++;
            }

            // The packed bytes are wrapped by createX509Key under the algorithm name DH;
            // initCipher reads this layout back after KeyExchange.DERtoRAW.
            return createX509Key("DH", b);

        } catch (Exception e) {
            System.out.println("Error in ElGamal.readMechanismPublicKey");
            e.printStackTrace();
        }
        // Reached only after a failure, so null means the key could not be read or packed.
        return returnValue;
    }

    /**
     * Shows preSaveList as the saved choices next to all offered variants and stores the list in
     * the field configDetail reads after the dialog closes.
     */
    private javax.swing.JPanel variantTab(String preSaveList[]) {
        JPanel variantTab = new javax.swing.JPanel();
        variantPreferenceList = new JPreferenceList(5, BaseConfiguration.getLangResources().getString("PREFERENCE LIST"),
                BaseConfiguration.getLangResources().getString("AVAILABLE VARIANTS"), preSaveList, variants);

        variantTab.add(variantPreferenceList);
        return variantTab;
    } // variantTab

    /**
     * Replaces any existing ElGamalPrivateKey.object; errors are printed and not thrown, so
     * callers cannot tell whether it was written.
     */
    protected void writeMechanismPrivateKey(PrivateKey privateKey) {
        try {
            FileOutputStream fileOut = new FileOutputStream(System.getProperty("dalbelia_cfg", "") + "keys/accountability/"
                    + mechanismName + "PrivateKey.object");
            System.out.println("writing private key to keys/accountability/" + mechanismName + "PrivateKey.object");
            ObjectOutputStream out = new ObjectOutputStream(fileOut);
            out.writeObject(privateKey);
            fileOut.close();
            out.close();

        } catch (Exception e) {
            System.out.println("Error in ElGamal.writeMechanismPrivateKey");
            e.printStackTrace();
        }
    }

    /**
     * Writes the BaseElGamalPublicKey file that readMechanismPublicKey casts on reading, with the
     * same silent error handling.
     */
    protected void writeMechanismPublicKey(PublicKey publicKey) {
        try {
            FileOutputStream fileOut = new FileOutputStream(System.getProperty("dalbelia_cfg", "") + "keys/accountability/"
                    + mechanismName + "PublicKey.object");
            System.out.println("writing public key to keys/accountability/" + mechanismName + "PublicKey.object");
            ObjectOutputStream out = new ObjectOutputStream(fileOut);
            out.writeObject(publicKey);
            fileOut.close();
            out.close();
        } catch (Exception e) {
            System.out.println("Error in ElGamal.writeMechanismPublicKey");
            e.printStackTrace();
        }
    }

}

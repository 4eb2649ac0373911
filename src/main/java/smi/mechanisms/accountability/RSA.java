/*
 * Provides RSA signing and verification for accountability: a configuration dialog, a default
 * configuration, two ways to set up the Signature pair, and file storage for the RSA keys. Both
 * init methods pick a hash variant, obtain a public key to verify against, and call initCipher.
 * initCipher loads this side's private key and builds Signature objects named variant/RSA. The
 * files written by writeMechanismPrivateKey and writeMechanismPublicKey are the ones that
 * initCipher, the two-argument init and readMechanismPublicKey read back.
 */
package smi.mechanisms.accountability;

import cryptix.provider.rsa.RawRSAPrivateKey;
import cryptix.provider.rsa.RawRSAPublicKey;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;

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

public class RSA extends AbstractAccountabilityMechanism {
	private JPreferenceList variantPreferenceList;

	/**
	 * Variants offered as available in the dialog; the chosen list is stored under KEY_VARIANT,
	 * and the two-argument init uses its first entry.
	 */
	private static String[] variants = { "MD2", "MD5", "RIPEMD160", "SHA-1" };

	/**
	 * Same key string as in the accountability Gateway, so partner variants are found under the
	 * same name there.
	 */
	private static String KEY_VARIANT = "KeyVariante";

	public RSA() {
		mechanismName = "RSA";
		// The path is built when the object is created, so the dalbelia_cfg property has to be set
		// before that.
		mechanismCertificateFileName = new String(System.getProperty("dalbelia_cfg", "") +  "keys/accountability/RSACertificate.der");
		System.out.println(mechanismName + " Sign instance created");
	}

	public MechanismConfiguration configDetail(JFrame parentFrame,
			MechanismConfiguration parentMechanismConfiguration) {

		this.parentFrame = parentFrame;

		detailConfigurationDialog = new DetailConfigurationDialog(parentFrame,
				"RSA");

		if (parentMechanismConfiguration == null) {
			parentMechanismConfiguration = getDefaultConfiguration();
		}

		detailConfigurationDialog
				.addTabProvider((String[]) parentMechanismConfiguration
						.get(AbstractAccountabilityMechanism.PROVIDERLIST));

		// A missing key length falls back to 1024, the same value the default configuration uses.
		Integer keyLength = (Integer) parentMechanismConfiguration
				.get(AbstractAccountabilityMechanism.KEY_KEYLENGTH);
		if (keyLength == null) keyLength = new Integer(1024);

		detailConfigurationDialog.addTabKey(512, 1024, 8, keyLength);

		// createVariantTab also sets variantPreferenceList, which the accept branch below reads,
		// so it must run first.
		detailConfigurationDialog.addTab(BaseConfiguration.getLangResources()
				.getString("VARIANTS"),
				createVariantTab((String[]) parentMechanismConfiguration
						.get(KEY_VARIANT)));

		detailConfigurationDialog.addTab(BaseConfiguration.getLangResources()
				.getString("CERTIFICATE"), certificateTab());

		detailConfigurationDialog.pack();
		detailConfigurationDialog.setResizable(false);
		detailConfigurationDialog.setLocationRelativeTo(parentFrame);
		detailConfigurationDialog.setVisible(true);

		// Choices are written back only when getReturnCode() is true; either way the configuration
		// is changed in place and returned, and a null input comes back as the defaults.
		if (detailConfigurationDialog.getReturnCode()) {
			parentMechanismConfiguration
					.put(AbstractAccountabilityMechanism.PROVIDERLIST,
							detailConfigurationDialog.getProviderPreferenceList());

			parentMechanismConfiguration
					.put(AbstractAccountabilityMechanism.KEY_KEYLENGTH,
							new Integer(detailConfigurationDialog.getKeyLength()));

			parentMechanismConfiguration.put(KEY_VARIANT, variantPreferenceList
					.getPreferenceListItems());
		}
		return parentMechanismConfiguration;
	}

	private JPanel createVariantTab(String[] selectedVariants) {
		JPanel variantTabPanel = new JPanel();

		variantPreferenceList = new JPreferenceList(
				5,
				BaseConfiguration.getLangResources().getString(
						"PREFERENCE LIST"),
				BaseConfiguration.getLangResources().getString(
						"AVAILABLE VARIANTS"), selectedVariants, variants);

		variantTabPanel.add(variantPreferenceList);

		return variantTabPanel;
	}

	public MechanismConfiguration getDefaultConfiguration() {
		MechanismConfiguration dMU = new MechanismConfiguration();
		dMU.put(AbstractAccountabilityMechanism.KEY_KEYLENGTH, new Integer(1024));
		// SHA-1 only, the same single variant the accountability Gateway offers.
		String[] defaultVariant = { "SHA-1" };
		String[] defaultProvider = { "Cryptix" };
		dMU .put(AbstractAccountabilityMechanism.PROVIDERLIST, defaultProvider);
		dMU.put(KEY_VARIANT, defaultVariant);
		return dMU;
	}

	public void init(IOStream ioStream, MechanismConfiguration parentMechanismConfiguration) {

		try {
			// Uses the first variant without negotiating, and checks signatures against this
			// side's own public key file instead of a partner key.
			String variant = ((String[]) parentMechanismConfiguration.get(KEY_VARIANT))[0];
			System.out.println("Using variant: " + variant);

            FileInputStream input = new FileInputStream(System.getProperty("dalbelia_cfg", "") + "keys/accountability/RSAPublicKey.der");
            PublicKey key = new RawRSAPublicKey(input);
            this.initCipher(key, variant, ioStream);
		} catch (Exception e) {
			System.out.println("Error in  RSA.init");
			// Errors are only printed, so a failed init leaves the Signature objects as they were.
			e.printStackTrace();
		}

	}

	public void init(IOStream ioStream,
			MechanismConfiguration parentMechanismConfiguration,
			MechanismConfiguration partnerMechanismConfiguration,
			KeyExchange keyExchange) throws ParameterNotCompatibleException {
		try {
			String[] ownVariants = (String[]) parentMechanismConfiguration.get(KEY_VARIANT);
			String[] partnerVariants = (String[]) partnerMechanismConfiguration.get(KEY_VARIANT);
			// computePreferred ranks this side's variants against the partner's, and the first
			// result is used for both signing and verifying.
			String myVariant = DALBELIAConnection.computePreferred(RatedString
					.toRatedString(ownVariants), RatedString
					.toRatedString(partnerVariants))[0];
			System.out.println("Using variant: " + myVariant);
            PublicKey partnerKey = keyExchange.getPartnerMechanismKey(
                    KeyExchange.readCertificate(System.getProperty("dalbelia_cfg", "") + "keys/accountability/RSACertificate.der"));
            this.initCipher(partnerKey, myVariant, ioStream);
		} catch (Exception e) {
			System.out.println("Error in RSA.init");
			e.printStackTrace();
			// Every failure, including a missing key file, reaches the caller as
			// ParameterNotCompatibleException.
			throw new ParameterNotCompatibleException();
		}
	}

	private void initCipher(PublicKey partnerKey, String variant, IOStream ioStream) throws Exception {
		try {
			this.ioStream = ioStream;

            // convert the partner key to raw format unless it already is
            byte[] keyData = partnerKey instanceof RawRSAPublicKey ? partnerKey.getEncoded() : KeyExchange.DERtoRAW(partnerKey.getEncoded());
            ByteArrayInputStream input = new ByteArrayInputStream(keyData);
            PublicKey otherKey = new RawRSAPublicKey(input);
			FileInputStream keyStream = new FileInputStream(System.getProperty("dalbelia_cfg", "") + "keys/accountability/RSAPrivateKey.der");
            PrivateKey myKey = new RawRSAPrivateKey(keyStream);
			keyStream.close();

			// A name such as SHA-1/RSA has to be known to an installed provider, or getInstance
			// throws.
			signatureIn = Signature.getInstance(variant + "/" + mechanismName);
			signatureOut = Signature.getInstance(variant + "/" + mechanismName);
			// Verification uses the partner's key and signing uses this side's own key, so both
			// sides need the same variant for checks to pass.
			signatureIn.initVerify(otherKey);
			signatureOut.initSign(myKey);
			System.out.println(mechanismName + " instance initialized");

		} catch (Exception e) {
			System.out.println("Error in RSA.initCipher");
			e.printStackTrace();
			throw e;
		}
	}

	protected X509Key readMechanismPublicKey() {
		X509Key x509PublicKey = null;
		try {
			System.out.println("reading public key");
			FileInputStream keyStream = new FileInputStream( System.getProperty("dalbelia_cfg", "")  + "keys/accountability/RSAPublicKey.der");
            PublicKey key = new RawRSAPublicKey(keyStream);
            // Wraps the raw key bytes in an X509Key named MD5/RSA; on any error the method returns
            // null.
            x509PublicKey = createX509Key("MD5/RSA",key.getEncoded());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return x509PublicKey;
	}

	protected void writeMechanismPrivateKey(PrivateKey privateKey) {
		try {
			FileOutputStream f = new FileOutputStream( System.getProperty(
					"dalbelia_cfg", "")+ "keys/accountability/RSAPrivateKey.der");
			System.out.println("writing private key to keys/accountability/RSAPrivateKey.der");
			// Writes the getEncoded() bytes as they are; initCipher reads this file back through
			// RawRSAPrivateKey.
			f.write(privateKey.getEncoded());
			f.close();
		} catch (Exception e) {
			System.out.println("Error in RSA.writeMechanismPrivateKey");
			e.printStackTrace();
		}
	}

	protected void writeMechanismPublicKey(PublicKey publicKey) {
		try {
			FileOutputStream f = new FileOutputStream(System.getProperty( "dalbelia_cfg", "") + "keys/accountability/RSAPublicKey.der");
			System.out.println("writing public key to keys/accountability/RSAPublicKey.der");
			// The two-argument init and readMechanismPublicKey read this file back through
			// RawRSAPublicKey.
			f.write(publicKey.getEncoded());
			f.close();
		} catch (Exception e) {
			System.out.println("Error in RSA.writeMechanismPublicKey");
			e.printStackTrace();
		}
	}
}

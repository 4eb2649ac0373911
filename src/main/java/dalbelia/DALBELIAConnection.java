/*
 * Holds the state a DALBELIA connection shares with its subclasses: settings, the own preference
 * lists for confidentiality, accountability and integrity, and a certificate chain with the trust
 * center key, all loaded by initConnection. computePreferred merges two rated preference lists
 * into the common mechanism names, ordered by combined rating. write2Tree and writeStatus report
 * to the tree and status windows by sending UDP datagrams to the local host; a failed send is
 * printed, not thrown.
 */
package dalbelia;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.security.PublicKey;

import javax.swing.JFrame;

import smi.baseConf.BaseConfiguration;
import smi.baseConf.RatedString;
import state.Pad;
import state.StateTree;

import sun.security.x509.X509Cert;

/**
 * Base class of a DALBELIA based communication.
 */
public class DALBELIAConnection implements java.io.Serializable
{

	/**
	 * Calculates the preferences for negotiation.
	 * @param preferenceListOne First preference list
	 * @param preferenceListTwo Second preference list
	 * @return String array with supported mechanisms
	 */
	public static String[] computePreferred(
		RatedString[] preferenceListOne,
		RatedString[] preferenceListTwo)
	{
		// Set whenever a common entry is found, so false means the lists share no mechanism and
		// the method returns null.
		boolean conflict = false;
		int ratedStringSize = 0;
		// Sized by list one; one slot is filled for each equal pair found.
		RatedString[] commonRatedStrings = new RatedString[preferenceListOne.length];

		for (int indexOne = 0; indexOne < preferenceListOne.length; indexOne++)
		{
			for (int indexTwo = 0; indexTwo < preferenceListTwo.length; indexTwo++)
			{
				// Each equal pair gets the sum of both ratings; A rated 3 in list one and 1 in
				// list two, for example, gives A with rating 4.
				if (preferenceListOne[indexOne].string.equals(
					preferenceListTwo[indexTwo].string))
				{
					commonRatedStrings[ratedStringSize] =
						new RatedString(
							preferenceListOne[indexOne].string,
							preferenceListOne[indexOne].rating
								+ preferenceListTwo[indexTwo].rating);
					ratedStringSize++;
					conflict = true;
				}
			}
		}
		if (conflict == false)
			return null;

		// Exchange sort into descending combined rating; with A at 4 and B at 6 in that order,
		// they are swapped so B comes first and the result is B, A.
		for (int indexOne = 0; indexOne < (ratedStringSize - 1); indexOne++)
		{
			for (int indexTwo = indexOne + 1; indexTwo < ratedStringSize;
				indexTwo++)
			{
				if (commonRatedStrings[indexOne].rating
					< commonRatedStrings[indexTwo].rating)
				{
					RatedString helpRatedString = commonRatedStrings[indexTwo];
					commonRatedStrings[indexTwo] = commonRatedStrings[indexOne];
					commonRatedStrings[indexOne] = helpRatedString;
				}
			}
		}
		// Only the names are returned, without ratings, and the array holds exactly the matches
		// found.
		String[] returnValue = new String[ratedStringSize];
		for (int index = 0; index < ratedStringSize; index++)
			returnValue[index] = commonRatedStrings[index].string;
		return returnValue;
	}
	/** Parentframe */
	protected JFrame parentFrame;
	/** Name of the application */
	protected String applicationName;

	/** own Preference List for Confidentiality*/
	protected smi.baseConf.RatedString[] ownConfidencialityPreferenceList;
	/** own Preference List for Accountability*/
	protected smi.baseConf.RatedString[] ownAccountabilityPreferenceList;
	/** own Preference List for Integrity*/
	protected smi.baseConf.RatedString[] ownIntegrityPreferenceList;
	/** own settings */
	protected Settings settings;

	/** test certificate*/
	protected X509Cert ownTestCertificate;
	/** cipher certificate*/
	protected X509Cert ownCipherCertificate;
	/** public key of trustcenter*/
	protected PublicKey trustCenterTestKey;

	/**
	  * Sets up the connection.
	  */
	protected void initConnection() throws Exception
	{
		try
		{
			// Settings are created anew on each call, before any list is loaded.
			settings = new Settings();
			ownConfidencialityPreferenceList =
				BaseConfiguration.getPreferenceList(DALBELIAConstants.CONFIDENTIALITY);
			// A missing list is reported as NullPointerException, which the client constructor
			// logs as an unreadable configuration.
			if (ownConfidencialityPreferenceList == null)
			{
				throw new NullPointerException();
			}
			else
			{
				writeStatus("PreferenceList: Confidentiality loaded.");
			}
			ownAccountabilityPreferenceList =
				BaseConfiguration.getPreferenceList(DALBELIAConstants.ACCOUNTABILITY_SIGN);
			if (ownAccountabilityPreferenceList == null)
			{
				throw new NullPointerException();
			}
			else
			{
				writeStatus("PreferenceList: Accountability loaded.");
			}
			ownIntegrityPreferenceList =
				BaseConfiguration.getPreferenceList(DALBELIAConstants.INTEGRITY);
			if (ownIntegrityPreferenceList == null)
			{
				throw new NullPointerException();
			}
			else
			{
				writeStatus("PreferenceList: Integrity loaded.");
			}
			System.out.println("reading trustcenter certificate:");
			// Files come from the keys/ directory under the dalbelia_cfg system property; with the
			// property unset the path is relative to the working directory.
			X509Cert TrustCenterCertificate =
				KeyExchange.readCertificate(
					System.getProperty("dalbelia_cfg", "")
						+ "keys/"
						+ "TrustCenterCertificate.der");
			trustCenterTestKey =
				TrustCenterCertificate.getPublicKey();
			System.out.println("testing trustcenter certificate.");
			// The trust center certificate is tested against its own public key; that key then
			// anchors the checks below.
			if (!KeyExchange.testCertificate(
				TrustCenterCertificate,
				trustCenterTestKey))
			{
				throw new SecurityException();
			}

			System.out.println("reading ownTestCertificate:");
			ownTestCertificate =
				KeyExchange.readCertificate(
					System.getProperty("dalbelia_cfg", "")
						+ "keys/"
						+ "KeyExchangeDSACertificate.der");
			PublicKey TestKey = ownTestCertificate.getPublicKey();
			System.out.println("testing ownTestCertificate.");
			// The own test certificate has to pass against the trust center key.
			if (!KeyExchange.testCertificate(
				ownTestCertificate,
				trustCenterTestKey))
			{
				throw new SecurityException();
			}
			System.out.println("reading ownCipherCertificate:");
			ownCipherCertificate =
				KeyExchange.readCertificate(
					System.getProperty("dalbelia_cfg", "")
						+ "keys/"
						+ "KeyExchangeRSACertificate.der");
			System.out.println("testing ownCipherCertificate.");
			// The cipher certificate is tested against the test certificate's key, not the trust
			// center's, completing a chain of three; any failed test throws SecurityException.
			if (!KeyExchange.testCertificate(ownCipherCertificate, TestKey))
				throw new SecurityException();
		}
		catch (Exception e)
		{
			throw e;
		}
	}
	/** 
	  * Writes tree informations to the tree window.
	  * @param messageCode
	  * @param level message level
	  * @param subID Subordinated ID
	  * @param subText additional information
	  * @param text message
	  */
	protected void write2Tree(
		int messageCode,
		byte level,
		int subID,
		String subText,
		String text)
	{
		try
		{
			// A null subText is replaced so the length byte and subText bytes are always present.
			if (subText == null)
				subText = "Test";
			text = applicationName + ": " + text;
			byte[] subTextbytes = subText.getBytes();
			byte[] textbytes = text.getBytes();
			// Layout: message code, level, subID and subText length as one byte each (values cut
			// to their low eight bits), then subText, then text; subText Anonymity (9 bytes) and
			// text app: x (6 bytes) give a 19-byte packet.
			byte[] output = new byte[subTextbytes.length + textbytes.length + 4];
			output[0] = (byte) messageCode;
			output[1] = level;
			output[2] = (byte) subID;
			output[3] = (byte) subTextbytes.length;
			for (int i = 0; i < subTextbytes.length; i++)
				output[i + 4] = subTextbytes[i];
			for (int i = subTextbytes.length;
				i < (subTextbytes.length + textbytes.length); i++)
				output[i + 4] = textbytes[i - subTextbytes.length];
			// Sent to StateTree.PORT on the local host through a new socket per message; delivery
			// is not confirmed.
			DatagramPacket dp =
				new DatagramPacket(
					output,
					output.length,
					InetAddress.getLocalHost(),
					StateTree.PORT);
			DatagramSocket ds = new DatagramSocket();
			ds.send(dp);
			ds.close();
		}
		catch (Exception e)
		{
			System.out.println(
				"Error while sending message to StateTree!");
			e.printStackTrace();
		}
	}
	/**
	  * Writes information to the status window.
	  * @param text String with the message.
	  */
	protected void writeStatus(String text)
	{
		try
		{
			// A status packet is one Pad.DALBELIA marker byte followed by the text, prefixed with
			// applicationName and ended by a newline, sent to Pad.PORT on the local host.
			text = applicationName + ": " + text + "\n";
			byte[] textbytes = text.getBytes();
			byte[] output = new byte[textbytes.length + 1];
			output[0] = Pad.DALBELIA;
			for (int i = 0; i < textbytes.length; i++)
				output[i + 1] = textbytes[i];
			DatagramPacket dp =
				new DatagramPacket(
					output,
					output.length,
					InetAddress.getLocalHost(),
					Pad.PORT);
			DatagramSocket ds = new DatagramSocket();
			ds.send(dp);
			ds.close();
		}
		catch (Exception e)
		{
			System.out.println(
				"Error while sending message to StateTree!");
		}
	}
}

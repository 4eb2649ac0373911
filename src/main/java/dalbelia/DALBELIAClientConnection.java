/*
 * Runs the client side of a negotiation with a partner host and, when it succeeds, hands back a
 * stream for the action. The constructor loads the action configuration and, through
 * initConnection, the preference lists, settings and certificates. connect then opens a TCP socket
 * and swaps action configurations before and after negotiation phase one. It checks the phase-two
 * result for each security goal, swaps PhaseTwoConfiguration objects over an object stream and
 * runs phase three. interrupt sets a flag that connect checks between steps, and close closes the
 * socket. Progress and conflicts go to the state tree through write2Tree.
 */
package dalbelia;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.Socket;

import javax.swing.JFrame;

import smi.appConf.ActionConfiguration;
import smi.appConf.ApplicationConfiguration;
import smi.baseConf.BaseConfiguration;
import smi.io.IOStream;
import smi.io.ObjectIOStream;
import smi.mechanisms.ConflictException;
import smi.mechanisms.MechanismConfiguration;
import smi.mechanisms.NoCommonMechanismException;
import state.StateTreeConstants;

/**
 * Represents a Client side of a DALBELIA based communication.
 */
public class DALBELIAClientConnection extends DALBELIAConnection
{
	/**
	 * Identifies the action whose configuration the constructor loads; it also tags the
	 * DALBELIAStream returned by connect and its success message.
	 */
	private int actionID;
	/**
	 * Own action configuration, which connect logs and sends both before and after phase one.
	 */
	private ActionConfiguration ownActionConfiguration;
	/**
	 * Replaced by each configuration read from the partner in connect; phase one uses the first
	 * read, phase two the second.
	 */
	private ActionConfiguration partnerActionConfiguration;
	/**
	 * Opened anew by each connect call and closed by close; null until connect first reaches the
	 * Socket constructor.
	 */
	private Socket socket;
	private String partnerInternetAddress;
	private int port;
	private IOStream ioStream;
	/**
	 * Set by interrupt and cleared at the start of connect; connect tests it between steps and
	 * aborts with DALBELIACloseConnectionException.
	 */
	private boolean interruptConnection;
	/**
	 * Creates a new instance of DALBELIAClientConnection
	 */
	public DALBELIAClientConnection(
		String applicationName,
		int actionID,
		JFrame parentFrame,
		String partnerInternetAddress,
		int port)
		throws
			java.io.IOException,
			NullPointerException,
			DALBELIACertificateNotValidException
	{
		super();
		// applicationName is set before any write2Tree call, since every tree message is prefixed
		// with it.
		this.applicationName = applicationName;
		this.actionID = actionID;
		this.parentFrame = parentFrame;
		this.port = port;
		this.partnerInternetAddress = partnerInternetAddress;

		try
		{
			ownActionConfiguration =
				ApplicationConfiguration.getActionConfiguration(
					applicationName,
					actionID);
			// A missing configuration becomes an IOException, which the generic handler below logs
			// and replaces with a fresh IOException.
			if (ownActionConfiguration == null)
				throw new IOException();
			write2Tree(
				1,
				StateTreeConstants.INFORMATION,
				StateTreeConstants.IMPORTANT,
				null,
				"Actionconfiguration for ID: " + actionID + " loaded.");
			// A missing preference list surfaces here as NullPointerException, rethrown unchanged
			// below; a failed certificate test is a SecurityException, which the generic handler
			// turns into IOException.
			initConnection();
		}
		catch (NullPointerException e)
		{
			write2Tree(
				1,
				StateTreeConstants.CONFLICT,
				StateTreeConstants.IMPORTANT,
				null,
				"Error while DALBELIAClientConnection initialization: "
					+ "Could not read Configuration");
			throw e;
		}
		catch (DALBELIACertificateNotValidException e)
		{
			write2Tree(
				1,
				StateTreeConstants.CONFLICT,
				StateTreeConstants.IMPORTANT,
				null,
				"Error while DALBELIAClientConnection initialization: "
					+ "Certificate not valid");
			throw e;
		}
		catch (Exception e)
		{
			write2Tree(
				1,
				StateTreeConstants.CONFLICT,
				StateTreeConstants.IMPORTANT,
				null,
				"Error while DALBELIAClientConnection initialization");
			e.printStackTrace();
			// Any other failure reaches the caller only as a bare IOException; the cause is
			// printed here but not attached.
			throw new IOException();
		}
	}
	/**
	 * Closes the connection.
	 */
	public void close()
	{
		try
		{
			// If connect has not yet created a socket, the exception raised here is caught and
			// printed, so close itself never throws.
			socket.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * Creates a new connection according to the local configuration and
	 * returns a new DALBELIAStream.
	 * @see DALBELIAStream
	 */
	public IOStream connect()
		throws
			IOException,
			DALBELIACloseConnectionException,
			ConnectException,
			NoCommonMechanismException,
			ConflictException,
			DALBELIACertificateNotValidException
	{
		try
		{
			// Cleared first so an interrupt from an earlier attempt does not cancel this one; an
			// interrupt during connect is only noticed at the later checks.
			interruptConnection = false;
			write2Tree(1, StateTreeConstants.INFORMATION, StateTreeConstants.IMPORTANT, null,
				"Try negotiation with: " + partnerInternetAddress);
			System.out.println("Try negotiation with: " + partnerInternetAddress );
			// Blocks until the TCP connection is made; a refused connection raises
			// ConnectException, which the handler below passes on without calling close.
			socket = new Socket(partnerInternetAddress, port);
			if (interruptConnection == true)
				throw new DALBELIACloseConnectionException();

			InputStream in = socket.getInputStream();
			OutputStream out = socket.getOutputStream();

			// Clears conflict entries left in the tree by an earlier negotiation before new ones
			// are written.
			write2Tree(StateTreeConstants.RESETCONFLICTS, StateTreeConstants.CONFLICT, StateTreeConstants.IMPORTANT, null, null);

			write2Tree(StateTreeConstants.NOTHING, StateTreeConstants.INFORMATION,
				StateTreeConstants.IMPORTANT, null, "sending own configuration");
			// TCBEFORE entries record the own configuration per security goal before phase one,
			// matching the TCAFTER entries written after it.
			write2Tree(StateTreeConstants.TCBEFORE, StateTreeConstants.USER,
				StateTreeConstants.IMPORTANT, "Accountability",
				ownActionConfiguration.toString(DALBELIAConstants.ACCOUNTABILITY_SIGN));
			write2Tree(StateTreeConstants.TCBEFORE, StateTreeConstants.USER,
				StateTreeConstants.IMPORTANT, "Anonymity",
				ownActionConfiguration.toString(DALBELIAConstants.ANONYMITY));
			write2Tree(StateTreeConstants.TCBEFORE, StateTreeConstants.USER,
				StateTreeConstants.IMPORTANT, "Confidentality",
				ownActionConfiguration.toString(DALBELIAConstants.CONFIDENTIALITY));
			write2Tree(StateTreeConstants.TCBEFORE, StateTreeConstants.USER,
				StateTreeConstants.IMPORTANT, "Integrity",
				ownActionConfiguration.toString(DALBELIAConstants.INTEGRITY));
			System.out.println("sending own configuration:\n"
				+ ownActionConfiguration.toString());
			// The client writes its configuration before reading the partner's; if both sides read
			// first, each would wait on the other.
			ownActionConfiguration.toStream(out, true);
			partnerActionConfiguration = ActionConfiguration.fromStream(in);
			write2Tree(StateTreeConstants.NOTHING, StateTreeConstants.INFORMATION, StateTreeConstants.IMPORTANT, null,
				"got partner configuration");
			System.out.println("got partner configuration:\n"
				+ partnerActionConfiguration.toString());

			if (interruptConnection == true)
				throw new DALBELIACloseConnectionException();

			// After phase one the own configuration is logged and sent again, so phase two runs on
			// the post-phase-one configurations of both sides.
			DALBELIANegotiate.negotiatePhaseOne(
				ownActionConfiguration,
				partnerActionConfiguration);

			write2Tree(StateTreeConstants.NOTHING, StateTreeConstants.INFORMATION, StateTreeConstants.IMPORTANT, null,
				"own configuration after phase 1");
			write2Tree(StateTreeConstants.TCAFTER, StateTreeConstants.USER,
				StateTreeConstants.IMPORTANT, "Accountability",
				ownActionConfiguration.toString(DALBELIAConstants.ACCOUNTABILITY_SIGN));
			write2Tree(StateTreeConstants.TCAFTER, StateTreeConstants.USER,
				StateTreeConstants.IMPORTANT, "Anonymity",
				ownActionConfiguration.toString(DALBELIAConstants.ANONYMITY));
			write2Tree(StateTreeConstants.TCAFTER, StateTreeConstants.USER,
				StateTreeConstants.IMPORTANT, "Confidentality",
				ownActionConfiguration.toString(DALBELIAConstants.CONFIDENTIALITY));
			write2Tree(StateTreeConstants.TCAFTER, StateTreeConstants.USER,
				StateTreeConstants.IMPORTANT, "Integrity",
				ownActionConfiguration.toString(DALBELIAConstants.INTEGRITY));

			System.out.println(
				"own configuration after phase 1:\n"
					+ ownActionConfiguration.toString());
			// Second exchange, in the same write-then-read order as the first.
			ownActionConfiguration.toStream(out, true);
			partnerActionConfiguration = ActionConfiguration.fromStream(in);
			System.out.println("partner configuration after phase 1:\n"
				+ partnerActionConfiguration.toString());

			// Holds one result code per security goal index 0 to 4; entries never set stay 0,
			// which equals OK, and CONFLICT (5) marks a goal the sides could not agree on.
			PhaseTwoResult phaseTwoResult =
				DALBELIANegotiate.negotiatePhaseTwo(
					ownActionConfiguration,
					partnerActionConfiguration,
					settings);

			boolean negotiationError = false;
			String conflictString = new String();
			String conflictList = new String();
			// Scans every index 0 to 4, including ACCOUNTABILITY_ACCEPT (2), which has no message
			// of its own below; a conflict there yields only the general messages and the
			// exception.
			for (int index = 0; index < 5; index++)
			{
				if (phaseTwoResult.get(index) == DALBELIAConstants.CONFLICT)
				{
					negotiationError = true;
				}
			}
			if (negotiationError == true)
			{
				write2Tree(StateTreeConstants.NOTHING, StateTreeConstants.CONFLICT, StateTreeConstants.VERYIMPORTANT, "Negotiation",
					"Negotiation not successful");
				System.out.println("Negotiation not successful:");
				conflictString += "Negotiation not successful:\n";
			}

			if (interruptConnection == true)
				throw new DALBELIACloseConnectionException();

			// Each conflicting goal adds a tree entry under SZ and its name to conflictList, which
			// becomes the ConflictException message; conflicts in confidentiality and integrity,
			// for example, give a two-line list.
			if (phaseTwoResult.get(DALBELIAConstants.CONFIDENTIALITY)
				== DALBELIAConstants.CONFLICT)
			{
				write2Tree(StateTreeConstants.SZ, StateTreeConstants.CONFLICT, StateTreeConstants.VERYIMPORTANT, "Confidentality",
					"Conflict regarding Confidentiality!");
				System.out.println("-> Conflict regarding Confidentiality!");
				conflictString += "-> Conflict regarding Confidentiality!\n";
				conflictList += "Vertraulichkeit\n";
			}
			if (phaseTwoResult.get(DALBELIAConstants.ANONYMITY)
				== DALBELIAConstants.CONFLICT)
			{
				write2Tree(StateTreeConstants.SZ, StateTreeConstants.CONFLICT, StateTreeConstants.VERYIMPORTANT, "Anonymity",
					"Conflict regarding Anonymity!");
				System.out.println("-> Conflict regarding Anonymity!");
				conflictString += "-> Conflict regarding Anonymity!\n";
				conflictList += "Anonymit\u00e4t\n";
			}
			if (phaseTwoResult.get(DALBELIAConstants.INTEGRITY)
				== DALBELIAConstants.CONFLICT)
			{
				write2Tree(StateTreeConstants.SZ, StateTreeConstants.CONFLICT, StateTreeConstants.VERYIMPORTANT, "Integrity",
					"Conflict regarding Integrity!");
				System.out.println("-> Conflict regarding Integrity!");
				conflictString += "-> Conflict regarding Integrity!\n";
				conflictList += "Integrit\u00e4t\n";
			}
			if (phaseTwoResult.get(DALBELIAConstants.ACCOUNTABILITY_SIGN)
				== DALBELIAConstants.CONFLICT)
			{
				write2Tree(StateTreeConstants.SZ, StateTreeConstants.CONFLICT, StateTreeConstants.VERYIMPORTANT, "Accountability",
					"Conflict regarding Accountability!");
				System.out.println("-> Conflict regarding Accountability!");
				conflictString += "-> Conflict regarding Accountability!\n";
				conflictList += "Zurechenbarkeit";
			}

			if (negotiationError == true)
			{
				write2Tree(StateTreeConstants.NOTHING, StateTreeConstants.CONFLICT, StateTreeConstants.VERYIMPORTANT, "No connection",
					"No connection!");
				System.out.println("-> No connection!");
				conflictString += "-> No connection!";
				// Thrown only after every per-goal entry is written, so the tree shows all
				// conflicting goals; the handler below closes the socket.
				throw new ConflictException(conflictList);
			}

			// Wraps the same socket streams that carried the plain configuration exchanges above;
			// all later traffic goes through it.
			ObjectIOStream ioStream =
				new ObjectIOStream(in, out);

			if (interruptConnection == true)
				throw new DALBELIACloseConnectionException();

			// Carries, for each security goal enabled in settings, the own preference list and a
			// parallel array of mechanism configurations.
			PhaseTwoConfiguration phaseTwoConfiguration =
				new PhaseTwoConfiguration(settings);

			if (settings.securityGoal[DALBELIAConstants.CONFIDENTIALITY])
			{
				// config[index] belongs to preference entry index;
				// PhaseTwoConfiguration.getConfiguration finds a mechanism by its position in the
				// list, so both arrays keep the same order and length.
				MechanismConfiguration[] config =
					new MechanismConfiguration[
						ownConfidencialityPreferenceList.length];
				for (int index =0;
					index < ownConfidencialityPreferenceList.length; index++)
				{
					config[index] =
						BaseConfiguration.getMechanismConfiguration(
							DALBELIAConstants.CONFIDENTIALITY,
							ownConfidencialityPreferenceList[index].string);
				}
				phaseTwoConfiguration.setConfidentiality(
					ownConfidencialityPreferenceList,
					config);
			}
			// Same parallel construction for accountability, keyed with ACCOUNTABILITY_SIGN.
			if (settings.securityGoal[DALBELIAConstants.ACCOUNTABILITY_SIGN])
			{
				MechanismConfiguration[] config =
					new MechanismConfiguration[
						ownAccountabilityPreferenceList.length];
				for (int index = 0;
					index < ownAccountabilityPreferenceList.length; index++)
				{
					config[index] =
						BaseConfiguration.getMechanismConfiguration(
							DALBELIAConstants.ACCOUNTABILITY_SIGN,
							ownAccountabilityPreferenceList[index].string);
				}
				phaseTwoConfiguration.setAccountability(
					ownAccountabilityPreferenceList,
					config);
			}
			// Same parallel construction for integrity.
			if (settings.securityGoal[DALBELIAConstants.INTEGRITY])
			{
				MechanismConfiguration[] config =
					new MechanismConfiguration[
						ownIntegrityPreferenceList.length];
				for (int index = 0;
					index < ownIntegrityPreferenceList.length; index++)
				{
					config[index] =
						BaseConfiguration.getMechanismConfiguration(
						DALBELIAConstants.INTEGRITY,
						ownIntegrityPreferenceList[index].string);
				}
				phaseTwoConfiguration.setIntegrity(
					ownIntegrityPreferenceList,
					config);
			}

			// Own phase-two configuration is sent before the partner's is read, the same order as
			// the earlier exchanges; a reply of another type fails the cast and ends in the
			// generic IOException.
			ioStream.writeObject(phaseTwoConfiguration);
			
			PhaseTwoConfiguration partnerPhaseTwoConfiguration =
				(PhaseTwoConfiguration) ioStream.readObject();
			
			System.out.println(partnerPhaseTwoConfiguration.toString());
			
			if (interruptConnection == true)
				throw new DALBELIACloseConnectionException();
			
			// Phase three gets both phase-two configurations, the object stream, the parent frame,
			// and the trust center key and certificates loaded by initConnection; a null result
			// means it produced no stream.
			IOStream iostream = DALBELIANegotiate.negotiatePhaseThree(
					phaseTwoConfiguration,
					partnerPhaseTwoConfiguration,
					ioStream,
					parentFrame,
					trustCenterTestKey,
					ownTestCertificate,
					ownCipherCertificate,
					false);
			
			// With no stream the socket is closed and an IOException thrown, which the generic
			// handler below catches, closes again and replaces with a new IOException.
			if (iostream == null)
			{
				System.out.println("socket.close()");
				socket.close();
				throw new IOException();
			}
			System.out.println("successful");

			System.out.println(Integer.toString(actionID));
			write2Tree(1, StateTreeConstants.INFORMATION,
				StateTreeConstants.IMPORTANT, null, "Negotiation successful: " + actionID);
			// On success the socket stays open and the returned stream binds actionID to the
			// stream from phase three.
			return new DALBELIAStream(actionID, iostream);
		}
		catch (DALBELIACloseConnectionException exception)
		{
			// Requested abort: the socket is closed and the same exception rethrown, so the caller
			// can tell an interrupt from a failure.
			close();
			throw exception;
		}
		catch (java.net.ConnectException connectException)
		{
			// Passed on without close; it comes from a failed attempt to open the socket.
			throw connectException;
		}
		catch (smi.mechanisms.NoCommonMechanismException cmException)
		{
			// Negotiation failures close the socket but keep their own type for the caller.
			close();
			throw cmException;
		}
		catch (smi.mechanisms.ConflictException conflictException)
		{
			close();
			throw conflictException;
		}
		catch (DALBELIACertificateNotValidException certificateNotValidException)
		{
			close();
			throw certificateNotValidException;
		}
		catch (Exception exception)
		{
			// Everything else, IOExceptions and SecurityExceptions included, is printed, the
			// socket closed and a bare IOException thrown.
			System.out.println("Error while negotitaing - Abort!");
			exception.printStackTrace();
			close();
			throw new IOException();
		}	
	}
	/**
	 * Requests that a running connect() is aborted at its next check.
	 */
	public void interrupt()
	{
		// Only sets the flag; a connect blocked in a socket read or a negotiation phase notices it
		// at its next check.
		interruptConnection = true;
	}
}

/*
 * Checked exception with a fixed message; connect throws it to abort after interrupt.
 */
package dalbelia;

public class DALBELIACloseConnectionException extends Exception
{
	public DALBELIACloseConnectionException()
	{
		super("force connection closing.");
	}
}

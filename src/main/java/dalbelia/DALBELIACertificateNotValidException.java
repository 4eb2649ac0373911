/*
 * Checked exception with a fixed message for certificates found not valid.
 */
package dalbelia;

public class DALBELIACertificateNotValidException extends Exception
{
	public DALBELIACertificateNotValidException()
	{
		super("Some certificates are not valid.");
	}
}

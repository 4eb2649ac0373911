/*
 * Checked exception for a conflict during negotiation, carrying either a fixed default message or
 * one the caller supplies.
 */
package smi.mechanisms;

public class ConflictException extends Exception{
    public ConflictException() {
	super("Es ist ein Konflikt bei der Aushandlung" +
	      " aufgetreten.");
    }
    
    public ConflictException(String message) {
	super(message);
    }
}

package smi.mechanisms;

/**
   Wird geworfen wenn die Parameter der an der Aushandlung beteiligten
   Mechanismen nicht angeglichen werden koennen.
*/
public class ParameterNotCompatibleException extends Exception {
  
    public ParameterNotCompatibleException() {
	super("Die Parameter der an der Aushandlung beteiligten" +
	      " Mechanismen k\u00f6nnen nicht angeglichen werden.");
    }
}

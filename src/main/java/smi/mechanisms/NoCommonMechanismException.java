package smi.mechanisms;

/**
   Signalisiert, dass fuer ein Schutzziel
   keine gemeinsamen Mechanismen gefunden werden konnten.

   @see ParameterNotCompatibleException
*/
public class NoCommonMechanismException extends Exception {

   public NoCommonMechanismException() {
      super("F\u00fcr ein Schutzziel konnten keine \u00fcbereinstimmenden Mechanismen gefunden werden!");
   }

   public NoCommonMechanismException(String message) {
      super(message);
   }
}

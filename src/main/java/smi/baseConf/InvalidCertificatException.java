/*
 * Checked exception carrying the fixed message that a certificat is not valid.
 */
package smi.baseConf;

public class InvalidCertificatException extends Exception {
   public InvalidCertificatException() {
      super("Certificat is not valid");
   }
}

/*
 * Checked exception with a fixed message that reports a cancelled operation.
 */
package smi.baseConf;

public class CancelException extends Exception {
   public CancelException() {
      super("Operation cancelled.");
   }
}

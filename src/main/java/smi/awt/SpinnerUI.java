package smi.awt;

import javax.swing.plaf.ComponentUI;

/**
 * Abstract look-and-feel base that Spinner casts its UI delegate to.
 */
public abstract class SpinnerUI extends ComponentUI {
}

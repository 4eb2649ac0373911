/*
 * An integer-entry Swing component that keeps one value inside a minimum and a maximum. Arrow keys
 * step the value, digit keys build a new number, backspace or delete drops the last digit and '-'
 * flips the sign. All of these, adjustment events from elsewhere and limit changes go through
 * setValue. setValue clamps or wraps the value into range, repaints and notifies the registered
 * AdjustmentListeners only when the value actually changes. A mouse press requests focus, and
 * gaining focus resets the typed-digit count so the next digit starts a fresh number. Drawing is
 * left to the SpinnerUI delegate that UIManager supplies for the "SpinnerUI" class ID.
 */
package smi.awt;

import java.awt.Adjustable;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JComponent;
import javax.swing.UIManager;

public class Spinner extends JComponent
    implements Adjustable, AdjustmentListener, FocusListener, KeyListener, MouseListener
{
    protected String txt;
    /**
     * Cached size, cleared whenever setFont installs a different font.
     */
    protected Dimension d;
    protected int ascent;
    protected int value;

    protected boolean haveFocus = false;

    protected int minValue = 0;
    protected int maxValue = 0x7fffff;

    protected FontMetrics fm;

    protected int nDigits = 4;
    /**
     * Digits entered since focus was last gained; keyPressed stops accepting digits once this
     * reaches nDigits.
     */
    protected int digitsTyped = 0;

    protected boolean wraps = false;
    protected boolean borderPainted = false;
    protected Color backgroundColor = Color.white;
    protected int leadingPad = -1;

    /**
     * Only updated while wrapping is on; it is true when the last value given to setValue lay
     * outside the limits and had to be rolled.
     */
    public boolean wrapped = false;

    public Spinner(int value) {
	init(value, null);
    }

    public Spinner(int value, String txt) {
	init(value, txt);
    }

    public void addAdjustmentListener(AdjustmentListener l) {
	// Listeners are keyed by the AdjustmentListener class, which is loaded once and cached in a
	// static field; fire and remove must use this same key.
	listenerList.add((this.adjustmentListenerClass!=null)?this.adjustmentListenerClass:(this.adjustmentListenerClass=loadClass("java.awt.event.AdjustmentListener")), l);
    }


    public void adjustmentValueChanged(AdjustmentEvent evt) {
	setValue(evt.getValue());
    }
    static Class adjustmentListenerClass;
    static Class loadClass (String str)
    {
	try
	{
	    return Class.forName(str);
	}
	catch (ClassNotFoundException e)
	{
	    throw new NoClassDefFoundError(e.getMessage());
	}
    }
    protected void fireAdjustmentValueChanged(AdjustmentEvent event) {
	Object[] listeners = listenerList.getListenerList();
	// listenerList holds (class, listener) pairs, so the loop steps by two from the last pair, and
	// the most recently added listener hears the event first.
	for (int i = listeners.length - 2; i >= 0; i -= 2) {
	    if (listeners[i] == ((Spinner.this.adjustmentListenerClass!=null)?Spinner.this.adjustmentListenerClass:(Spinner.this.adjustmentListenerClass=loadClass("java.awt.event.AdjustmentListener")))) {
		((AdjustmentListener)listeners[i+1]).adjustmentValueChanged(event);
	    }
	}
    }
 
    public void focusGained(FocusEvent evt) {
	haveFocus = true;
	digitsTyped = 0;
	repaint();
    }

    public void focusLost(FocusEvent evt) {
	haveFocus = false;
	repaint();
    }

    public Color getBackgroundColor() {
	return backgroundColor;
    }

    public int getBlockIncrement() {
	return 1;
    }

    public int getDigits() {
	return nDigits;
    }

    public int getLeadingPad() {
	return leadingPad;
    }

    public int getMaximum() {
	return maxValue;
    }

    public int getMinimum() {
	return minValue;
    }

    public int getOrientation() {
	return Adjustable.HORIZONTAL;
    }

    public String getText() {
	return txt;
    }

    public SpinnerUI getUI() {
	return (SpinnerUI)ui;
    }

    public String getUIClassID() {
        return "SpinnerUI";
    }

    public int getUnitIncrement() {
	return 1;
    }

    public int getValue() {
	return value;
    }

    public int getVisibleAmount() {
	return 1;
    }

    public boolean getWrap() {
	return wraps;
    }

    public boolean hasFocus() {
	return haveFocus;
    }

    private void init(int value, String txt) {
	this.txt = txt;
	this.value = value;
	addFocusListener(this);
	addMouseListener(this);
	addKeyListener(this);
    }

    public boolean isBorderPainted() {
	return borderPainted;
    }

    public boolean isFocusTraversable() {
	return true;
    }

    /**
     * Action keys only step the value up or down by one, while printable keys edit it digit by
     * digit; each result passes through setValue for range handling.
     */
    public void keyPressed(KeyEvent kevt) {
 	if (kevt.isActionKey())   // Function key
 	    switch (kevt.getKeyCode()) {
 	    case KeyEvent.VK_UP:
 		setValue(value+1);
 		break;
	
 	    case KeyEvent.VK_DOWN:
 		setValue(value -1);
 		break;
	
 	    }
 	else {   // Other key
 	    char c = kevt.getKeyChar();
 	    if (c>='0' && c<='9') {   // Possibly a new digit
 		if (digitsTyped < nDigits) {   // Further digits allowed
 		    int base = value;
 		    // Example: with value 42 just after focus is gained, typing '7' gives 7 rather than
 		    // 427, and typing '3' next gives 73.
 		    if (digitsTyped == 0)   // Start new integer
 			base = 0;
 		    int v = base*10 + c-'0';
 		    // A digit that would leave the range is dropped and not counted, so the user can try
 		    // another digit.
 		    if (v<=maxValue && v>=minValue) {   // Valid value
 			setValue(v);
 			digitsTyped++;
 		    }
 		}
 	    }
 	    else
 		switch (c) {   // Non-digits
 		case '\010':
 		case '\177':   // Delete last digit
 		    // Example: 73 becomes 7, and -73 becomes -7 because Java integer division truncates
 		    // toward zero.
 		    setValue(value/10);
 		    if (digitsTyped > 0) digitsTyped--;
 		    break;
		
 		case '-':   // Sign change
 		    // The negated value still goes through setValue, so with a minimum of 0 it clamps to
 		    // 0, or rolls over if wrapping is on.
 		    setValue(-value);
 		    break;
 		}
 	}
    }

    public void keyReleased(KeyEvent kevt) { }

    public void keyTyped(KeyEvent kevt) { }

    public void mouseClicked(MouseEvent mevt) { }

    public void mouseEntered(MouseEvent mevt) { }

    public void mouseExited(MouseEvent mevt) { }
    
    /**
     * Taking focus on a press lets the following key presses reach keyPressed.
     */
    public void mousePressed(MouseEvent mevt) {
	requestFocus();
    }

    public void mouseReleased(MouseEvent mevt) { }
    
    protected void paintBorder(Graphics g) {
	if(isBorderPainted()) {
	    super.paintBorder(g);
	}
    }

    public void removeAdjustmentListener(AdjustmentListener l) {
	listenerList.remove((this.adjustmentListenerClass!=null)?this.adjustmentListenerClass:(this.adjustmentListenerClass=loadClass("java.awt.event.AdjustmentListener")), l);
    }

    public void setBackgroundColor(Color c) {
	backgroundColor = c;
    }
    
    public void setBlockIncrement(int n) { }

    public void setBorderPainted(boolean b) {
	borderPainted = b;
	invalidate();
    }

    public void setDigits(int n) { 
	nDigits = n;
    }

    public void setFont(Font f) {
	if (f != getFont()) {
	    super.setFont(f);
	    d = null;
	    invalidate();
	}
    }

    public void setLeadingPad(int c) {
	leadingPad = c;
    }

    /**
     * Reapplying the value means that lowering the maximum below the current value clamps or wraps
     * it and fires a change event.
     */
    public void setMaximum(int m) {
	maxValue = m;
	setValue(value);  // Force new limits to be put to effect
    }

    public void setMinimum(int m) {
	minValue = m;
	setValue(value);  // Force new limits to be put to effect
    }

    public void setText(String t) {
	txt = t;
	if(isShowing()) repaint(20L);
    }

    public void setUI(SpinnerUI ui) {
	super.setUI(ui);
    }

    public void setUnitIncrement(int n) { }

    public void setValue(int v) {
	if(wraps) {
	    if(v>=minValue && v<=maxValue)
		wrapped = false;
	    else
		wrapped = true;
	}
	// Wrap example with limits 0..9: -1 becomes 9+1-0-1 = 9, and 10 becomes 0-1+10-9 = 0; without
	// wrapping they clamp to 0 and 9.
	for (; v<minValue; )
	    if (wraps)
		v = maxValue+1 - minValue + v;   // Roll over
	    else
		v = minValue;   // Set to limit
	for (; v>maxValue; )
	    if (wraps)
		v = minValue-1 + v - maxValue;   // Roll down
	    else
		v = maxValue;   // Set to limit

	// Setting the current value again does nothing, so listeners only hear real changes.
	if(this.value != v) {
	    this.value = v;

	    if(isShowing()) repaint(20L);
	    fireAdjustmentValueChanged(new AdjustmentEvent(this, 0, AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED, v));
	} // if value changed
    }

    public void setVisibleAmount(int n) { }

    public void setWrap(boolean b) {
	wraps = b;
    }

    public void updateUI() {
	setUI((SpinnerUI)UIManager.getUI(this));
    }
}

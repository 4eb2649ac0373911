/*
 * Swing UI delegate that sizes and draws a Spinner as a right-aligned number inside a bevel
 * border. getMinimumSize measures the text and caches the size, font metrics and ascent in fields
 * that paint then reads, so paint recomputes them first. Preferred and maximum size both equal the
 * minimum size, and createUI hands every component one shared instance.
 */
package smi.awt;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.io.Serializable;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.border.Border;
import javax.swing.plaf.ComponentUI;

public class BasicSpinnerUI extends SpinnerUI implements Serializable {
	/**
	* fields.
	*/
	static final Border defaultBorder =
		BorderFactory.createLoweredBevelBorder();
	/**
	 * Cached by getMinimumSize. Because the instance is shared, these fields hold the values of
	 * whichever spinner was measured last.
	 */
	protected Dimension d;
	protected int ascent;
	protected FontMetrics fm;
	protected static SpinnerUI spinnerUI;
	/**
	* createUI.
	*/
	public static ComponentUI createUI(JComponent c) {
		if (spinnerUI == null)
		{
			spinnerUI = new BasicSpinnerUI();
		}
		return spinnerUI;
	}
	/**
	* getMaximumSize.
	*/
	public Dimension getMaximumSize(JComponent c) {
		return getMinimumSize(c);
	}
	/**
	* getMinimumSize.
	*/
	public Dimension getMinimumSize(JComponent c)
	{
		Spinner s = (Spinner) c;
		fm = s.getFontMetrics(s.getFont());
		// Room for getDigits zeros plus the suffix text. For example, 3 digits at 7px each with a
		// 14px suffix gives 35, before insets and 4px of padding are added.
		int width = fm.stringWidth("0")*s.getDigits();
		if (s.getText() != null)
		{
			width += fm.stringWidth(s.getText());
		}
		Insets i = s.getBorder().getBorderInsets(s);
		d = new Dimension(width + i.left + i.right + 4,
			fm.getHeight() + i.top + i.bottom + 4);
		ascent = fm.getAscent();
		return d;
	}
	/**
	* getPreferredSize.
	*/
	public Dimension getPreferredSize(JComponent c) {
		return getMinimumSize(c);
	}
	/**
	* installUI.
	*/
	public void installUI(JComponent c) {
		if (c.getBorder() == null)
		{
			c.setBorder(defaultBorder);
		}
	}
	/**
	* paint.
	*/
	public void paint(Graphics g, JComponent c) {
		Spinner s = (Spinner) c;
		getMinimumSize(c);
		Insets i = s.getBorder().getBorderInsets(s);
		g.setColor(s.getBackgroundColor());
		g.fillRect(
			i.left,
			i.top,
			d.width - (i.left + i.right),
			d.height - (i.top + i.bottom));
		if (s.hasFocus())
		{
			g.setColor(new Color(0,0,150));
			g.fillRect(
				i.left + 2,
				i.top + 2,
				d.width - (i.left + i.right + 4),
				d.height - (i.top + i.bottom + 4));
			g.setColor(Color.white);
		} else {
			g.setColor(Color.black);
		}
		String dStr = Integer.toString(s.getValue());
		// A leading pad of -1 turns padding off. Otherwise the pad value's text is prepended once
		// per missing digit, so value 7 with 3 digits and pad 0 gives 007.
		if (s.getLeadingPad() != -1)
		{
			int amount = s.getDigits() - dStr.length();
			String padWithStr = Integer.toString(s.getLeadingPad());
			for (int ii = 0; ii < amount; ii++)
			{
				dStr = padWithStr + dStr;
			}
		}
		dStr = dStr + (s.getText() != null ? s.getText() : ""); 
		g.drawString(dStr,
			d.width - fm.stringWidth(dStr) - i.right - 2,
			ascent + i.top + 2);
	}
	/**
	* uninstallUI.
	*/
	public void uninstallUI(JComponent c) {
		c.resetKeyboardActions();
		if (c.getBorder() == defaultBorder)
		{
			c.setBorder(null);
		}
	}
}

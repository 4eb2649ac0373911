/*
 * A tighter variant of BasicSpinnerUI used by JSpinner. Its sizing omits the 4px padding and one
 * pixel of height. Paint fills the whole interior dark blue when focused and white otherwise, then
 * draws the bare value right-aligned with no leading pad or suffix text.
 */
package smi.awt;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JComponent;

class JSpinnerUI extends BasicSpinnerUI {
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
		int width = fm.stringWidth("0") * s.getDigits();
		if (s.getText() != null)
		{
			width += fm.stringWidth(s.getText());
		}
		Insets i = s.getBorder().getBorderInsets(s);
		d = new Dimension(
				width + i.left + i.right,
				fm.getHeight()+i.top+i.bottom-1);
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
	* paint.
	*/
	public void paint(Graphics g, JComponent c) {
		Spinner s = (Spinner) c;
		// Refreshes the inherited d, fm and ascent fields, which the fill and the text placement
		// below read.
		getMinimumSize(c);
		Insets i = s.getBorder().getBorderInsets(s);
		if (s.hasFocus())
		{
			g.setColor(new Color(0,0,128));
			g.fillRect(
				i.left,
				i.top,
				d.width - (i.left + i.right),
				d.height - (i.top + i.bottom));
			g.setColor(Color.white);
		} else {
			g.setColor(Color.white);
			g.fillRect(
				i.left,
				i.top,
				d.width - (i.left + i.right),
				d.height - (i.top + i.bottom));
			g.setColor(Color.black);
		}
		String dStr = Integer.toString(s.getValue());
		g.drawString(
			dStr,
			d.width - fm.stringWidth(dStr) - i.right,
			ascent + i.bottom);
	}
}

/*
 * A BasicArrowButton whose minimum size equals its preferred size, so layouts never shrink it
 * below that.
 */
package smi.awt;

import java.awt.Dimension;

import javax.swing.plaf.basic.BasicArrowButton;

public class ArrowButton extends BasicArrowButton {
	/**
	 * Constructor for ArrowButton.
	 * @param direction
	 */
	public ArrowButton(int direction) {
		super(direction);
	}
	/**
	 * getMinimumSize.
	 */
	public Dimension getMinimumSize() {
		return getPreferredSize();
	}
}

/*
 * A JList that reports a master list's minimum, maximum and preferred viewport sizes, so two lists
 * side by side match. setMaster must be called before layout asks for these sizes.
 */
package smi.awt;

import java.awt.Dimension;

import javax.swing.JList;
import javax.swing.ListModel;

public class JSameSizeList extends JList {
	/**
	 * fields.
	 */
	private JList masterList;
	/**
	 * Constructor for JSameSizeList.
	 */
	public JSameSizeList(ListModel dataModel) {
		super(dataModel);
	}
	/**
	 * getMaximumSize.
	 */
	public Dimension getMaximumSize()
	{
		return masterList.getMaximumSize();
	}
	/**
	 * getMinimumSize.
	 */
	public Dimension getMinimumSize()
	{
		return masterList.getMinimumSize();
	}
	/**
	 * getPreferredScrollableViewportSize.
	 */
	public Dimension getPreferredScrollableViewportSize()
	{
		return masterList.getPreferredScrollableViewportSize();
	}
	/**
	 * setMaster.
	 */
	public void setMaster(JList masterList)
	{
		this.masterList = masterList;
	}
}

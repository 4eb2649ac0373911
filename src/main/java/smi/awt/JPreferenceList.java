/*
 * A two-list picker: the left preferenceList holds chosen items in an order the user sets, and the
 * right list offers candidates. Arrow buttons route through actionPerformed either to moveItemUp
 * or moveItemDown, which swap neighbours in the left model, or to moveItem, which copies a
 * right-hand item to the left or deletes a left-hand item. Selecting in one list clears the other.
 * The right list's renderer greys out entries already on the left, and both models must be
 * DefaultListModel instances.
 */
package smi.awt;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class JPreferenceList 
	extends JPanel 
	implements ActionListener, ListSelectionListener 
{
	private JList preferenceList;
	/**
	 * Right-hand candidate list. It takes its sizes from preferenceList through setMaster, so both
	 * columns match.
	 */
	private JSameSizeList list;
	private JLabel label1;
	private JLabel label2;
	private ArrowButton upButton; // move item up
	private ArrowButton downButton; // move item down
	private ArrowButton addButton; // move item from right to left
	private ArrowButton removeButton; // move item from left to right
	/**
	 * Constructor for JPreferenceList.
	 */
	public JPreferenceList() {
	}
	/**
	 * Constructor for JPreferenceList.
	 */
	public JPreferenceList(
		int iVisibleRowCount,
		String str1,
		String str2,
		String[] s1,
		String[] s2) 
	{
		// One GridBagLayout is shared by this panel and both button sub-panels. The constraints
		// object c is mutated between adds, and each setConstraints call records its current
		// values, so reordering these steps changes the layout.
		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		setLayout(gbl);
		label1 = new JLabel(str1);
		label2 = new JLabel(str2);
		c.anchor = GridBagConstraints.WEST;
		c.insets = new Insets(5, 5, 0, 0);
		c.weightx = 0.5;
		c.gridx = 1;
		gbl.setConstraints(label1, c);
		add(label1);
		c.weightx = 0.5;
		c.gridx = 3;
		// REMAINDER ends the header row, so the following components start a new row.
		c.gridwidth = GridBagConstraints.REMAINDER;
		gbl.setConstraints(label2, c);
		add(label2);
		// up, down button
		JPanel upDownButtons = new JPanel();
		upDownButtons.setLayout(gbl);
		// up button
		upButton = new ArrowButton(SwingConstants.NORTH);
		c.insets = new Insets(0, 0, 0, 0);
		c.anchor = GridBagConstraints.CENTER;
		c.gridx = GridBagConstraints.RELATIVE;
		gbl.setConstraints(upButton, c);
		upButton.addActionListener(this);
		upDownButtons.add(upButton);
		// down button
		downButton = new ArrowButton(SwingConstants.SOUTH);
		downButton.setMinimumSize(new Dimension(16, 16));
		c.gridwidth = 1;
		gbl.setConstraints(downButton, c);
		downButton.addActionListener(this);
		upDownButtons.add(downButton);
		// up down buttons layout
		c.gridwidth = 1;
		c.fill = GridBagConstraints.NONE;
		c.weightx = 0;
		c.weighty = 0;
		gbl.setConstraints(upDownButtons, c);
		add(upDownButtons);
		// add preferenceList
		DefaultListModel preferenceList_model = new DefaultListModel();
		// set items to preferenceList_model
		if (s1 != null)
		{
			for (int i = 0; i < s1.length; i++)
			{
				preferenceList_model.addElement(s1[i]);
			}
		}
		preferenceList = new JList(preferenceList_model);
		preferenceList.setVisibleRowCount(iVisibleRowCount);
		preferenceList.addListSelectionListener(this);
		JScrollPane preferenceView = new JScrollPane(preferenceList);
		c.insets = new Insets(5, 5, 0, 0);
		c.fill = GridBagConstraints.BOTH;
		c.weightx = 0.5;
		c.weighty = 1;
		gbl.setConstraints(preferenceView, c);
		add(preferenceView);
		// add, remove buttons
		JPanel addRemoveButtons = new JPanel();
		addRemoveButtons.setLayout(gbl);
		// set add Button
		addButton = new ArrowButton(SwingConstants.WEST);
		addButton.addActionListener(this);
		c.anchor = GridBagConstraints.NORTH;
		c.insets = new Insets(0, 0, 0, 0);
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.fill = GridBagConstraints.NONE;
		c.weightx = 0;
		c.weighty = 0;
		gbl.setConstraints(addButton, c);
		addRemoveButtons.add(addButton);
		// set remove Button
		removeButton = new ArrowButton(SwingConstants.EAST);
		removeButton.addActionListener(this);
		c.gridwidth = 1;
		gbl.setConstraints(removeButton, c);
		addRemoveButtons.add(removeButton);
		// add remove buttons layout
		c.insets = new Insets(0, 5, 0, 0);
		c.gridwidth = 1;
		c.fill = GridBagConstraints.VERTICAL;
		c.weighty = 1;
		gbl.setConstraints(addRemoveButtons, c);
		add(addRemoveButtons);
		// add list
		DefaultListModel list_model = new DefaultListModel();
		// set items to list_model
		if (s2 != null)
		{
			for (int i = 0; i < s2.length; i++)
			{
				list_model.addElement(s2[i]);
			}
		}
		list = new JSameSizeList(list_model);
		list.setMaster(preferenceList);
		list.setVisibleRowCount(iVisibleRowCount);
		list.setCellRenderer(new ColorListCellRenderer());
		// Listening on both lists lets valueChanged clear the other list's selection.
		list.addListSelectionListener(this);
		JScrollPane listView = new JScrollPane(list);
		c.anchor = GridBagConstraints.CENTER;
		c.insets = new Insets(5, 5, 0, 0);
		c.fill = GridBagConstraints.BOTH;
		c.weightx = 0.5;
		c.weighty = 1;
		gbl.setConstraints(listView, c);
		add(listView);
	}
	/**
	 * Constructor for JPreferenceList.
	 */
	public JPreferenceList(
		int iVisibleRowCount,
		String[] s1,
		String[] s2) 
	{
		this(iVisibleRowCount, null, null, s1, s2);
	}
	/**
	 * actionPerformed
	 */
	public void actionPerformed(ActionEvent e) {
		Object obj = e.getSource();
		if (obj == upButton)
		{
			moveItemUp();
		} else if (obj == downButton)
		{
			moveItemDown();
		} else if (obj == addButton)
		{
			// Add copies the selected right-hand item into preferenceList. Remove deletes the
			// selected left-hand item; right-hand items are never deleted, so nothing needs to be
			// put back.
			moveItem(preferenceList, list, false);
		} else if (obj == removeButton)
		{
			moveItem(list, preferenceList, true);
		}
	}
	/**
	 * getList.
	 */
	public JList getList()
	{
		return list;
	}
	/**
	 * getPreferenceList.
	 */
	public JList getPreferenceList()
	{
		return preferenceList;
	}
	/**
	 * getPreferenceListItems.
	 */
	public String[] getPreferenceListItems()
	{
		// Returns the left-hand items in their current order. The cast expects every element to be
		// a String, as all items supplied through the constructors are.
		ListModel lm = preferenceList.getModel();
		String[] strs = new String[lm.getSize()];
		for (int i = 0; i < lm.getSize(); i++)
		{
			strs[i] = (String)lm.getElementAt(i);
		}
		return strs;
	}
	/**
	 * moveItem.
	 */
	private final void moveItem(
		JList jl1, JList jl2, boolean deleteOriginal)
	{
		// jl2 is the source and jl1 the destination. The selection stays on the source list.
		DefaultListModel lm1 = (DefaultListModel)jl1.getModel();
		DefaultListModel lm2 = (DefaultListModel)jl2.getModel();
		int index2 = jl2.getSelectedIndex();
		if (index2 == -1) return; // nothing selected
		Object obj = lm2.elementAt(index2);
		if (deleteOriginal)
		{
			lm2.remove(index2);
		}
		// After a removal the old index may equal the new size. For example, removing row 2 of 3
		// items leaves size 2, so the selection moves to row 1.
		index2 = index2 == lm2.getSize() ? index2 - 1 : index2;
		jl2.setSelectedIndex(index2);
		if (deleteOriginal)
		{
			// Repaint so the right-hand renderer re-enables the item that just left
			// preferenceList.
			jl1.repaint();
		} else {
			// Duplicates, compared with equals, are rejected with a beep, so this path never adds
			// an item preferenceList already holds.
			for (int i = 0; i < lm1.getSize(); i++)
			{
				if (lm1.elementAt(i).equals(obj))
				{
					Toolkit.getDefaultToolkit().beep();
					return;
				}
			}
			lm1.addElement(obj);
		}
	}
	/**
	 * moveItem down.
	 */
	private void moveItemDown()
	{
		DefaultListModel lm = (DefaultListModel)preferenceList.getModel();
		int index = preferenceList.getSelectedIndex();
		// Guards against no selection and the last row. The swap then moves the item down while
		// keeping it selected: [a,b,c] with b selected becomes [a,c,b] with index 2 selected.
		if (index == -1 || 
			index >= lm.getSize() - 1)
			return;
		Object obj = lm.getElementAt(index);
		lm.setElementAt(lm.getElementAt(index + 1), index);
		lm.setElementAt(obj, index + 1);
		preferenceList.setSelectedIndex(index + 1);
	}
	/**
	 * moveItemUp.
	 */
	private void moveItemUp()
	{
		DefaultListModel lm = (DefaultListModel)preferenceList.getModel();
		int index = preferenceList.getSelectedIndex();
		// Rejects both no selection (-1) and the first row (0).
		if (index < 1) return;
		Object obj = preferenceList.getSelectedValue();
		lm.setElementAt(lm.elementAt(index - 1), index);
		lm.setElementAt(obj, index - 1);
		preferenceList.setSelectedIndex(index - 1);
	}
	/**
	 * setHeader.
	 */
	public void setHeader(String str1, String str2)
	{
		label1.setText(str1);
		label2.setText(str2);
	}
	/**
	 * valueChanged.
	 */
	public final void valueChanged(ListSelectionEvent e) {
		// Only a real selection clears the other list. The clear fires an event with index -1,
		// which this guard ignores, so the two lists do not loop.
		JList jl = (JList)e.getSource();
		if (jl.getSelectedIndex() != -1)
		{
			if (jl == preferenceList)
			{
				list.clearSelection();
			} else {
				preferenceList.clearSelection();
			}
		}
	}
	/**
	 * Renders each right-hand cell as a new opaque JLabel with the list's selection or normal
	 * colours and the look-and-feel focus border.
	 */
	class ColorListCellRenderer implements ListCellRenderer {
		/**
		 * fields.
		 */
		protected Border noFocusBorder;
		/**
		 * Constructor for ColorListCellRenderer.
		 */
		public ColorListCellRenderer() {
		}
		/**
		 * getListCellRendererComponent
		 */
		public Component getListCellRendererComponent(
			JList list,
			Object obj,
			int index,
			boolean isSelected,
			boolean cellHasFocus) 
		{
			JLabel jl = new JLabel();
			jl.setOpaque(true);
			if (isSelected)
			{
				jl.setBackground(list.getSelectionBackground());
				jl.setForeground(list.getSelectionForeground());
			} else {
				jl.setBackground(list.getBackground());
				jl.setForeground(list.getForeground());
			}
			if (obj == null)
			{
				jl.setText("");
			} else {
				jl.setText(obj.toString());
			}
			if (cellHasFocus)
			{
				jl.setBorder(
					UIManager.getBorder(
					"JList.focusCellHighlightBorder"));
			} else {
				jl.setBorder(new EmptyBorder(1, 1, 1, 1));
			}
			DefaultListModel lm = 
				(DefaultListModel)preferenceList.getModel();
			// Items already in preferenceList render disabled, marking them as chosen. Membership
			// is tested with equals.
			if (lm.contains(obj)) jl.setEnabled(false);
			return jl;
		}
	}
}

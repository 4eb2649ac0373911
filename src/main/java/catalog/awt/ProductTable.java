/*
 * A JTable that remembers one selected row and hands that row's column 2 and column 1 values, cast
 * to String, to a ProductPanel. Once a selection change settles, valueChanged stores the new row,
 * repaints the changed rows and hands the row on. update repaints and hands on the stored row
 * again. With the no-argument constructor no panel or model is set, so valueChanged returns at
 * once.
 */
package catalog.awt;

import java.awt.Rectangle;

import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.TableModel;

public class ProductTable extends JTable
{
	ProductPanel productPanel;
	TableModel tableModel;
	int preSelected = 0;
	
	public ProductTable()
	{
		super(null,null,null);
	}
	public ProductTable(TableModel tablemodel,ProductPanel ProductPanel)
	{
		super(tablemodel,null,null);
		productPanel = ProductPanel;
		tableModel = tablemodel;
	}
	public void update()
	{
		repaint(getCellRect(0,0,false).union(getCellRect(getRowCount(),getColumnCount(),false)));
		productPanel.set(preSelected, (String)tableModel.getValueAt(preSelected, 2), (String)tableModel.getValueAt(preSelected, 1));
	}
	public void valueChanged(javax.swing.event.ListSelectionEvent e)
	{
		if( tableModel == null || productPanel == null )
		{
			return;
		}
		if (!e.getValueIsAdjusting())
		{
			int i = e.getFirstIndex(), j = e.getLastIndex();
			// Of the two changed indices, keep the one that is not the old row. Moving from row 3
			// to row 5 gives i=3 and j=5; i equals the old row 3, so k becomes 5.
			int k = i == preSelected ? j : i;
			
			preSelected = k;
			if(i == -1 && j == -1)
				repaint();
			Rectangle rectangle = getCellRect(i, 0, false).union(getCellRect(j, getColumnCount(), false));
			repaint(rectangle.x, rectangle.y, rectangle.width, rectangle.height);
			try
			{
				productPanel.set(k, (String)tableModel.getValueAt(k, 2), (String)tableModel.getValueAt(k, 1));
			}
			catch(Exception exception) 
			{
				exception.printStackTrace();
			}
		}
    	
	}
}

/*
 * Builds the catalog ordering screen: a product table, a product detail panel, a running order
 * total and order and quit buttons, plus a menu bar that addMenu can install in an applet.
 * loadLocalCatalog reads a catalog from the Zip archive, splits each semicolon-separated product
 * line into a six-column row and appends it to the shared data vector that the table model reads.
 * Editing the quantity column goes through OrderTableModel.setValueAt into update(row), which
 * recomputes that row's total and the sum shown in OrderSumPanel. actionPerformed dispatches
 * buttons and menu items and uses the isModal flag so only one action runs at a time; the action
 * methods it calls clear the flag when they finish.
 */
package catalog.awt;

import catalog.customer.Catalog;
import catalog.customer.Customer;
import catalog.zip.Zip;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Vector;

import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

import smi.appConf.ApplicationConfiguration;

import dalbelia.DALBELIAConstants;
import dalbelia.DALBELIAConstraints;

public class OrderPanel extends JPanel implements ActionListener
{
	/**
	 * Action identifiers handed to ApplicationConfiguration.configureAction, CATALOG for the
	 * catalog request settings and ORDER for the order settings.
	 */
	public static final short CATALOG = 1, ORDER = 2;

	public Customer customer;

	ProductTable tableView;

	JButton quitButton, orderButton;

	JLabel validity;

	Catalog catalog;

	/**
	 * Number of product rows that orderButtonAction scans; set from the catalog and, after a
	 * failed load, cut back to the rows actually read.
	 */
	int numberOfProducts;

	ProductPanel productPanel;

	OrderSumPanel orderSumPanel;

	private NumberFormat numberFormat;

	/**
	 * Set while an action started from actionPerformed is running, so a second event is ignored
	 * until that action resets it.
	 */
	private boolean isModal = false;

	public TableModel dataModel;

	/**
	 * Table rows, each a Vector of six Strings in Headlines order, with the quantity in column 2
	 * and the row total in column 5. OrderTableModel reads and writes this vector through its
	 * owner, and creating a model replaces it with an empty one.
	 */
	Vector		data		= new Vector();

	/**
	 * createTable looks columns up by these titles, so the renderer lookups depend on these exact
	 * strings.
	 */
	static final String	Headlines[]	= { "Name", "Nummer", "Anzahl", "Einheit", "Preis pro Einheit", "Gesamt" };

	JMenuBar mainMenuBar;

	JMenu menu1, menu2, menu3, menu4;

	JMenuItem changeConfig, showConfig, loadCatalog, requestCatalog, about, exit;

	public OrderPanel(Customer customer)
	{
		this.customer = customer;

		setName("Bestellung");

		numberFormat = NumberFormat.getInstance();
		numberFormat.setMaximumFractionDigits(2);
		numberFormat.setMinimumFractionDigits(2);

		GridBagLayout mainLayout = new GridBagLayout();
		GridBagConstraints mainConstraints = new GridBagConstraints();

		setBackground(new Color(192, 192, 210));
		setLayout(mainLayout);

		// One GridBagConstraints object is reused for every child; each block overrides only what
		// it needs, so values such as insets.left carry over from earlier blocks.
		validity = new JLabel();
		mainConstraints.insets.top = 5;
		mainConstraints.insets.left = 5;
		mainConstraints.insets.right = 5;
		mainConstraints.gridx = 0;
		mainConstraints.gridy = 0;
		mainConstraints.gridwidth = 2;
		mainConstraints.anchor = GridBagConstraints.NORTHWEST;
		mainConstraints.weightx = 1;
		mainConstraints.fill = GridBagConstraints.HORIZONTAL;
		mainLayout.setConstraints(validity, mainConstraints);
		add(validity);

		JTextArea topText = new JTextArea("", 0, 0);

		// productPanel must exist before createTable, which hands it to the ProductTable; the text
		// area is shared so the panel can write product descriptions into it.
		productPanel = new ProductPanel(topText);

		JComponent productsTable = createTable();
		// Keeps the table's preferred width but fixes its preferred height at 150 pixels.
		productsTable.setPreferredSize(new Dimension(productsTable.getPreferredSize().width, 150));
		mainConstraints.gridx = 0;
		mainConstraints.gridy = 1;
		mainConstraints.weightx = 1.0;
		mainConstraints.weighty = 1.0;
		mainConstraints.fill = GridBagConstraints.BOTH;
		mainConstraints.insets.top = 5;

		mainLayout.setConstraints(productsTable, mainConstraints);
		add(productsTable);

		mainConstraints.insets.top = 5;
		mainConstraints.gridx = 0;
		mainConstraints.gridy = 2;
		mainConstraints.gridwidth = 1;
		mainConstraints.weightx = 1.0;
		mainConstraints.weighty = 0.0;
		mainLayout.setConstraints(productPanel, mainConstraints);
		productPanel.setBackground(new Color(192, 192, 210));
		add(productPanel);

		orderSumPanel = new OrderSumPanel();
		orderSumPanel.setBackground(new Color(192, 192, 210));
		mainConstraints.gridx = 1;
		mainConstraints.gridy = 2;
		mainConstraints.weightx = 0.0;
		mainConstraints.fill = GridBagConstraints.NONE;
		mainConstraints.weighty = 0.0;
		mainConstraints.anchor = GridBagConstraints.NORTHEAST;
		mainLayout.setConstraints(orderSumPanel, mainConstraints);
		add(orderSumPanel);

		topText.setEditable(false);
		topText.setLineWrap(true);
		topText.setWrapStyleWord(true);
		topText.setBorder(new EtchedBorder(5));
		topText.setRows(4);
		JScrollPane jScrollPanel = new JScrollPane(topText);
		mainConstraints.weightx = 1.0;
		mainConstraints.weighty = 0.0;
		mainConstraints.gridwidth = 2;
		mainConstraints.insets = new Insets(5, 5, 5, 5);
		mainConstraints.gridx = 0;
		mainConstraints.gridy = 3;
		mainConstraints.anchor = GridBagConstraints.NORTHWEST;
		mainConstraints.fill = GridBagConstraints.BOTH;
		mainLayout.setConstraints(jScrollPanel, mainConstraints);
		add(jScrollPanel);

		Panel buttonPanel = new ButtonPanel(this);
		buttonPanel.setBackground(new Color(192, 192, 210));
		mainConstraints.insets.bottom = 5;
		mainConstraints.insets.top = 10;
		mainConstraints.gridx = 0;
		mainConstraints.gridy = 4;
		mainConstraints.gridwidth = 2;
		mainConstraints.weightx = 1.0;
		mainConstraints.fill = GridBagConstraints.HORIZONTAL;
		mainConstraints.anchor = GridBagConstraints.NORTH;
		mainConstraints.weighty = 0.0;
		mainLayout.setConstraints(buttonPanel, mainConstraints);

		add(buttonPanel);

		// ButtonPanel creates orderButton and quitButton, so their listeners can only be attached
		// after it has been constructed.
		orderButton.addActionListener(this);
		quitButton.addActionListener(this);
	}

	void OrderPanelWindowClosing()
	{
		System.exit(0);
	}

	public void about()
	{
		JOptionPane.showMessageDialog(null, "Projekt DALBELIA " + "Kataloganwendung", "Information",
				JOptionPane.INFORMATION_MESSAGE);
		isModal = false;
	}

	public void actionPerformed(ActionEvent event)
	{

		Object source = event.getSource();

		// The flag is set before dispatch and cleared by the called action, so an event arriving
		// in between is dropped.
		if (isModal)
		{
			return;
		}
		else
		{
			isModal = true;
		}
		if (source == changeConfig)
		{
			changeConfigGetCatalog();
		}
		else if (source == showConfig)
		{
			changeConfigSendRequest();
		}
		else if ((source == exit) || (source == quitButton))
		{
			System.exit(0);
		}
		else if (source == about)
		{
			about();
		}
		else if (source == requestCatalog)
		{
			requestCatalogAction(customer);
		}
		else if (source == loadCatalog)
		{
			loadCatalogAction(event);
		}
		else if (source == orderButton)
		{
			orderButtonAction();
		}
		else if (source == tableView)
		{
			System.out.println("ActionListener: tableView");
		}
		else if (source == dataModel)
		{
			System.out.println("ActionListener: dataModel");
		}
	}

	public void addMenu(JApplet jApplet)
	{
		jApplet.setJMenuBar(createMenu());
	}

	public void changeConfigGetCatalog()
	{
		System.out.println(SwingUtilities.windowForComponent(customer));
		// Every minimum, default and maximum is set to one constant for all four positions before
		// the constraints go to configureAction under the CATALOG id.
		DALBELIAConstraints sc = new DALBELIAConstraints();
		sc.changeMin(DALBELIAConstants.LEVEL_MIN, DALBELIAConstants.LEVEL_MIN,
			DALBELIAConstants.LEVEL_MIN, DALBELIAConstants.LEVEL_MIN);
		sc.changeDef(DALBELIAConstants.ALWAYS_ON_NO_CONDITION, DALBELIAConstants.ALWAYS_ON_NO_CONDITION,
			DALBELIAConstants.ALWAYS_ON_NO_CONDITION, DALBELIAConstants.ALWAYS_ON_NO_CONDITION);
		sc.changeMax(DALBELIAConstants.LEVEL_MAX, DALBELIAConstants.LEVEL_MAX,
			DALBELIAConstants.LEVEL_MAX, DALBELIAConstants.LEVEL_MAX);

		ApplicationConfiguration.configureAction(customer.frame, customer.name, "Katalog anfordern", CATALOG, sc);
		isModal = false;
	}

	public void changeConfigSendRequest()
	{
		// The order action is configured with freshly constructed constraints under the ORDER id.
		DALBELIAConstraints sc = new DALBELIAConstraints();
		ApplicationConfiguration.configureAction(customer.frame, customer.name, "Bestellung aufgeben", ORDER, sc);
		isModal = false;
	}

	private JMenuBar createMenu()
	{
		// Each call creates new menu items and registers this panel as their listener;
		// actionPerformed compares event sources with these fields, so only items from the latest
		// call are recognised.
		mainMenuBar = new JMenuBar();

		menu1 = new JMenu("Katalog");
		menu1.setMnemonic('k');

		loadCatalog = new JMenuItem("Laden");
		loadCatalog.setMnemonic('l');
		menu1.add(loadCatalog);

		requestCatalog = new JMenuItem("Anfordern");
		requestCatalog.setMnemonic('a');
		menu1.add(requestCatalog);

		menu1.addSeparator();

		exit = new JMenuItem("Ende");
		exit.setMnemonic('e');
		menu1.add(exit);

		mainMenuBar.add(menu1);

		menu2 = new JMenu("Einstellungen");
		menu2.setMnemonic('e');

		changeConfig = new JMenuItem("Katalog anfordern");
		changeConfig.setMnemonic('k');
		menu2.add(changeConfig);

		showConfig = new JMenuItem("Bestellung aufgeben");
		showConfig.setMnemonic('b');
		menu2.add(showConfig);

		mainMenuBar.add(menu2);

		menu3 = new JMenu("Hilfe");
		menu3.setMnemonic('h');

		about = new JMenuItem("Info");
		about.setMnemonic('i');
		menu3.add(about);

		mainMenuBar.add(menu3);

		exit.addActionListener(this);
		changeConfig.addActionListener(this);
		showConfig.addActionListener(this);
		loadCatalog.addActionListener(this);
		requestCatalog.addActionListener(this);
		about.addActionListener(this);

		return mainMenuBar;
	}

	private JScrollPane createTable()
	{
		// The model keeps no rows itself and its constructor empties data.
		dataModel = new OrderPanel.OrderTableModel(this);

		if (productPanel == null)
		{
			System.err.println("Fehler: productPanel == NULL !!!");
		}

		tableView = new ProductTable(dataModel, productPanel);

		tableView.setAutoResizeMode(tableView.AUTO_RESIZE_ALL_COLUMNS);
		tableView.setRowSelectionAllowed(true);
		tableView.setColumnSelectionAllowed(false);
		tableView.setCellSelectionEnabled(false);
		tableView.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tableView.getTableHeader().setReorderingAllowed(true);

		// The unit, unit price and total columns are right-aligned.
		DefaultTableCellRenderer rowRenderer = new DefaultTableCellRenderer();
		rowRenderer.setHorizontalAlignment(SwingConstants.RIGHT);

		tableView.getColumn(Headlines[4]).setCellRenderer(rowRenderer);
		tableView.getColumn(Headlines[5]).setCellRenderer(rowRenderer);
		tableView.getColumn(Headlines[3]).setCellRenderer(rowRenderer);

		return new JScrollPane(tableView);
	}

	public float getOrderSum(Vector orderContent)
	{
		// Adds up column 5 of every row. NumberFormat.parse reads only the leading number, so
		// trailing text is ignored; an empty total throws ParseException and is skipped, so rows
		// without a quantity add nothing.
		float orderSum = 0;
		String priceString = new String();
		String value = "";

		for (int i = 0; i < orderContent.size(); i++)
		{
			value = "";
			value = (String) ((Vector) orderContent.elementAt(i)).elementAt(5);
			try
			{
				orderSum = orderSum + numberFormat.parse(value).floatValue();
			}
			catch (Exception e)
			{
			}
		}

		return orderSum;
	}

	void loadCatalogAction(ActionEvent event)
	{
		System.out.print("\nloadCatalog");
		if (loadLocalCatalog() == false)
		{
			JOptionPane.showMessageDialog(null, "Kein Katalog verf\u00fcgbar. - Bitte neuen Katalog anfordern.",
					"Achtung", JOptionPane.INFORMATION_MESSAGE);
		}
		isModal = false;
	}

	public boolean loadLocalCatalog()
	{
		Zip zip = new Zip();
		try
		{
			zip.open();
			// The catalog is read and the archive closed before any field is used; a failure
			// anywhere in this block lands in the catch below.
			catalog = zip.getCatalog();
			zip.close();
			numberOfProducts = catalog.numberOfRows;
			validity.setText(catalog.Info);
			orderSumPanel.setTaxRate(catalog.Tax);
			orderSumPanel.setCurrency(catalog.Currency);
			customer.frame.setTitle(new StringBuffer("Katalog von ").append(catalog.Title).toString());
			int row, start = 0, end = 0;
			String line;
			// A fresh model empties data, so a reload replaces the previous rows instead of adding
			// to them; the table keeps its first model, which reads the same data field and
			// therefore sees the new rows.
			dataModel = new OrderPanel.OrderTableModel(this);
			for (row = 0; row < numberOfProducts; row++)
			{
				start = 0;
				end = 0;
				line = catalog.temp[row];
				Vector rowVector = new Vector();
				// A line holds five fields, each ending in a semicolon
				// (name;number;quantity;unit;price;); without the final semicolon indexOf returns
				// -1 and substring throws. The price is parsed and re-formatted with two decimals
				// and the currency appended, so a price of 3.5 shows as 3.50, in the locale's
				// separator, followed by a space and the currency.
				for (int column = 0; column < 5; column++)
				{
					end = line.indexOf(";", start);
					if (column != 4)
					{
						rowVector.addElement(new String(line.substring(start, end)));
					}
					else
					{
						String price = new String(line.substring(start, end));
						float val = numberFormat.parse(price).floatValue();
						rowVector.addElement(numberFormat.format(val) + " " + catalog.Currency);
					}
					start = end + 1;
				}
				// The sixth column, the row total, starts empty.
				rowVector.addElement(new String());
				// Row -1 makes setValueAt append the whole row vector.
				dataModel.setValueAt(rowVector, -1, 0);
			}
			// All totals are still empty here, so this shows a sum of zero using the new tax rate
			// and currency.
			orderSumPanel.setSum(getOrderSum(data));
			// the table learns of the new rows only through its layout, of new values in rows that
			// stay only through a repaint
			tableView.revalidate();
			tableView.repaint();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// only the rows read so far are in the table, and only they may be ordered
			numberOfProducts = data.size();
			JOptionPane.showMessageDialog(null, "Kein Katalog verf\u00fcgbar. - Bitte neuen Katalog anfordern.",
					"Achtung", JOptionPane.INFORMATION_MESSAGE);
			return false;
		}
		return true;
	}

	void orderButtonAction()
	{
		// One entry per product row; rows without a quantity keep an empty string, which the
		// compaction loop below skips.
		String[] orderToshow = new String[numberOfProducts];
		int howManyProductsOrdered = 0;
		String value;
		for (int row = 0; row < numberOfProducts; row++)
		{
			orderToshow[row] = new String();
			value = (String) dataModel.getValueAt(row, 2);
			// Only "0" and "" count as not ordered; update(row) rewrites any quantity that parses
			// to zero as "0" so it matches this test.
			if (value.equals("0") || value.equals(""))
			{
				continue;
			}
			else
			{
				// Joins all six columns, each followed by a semicolon.
				for (int col = 0; col < 6; col++)
				{
					orderToshow[row] = new StringBuffer(orderToshow[row]).append((String) dataModel.getValueAt(row, col))
							.append(";").toString();
				}
				howManyProductsOrdered++;
			}
		}
		if (howManyProductsOrdered == 0)
		{
			JOptionPane.showMessageDialog(null, "Keine Produkte ausgew\u00e4hlt", "Achtung",
					JOptionPane.INFORMATION_MESSAGE);
		}
		else
		{
			String[] finallyOrdered = new String[howManyProductsOrdered];
			int i = 0;
			for (int k = 0; k < numberOfProducts; k++)
			{
				if (!orderToshow[k].equals(""))
				{
					finallyOrdered[i] = new String(orderToshow[k]);
					i++;
				}
			}
			// The clone is a shallow copy of the row list, so removing rows from it leaves the
			// table's rows in place while the row vectors themselves stay shared.
			Vector selectedProducts = (Vector) data.clone();
			String str = "";
			for (int k = 0; k < selectedProducts.size(); k++)
			{
				str = (String) ((Vector) selectedProducts.elementAt(k)).elementAt(2);
				if (str.equals("") || str.equals("0"))
				{
					// Decrementing k makes the loop check the row that moved into position k.
					selectedProducts.removeElementAt(k--);
				}
			}
			new OrderForm(customer.frame, customer, catalog, selectedProducts, getOrderSum(selectedProducts)).show();
		}
		isModal = false;
	}

	void requestCatalogAction(Customer buyer)
	{
		// The flag is cleared as soon as show returns.
		new MerchantListFrame(buyer, this).show();
		isModal = false;
	}

	public void update()
	{
		tableView.update();
		customer.frame.validate();
	}

	public void update(int row)
	{
		int numberOfItems = 0;
		float priceForOneItem = 0;
		float totalForOneItem = 0;

		try
		{
			// The quantity is parsed with the same locale format and cut to an int, so 2.7 counts
			// as 2; text that does not start with a number leaves numberOfItems at 0.
			numberOfItems = numberFormat.parse(dataModel.getValueAt(row, 2).toString()).intValue();
		}
		catch (ParseException pe)
		{
			System.err.println(new StringBuffer("Konnte Anzahl nicht ermitteln,").append(row).toString());
		}

		if (numberOfItems == 0)
		{
			// an unusable quantity (not a number, below one) counts as none, so it is not ordered
			((Vector) data.elementAt(row)).setElementAt("0", 2);
			// The quantity is written straight into the row vector because setValueAt on column 2
			// would call update(row) again and recurse; column 5 goes through the model since it
			// triggers nothing.
			dataModel.setValueAt(new String(new Integer(numberOfItems).toString()), row, 5);
		}
		else
		{
			// Column 4 holds the price followed by a space and the currency; parse stops at the
			// first character it cannot read, so only the number is taken, and on failure the
			// price stays 0.
			String priceString = (String) dataModel.getValueAt(row, 4);

			try
			{
				priceForOneItem = numberFormat.parse(priceString).floatValue();
			}
			catch (Exception e)
			{
			}

			// A quantity of 3 at a price of 2.5 gives 7.5, shown as 7.50 in the locale's format.
			totalForOneItem = numberOfItems * priceForOneItem;
			numberFormat.setMinimumFractionDigits(2);
			numberFormat.setMaximumFractionDigits(2);

			// A zero total, as from an unreadable price, leaves the cell empty so getOrderSum
			// skips it.
			dataModel.setValueAt(String.valueOf(totalForOneItem == 0 ? "" : numberFormat.format(totalForOneItem)), row, 5);
		}
		orderSumPanel.setSum(getOrderSum(data));
		// The model fires no table events, so the changed total appears only after this repaint.
		tableView.repaint();
	}

	/**
	 * Table model with no row storage of its own: every call reads or writes the owner's data
	 * vector, so several instances on one owner see the same rows.
	 */
	static class OrderTableModel extends AbstractTableModel
	{
		private final OrderPanel owner;

		OrderTableModel(OrderPanel adaptee)
		{
			owner = adaptee;
			adaptee.data = new Vector();
		}

		public int getColumnCount()
		{
			return (Headlines.length);
		}

		public String getColumnName(int col)
		{
			return (Headlines[col]);
		}

		public int getRowCount()
		{
			return (owner.data.size());
		}

		public Object getValueAt(int row, int column)
		{
			// A row past the end returns the text "Fehler" instead of throwing.
			if (row < owner.data.size())
			{
				return (((Vector) owner.data.elementAt(row)).elementAt(column));
			}
			System.err.println("Fehler in OrderPanel.java: " + "Zugriff auf nicht" + "initialisierte Tabellenzeile !\n");
			return (new String("Fehler"));
		}

		public boolean isCellEditable(int row, int column)
		{
			// Only the quantity column can be edited in the table.
			return ((column == 2));
		}

		public void setValueAt(Object value, int row, int column)
		{
			// Row -1 or any index past the end appends value as a new row and ignores column, so
			// value must then be a whole row Vector.
			if ((row == -1) || (row >= owner.data.size()))
			{
				owner.data.addElement(value);
			}
			else
			{
				((Vector) owner.data.elementAt(row)).setElementAt(value, column);
				// A quantity edit recalculates the row total and the order sum.
				if (column == 2)
				{
					owner.update(row);
				}
			}
		}
	}

	/**
	 * Creates the order and quit buttons and stores them in the owner's fields; the owner attaches
	 * their listeners afterwards.
	 */
	static class ButtonPanel extends Panel
	{
		private final OrderPanel owner;

		public ButtonPanel(OrderPanel adaptee)
		{
			owner = adaptee;

			GridBagLayout buttonLayout = new GridBagLayout();
			GridBagConstraints buttonConstraints = new GridBagConstraints();

			setLayout(buttonLayout);
			buttonConstraints.gridx = 0;
			buttonConstraints.gridy = 0;
			buttonConstraints.ipady = 2;
			buttonConstraints.ipadx = 5;
			buttonConstraints.weightx = 0.5;

			adaptee.orderButton = new JButton("Bestellung ausf\u00fcllen.");
			buttonLayout.setConstraints(adaptee.orderButton, buttonConstraints);
			add(adaptee.orderButton);

			// The spaces around the label widen the quit button.
			adaptee.quitButton = new JButton("            Ende            ");

			buttonConstraints.gridx = 1;
			buttonConstraints.gridy = 0;
			buttonLayout.setConstraints(adaptee.quitButton, buttonConstraints);
			add(adaptee.quitButton);
		}
	}
}

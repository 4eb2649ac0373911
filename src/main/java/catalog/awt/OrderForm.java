package catalog.awt;

import catalog.customer.Catalog;
import catalog.customer.Customer;
import catalog.net.Order;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

import smi.appConf.ActionConfiguration;
import smi.appConf.ApplicationConfiguration;

import dalbelia.DALBELIAConstants;

/**
* Die Klasse OrderForm dient zur Anzeige einer Bestellung und bietet
* auch die Möglichkeiten, die Bestellung (online) zu versenden oder nicht.
* Sie bietet weiter eine Anzeige über die Sicherheit der erzeugten Nachricht.
*/
public class OrderForm
    extends JDialog
    implements ActionListener {

    public Customer customer;
    public Catalog catalog;
    OrderSumPanel numberPanel;
    JFrame frame;
    JButton okButton, cancelButton;
    float sum;
    public TableModel dataModel;
    Vector mydata=new Vector(1);
    protected JTable tableView;

    /**
    * Konstruktor.
    * @param f Zeiger auf ein Elternfenster und speziell auf das Objekt, von
    * 	      dem dieses Dialogfenster erzeugt wurde und das der so
    * 	      genannte Container für diese Komponente ist. Wird benötigt,
    * 	      für das Erzeugen eines modalen Dialoges
    * @param cust Zeiger auf den Kunden, der mit diesem Fenster kommuniziert
    * @param cat Zeiger auf den Katalog, für dessen Produkte hier Bestellungen
    * 	 erzeugt werden.
    * @param data Vector, der das OrderForm mit Daten auffüllt
    * @param sum Summe aus data.
    */
    public OrderForm
	( JFrame f, Customer cust, Catalog cat, Vector data, float sum ) {
	super(f, "Bestellung", true);
	frame = f;
	catalog = cat;
	customer = cust;
	mydata=data;
	this.sum=sum;
	//  Layoutmanager setzen,  GridBagLayout   Varianten Swing ----------
	GridBagLayout gridbag = new GridBagLayout();
	GridBagConstraints c = new GridBagConstraints();
	getContentPane().setLayout(gridbag);

	setVisible(false);
	// Vector.hashCode depends on the element contents, so equal order data shows the same number.
	Label bestellnummer=new Label(
		"Bestellnummer: "+mydata.hashCode() );
	c.insets.top = 10;
	c.insets.left =10;
	c.insets.right = 10;
	c.gridx = 0;
	c.gridy = 0;
	c.gridwidth = 2;
	c.anchor = GridBagConstraints.NORTHWEST;
	c.weightx = 0;
	c.fill = GridBagConstraints.NONE;
	gridbag.setConstraints(bestellnummer, c);
	getContentPane().setBackground(new Color(192,192,210));
	getContentPane().add(bestellnummer);

	// Modelldaten erzeugen --------------------------------------
	JComponent c7 = createTable();
	// The height fits the header plus every row without scrolling, using tableView as set by
	// createTable. Example: 3 rows, row height 16 and margin 1 give 4 * 17 + 1 = 69.
	c7.setPreferredSize( new Dimension(
	    c7.getPreferredSize().width, (1+mydata.size())*
	    (tableView.getRowHeight()+ tableView.getRowMargin()) + 1 ) );

        c.gridx = 0;
        c.gridy = 1;
	c.gridwidth = 2;
	c.anchor = GridBagConstraints.NORTHWEST;
        c.weightx = 1;
	c.weighty = 1;
        c.fill = GridBagConstraints.BOTH;

        gridbag.setConstraints(c7, c);
        getContentPane().add(c7);

	// InfoPanel reads customer.name through this form, so customer must already be assigned.
	JComponent infopanel = new InfoPanel(this);
	c.gridx = 0;
	c.gridy = 2;
	c.weightx = 0;
	c.gridwidth=1;
	c.fill = GridBagConstraints.NONE;
	c.weighty = 0;
	c.anchor = GridBagConstraints.NORTHEAST;
	gridbag.setConstraints(infopanel, c);
	infopanel.setBackground(new Color(192,192,210));

	getContentPane().add(infopanel);


	numberPanel=new OrderSumPanel();
	// catalog must not be null here.
	numberPanel.setCurrency(catalog.Currency);
	numberPanel.setTaxRate(catalog.Tax);
	numberPanel.setSum(sum);
	c.gridx = 1;
	c.gridy = 2;
	c.weightx = 0;
	c.fill = GridBagConstraints.NONE;
	c.weighty = 0;
	c.anchor = GridBagConstraints.NORTHEAST;
	gridbag.setConstraints(numberPanel, c);
	numberPanel.setBackground(new Color(192,192,210));
	getContentPane().add(numberPanel);

	JComponent buttonpanel=new ButtonPanel(this);
	c.insets.bottom=20;
        c.gridx = 0;
        c.gridy = 3;
	c.gridwidth = 2;
	c.anchor = GridBagConstraints.NORTHWEST;
        c.weightx = 1;
        c.weighty = 0;
        c.fill = GridBagConstraints.HORIZONTAL;
	gridbag.setConstraints(buttonpanel, c);
	buttonpanel.setBackground(new Color(192,192,210));

	getContentPane().add(buttonpanel);

	// Closing the window disposes it without sending.
	this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	// ButtonPanel creates okButton and cancelButton on this form, so listeners can only be added
	// after it has been built.
	okButton.addActionListener(this);
	cancelButton.addActionListener(this);
	pack();
	setResizable(false);
	Dimension sc=Toolkit.getDefaultToolkit().getScreenSize();
	Dimension dlg=this.getSize();
	// This centres the dialog on the screen. Example: screen 1024x768 and dialog 600x400 give
	// (212, 184).
	setLocation((sc.width-dlg.width)/2, (sc.height-dlg.height)/2);
    }
    //-------------------------------------------------------------------------

    /**
    * actionPerformed(). In diesem Fall wird das Produkt bestellt.
    * Es wird ein Order-Objekt erstellt, mit den für die Bestellung notwendigen
    * Informationen gefüllt und dann versendet.
    * Dazu muss auch wieder eine Verbindung zum Händler aufgebaut werden. Dies
    * geschieht über den Aufruf der Methode sendOrder in der Klasse Customer,
    * dabei müssen wieder die Informationen über die Adresse des Händlers und
    * die Portnummer mit übergeben werden (stehen im catalog drin).
    * @param e ActionEvent
    */
    public void actionPerformed (ActionEvent e){
      if (e.getSource()==okButton){
	  // Each row becomes one string of all its cell values, joined with no separator, in model
	  // column order. Moving columns in the header does not change it.
	  String[] orderedProducts = new String [dataModel.getRowCount()];

	  for (int i=0;i<dataModel.getRowCount();i++){
	      String z=new String("");
	      for (int j=0;j<dataModel.getColumnCount();j++){
		  z+=dataModel.getValueAt(i,j);
	      }
	      orderedProducts[i]=z;
	  }
	  // The id comes from the array's identity hash, not its contents, and is computed differently
	  // from the number shown at the top of the dialog.
	  Order sendorder=new Order(customer.name, orderedProducts,
				    (new Integer(orderedProducts.hashCode()))
				    .toString(),numberPanel.getSum());
	  // The modal dialog is closed before connecting. The later dispose is the only effect of
	  // Abbrechen.
	  dispose();
	  customer.sendOrder(frame,catalog.Host,catalog.Port,sendorder);
      }
      dispose();
    }
    //-------------------------------------------------------------------------

    /**
    * createTable.  Diese Methode erstellt ein Modell für eine Tabelle
    * und konfiguriert diese.
    * Zurückgegeben wird eine frisch erzeugte JScrollPane.
    * @return Erzeugte Tabelle wird zurückgegeben.
    */
    private JScrollPane createTable(){
	String[] columnNames = {"Name",
				"Nummer",
				"Anzahl",
				"Einheit",
				"Preis pro Einheit",
				"Gesamt"};
	// The model reads mydata live. Each element must be a Vector holding at least one value per
	// column, in columnNames order; otherwise getValueAt throws.
	dataModel = new AbstractTableModel() {
		public int getColumnCount() { return columnNames.length; }
		public String getColumnName(int column) {
		  return columnNames[column];
		};
		public int getRowCount() { return mydata.size(); }
		public Object getValueAt(int row, int col){
		  // Rows past the end yield the text Error instead of throwing.
		  if (row<mydata.size()){
		    Vector temp=(Vector)mydata.elementAt(row);
		    return temp.elementAt(col);
		  } else {
		    System.err.println("Error in Bestellungsformular.java: "+
		      "Zugriff auf nichtinitialisierte Tabellenzeile !\n");
		    return new String("Error");
		  }
		}
		public boolean isCellEditable( int r, int c ) { return false; }
    };

    // Tabellenmodell an die Anzeigetabelle uebergeben ------------
    tableView = new JTable( dataModel );
    tableView.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
    tableView.setRowSelectionAllowed(false);
    tableView.setColumnSelectionAllowed(false);
    tableView.setCellSelectionEnabled(false);
    // Reordering only changes the view; getValueAt keeps model column order.
    tableView.getTableHeader().setReorderingAllowed(true);
    DefaultTableCellRenderer renderer=new DefaultTableCellRenderer();
    renderer.setHorizontalAlignment(JLabel.RIGHT);
    // Columns are looked up by header text, so these names must match columnNames. Einheit, Preis
    // pro Einheit and Gesamt are right-aligned.
    tableView.getColumn(columnNames[4]).setCellRenderer(renderer);
    tableView.getColumn(columnNames[5]).setCellRenderer(renderer);
    tableView.getColumn(columnNames[3]).setCellRenderer(renderer);
    return new JScrollPane( tableView );
  }
  //----------------------------------------------------------------------------

  /**
  * Ein ButtonPanel mit den Buttons zum Abschicken und Abbrechen
  * der Bestellung.
  */
  static class ButtonPanel extends JPanel {
  final OrderForm parent;
    public ButtonPanel( final OrderForm d ) {
      this.parent = d;
      // Buttons innerhalb eines eigenen Panels und Layoutmanager setzen
      GridBagLayout gridbag=new GridBagLayout();
      GridBagConstraints c=new GridBagConstraints();
      this.setLayout(gridbag);

      // OK  ---------------------------------------------------------------
      c.gridx = 0;
      c.gridy = 0;
      c.ipady = 10;
      c.ipadx = 25;
      c.weightx = 0.5;
      d.okButton = new JButton("Bestellung abschicken");
      gridbag.setConstraints( d.okButton, c );
      this.add( d.okButton );

      // Cancel
      d.cancelButton = new JButton("Abbrechen");
      c.gridx = 1;
      c.gridy = 0;
      gridbag.setConstraints( d.cancelButton, c );
      this.add( d.cancelButton );
    }
  }

  /**
  * Ein InfoPanel mit den Sicherheitseinstellungen des Kunden.
  */
  static class InfoPanel extends JPanel {
    final OrderForm parent;

    public InfoPanel ( final OrderForm d ){
      this.parent=d;
      GridBagLayout gridbag=new GridBagLayout();
      GridBagConstraints c=new GridBagConstraints();
      this.setLayout(gridbag);

      // Titel   ----------------------------------------------------------
      Font f=new Font("Dialog", Font.BOLD, 18 );
      Label label=new Label("Informationen über Sicherheit");
      label.setForeground(Color.red);
      label.setFont(f);
      c.weightx = 1;
      // Labels sit in columns 0 and 2 with their values in columns 1 and 3; the title spans all
      // four.
      c.gridwidth = 4;
      c.gridx = 0;
      c.gridy = 0;
      c.anchor = GridBagConstraints.NORTHWEST;

      gridbag.setConstraints(label,c);
      this.add(label);

      // "Stil"    ---------------------------------------------------------
      label=new Label((new String("eigene Einstellungen beim Versenden:")));


      c.gridx = 0;
      c.gridy = 1;
      gridbag.setConstraints(label,c);
      this.add(label);
      //
      label=new Label("Confidentiality:");
      this.add(label);

      // c is reused, so this indent and the later fill carry over to every following label until
      // they are changed.
      c.insets.left=20;
      c.insets.right=0;
      c.weightx = 0;
      c.gridx = 0;
      c.gridy = 2;
      c.gridwidth = 1;


      gridbag.setConstraints(label,c);
      this.add(label);
      //
      label=new Label("Anonymity:");
      this.add(label);

      c.gridx = 2;
      c.gridy = 2;

      gridbag.setConstraints(label,c);
      this.add(label);
      //
      label=new Label("Integrity:");
      this.add(label);

      c.gridx = 0;
      c.gridy = 3;
      gridbag.setConstraints(label,c);
      this.add(label);
      //
      label=new Label("Accountability:");
      this.add(label);

      c.gridx = 2;
      c.gridy = 3;

      gridbag.setConstraints(label,c);
      this.add(label);


      // Daten  ----------------------------------------------------------
      ActionConfiguration ac=ApplicationConfiguration.getActionConfiguration(
	parent.customer.name, OrderPanel.ORDER);

      label=new Label();
      label.setForeground(Color.blue);
      label.setAlignment(Label.RIGHT);
      label.setText(ac.toString(DALBELIAConstants.CONFIDENTIALITY));
      this.add(label);

      c.gridx = 1;
      c.gridy = 2;
      // Values follow their label directly, so the left inset is dropped from here on.
      c.insets.left=0;
      c.fill = GridBagConstraints.HORIZONTAL;
      gridbag.setConstraints(label,c);
      this.add(label);
      //
      label=new Label();
      label.setAlignment(Label.RIGHT);
      label.setForeground(Color.blue);
      label.setText(ac.toString(DALBELIAConstants.ANONYMITY));
      this.add(label);

      // Weight on column 3 lets it take the spare width.
      c.weightx = 1;
      c.gridx = 3;
      c.gridy = 2;
      gridbag.setConstraints(label,c);
      this.add(label);
      //
      label=new Label();
      label.setAlignment(Label.RIGHT);
      label.setForeground(Color.blue);
      label.setText(ac.toString(DALBELIAConstants.INTEGRITY));
      this.add(label);

      c.weightx = 0;
      c.gridx = 1;
      c.gridy = 3;

      gridbag.setConstraints(label,c);
      this.add(label);
      //
      label=new Label(ac.toString(DALBELIAConstants.ACCOUNTABILITY_SIGN));
      label.setForeground(Color.blue);
        label.setAlignment(Label.RIGHT);
      this.add(label);

      c.weightx = 1;
      c.gridx = 3;
      c.gridy = 3;

      gridbag.setConstraints(label,c);
      this.add(label);

    }
  }
}

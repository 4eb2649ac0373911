package catalog.awt;

import catalog.customer.Customer;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.BufferedReader;
import java.io.FileReader;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
*  Dieses Fenster zeigt alle definierten Haendler aus der Konfigurationsdatei an
*  und bietet die für das Aufbauen einer Verbindung notwendigen Daten an.
*  Dann versendet es über die Methode requestCatalog() in der Klasse Customer
*  die Anforderung eines Katalogs.
*/
public class MerchantListFrame
  extends JDialog
  implements ActionListener, ItemListener
  {
  private String [][] MerchantList; // Name, Host u. Port der Haendler
  private int MAX_MERCHANT = 20;    // Maximale Anzahl von Haendlern, die
                                    // geladen werden kann
  private int numberOfMerchants;

  private Customer customer;

  JComboBox choice1;
  JButton quitButton, okButton;
  JLabel location;

  /**
  * Konstruktor.
  * @param c Referenz auf Kunden zum Nachfragen seiner geometrischen Daten
  * @param orderpanel zugehoeriges OrderPanel
  */
  public MerchantListFrame( Customer c, OrderPanel orderpanel ) {
      // The dialog is modal and owned by a new frame that is never shown, not by the customer
      // window.
      super(new JFrame(), "Händlerauswahl", true);
      orderPanel = orderpanel;
      customer = c;
      // Layoutmanager setzen,  GridBagLayout Variante Swing
      GridBagLayout gridbag = new GridBagLayout();
      GridBagConstraints c1 = new GridBagConstraints();
      getContentPane().setLayout(gridbag);

      // Erzeuge einen Titeltext
      JLabel title1 = new JLabel("Händler URL : Portnummer");
      c1.insets.top = 10;
      c1.insets.left = 10;
      c1.insets.right = 10;
      c1.gridx = 0;
      c1.gridy = 0;
      c1.gridwidth = 2;
      c1.anchor = GridBagConstraints.NORTHWEST;
      c1.weightx = 1;
      c1.fill = GridBagConstraints.HORIZONTAL;
      gridbag.setConstraints(title1, c1);
      getContentPane().add(title1);

      location = new JLabel();
      location.setFont(new Font("Dialog", Font.BOLD, 14));
      // c1 is reused, so every field set earlier carries over. This indent applies only to the
      // location label because the next block restores 10.
      c1.insets.left = 20;
      c1.gridx = 0;
      c1.gridy = 1;
      c1.gridwidth = 2;
      c1.anchor = GridBagConstraints.NORTHWEST;
      c1.weightx = 1;
      c1.fill = GridBagConstraints.HORIZONTAL;
      gridbag.setConstraints(location, c1);
      getContentPane().add(location);

      JLabel title3 = new JLabel("Bitte wählen Sie einen Händlernamen aus:");
      c1.gridx = 0;
      c1.gridy = 2;
      c1.insets.left = 10;
      c1.gridwidth = 2;
      c1.anchor = GridBagConstraints.NORTHWEST;
      c1.weightx = 1;
      c1.fill = GridBagConstraints.HORIZONTAL;
      gridbag.setConstraints(title3, c1);
      getContentPane().add(title3);

      choice1 = new JComboBox();
      c1.gridx = 0;
      c1.gridy = 3;
      c1.gridwidth = 2;
      c1.anchor = GridBagConstraints.NORTHWEST;
      c1.weightx = 1;
      c1.fill = GridBagConstraints.HORIZONTAL;
      gridbag.setConstraints(choice1, c1);
      getContentPane().add(choice1);

      //  ----- Buttons -------------------------------------------------------

      quitButton = new JButton("Abbrechen");
      // These insets and paddings are not reset, so the OK button below gets them too.
      c1.insets.top = 20;
      c1.insets.bottom = 20;
      c1.ipadx = 20;
      c1.ipady = 10;
      c1.gridx = 1;
      c1.gridy = 4;
      c1.gridwidth = 1;
      c1.anchor = GridBagConstraints.NORTHWEST;
      c1.weightx = 0.5;
      c1.fill = GridBagConstraints.HORIZONTAL;
      gridbag.setConstraints(quitButton, c1);
      getContentPane().add(quitButton);

      okButton = new JButton("Katalog online laden.");
      // OK sits in column 0, to the left of Abbrechen, although it is added second.
      c1.gridx = 0;
      c1.gridy = 4;
      c1.gridwidth = 1;
      c1.anchor = GridBagConstraints.NORTHWEST;
      c1.weightx = 0.5;
      c1.fill = GridBagConstraints.HORIZONTAL;
      gridbag.setConstraints(okButton, c1);
      getContentPane().add(okButton);

      // Rahmenfenster packen und Layout festlegen-----------------------------
      pack();
      setResizable(false);

      //------------------------------------------------------------------------
      // positionieren -------------------------------------------------------
      Point p = customer.getLocationOnScreen();
      Dimension d1 = customer.getSize();
      // This is read after pack so that the real dialog size is used for centring.
      Dimension d = this.getSize();
      int reset_x = 0;
      int reset_y = 0;
      this.setLocation(p.x + (d1.width-d.width)/2 + reset_x,
                       p.y + (d1.height-d.height)/ 2 + reset_y);
      //------------------------------------------------------------------------
      // ActionListener anmelden---------------------------------------------
      okButton.addActionListener(this);
      quitButton.addActionListener(this);

      // ItemListener anmelden
      choice1.addItemListener(this);

      //---------------------------------------------------------
      // Laden der erlaubten Haendler
      int NUM_merchants = 0;  //Anzahl der geladenen Haendler

      // The first index is the field (0 name, 1 host, 2 port) and the second is the merchant, so a
      // combo box index is also a merchant index.
      MerchantList = new String [3][MAX_MERCHANT];

      /*
	Die Liste der Haendler ist in einer Konfigurationsdatei abgelegt,
	in der fuer jeden Haendler genau 3 Zeilen reserviert sind:
	Name, Host und Portnummer.
      */
      try {
	  // The property value is prefixed directly, so it must end with a path separator. If the
	  // property is unset, the path begins with "null" and opening fails into the catch below.
	  BufferedReader file = new BufferedReader
	      (new FileReader(System.getProperty("dalbelia_cfg") +
			      "catalog/Haendler_list.sock"));
	  // Each merchant takes exactly three lines, and at most MAX_MERCHANT records are read; any
	  // further lines are ignored. A record missing any of its lines ends the list and is not
	  // counted.
	  while (NUM_merchants < MAX_MERCHANT) {
	      MerchantList[0][NUM_merchants] = file.readLine();
	      MerchantList[1][NUM_merchants] = file.readLine();
	      MerchantList[2][NUM_merchants] = file.readLine();
	      if ( (MerchantList[0][NUM_merchants] != null)
		   && (MerchantList[1][NUM_merchants] != null)
		   && (MerchantList[2][NUM_merchants] != null) ) {
		  // All three fields are stored before addItem. The item listener registered above can
		  // fire while the first item is added, and it reads host and port for the selected index.
		  choice1.addItem(MerchantList[0][NUM_merchants]);
		  NUM_merchants++;
	      }
	      else break;	// Ende der Liste erreicht
	  }
	  // closed before the list is shown, which fails when the file holds no complete record
	  file.close();
          location.setText(MerchantList[1][0]+" : "+MerchantList[2][0]);
	  choice1.setSelectedIndex(0);
      }
      catch(Exception e) {
	  System.out.println("Fehler in readMerchantList:" + e);
      };

      // This counts only complete records and stays 0 if the file could not be opened.
      numberOfMerchants = NUM_merchants;
  }
  //----------------------------------------------------------------------------
  /**
   * actionPerformed().
   * @param e ActionEvent-Objekt
   */
  public void actionPerformed ( ActionEvent e ) {
    Object target = e.getSource();
    if ( target == okButton ) okButtonAction(e);
    else if ( target == quitButton ) quitbuttonAction(e);
  }

  /**
  * Mit itemStateChanged() werden Host und Portnummer des ausgewählten
  * Händlers angezeigt.
  */
public void itemStateChanged(ItemEvent e) {
    // This runs for both the deselect and the select event. Reading the current index makes both
    // show the same row.
    int i = choice1.getSelectedIndex();

    location.setText(MerchantList[1][i]+" : "+MerchantList[2][i]);
    validate();
};

  /**
  * Wählt einen neuen Händler aus und stellt eine Verbindung her indem
  * die Methode requestCatalog() aufgerufen wird.
  * Ist die Adresse gefunden wurden, wird die Verbindung aufgebaut, ansonsten
  * wird der Benutzer durch ein Fehlerdialog darueber informiert.
  */
  void okButtonAction( ActionEvent e ) {
    // Adresse parsen-------------------------------------------------------
    int i = choice1.getSelectedIndex();

    if ((i < 0) || (i > numberOfMerchants)) {
	System.out.println("Falsche Auswahl in MerchantListFrame!");
	return;
    }

    System.out.println("MerchantName: >" + MerchantList[0][i] + "<");
    System.out.println("MerchantHost: >" + MerchantList[1][i] + "<");
    // Adresse parsen: Port --------------------------------------------------
    Integer Portnumber;
    int PortNum;
    try{
	// A port that is not a number returns before dispose, leaving the dialog open so another
	// merchant can be chosen.
	Portnumber = new Integer(MerchantList[2][i]);
	PortNum = Portnumber.intValue();
    }
    catch (Exception ex) {
	System.out.println("Fehler in Portnummer:" +ex);
	return;
    }

    // The modal dialog is closed before connecting, so the error message below appears over
    // customer.frame alone.
    dispose();

    System.out.println("Portnummer: >" + PortNum + "<");

    // Katalog anfordern---------------------------------------------------
    if ( !customer.requestCatalog( customer.frame,
				   MerchantList[0][i],
				   MerchantList[1][i],
				   PortNum ) ) {
      JOptionPane.showMessageDialog( customer.frame,
				     "Konnte nicht verbinden",
				     "Fehler",
				     JOptionPane.INFORMATION_MESSAGE );

    }
    dispose();
  }

  //-----------------------------------------------------------------------------
  /**
  * Verlässt das Fenster.
  */
  void quitbuttonAction( ActionEvent e ) {
    dispose();
  }

  public OrderPanel orderPanel;
}

package smi.mechanisms;

import gateway.GatewayWindow;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import smi.awt.JPreferenceList;
import smi.awt.JSpinner;
import smi.baseConf.BaseConfiguration;

/**
   Erbt von JDialog und zeigt die Detailkonfiguration eines Mechanismus
   in mehreren Tabs an.
   @see JPreferenceList
   @see Mechanism

*/
public class DetailConfigurationDialog extends JDialog
                                       implements ActionListener {
   private JTabbedPane tabbedPane; 
   private JPreferenceList modePreferenceList, providerPreferenceList;
   private JSpinner jSpinner;
   private JButton okButton, helpButton;
   private boolean returnCode=false;
   private String mechanismName;
   private int type=99;
   private Mechanism mechanism = null;
   private String WARNINGMESSAGEMODE="Es wurde kein Betriebsmodus eingestellt.",
                  WARNINGINFOMODE="Kein Betriebsmodus",
                  WARNINGMESSAGEPROVIDER="Es wurde kein Provider eingestellt.",
                  WARNINGINFOPROVIDER="Kein Provider";
  

   private JTextField roundsInput=null;

   private ResourceBundle resource = null;

   private GatewayWindow aGateway = null;


   /**
      Im Construktor wird die Frametitel zusammengebaut.
      @param parent Frame
      @param mechanismName Name des Mechanismus
   */
   public DetailConfigurationDialog(JFrame parent, String mechanismName) {  
      super(parent, "", true); 	// modal type 
      aGateway = new GatewayWindow();
      resource = BaseConfiguration.getLangResources();
      System.out.println("Lang.: " + resource);
      this.mechanismName=mechanismName;
      setTitle(resource.getString("DETAIL CONFIGURATION")+" "+
	       mechanismName.substring(
				    mechanismName.lastIndexOf(".")+1,
				    mechanismName.length()));
      tabbedPane = new JTabbedPane();
      Container c = getContentPane();
      c.add("Center", tabbedPane); 
      c.add("North", new JPanel());
      c.add("East", new JPanel());
      c.add("West", new JPanel());       
      // Buttonpanel
      GridBagLayout gb = new GridBagLayout();
      GridBagConstraints gc = new GridBagConstraints();
      JPanel panel = new JPanel();
      panel.setLayout(gb);  
      gc.insets = new Insets(10, 10, 10, 10);
      gc.anchor=GridBagConstraints.NORTH;
      gc.gridx=0; gc.gridy=1; 
      gc.gridwidth=1; gc.gridheight=1; 
      gc.fill=GridBagConstraints.NONE; 
      gc.ipadx=0; gc.ipady=0;
      gc.weightx=0.333; gc.weighty=0.0;
      okButton=new JButton(resource.getString("OK"));
      gb.setConstraints(okButton, gc);
      panel.add(okButton);
      okButton.addActionListener(this);
      gc.gridx=1;
      JButton cancelButton=new JButton(resource.getString("CANCEL"));
      gb.setConstraints(cancelButton, gc); 
      panel.add(cancelButton);
      cancelButton.addActionListener(this);
      gc.gridx=2;
      helpButton=new JButton(resource.getString("HELP"));
      gb.setConstraints(helpButton, gc);
      panel.add(helpButton);
      helpButton.addActionListener(this);
      c.add("South", panel);      
   }

   
   /**
      Hier wird die Funktionalitaet der Menueauswahl implementiert.Anmerkungen:
      - ok wird nur akzeptiert wenn bereits ein oder mehrere Elemente aus dem
      availablemodes an das selectedmodes Feld durchgereicht worden sind.
      - Fehlermeldungen kommen durch verwendung von JOptionpane.
      - falls cancel dann wird das ganze Fenster geschlossen.
      @param e Event
   */
    public void actionPerformed(ActionEvent e) {
	JPreferenceList prov=null;
	Object source = e.getSource();
	if (source == okButton) {
	    // letzte JPreferenceList in den Tabs suchen
	    for (int i=0; i<tabbedPane.getTabCount(); i++) {
		JPanel actualComponent=(JPanel) tabbedPane.getComponentAt(i);
		for (int j=0;j< actualComponent.getComponentCount(); j++) {
		    System.out.println(actualComponent.getComponent(j).getClass().getName());
		    if (actualComponent.getComponent(j).getClass().getName()
			.equals("smi.awt.JPreferenceList")){
			prov=(JPreferenceList)actualComponent.getComponent(j);
		    }
		}
	    }
	    if ((modePreferenceList!=null && getModePreferenceList().length==0) ||
		(prov!=null && prov.getPreferenceListItems().length==0)) {
		JOptionPane.showMessageDialog(this,
					      WARNINGMESSAGEMODE,
					      WARNINGINFOMODE, 
					      JOptionPane.WARNING_MESSAGE);
		return; // nix da.
	    } else if (providerPreferenceList!=null && getProviderPreferenceList().
		       length==0) {
		JOptionPane.showMessageDialog(this,
					      WARNINGMESSAGEPROVIDER,
					      WARNINGINFOPROVIDER,
					      JOptionPane.WARNING_MESSAGE);
		return; // nix da.
	    } else {
		returnCode=true;
		this.dispose();
	    }
	} else if (source == helpButton) {
	    String helpId = "gk.html";

	    for (int i=0;i<tabbedPane.getTabCount();i++) {
	       	if (tabbedPane.getComponentAt(i).isShowing())
		  {
		    String sel = tabbedPane.getTitleAt(i);
	       	    if (sel.equals(resource.getString("ROUNDS")))
		      {
		 	helpId = "RUNDENZAHL";
		      }
	       	    else if (sel.equals(resource.getString("MODE")))
		      {
		 	helpId = "BETRIEBSARTEN";
		      }
	       	    else if (sel.equals(resource.getString("KEY")))
		      {
		 	helpId = "SCHLÜSSEL";
		      }
		  }
	    }
	    System.out.println("HelpID:"+helpId);
	    BaseConfiguration.viewHelp(helpId,"");
	}
	else
	{
	    this.dispose();
	}
    }

 
    /**
       Fuegt ein Tab hinzu.
       @param title Titel des Tabs
       @param panel Inhalt des Tabs
   */
    public void addTab(String title, JPanel panel){ 
	tabbedPane.addTab(title, panel);
    }
    
 
    /**
       Erzeugt das Tab zur Auswahl der minimalen Schluessellaenge.
       @param minKeySize minimale Schluessellaenge
       @param maxKeySize maximale Schluessellaenge
       @param stepSize Schrittweite
       @param defaultKeySize voreingestellte Schluessellaenge
    */
    public void addTabKey(int minKeySize, int maxKeySize, int stepSize, int defaultKeySize) {
	JPanel panel = new JPanel();
	GridBagLayout gb = new GridBagLayout();
	GridBagConstraints gc = new GridBagConstraints();
	panel.setLayout(gb);
	JLabel labelPanel=new JLabel(resource.getString("MINIMAL KEY LENGTH"));
	// Labelpanel
	gc.insets.top=15;
	gc.insets.left=20;
	gc.anchor=GridBagConstraints.NORTHWEST;
	gc.gridx=0; gc.gridy=0; 
	gc.gridwidth=1; gc.gridheight=1; 
	gc.weightx=0.0; gc.weighty=1.0;
	gb.setConstraints(labelPanel, gc);
	panel.add(labelPanel);
	gc.insets.top=17;
	gc.insets.left=0;
	gc.anchor=GridBagConstraints.NORTHWEST;
	gc.gridx=1; gc.gridy=0; 
	gc.gridwidth=1; gc.gridheight=1; 
	gc.weightx=1.0; gc.weighty=0.0;
	jSpinner=new JSpinner(defaultKeySize, minKeySize, maxKeySize, stepSize);
	gb.setConstraints(jSpinner, gc);
	panel.add(jSpinner);
	tabbedPane.addTab(resource.getString("KEY"), panel);
    }

 
    /**
       Erzeugt das Tab zur Auswahl der Betriebsarten.
       @param selectedModes ausgewaehlte Betriebsarten
       @param byType Art des Tabs
    */
    public void addTabMode(String[] selectedModes, int byType) {
	type=byType;
	GridBagLayout gb = new GridBagLayout();
	GridBagConstraints gc = new GridBagConstraints();
	JPanel panel = new JPanel();
	panel.setLayout(gb);
	if ((type==0) || (type==4)) {
	    try {
		mechanism=(Mechanism)Class.forName(mechanismName).newInstance();
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	    modePreferenceList=new JPreferenceList(7, 
						   resource.
						   getString("PREFERENCE LIST"),
						   resource.
						   getString("AVAILABLE MODES"),
						   selectedModes,
						   mechanism.getModes());
	}
	gc.insets=new Insets(10, 10, 10, 10);
	gc.anchor=GridBagConstraints.CENTER;
	gc.gridx=0; gc.gridy=0; 
	gc.gridwidth=1; gc.gridheight=1; 
	gc.fill=GridBagConstraints.BOTH;
	gc.ipadx=0; gc.ipady=0;
	gc.weightx=1.0; gc.weighty=1.0;
	gb.setConstraints(modePreferenceList, gc);
	panel.add(modePreferenceList);
	tabbedPane.addTab(resource.getString("MODE"), panel);
    }

    public void addTabProvider(String[] selectedProviders) {    
	JPanel panel = new JPanel();
	GridBagLayout gb = new GridBagLayout();
	GridBagConstraints gc = new GridBagConstraints();
	panel.setLayout(gb);
	try {
	    if (!mechanismName.equals("RSA") && !mechanismName.equals("DSA") && !mechanismName.equals("ElGamal")) {	  
		 mechanism=(Mechanism)Class.forName(mechanismName).newInstance();   
		
	    }
	} catch (Exception ex) {
	    ex.printStackTrace();
	}
	providerPreferenceList=new JPreferenceList(7, 
						   "Provider-Liste",
						   "Verf\u00fcgbare Provider",
						   selectedProviders,
						   aGateway.getGWsupportMech(mechanismName.
									     substring(mechanismName.
											lastIndexOf(".")+1,
											mechanismName.
											length())));
	gc.insets=new Insets(10, 10, 10, 10);
	gc.anchor=GridBagConstraints.CENTER;
	gc.gridx=0; gc.gridy=0; 
	gc.gridwidth=1; gc.gridheight=1; 
	gc.fill=GridBagConstraints.BOTH;
	gc.ipadx=0; gc.ipady=0;
	gc.weightx=1.0; gc.weighty=1.0;
	gb.setConstraints(providerPreferenceList, gc);
	panel.add(providerPreferenceList);
	tabbedPane.addTab("Provider", panel);
    }

  
   /**
      liefert KeySize.
      @return wie lang der Schluessel werden soll.
   */
    public int getKeyLength() {
	return jSpinner.getValue();
    }
    
    
    /**
       liefert die ausgewaehlten Betriebsarten.
       @return Betriebsarten als String-Aray
    */
    public String[] getModePreferenceList() {
	return modePreferenceList.getPreferenceListItems();
    }
    
    public String[] getProviderPreferenceList() {
	return providerPreferenceList.getPreferenceListItems();
    }
    
    /**
       liefert zurueck ob der Dialog mit OK verlassen wurde oder nicht.
       @return true falls erfolgreich geschlossen wurde, ansonsten false.
    */
    public boolean getReturnCode() {
	return returnCode;
    }
   
    /*
      liefert die Rundenzahl zurueck
      @return Rundenzahl
      @exception NumberFormatException wenn die Eingabe keine gueltige Zahl ist
    */
    
    public int getRounds() {
	return Integer.parseInt(roundsInput.getText());
    }



   ////////////////////////////////////////////////////////////////////////
   /** Erzeugt das Panel zur Eingabe der Rundenzahl.
       @param defaultValue voreingestellte Rundenzahl
       @param maxValue Tooltip-Text des Eingabefeldes
       @return Jpanel das die Rundenauswahl enthaelt.
    */
   public JPanel roundsPanel(int defaultValue, String maxValue) {
      JPanel panel = new JPanel();
      GridBagLayout gb = new GridBagLayout();
      GridBagConstraints gc = new GridBagConstraints();
      panel.setLayout(gb);
      JLabel roundsText=new JLabel(resource.getString("NUMBER OF MINIMUM ROUNDS"));       
	gc.insets.top=20;
	gc.insets.left=20;
	gc.anchor=GridBagConstraints.NORTHWEST;
	gc.gridx=0; gc.gridy=0; 
	gc.gridwidth=1; gc.gridheight=1; 
	gc.weightx=0.0; gc.weighty=1.0;
	gb.setConstraints(roundsText, gc);
	panel.add(roundsText);
	roundsInput=new JTextField(Integer.toString(defaultValue));
	roundsInput.setColumns(4);	
	roundsInput.setToolTipText(maxValue);
	gc.insets.left=0;
	gc.insets.top=22;
	gc.gridx=1; gc.gridy=0; 
	gc.weightx=1.0; 
	gb.setConstraints(roundsInput, gc);
	panel.add(roundsInput);
	return panel;
      }

}

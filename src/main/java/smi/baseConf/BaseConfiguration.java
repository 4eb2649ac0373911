/*
 * Builds and runs the base-configuration window: four top-level tabs (confidentiality, anonymity,
 * integrity, accountability with sign and accept sub-tabs) that edit preference lists and
 * per-mechanism configurations held in one Hashtable loaded through StartUp. The menu bar adds
 * language switching, RSA key-pair and certificate creation, a three-step certificate check, and
 * launchers for other windows. Mechanism classes are found by reflection under
 * smi.mechanisms.<package>.<name>, and their configurations are stored under string keys. The
 * static methods getMechanismConfiguration, getMechanismInstance and getPreferenceList let other
 * code read the saved configuration and create initialised mechanism instances without opening the
 * window. The window must be built in the order init, then initialize, then changeResource,
 * because changeResource labels components that only exist after initialize has run.
 */
package smi.baseConf;

import cryptix.provider.rsa.RawRSAPublicKey;

import gateway.GatewayWindow;

import help.Help;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import rating.Rating;

import smi.awt.AppletFrame;
import smi.awt.JPreferenceList;
import smi.io.IOStream;
import smi.mechanisms.Mechanism;
import smi.mechanisms.MechanismConfiguration;
import smi.mechanisms.ParameterNotCompatibleException;
import smi.util.Emit;

import dalbelia.IdentityCheck;
import dalbelia.KeyExchange;

import sun.security.util.BigInt;
import sun.security.util.DerOutputStream;
import sun.security.util.DerValue;
import sun.security.x509.AlgorithmId;
import sun.security.x509.X500Name;
import sun.security.x509.X500Signer;
import sun.security.x509.X509Cert;
import sun.security.x509.X509Key;

/**
 *  Grundkonfiguration:<br>
 *  Ruft die Grundkonfigurations-Fenster auf. Hier wo die Eigentliche Grundkonfiguration aufgerufen wird<br>
 *  erscheinen alle extrnen Fenster und Fenster die auch ohne Grundkonfiguration geöffnet werden können, <br>
 *  bei der Anwendung.
 *  @see smi
 *  @see StartUp
 */
public final class BaseConfiguration extends JApplet implements ActionListener {
    // Fenster für Grundkonfiguration
    private JButton cancelButton;
    /**
     * Top-level tabs, added in the order confidentiality, anonymity, integrity, accountability.
     * changeResource titles them by index from tabHeadKey and initialize sets their icons by
     * index, so that order must stay in step with tabHeadKey.
     */
    private JTabbedPane tabbedPane;
    /**
     * Nested tab pane for accountability. Index 0 holds the sign panel and index 1 the accept
     * panel, and changeResource titles them by those indices.
     */
    private JTabbedPane accoutabilityTabbedPane;
    //Arrays für Menus, etc.
    private String[] tabHeadKey = { "CONFIDENTIALITY", "ANONYMITY", "INTEGRITY", "ACCOUNTABILITY" };
    /**
     * Paired by index with menuTextKey: 0 is the settings menu, 1 key exchange, 2 help, 3 the
     * language submenu and 4 the keys submenu. addMenu nests the menus by these indices.
     */
    private JMenu[] menu = new JMenu[5];
    private String[] menuTextKey = {"SETTINGS","KEYEXCHANGE","HELP","LANGUAGE","KEYS"};
    /**
     * Paired by index with menuitemTextKey. addMenu gives each item an action command equal to its
     * text key, and actionPerformed compares against those strings.
     */
    private JMenuItem[] menuitem = new JMenuItem[8];
    private String[] menuitemTextKey = {"PERFORMANCE_TEST", "RATING","TEST_CERTIFICATES","NEW_CERTIFICATE","NEW_CIPHERKEY","HELP","INFO","PROVIDER"};
    /**
     * Language choices in one ButtonGroup, so only one can be checked at a time. actionPerformed
     * matches them by source object, because no action command is set on them.
     */
    private JCheckBoxMenuItem[] checkBoxMenuItem = new JCheckBoxMenuItem[2];
    private String[] checkBoxMenuItemTextKey = {"GERMAN","ENGLISH"};
    /**
     * These strings serve two purposes: they are the menu action commands compared in
     * actionPerformed, and they are the resource keys in menuitemTextKey. Changing one of them
     * without the other breaks either the dispatch or the item label.
     */
    private static String PERFORMANCE_TEST = "PERFORMANCE_TEST", INFO= "INFO", HELP="HELP", RATING = "RATING", PROVIDER = "PROVIDER",
        TEST_CERTIFICATES = "TEST_CERTIFICATES",
        NEW_CERTIFICATE = "NEW_CERTIFICATE",
        NEW_CIPHERKEY = "NEW_CIPHERKEY";

    private static String HELPANONYMITY = "help/hilfetexte/hilfeAnonymität.html";
    private static String HELPCONFIDENTIALITY = "help/hilfetexte/hilfeVertraulichkeit.html";
    private static String HELPINTEGRITY = "help/hilfetexte/hilfeVertraulichkeit.html";
    private static String HELPACCOUNTABILITY = "help/hilfetexte/hilfeZurechenbarkeit.html";
    //Komponenten der Fenster
    private JLabel confidetialityPanelLabel;
    private JLabel integrityPanelLabel;
    private JLabel anonymityPanelLabel;
    private JCheckBox askBeforeSignCheckBox;
    private JRadioButton accountabilitySignRadioButton = new JRadioButton();
    private JRadioButton accountabilityAcceptRadioButton = new JRadioButton();

    /**
     * A single help window shared by every caller of viewHelp. viewHelp closes the previous window
     * before it opens a new one.
     */
    private static Help hp = null;

    //  Listen (unsortiert / sortiert)
    private JPreferenceList confidentialityPreferenceList;
    private JPreferenceList accountabilitySignPreferenceList;
    private JPreferenceList accountabilityAcceptSignPreferenceList;
    private JPreferenceList anonymityPreferenceList;
    private JPreferenceList integrityPreferenceList;
    //Buttons mit Sprachabhängigem Text
    private JButton[] changeConfigurationButton = new JButton[4];
    /**
     * Index 0 is confidentiality, 1 sign, 2 accept, 3 integrity and 4 anonymity. The order differs
     * from the tab order, so match the indices against actionPerformed.
     */
    private JButton[] helpButton = new JButton[5];
    private String[] changeConfigurationButtonTextKey = {"DETAIL","DETAIL","DETAIL","DETAIL"};
    /**
     * One bundle shared across the whole class. The language menu, initialize and getLangResources
     * replace it, and every dialog reads its texts from it.
     */
    private static ResourceBundle resource = null;
    /**
     * Created in init before initialize runs. StartUp, the detail dialogs and changeResource all
     * use it as parent or title target, so it must not be null by then.
     */
    private AppletFrame appletFrame = null;
    /**
     * Keys used in this table: "preflist.<area>" maps to String[] lists, and
     * "<mech>.configuration", "integrity.<mech>.configuration",
     * "signatures.sign.<mech>.configuration" and "signatures.accept.<mech>.configuration" map to
     * MechanismConfiguration objects.
     */
    private Hashtable baseConfiguration;

    /**
     * Implements the ActionListener Interface.
     */

    public void actionPerformed(ActionEvent e){
        // Dispatch uses the source object for the detail, help and language components, and the
        // action command for menu items. Only components that reach none of the source checks go
        // on to the command comparisons.
        Object source=e.getSource();

        //In welchem Tab befinde ich mich?
        if (source==changeConfigurationButton[0]){
            // Loads the class named by the item selected in the preference list, lets that
            // mechanism edit its stored configuration in a dialog, and puts the result back under
            // "<mech>.configuration". Confidentiality is the only area whose key has no prefix.
            // The change is only persisted when OK is pressed.
            try{
                //Welcher Mechanismus ist ausgewählt
                String activeMechanism = (String) confidentialityPreferenceList.getPreferenceList().getSelectedValue();
                //Ist es überhaupt ein Mechanismus?
                Class confClass=Class.forName("smi.mechanisms.confidentiality." + activeMechanism);
                //Eine Instanz mutieren
                Mechanism IO=(Mechanism)confClass.newInstance();
                //Den DialogFrame öffnen
                MechanismConfiguration mc = IO.configDetail(appletFrame,
                        (MechanismConfiguration)baseConfiguration.get(activeMechanism + ".configuration"));
                System.out.println(mc);
                //Die Konfiguration speichern
                baseConfiguration.put(activeMechanism + ".configuration",mc);
            } catch (Exception exc){
                // Any failure is printed and the table is left unchanged, for example a selection
                // that names no class, which includes a null selection.
                exc.printStackTrace();
            }
        }
        else if (source==changeConfigurationButton[1]){
            // Signing mechanisms live in the accountability package. Their configuration key is
            // prefixed with "signatures.sign.", and getMechanismConfiguration must use the same
            // key for action 1.
            try{
                //Welcher Mechanismus ist ausgewählt
                String activeMechanism = (String) accountabilitySignPreferenceList.getPreferenceList().getSelectedValue();
                //Ist es überhaupt ein Mechanismus?
                Class accClass=Class.forName("smi.mechanisms.accountability." + activeMechanism);
                //Eine Instanz mutieren
                Mechanism IO =(Mechanism)accClass.newInstance();
                //Den DialogFrame öffnen
                MechanismConfiguration mc = IO.configDetail(appletFrame,
                                                            (MechanismConfiguration)baseConfiguration.get("signatures.sign." + activeMechanism + ".configuration"));
                System.out.println(mc);
                //Die Konfiguration speichern
                baseConfiguration.put("signatures.sign." + activeMechanism + ".configuration",mc);
            } catch (Exception exc){
                exc.printStackTrace();
            }
        }
        else if (source==changeConfigurationButton[2]){
            // Uses the same accountability classes as the sign tab but the key prefix
            // "signatures.accept.". This lets one mechanism keep separate configurations for
            // creating and for accepting signatures.
            try{
                //Welcher Mechanismus ist ausgewählt
                String activeMechanism = (String) accountabilityAcceptSignPreferenceList.getPreferenceList().getSelectedValue();
                //Ist es überhaupt ein Mechanismus?
                Class accClass=Class.forName("smi.mechanisms.accountability." + activeMechanism);
                //Eine Instanz mutieren
                Mechanism IO =(Mechanism)accClass.newInstance();
                //Den DialogFrame öffnen
                MechanismConfiguration mc = IO.configDetail(appletFrame,
                        (MechanismConfiguration)baseConfiguration.get("signatures.accept." + activeMechanism + ".configuration"));
                System.out.println(mc);
                //Die Konfiguration speichern
                baseConfiguration.put("signatures.accept." + activeMechanism + ".configuration",mc);
            } catch (Exception exc){
                exc.printStackTrace();
            }
        }
        else if (source==changeConfigurationButton[3]){
            // The integrity key prefix "integrity." matches action 4 in getMechanismConfiguration.
            try{
                //Welcher Mechanismus ist ausgewählt
                String activeMechanism = (String) integrityPreferenceList.getPreferenceList().getSelectedValue();
                //Ist es überhaupt ein Mechanismus?
                Class intClass=Class.forName("smi.mechanisms.integrity." + activeMechanism);
                //Eine Instanz mutieren
                Mechanism integrityMechanism =(Mechanism)intClass.newInstance();
                //Den DialogFrame öffnen
                MechanismConfiguration config = integrityMechanism.configDetail(appletFrame,
                        (MechanismConfiguration)baseConfiguration.get("integrity." + activeMechanism + ".configuration"));
                System.out.println(config);
                //Die Konfiguration speichern
                baseConfiguration.put("integrity." + activeMechanism + ".configuration",config);
            } catch (Exception exc){
                exc.printStackTrace();
            }
        }
        //Pressed Hilfe Button?
        else if (source == helpButton[0]){
            // A selection in the list of available items takes precedence. The preference list is
            // the fallback, and if neither has a selection, viewHelp receives null as the
            // mechanism name.
            String activeMechanism = (String)confidentialityPreferenceList.getList().getSelectedValue();
            if (activeMechanism == null)  {
                activeMechanism = (String)confidentialityPreferenceList.getPreferenceList().getSelectedValue();
            }
            viewHelp("CONFIDENTIALITY", activeMechanism);
        } //end of if (helpButton[0])
        else if (source == helpButton[1]){
            // Same fallback as in the confidentiality case, shown under the ACCOUNTABILITY help
            // topic.
            String activeMechanism = (String)accountabilitySignPreferenceList.getList().getSelectedValue();
            if (activeMechanism == null)  {
                activeMechanism = (String)accountabilitySignPreferenceList.getPreferenceList().getSelectedValue();
            }
            viewHelp("ACCOUNTABILITY", activeMechanism);
        } //end of else if (helpButton[1])
        else if (source == helpButton[2]){
            // The accept tab shares the ACCOUNTABILITY help topic with the sign tab.
            String activeMechanism = (String)accountabilityAcceptSignPreferenceList.getList().getSelectedValue();
            if (activeMechanism == null)  {
                activeMechanism = (String)accountabilityAcceptSignPreferenceList.getPreferenceList().getSelectedValue();
            }
            viewHelp("ACCOUNTABILITY", activeMechanism);
        } //end of else if (helpButton[2])
        else if (source == helpButton[3]){
            // Integrity help uses the same selection fallback.
            String activeMechanism = (String)integrityPreferenceList.getList().getSelectedValue();
            if (activeMechanism == null)  {
                activeMechanism = (String)integrityPreferenceList.getPreferenceList().getSelectedValue();
            }
            viewHelp("INTEGRITY", activeMechanism);
        } //end of else if (helpButton[3])
        else if (source == helpButton[4]){
            // Anonymity uses help button index 4, even though it is the second tab.
            String activeMechanism = (String)anonymityPreferenceList.getList().getSelectedValue();
            if (activeMechanism == null)  {
                activeMechanism = (String)anonymityPreferenceList.getPreferenceList().getSelectedValue();
            }
            viewHelp("ANONYMITY", activeMechanism);
        } //end of else if (helpButton[4])
        //Wurde die Sprachwahl ausgewählt
        else if (source == checkBoxMenuItem[0]){
            // Replacing the shared static bundle also changes the texts of dialogs opened later,
            // not only the labels that changeResource sets here.
            resource = ResourceBundle.getBundle("smi.baseConf.locale.Resources",Locale.GERMAN);
            changeResource(resource);
        } //end of else if (checkBoxMenuItem[0])
        //ENGLISH menuItem wurde ausgewählt
        else if (source == checkBoxMenuItem[1]){
            // Same as the German branch, with the English bundle.
            resource = ResourceBundle.getBundle("smi.baseConf.locale.Resources",Locale.ENGLISH);
            changeResource(resource);
        } //end of else if (checkBoxMenuItem[1])
        else{
            // if cstp base configuration help button was pressed
            if (e.getActionCommand().equals(HELP)){
                // This is a standalone if, not part of the else-if chain below. After showing
                // help, the chain still runs but matches nothing.
                this.viewHelp("GRUNDKONFIGURATION","");
            }
            // if the info menu item was chosen
            if (e.getActionCommand().equals(INFO)){
                AboutBaseConfiguration aboutBaseConfiguration= new AboutBaseConfiguration(appletFrame);
            }
            else if (e.getActionCommand().equals(PERFORMANCE_TEST)){
                PerformanceTest performanceTest=new PerformanceTest();
                performanceTest.start();
            }
            else if (e.getActionCommand().equals(RATING)){
                Rating rating = new Rating();
            }
            else if (e.getActionCommand().equals(PROVIDER)){
                GatewayWindow gw = new GatewayWindow();
                gw.showGatewayFrame();
            }
            else if (e.getActionCommand().equals(TEST_CERTIFICATES)){
                // Checks a chain of three certificates. The trust-center certificate is checked
                // against its own key, the DSA signing-key certificate against the trust-center
                // key, and the RSA cipher-key certificate against the DSA key. Each step also asks
                // the user to confirm the identity, and the first refusal or failed check ends the
                // chain.
                try{
                    //Zertifikat der Trustcenter lesen und überprüfen.
                    System.out.println("reading trustcenter certificate:");
                    // Files are looked up under the dalbelia_cfg system property. When the
                    // property is unset the prefix is empty, so the path is relative to the
                    // working directory, and any prefix must end with a separator.
                    X509Cert trustCenterCert =  KeyExchange.readCertificate(System.getProperty("dalbelia_cfg","")+"keys/TrustCenterCertificate.der");
                    System.out.println(trustCenterCert.toString());
                    PublicKey trustCenterKey = trustCenterCert.getPublicKey();
                    System.out.println("testing trustcenter certificate.");
                    // The trust-center certificate must verify with the public key it contains
                    // itself.
                    if (!KeyExchange.testCertificate(trustCenterCert,trustCenterKey)) {
                        System.out.println("TrustCenter Certificate not valid!");
                        throw new InvalidCertificatException();
                    }
                    // Even a certificate that verifies is rejected if the user answers no in the
                    // identity dialog.
                    if (!(IdentityCheck.getAnswer("TrustCenter certificate",trustCenterCert,appletFrame))){
                        System.out.println("TrustCenter Certificate not valid!");
                        throw new InvalidCertificatException();
                    }

                    //Zertifikat für den Schlüssel zum Signieren lesen und überprüfen
                    System.out.println("reading testCertificate:");
                    X509Cert testCert = KeyExchange.readCertificate(System.getProperty("dalbelia_cfg","")+"keys/KeyExchangeDSACertificate.der");
                    System.out.println(testCert.toString());
                    PublicKey testKey = testCert.getPublicKey();
                    System.out.println("testing testCertificate.");
                    // The signing-key certificate must verify with the trust-center key obtained
                    // above.
                    if (!KeyExchange.testCertificate(testCert,trustCenterKey)) {
                        System.out.println("Certificate for TestKey not valid!");
                        throw new InvalidCertificatException();
                    }
                    if (!IdentityCheck.getAnswer("Certificate for sign key",testCert,appletFrame)) {
                        System.out.println("Certificate for TestKey not valid!");
                        throw new InvalidCertificatException();
                    }

                    //Zertifikat für den Schlüssel zum Entschlüsseln lesen und überprüfen.
                    System.out.println("reading cipherCertificate:");
                    X509Cert cipherCert = KeyExchange.readCertificate(System.getProperty("dalbelia_cfg","")+"keys/KeyExchangeRSACertificate.der");
                    System.out.println(cipherCert.toString());
                    System.out.println("testing cipherCertificate.");
                    // The cipher certificate is checked against the DSA key from the previous
                    // step. createNewCertificate writes this file, signed with the DSA key.
                    if (!KeyExchange.testCertificate(cipherCert,testKey)) {
                        System.out.println("Certificate for CipherKey not valid!");
                        throw new InvalidCertificatException();
                    }
                    if (!IdentityCheck.getAnswer("Certificate for chipher key",cipherCert,appletFrame)) {
                        System.out.println("Certificate for CipherKey not valid!");
                        throw new InvalidCertificatException();
                    }

                    // Reached only when all three checks and all three confirmations succeed.
                    JOptionPane.showMessageDialog(this,
                                                  resource.getString("VALID KEY MESSAGE"),
                                                  resource.getString("MESSAGE"),
                                                  JOptionPane.INFORMATION_MESSAGE);
                } catch(InvalidCertificatException invalid){
                    // Only InvalidCertificatException is caught here. Any other exception thrown
                    // by the reads or checks propagates out of actionPerformed.
                    JOptionPane.showMessageDialog(this,
                                                  resource.getString("INVALID KEY MESSAGE"),
                                                  resource.getString("WARNING"),
                                                  JOptionPane.ERROR_MESSAGE);
                }
            }
            else if (e.getActionCommand().equals(NEW_CERTIFICATE)){
                createNewCertificate();
            }
            else if (e.getActionCommand().equals(NEW_CIPHERKEY)){
                createKeyPair();
            }
        }
    }

    /**
     * Create the menu items for the top menu.
     */

    private void addMenu(){



        // Builds three top-level menus. The settings menu holds the language submenu, provider,
        // performance test and rating. The key-exchange menu holds the certificate test and the
        // keys submenu with new cipher key and new certificate. The help menu holds help and info.
        // Texts are left empty here and filled in by changeResource.
        JMenuBar menuBar=new JMenuBar();

        /*
         * Hauptmenüs
         */

        for (int i=0; i<menu.length;i++)
            menu[i] = new JMenu();

        /*
         * Menüpunkte
         */

        for (int i=0;i<menuitem.length; i++)
            menuitem[i]=new JMenuItem();

        /*
         * Auswahl der Sprache
         */

        ButtonGroup buttongroup = new ButtonGroup();

        for (int i=0;i<checkBoxMenuItem.length;i++) {
            checkBoxMenuItem[i]=new JCheckBoxMenuItem();
            buttongroup.add(checkBoxMenuItem[i]);
        }
        // German is checked to match the German bundle that initialize loads.
        checkBoxMenuItem[0].setState(true);

        /*
        * Menu SETTINGS
        */

        //Aufbau des Menus SETTINGS

        menu[0].add(menu[3]);
        // The language submenu, menu[3], sits inside the settings menu rather than on the menu
        // bar.
        menu[3].add(checkBoxMenuItem[0]);
        checkBoxMenuItem[0].addActionListener(this);

        menu[3].add(checkBoxMenuItem[1]);
        checkBoxMenuItem[1].addActionListener(this);

        // Items appear in the order they are added: provider, performance test, rating. The order
        // differs from the array indices.
        menu[0].add(menuitem[7]);
        menuitem[7].addActionListener(this);
        menuitem[7].setActionCommand(PROVIDER);

        menu[0].add(menuitem[0]);
        menuitem[0].addActionListener(this);
        menuitem[0].setActionCommand(PERFORMANCE_TEST);

        menu[0].add(menuitem[1]);
        menuitem[1].addActionListener(this);
        menuitem[1].setActionCommand(RATING);

        //Fügt das Menu SETTINGS der Menubar an der zugewiesenen Stelle bei
        menuBar.add(menu[0]);

        //Menu KEYEXCHANGE
        menu[1].add(menuitem[2]);
        menuitem[2].addActionListener(this);
        menuitem[2].setActionCommand(TEST_CERTIFICATES);

        //Untermenu KEYS
        menu[1].add(menu[4]);

        // The keys submenu lists new cipher key before new certificate. A certificate needs the
        // RSA public key file that new cipher key writes.
        menu[4].add(menuitem[4]);
        menuitem[4].addActionListener(this);
        menuitem[4].setActionCommand(NEW_CIPHERKEY);

        // The menu is added to the bar before the keys submenu is fully filled. This works because
        // the same JMenu objects are shared, not copied.
        menuBar.add(menu[1]);

        menu[4].add(menuitem[3]);
        menuitem[3].addActionListener(this);
        menuitem[3].setActionCommand(NEW_CERTIFICATE);

        //Menu HELP
        menu[2].add(menuitem[5]);
        menuitem[5].addActionListener(this);
        menuitem[5].setActionCommand(HELP);

        menuBar.add(menu[2]);

        menu[2].add(menuitem[6]);
        menuitem[6].addActionListener(this);
        menuitem[6].setActionCommand(INFO);

        menuBar.add(menu[2]);

        // JApplet's own menu bar. It appears wherever the applet's root pane is shown, including
        // inside appletFrame.
        setJMenuBar(menuBar);
    }

    /**
     *  Setzt alle Strings in Abhängigkeit der ausgewählten Sprache
     */
    private void changeResource(ResourceBundle resource) {

        // Every component relabelled here must already exist, so this runs only at the end of
        // initialize and afterwards. cancelButton is created by ButtonPanel, which must be
        // constructed first.
        for (int i=0; i<changeConfigurationButton.length; i++) {
            changeConfigurationButton[i].setText(resource.getString(changeConfigurationButtonTextKey[i]));
        }

        for (int i=0; i<helpButton.length; i++) {
            helpButton[i].setText(resource.getString("HELP"));
        }

        cancelButton.setText(resource.getString("CANCEL"));

        // Tab i receives the text for tabHeadKey[i], which relies on the tab order set in
        // initialize.
        for (int i=0; i<tabHeadKey.length; i++){
            tabbedPane.setTitleAt(i,resource.getString(tabHeadKey[i]));
        }

        confidetialityPanelLabel.setText(resource.getString("CHIPHER_MESSAGES"));
        anonymityPanelLabel.setText(resource.getString("USEAGE_OF_MIXES"));
        integrityPanelLabel.setText(resource.getString("USE_AUTHENTICATION"));
        accoutabilityTabbedPane.setTitleAt(0,resource.getString("CREATE_SIGNATURES"));
        accoutabilityTabbedPane.setTitleAt(1,resource.getString("ACCEPT_SIGNATURES"));
        // The frame title is also localized, overwriting the key that init passed as the initial
        // title.
        appletFrame.setTitle(resource.getString("BASE CONFIGURATION"));

        // Each menu and item gets the text for its paired key, so arrays and key arrays must have
        // equal lengths.
        for (int i=0; i<menu.length;i++)
            menu[i].setText(resource.getString(menuTextKey[i]));

        for (int i=0;i<menuitem.length; i++)
            menuitem[i].setText(resource.getString(menuitemTextKey[i]));

        for (int i=0;i<checkBoxMenuItem.length;i++)
            checkBoxMenuItem[i].setText(resource.getString(checkBoxMenuItemTextKey[i]));

        // Each list takes two headers: one for the ordered preference side and one for the
        // available items. Anonymity uses route and mix texts instead.
        confidentialityPreferenceList.setHeader(resource.getString("PREFERENCELIST"),
                                                resource.getString("AVAILABLE_MECHANISMS"));
        accountabilitySignPreferenceList.setHeader(resource.getString("PREFERENCELIST"),
                resource.getString("AVAILABLE_MECHANISMS"));
        accountabilityAcceptSignPreferenceList.setHeader(resource.getString("PREFERENCELIST"),
                resource.getString("AVAILABLE_MECHANISMS"));
        anonymityPreferenceList.setHeader(resource.getString("CHOSEN_ROUTE"),
                resource.getString("AVAILABLE_MIXES"));
        integrityPreferenceList.setHeader(resource.getString("PREFERENCELIST"),
                resource.getString("AVAILABLE_MECHANISMS"));

        askBeforeSignCheckBox.setText(resource.getString("ASK_BEFORE_SIGN"));
        accountabilitySignRadioButton.setText(resource.getString("CREATE_SIGNATURES"));
        accountabilityAcceptRadioButton.setText(resource.getString("ACCEPT_SIGNATURES"));

        // Revalidates after the texts change, because label and button widths depend on the
        // language.
        validate();
    }

    /**
     *  Method to create a new rsa keypair.
     */

    private void createKeyPair(){
        // Generates a 1024-bit RSA key pair with the default provider and writes the public and
        // private encodings to two files under the dalbelia_cfg prefix, overwriting earlier ones.
        // Afterwards it shows a localized confirmation. createNewCertificate later reads the
        // public key file.
        try{
            // Generate RSA Keypair
            KeyPairGenerator keyGen = KeyPairGenerator.getInstance("RSA");
            System.out.println("initialize KeyPairGenerator for 1024 Bit KeyPair");
            keyGen.initialize(1024);
            System.out.println("generate KeyPair.");
            KeyPair keypair = keyGen.generateKeyPair();
            System.out.println("public key:\n" + keypair.getPublic().toString());
            // Schreibe den öffentlichen Schlüssel in eine Datei
            FileOutputStream out = new FileOutputStream(System.getProperty("dalbelia_cfg","")+"keys/KeyExchangeRSAPublicKey"+".der");
            System.out.println("writing public key to keys/KeyExchangeRSAPublicKey.der");
            // For RSA keys from the standard JCA, getEncoded yields X.509 SubjectPublicKeyInfo for
            // the public key and PKCS#8 for the private key.
            out.write(keypair.getPublic().getEncoded());
            out.close();

            out = new FileOutputStream(System.getProperty("dalbelia_cfg","")+"keys/KeyExchangeRSAPrivateKey"+".der");
            System.out.println("writing private key to keys/KeyExchangeRSAPrivateKey.der");
            out.write(keypair.getPrivate().getEncoded());
            out.close();

            //Nachricht, dass neues Schlüsselpaar erzeugt wurde
            JOptionPane.showMessageDialog(this,
                                          resource.getString("CREATE KEY MESSAGE"),
                                          resource.getString("MESSAGE"),
                                          JOptionPane.INFORMATION_MESSAGE);
        } catch (Exception e){
            // Failures, such as a missing keys directory, are only printed, and no dialog appears.
            e.printStackTrace();
        }
    }

    /**
     *  Creates a certificate for the rsa public key, signed with the dsa sign key.
     */

    protected void createNewCertificate(){
        // Reads the DSA private key (a serialized Java object) and the DSA certificate, asks the
        // user how many days the certificate is valid, wraps the RSA public key in an X509Key, and
        // builds and signs a certificate with a random serial. The certificate file is then
        // written to the path the certificate test reads. Cancelling the dialog ends silently, and
        // other failures are printed.
        try
        {
            // Read DSA sign key
            System.out.println("reading sign key");
            // If this file is missing, the exception reaches the generic catch below without any
            // dialog. Only the certificate read further down shows the no-key-pair message.
            FileInputStream fsSignKeyIn = new FileInputStream(System.getProperty("dalbelia_cfg","")+"keys/KeyExchangeDSAPrivateKey.object");
            ObjectInputStream osSignKeyIn = new ObjectInputStream(fsSignKeyIn);
            PrivateKey signKey = (PrivateKey)osSignKeyIn.readObject();

            osSignKeyIn.close();
            fsSignKeyIn.close();


            // Read DSA Sign Certificate to copy issuer and subject names
            System.out.println("reading sign certificate");
            FileInputStream fsCertIn;
            try{
                // On failure the warning is shown and the same exception is rethrown, so the
                // generic catch still prints it.
                fsCertIn = new FileInputStream(System.getProperty("dalbelia_cfg","")+"keys/KeyExchangeDSACertificate.der");
            } catch (IOException e){
                System.out.println("KeyPair not found.");
                JOptionPane.showMessageDialog( this,
                        resource.getString("NO KEY PAIR"),
                        resource.getString("WARNING"),
                        JOptionPane.ERROR_MESSAGE);
                throw e;
            }

            // The old DSA certificate supplies both the signer and the name used for the new
            // certificate.
            X509Cert oldCert = new X509Cert();
            oldCert.decode(fsCertIn);

            fsCertIn.close();

            // The signer pairs the DSA algorithm id with the loaded private key, and encodeAndSign
            // uses it further down.
            X500Signer signer = oldCert.getSigner(new AlgorithmId(AlgorithmId.DSA_oid),signKey);

            //retrieve the issuer from the old certificate
            X500Name issuer = oldCert.getSubjectName();

            //generate valid entries of the the start date of the certificate-interval
            GregorianCalendar calendar = (GregorianCalendar) Calendar.getInstance();
            // Validity starts at the current time. The same calendar is then advanced to compute
            // the end date.
            Date notBefore = calendar.getTime();
            //generate valid entries of the the end date of the certificate-interval

            String validDays=NewCertificateDialog.getAnswer(appletFrame);
            // A null answer means the dialog was cancelled. CancelException has its own empty
            // catch, so nothing is printed.
            if (validDays==null)
                throw new CancelException();
            else
            {
                // The answer is a number of days. For example, an answer of "365" created on a
                // given day ends one year later at the same time of day. Non-numeric text throws
                // NumberFormatException, which the generic catch prints.
                calendar.add(Calendar.DAY_OF_YEAR, Integer.parseInt(validDays));
                Date notAfter = calendar.getTime();

                // read RSA public key from File
                System.out.println("reading public key");
                // Reads the RSA public key file that createKeyPair writes.
                FileInputStream fsPublicKeyIn = new FileInputStream(System.getProperty("dalbelia_cfg","")+"keys/KeyExchangeRSAPublicKey.der");

                PublicKey publicKey = new RawRSAPublicKey(fsPublicKeyIn);

                // The key bytes are wrapped in the DER structure that createX509Key builds, using
                // the algorithm name "MD5/RSA".
                X509Key X509PublicKey = createX509Key("MD5/RSA", publicKey.getEncoded());

                // Fill values of new certificate
                X509Cert newCert = new X509Cert(issuer, X509PublicKey, notBefore, notAfter);

                System.out.println("sign certificate");
                // The serial number is 16 random bytes (128 bits), so two certificates are very
                // unlikely to share one.
                SecureRandom random = new SecureRandom();
                byte serialNumber[] = new byte[16];
                random.nextBytes(serialNumber);

                // sign certificate with DSAPrivateKey
                X509Cert newSignedCert = new X509Cert(newCert.encodeAndSign(new BigInt(serialNumber),signer));

                System.out.println("Certifikat:\n" + newSignedCert.toString());

                System.out.println("writing Certificate");
                // Overwrites the cipher certificate that the TEST_CERTIFICATES action later checks
                // against the DSA key.
                FileOutputStream fpOut = new FileOutputStream(System.getProperty("dalbelia_cfg","")+"keys/KeyExchangeRSACertificate"+".der");

                // write certificate to file
                newCert.encode(fpOut);
                fpOut.close();

                //Information, dass ein neues Zertifikat erzeugt wurde
                JOptionPane.showMessageDialog(this,
                        resource.getString("CREATE CERTIFICATE MESSAGE"),
                        resource.getString("MESSAGE"),
                        JOptionPane.INFORMATION_MESSAGE);
            }
        }
        catch (CancelException df){}
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }



    // create X509Key, for correct format, key is coded
    protected X509Key createX509Key(String algorithm, byte[] bitStringKey) {
        // Builds the DER form SEQUENCE { algorithm, BIT STRING key } and parses it back into an
        // X509Key. It returns null after printing any failure, and callers pass that null on.
        try {

            // A DER BIT STRING begins with a byte giving the number of unused trailing bits, which
            // is 0 here. For example, a 140-byte key becomes 141 bytes of content whose first byte
            // is 0x00.
            byte encryptedKeyContent[] = new byte[bitStringKey.length+1];
            encryptedKeyContent[0] = (byte) 0x00;
            for(int i=0; i<bitStringKey.length; i++) {
                encryptedKeyContent[i+1] = bitStringKey[i];
            }

            // The result is handed to the DerValue constructor, which parses it, so it must be one
            // complete DER encoding.
            byte algId[] = Emit.emit(algorithm);

            DerValue algDerValue = new DerValue(algId);

            DerValue keyDerValue =
                    new DerValue(DerValue.tag_BitString, encryptedKeyContent);

            DerValue derKey[] = new DerValue[2];
            derKey[0] = algDerValue;
            derKey[1] = keyDerValue;

            DerOutputStream out = new DerOutputStream();
            // putSequence wraps the two values in a SEQUENCE, producing the algorithm identifier
            // followed by the bit string.
            out.putSequence(derKey);
            // The cast works because DerOutputStream is a ByteArrayOutputStream, so the written
            // bytes can be taken directly.
            byte byteKey[] = ((ByteArrayOutputStream)out).toByteArray();

            // X509Key.parse reads the algorithm and key from the sequence again. Malformed input
            // ends in the catch below.
            return (X509Key) X509Key.parse(new DerValue(byteKey));

        } catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    /**
     * gets the language resource
     *
     * @return ressourcen
     */
    public static ResourceBundle getLangResources() {

        // Creates the bundle on first use with German as default, for callers that run before or
        // without the window. Once set, the bundle changes only through initialize or the language
        // menu.
        if (resource==null) {
            resource = ResourceBundle.getBundle("smi.baseConf.locale.Resources",Locale.GERMAN);
        }

        return resource;
    }


    /**
     * Static method to get the configuration of a selected Mechanism.
     * action: 0 confidentiality, 1 signing, 2 accepting signatures, 4 integrity.
     */

    public static MechanismConfiguration getMechanismConfiguration(int action, String proposedMechanism){
        // Looks up the stored configuration first. If none is stored, it falls back to the default
        // that a fresh instance of the mechanism class provides. It returns null if StartUp has no
        // configuration, the action code is unknown, or the class cannot be loaded.
        Hashtable baseConfiguration=StartUp.getBaseConfiguration();
        if (baseConfiguration==null){
            System.out.println("Configuration not found.");
            return null;
        }
        MechanismConfiguration mc=null;
        // These keys must match the ones actionPerformed writes when a detail dialog closes.
        // Action 3 has no branch and returns null.
        if (action==0)
            mc = (MechanismConfiguration)baseConfiguration.get(proposedMechanism + ".configuration");
        else if (action==4)
            mc = (MechanismConfiguration)baseConfiguration.get("integrity." + proposedMechanism + ".configuration");
        else if (action==1)
            mc = (MechanismConfiguration)baseConfiguration.get("signatures.sign." + proposedMechanism + ".configuration");
        else if (action==2)
            mc = (MechanismConfiguration)baseConfiguration.get("signatures.accept." + proposedMechanism + ".configuration");
        else
            return null;
        // A stored configuration always takes precedence over the class default.
        if (mc!=null)
            return mc;
        // Action codes 1 and 2 both map to the accountability package. They differ only in the key
        // used above.
        String packageLocation = null;
        if (action==0)
            packageLocation="confidentiality.";
        else if (action==1 || action==2)
            packageLocation="accountability.";
        else if (action==4)
            packageLocation="integrity.";
        else
            return null;
        try{
            Class mechanismClass = Class.forName("smi.mechanisms." + packageLocation + proposedMechanism);
            // The default configuration is returned but not stored in the table. The next call
            // therefore creates a new instance again.
            return ((Mechanism)mechanismClass.newInstance()).getDefaultConfiguration();
        }
        catch (Exception e){
            // A name that is not a class, or a class that is not a Mechanism, is printed and gives
            // null.
            e.printStackTrace();
            return null;
        }
    }


    public static IOStream getMechanismInstance(int action, String mechanismName, IOStream IO)
            throws ParameterNotCompatibleException{
        // Loads the mechanism class for the action code, creates an instance, and initialises it
        // on the given stream with the stored or default configuration. The returned value is the
        // Mechanism itself, so Mechanism must be an IOStream type.
        try{
            String packageLocation = null;
            if (action==0)
                packageLocation="confidentiality.";
            else if (action==1 || action==2)
                packageLocation="accountability.";
            else if (action==4)
                packageLocation="integrity.";
            else
                throw new ParameterNotCompatibleException();
            Class mechanismClass=Class.forName("smi.mechanisms." + packageLocation + mechanismName);
            Mechanism mechanismInstance = (Mechanism)mechanismClass.newInstance();
            // The configuration may be null if getMechanismConfiguration failed. It is passed to
            // init as it is.
            mechanismInstance.init(IO, getMechanismConfiguration(action, mechanismName));
            return mechanismInstance;
        } catch (Exception e) {
            // Every failure, including the exception thrown inside the try for an unknown action
            // code, is printed and replaced by a new ParameterNotCompatibleException.
            e.printStackTrace();
            throw new ParameterNotCompatibleException();
        }
    }


    /**
     * Like the three-argument version, every failure, such as a missing configuration or
     * "Providerlist", is printed and passed on as ParameterNotCompatibleException.
     */
    public static IOStream getMechanismInstance(int action, String mechanismName, IOStream IO, MechanismConfiguration defaultConfig, KeyExchange keyExchange)
            throws ParameterNotCompatibleException{
        // The action code is checked outside the try. An unknown code therefore throws at once and
        // is not printed.
        String packageLocation = null;
        if (action==0)
            packageLocation="confidentiality.";
        else if (action==1 || action==2)
            packageLocation="accountability.";
        else if (action==4)
            packageLocation="integrity.";
        else
            throw new ParameterNotCompatibleException();
        try{
            Class mechanismClass=null;
            System.out.println("*smi.mechanisms."+packageLocation+mechanismName);
            // The mechanism's provider is the first entry of the String[] stored under
            // "Providerlist". For example, {"Cryptix", ...} takes the direct branch, and any other
            // name is used as a key into the gateway configuration.
            String provider = ((String[])getMechanismConfiguration(action,mechanismName).get("Providerlist"))[0];
            System.out.println("BaseConfig: mechanismconfiguration erhalten.");
            System.out.println("Provider: " + provider);
            // if provider is cryptix
            if (provider.equals("Cryptix")){
                // A direct mechanism receives its own configuration together with the caller's
                // default configuration and key exchange.
                mechanismClass=Class.forName("smi.mechanisms." + packageLocation + mechanismName);
                Mechanism mechanismInstance = (Mechanism)mechanismClass.newInstance();
                System.out.println("**");
                mechanismInstance.init(IO, getMechanismConfiguration(action, mechanismName),
                        defaultConfig, keyExchange);
                System.out.println("***");
                return mechanismInstance;
            }
            else{
                System.out.println("init Gateway.");
                // For any other provider, a gateway mechanism is created. It is given the
                // configurations of two further mechanisms named in the provider's gateway entry.
                Hashtable gatewayConfiguration = GatewayWindow.readGatewayConfiguration();
                MechanismConfiguration gatewayConfig = new MechanismConfiguration();
                MechanismConfiguration mechanismConfig = new MechanismConfiguration();
                // The gateway entry is a String[]. Element 2 names the mechanism whose
                // configuration is stored as "HIN", and element 3 names the one stored as "BACK".
                String[] gateways = (String[])gatewayConfiguration.get(provider);
                mechanismConfig.put("BACK",getMechanismConfiguration(action,gateways[3]));
                mechanismConfig.put("HIN",getMechanismConfiguration(action,gateways[2]));
                // The gateway receives the raw entry and the package prefix, so it can resolve
                // mechanism names by itself.
                gatewayConfig.put("GATEWAY",gateways);
                gatewayConfig.put("PACKAGENAME",packageLocation);
                // Gateway instanziieren
                Mechanism mechanismInstance=null;
                // The confidentiality and accountability areas have their own Gateway class.
                // Integrity uses the Gateway class directly in smi.mechanisms.
                if (packageLocation.equals("confidentiality.")){
                    mechanismClass=Class.forName("smi.mechanisms.confidentiality.Gateway");
                    mechanismInstance=(Mechanism)mechanismClass.newInstance();
                }
                else if (packageLocation.equals("accountability.")){
                    System.out.println("accountability Gateway erzeugen");
                    mechanismClass=Class.forName("smi.mechanisms.accountability.Gateway");
                    mechanismInstance=(Mechanism)mechanismClass.newInstance();
                    System.out.println("accountability Gateway generiert");
                }
                else{
                    mechanismClass=Class.forName("smi.mechanisms.Gateway");
                    mechanismInstance=(Mechanism)mechanismClass.newInstance();
                }
            // Gateway wird initialisiert
                System.out.println("GW.init aufrufen");
                // The two-mechanism map goes in the configuration slot and the gateway data in the
                // default-configuration slot. The caller's defaultConfig is not passed on in this
                // branch.
                mechanismInstance.init(IO, mechanismConfig, gatewayConfig, keyExchange);
                System.out.println("Bis hierhin erfolgreich!");
                return mechanismInstance;
            }
        }
	// Exception wird geworfen, wenn die Paramter Nicht Kompatibel sind.
        catch (ParameterNotCompatibleException paneco){
	       // Keeps the original exception, so any ParameterNotCompatibleException raised inside
	       // the try, such as one from a mechanism's init, reaches the caller unchanged.
	       throw paneco;
        }
        catch (Exception e){
            System.out.println("Could not instantiate mechanisms");
            e.printStackTrace();
            throw new ParameterNotCompatibleException();
        }
    }

    private String getMechanismsDir(){
        // A relative path, resolved against the working directory.
        return "./smi/mechanisms";
    }

    /**
     * Returns the preferencelist for a specified action as rated strings.
     */

    public static RatedString[] getPreferenceList(int action){
        // Returns the saved preference list of the given area, converted to RatedString. It
        // returns null when no configuration exists, for unmapped action codes, or on any
        // exception.
        try{
            Hashtable baseConfiguration=StartUp.getBaseConfiguration();
            if (baseConfiguration==null){
                System.out.println("Configuration not found...");
                return null;
            }
            String[] preferenceListAsLong=null;
            // Only action codes 0, 1 and 4 are mapped. Code 2 and every other value return null.
            if (action==0)
                preferenceListAsLong=(String[])baseConfiguration.get("preflist.confidentiality");
            else if (action==4)
                preferenceListAsLong=(String[])baseConfiguration.get("preflist.integrity");
            else if (action==1)
                preferenceListAsLong=(String[])baseConfiguration.get("preflist.accountability.sign");
            else
                return null;
            // A key that is absent from the table passes null to toRatedString.
            return RatedString.toRatedString(preferenceListAsLong);
        } catch (Exception e) {
            // The exception is printed and the caller gets null.
            e.printStackTrace();
            return null;
        }
    }
    /**
     * Create an JApplet Window for the base configuration menu.
     */
    public void init(){
        // The frame must exist before initialize, because StartUp uses it as parent and
        // changeResource retitles it. The applet is added to the frame only after its content is
        // complete.
        appletFrame=new AppletFrame("BASE CONFIGURATION");
        initialize();
        start();
        appletFrame.getContentPane().add(this);
        appletFrame.pack();
        // Adds margin to the packed size. For example, a packed size of 400x300 becomes 470x350
        // before the frame is centred and shown.
        appletFrame.setSize(appletFrame.getSize().width+70,appletFrame.getSize().height+50);
        appletFrame.center();
        appletFrame.show();
    }

    /** Initializing the appletframe.
     */
    private void initialize() {
        // Light grey background for the applet itself.
        setBackground(Color.lightGray);

        //Checking wether a previously saved configuration is found.

        StartUp startUp=null;
        // StartUp runs as a separate thread, and join waits for it to finish. The configuration
        // and the lists of available mechanisms are therefore loaded before any list is built.
        try{
            startUp=new StartUp(appletFrame);
            startUp.start();
            startUp.join();
            baseConfiguration=StartUp.getBaseConfiguration();
        } catch (Exception e){
            System.out.println("Error in Startup!");
            e.printStackTrace();
            // Any start-up error ends the whole program, so the window is never built from partly
            // loaded data.
            System.exit(0);
        }

        //If no Configuration is found a new one has to be created.

        if (baseConfiguration==null){
            // With no saved configuration the table starts empty. Every preflist lookup below then
            // yields null.
            baseConfiguration=new Hashtable();
        }

        /*
         * Menubar erzeugen
         */

        // Create a menubar and menus
        addMenu();

        /*
         * Fenster für Grundkonfiguration
         */

         GridBagLayout gridbaglayout=new GridBagLayout();
         // One constraints object is reused for all panels. setConstraints records the current
         // values for each component, so later changes affect only components set after them.
         GridBagConstraints gridbagconstraints=new GridBagConstraints();

         tabbedPane = new JTabbedPane(JTabbedPane.TOP);

             JPanel confidentialityPanel=new JPanel();
             confidentialityPanel.setLayout(gridbaglayout);
                 confidetialityPanelLabel=new JLabel();
                     gridbagconstraints.insets=new Insets(5,10,0,0);
                     gridbagconstraints.anchor=GridBagConstraints.WEST;
                     // gridwidth is set to REMAINDER only here and never reset. Every component
                     // therefore occupies a full row, and each panel stacks label, list and button
                     // row vertically.
                     gridbagconstraints.gridwidth=GridBagConstraints.REMAINDER;
                     gridbagconstraints.fill=GridBagConstraints.NONE;
                 gridbaglayout.setConstraints(confidetialityPanelLabel,gridbagconstraints);
                 confidentialityPanel.add(confidetialityPanelLabel);

                 gridbagconstraints.anchor=GridBagConstraints.CENTER;
                 gridbagconstraints.insets=new Insets(5,10,0,10);
                 gridbagconstraints.weightx = 1.0;
                 gridbagconstraints.weighty = 1.0;
                 gridbagconstraints.fill=GridBagConstraints.BOTH;
                 // The list is filled with the saved preference order and the mechanisms StartUp
                 // found. The saved order is null when nothing was saved.
                 confidentialityPreferenceList= new JPreferenceList(12,(String[])baseConfiguration.get("preflist.confidentiality"),startUp.getMechanisms());
                 gridbaglayout.setConstraints(confidentialityPreferenceList,gridbagconstraints);
                 confidentialityPanel.add(confidentialityPreferenceList);

                 JPanel confidentialityInternalPanel = new JPanel();
                 confidentialityInternalPanel.setLayout(new BoxLayout(confidentialityInternalPanel,BoxLayout.X_AXIS));
                     changeConfigurationButton[0]=new JButton();

                     gridbagconstraints.anchor=GridBagConstraints.WEST;
                     gridbagconstraints.insets=new Insets(15,30,15,0);
                     gridbagconstraints.weightx=0.0;
                     gridbagconstraints.weighty=0.0;
                     gridbagconstraints.fill=GridBagConstraints.NONE;
                 gridbaglayout.setConstraints(confidentialityInternalPanel,gridbagconstraints);
                 confidentialityInternalPanel.add(changeConfigurationButton[0]);
                 changeConfigurationButton[0].addActionListener(this);
                 // The button stays disabled until an item in the preference side of the list is
                 // selected. PreferenceListSelectionListener enables it.
                 changeConfigurationButton[0].setEnabled(false);
                 changeConfigurationButton[0].setToolTipText("Click to configure the selected mechanism.");
                 // The listener registers itself on both lists in its constructor, so no reference
                 // needs to be kept.
                 new PreferenceListSelectionListener(confidentialityPreferenceList.getPreferenceList(),confidentialityPreferenceList.getList(),changeConfigurationButton[0]);
                 confidentialityInternalPanel.add(Box.createRigidArea(new Dimension(100,1)));
                 helpButton[0] = new JButton();
                 helpButton[0].addActionListener(this);
                 confidentialityInternalPanel.add(helpButton[0]);
             confidentialityPanel.add(confidentialityInternalPanel);

             JPanel anonymityPanel=new JPanel();
             anonymityPanel.setLayout(gridbaglayout);
                 anonymityPanelLabel=new JLabel();
                 gridbagconstraints.anchor=GridBagConstraints.WEST;
                 gridbagconstraints.insets=new Insets(5,10,0,0);
                 gridbagconstraints.fill=GridBagConstraints.NONE;
                 gridbaglayout.setConstraints(anonymityPanelLabel,gridbagconstraints);
                 anonymityPanel.add(anonymityPanelLabel);

                 // Anonymity offers mixes from StartUp instead of mechanisms, and its panel has no
                 // detail button.
                 anonymityPreferenceList=new JPreferenceList(12,(String[])baseConfiguration.get("preflist.anonymity"),startUp.getMixe());
                 gridbagconstraints.anchor=GridBagConstraints.CENTER;
                 gridbagconstraints.insets=new Insets(5,10,0,10);
                 gridbagconstraints.fill=GridBagConstraints.BOTH;
                 gridbagconstraints.weightx=1.0;
                 gridbagconstraints.weighty=1.0;
                 gridbaglayout.setConstraints(anonymityPreferenceList,gridbagconstraints);
                 anonymityPanel.add(anonymityPreferenceList);

                 JPanel anonymityInternalPanel=new JPanel();
                 anonymityInternalPanel.setLayout(new BoxLayout(anonymityInternalPanel,BoxLayout.X_AXIS));
                     gridbagconstraints.anchor=GridBagConstraints.WEST;
                     gridbagconstraints.insets=new Insets(15,30,15,0);
                     gridbagconstraints.weightx=0.0;
                     gridbagconstraints.weighty=0.0;
                     gridbagconstraints.fill=GridBagConstraints.NONE;
                 gridbaglayout.setConstraints(anonymityInternalPanel,gridbagconstraints);
                 // The spacer is wider than on other tabs, so the single help button sits roughly
                 // where the help buttons sit beside the detail buttons elsewhere.
                 anonymityInternalPanel.add(Box.createRigidArea(new Dimension(260,1)));
                 helpButton[4] = new JButton();
                 helpButton[4].addActionListener(this);
                 anonymityInternalPanel.add(helpButton[4]);

             anonymityPanel.add(anonymityInternalPanel);

             JPanel integrityPanel=new JPanel();
             integrityPanel.setLayout(gridbaglayout);
                 integrityPanelLabel=new JLabel();
                 gridbagconstraints.anchor=GridBagConstraints.WEST;
                 gridbagconstraints.insets=new Insets(5,10,0,0);
                 gridbagconstraints.fill=GridBagConstraints.NONE;
                 gridbagconstraints.weightx=0.0;
                 gridbagconstraints.weighty=0.0;
                 gridbaglayout.setConstraints(integrityPanelLabel,gridbagconstraints);
                 integrityPanel.add(integrityPanelLabel);

                 // Integrity lists the mechanisms StartUp reports for integrity. The detail button
                 // for this tab is changeConfigurationButton[3].
                 integrityPreferenceList=new JPreferenceList(12,(String[])baseConfiguration.get("preflist.integrity"),startUp.getMechanismsIntegrity());
                 gridbagconstraints.anchor=GridBagConstraints.NORTHWEST;
                 gridbagconstraints.insets=new Insets(5,10,0,10);
                 gridbagconstraints.fill=GridBagConstraints.BOTH;
                 gridbagconstraints.weightx=1.0;
                 gridbagconstraints.weighty=1.0;
                 gridbaglayout.setConstraints(integrityPreferenceList,gridbagconstraints);
                 integrityPanel.add(integrityPreferenceList);

                 JPanel integrityInternalPanel=new JPanel();
                 integrityInternalPanel.setLayout(new BoxLayout(integrityInternalPanel,BoxLayout.X_AXIS));
                     changeConfigurationButton[3]=new JButton();

                     gridbagconstraints.anchor=GridBagConstraints.NORTHWEST;
                     gridbagconstraints.insets=new Insets(15,30,15,0);
                     gridbagconstraints.fill=GridBagConstraints.NONE;
                     gridbagconstraints.weightx=0.0;
                     gridbagconstraints.weighty=0.0;
                 gridbaglayout.setConstraints(integrityInternalPanel,gridbagconstraints);
                 integrityInternalPanel.add(changeConfigurationButton[3]);
                 changeConfigurationButton[3].addActionListener(this);
                 changeConfigurationButton[3].setEnabled(false);
                 changeConfigurationButton[3].setToolTipText("Click to configure the selected mechanism.");
                 new PreferenceListSelectionListener(integrityPreferenceList.getPreferenceList(),integrityPreferenceList.getList(),changeConfigurationButton[3]);
                 integrityInternalPanel.add(Box.createRigidArea(new Dimension(100,1)));
                 helpButton[3] = new JButton();
                 helpButton[3].addActionListener(this);
                 integrityInternalPanel.add(helpButton[3]);

             integrityPanel.add(integrityInternalPanel);

             JPanel accoutabilitySignPanel=new JPanel();
             accoutabilitySignPanel.setLayout(gridbaglayout);
             accoutabilitySignPanel.setDoubleBuffered(false);
                 // The sign and accept lists both take their available items from
                 // StartUp.getSignatures, but each keeps its own saved preference order.
                 accountabilitySignPreferenceList=new JPreferenceList(7,(String[])baseConfiguration.get("preflist.accountability.sign"),startUp.getSignatures());
                 gridbagconstraints.insets=new Insets(5,5,0,10);
                 gridbagconstraints.anchor=GridBagConstraints.CENTER;
                 gridbagconstraints.fill=GridBagConstraints.BOTH;
                 gridbagconstraints.weightx=1.0;
                 gridbagconstraints.weighty=1.0;
                 gridbaglayout.setConstraints(accountabilitySignPreferenceList,gridbagconstraints);
                 accoutabilitySignPanel.add(accountabilitySignPreferenceList);

                 JPanel accountabilitySignPanelInternal = new JPanel();
                 accountabilitySignPanelInternal.setLayout(new BoxLayout(accountabilitySignPanelInternal,BoxLayout.X_AXIS));

                     // Disabled until a preference item is selected, like the other detail
                     // buttons.
                     changeConfigurationButton[1] = new JButton();
                     changeConfigurationButton[1].setEnabled(false);
                     gridbagconstraints.insets=new Insets(10,25,0,0);
                     gridbagconstraints.anchor=GridBagConstraints.WEST;
                     gridbagconstraints.fill=GridBagConstraints.NONE;
                     gridbagconstraints.weightx=0.0;
                     gridbagconstraints.weighty=0.0;
                 gridbaglayout.setConstraints(accountabilitySignPanelInternal,gridbagconstraints);
                 accountabilitySignPanelInternal.add(changeConfigurationButton[1]);
                 changeConfigurationButton[1].addActionListener(this);
                 new PreferenceListSelectionListener(accountabilitySignPreferenceList.getPreferenceList(),accountabilitySignPreferenceList.getList(),changeConfigurationButton[1]);
                 accountabilitySignPanelInternal.add(Box.createRigidArea(new Dimension(100,1)));
                 helpButton[1] = new JButton();
                 helpButton[1].addActionListener(this);
                 accountabilitySignPanelInternal.add(helpButton[1]);

             accoutabilitySignPanel.add(accountabilitySignPanelInternal);

             // Starts checked, and changeResource gives it its localized text.
             askBeforeSignCheckBox = new JCheckBox("", true);
                 gridbagconstraints.anchor = GridBagConstraints.NORTHWEST;
                 gridbagconstraints.insets = new Insets(5,5,0,0);
                 gridbagconstraints.fill = GridBagConstraints.NONE;
             gridbaglayout.setConstraints(askBeforeSignCheckBox,gridbagconstraints);
             accoutabilitySignPanel.add(askBeforeSignCheckBox);

             JPanel accoutabilitySignOtherPartyPanel=new JPanel();
             accoutabilitySignOtherPartyPanel.setLayout(gridbaglayout);
             accoutabilitySignOtherPartyPanel.setDoubleBuffered(false);
                 // The accept list is filled from the same available signatures as the sign list,
                 // but it reads the "preflist.accountability.accept" order.
                 accountabilityAcceptSignPreferenceList=new JPreferenceList(7, (String[])baseConfiguration.get("preflist.accountability.accept"), startUp.getSignatures());
                 gridbagconstraints.anchor=GridBagConstraints.CENTER;
                 gridbagconstraints.insets=new Insets(5,5,0,10);
                 gridbagconstraints.fill=GridBagConstraints.BOTH;
                 gridbagconstraints.weightx=1.0;
                 gridbagconstraints.weighty=1.0;
                 gridbaglayout.setConstraints(accountabilityAcceptSignPreferenceList,gridbagconstraints);
                 accoutabilitySignOtherPartyPanel.add(accountabilityAcceptSignPreferenceList);

                 JPanel accountabilityAcceptSignPreferenceListInternal = new JPanel();
                 accountabilityAcceptSignPreferenceListInternal.setLayout(new BoxLayout(accountabilityAcceptSignPreferenceListInternal,BoxLayout.X_AXIS));

                     changeConfigurationButton[2]=new JButton();
                     changeConfigurationButton[2].setEnabled(false);
                     changeConfigurationButton[2].addActionListener(this);
                     gridbagconstraints.anchor=GridBagConstraints.WEST;
                     gridbagconstraints.insets=new Insets(10,25,10,0);
                     // The left and top values overwrite the new insets. The result is
                     // (10,20,10,0), with top 10, left 20, bottom 10 and right 0.
                     gridbagconstraints.insets.left=20;
                     gridbagconstraints.insets.top=10;
                     gridbagconstraints.fill=GridBagConstraints.NONE;
                     gridbagconstraints.weightx=0.0;
                     gridbagconstraints.weighty=0.0;
                 gridbaglayout.setConstraints(accountabilityAcceptSignPreferenceListInternal,gridbagconstraints);
                 accountabilityAcceptSignPreferenceListInternal.add(changeConfigurationButton[2]);
                 new PreferenceListSelectionListener(accountabilityAcceptSignPreferenceList.getPreferenceList(),accountabilityAcceptSignPreferenceList.getList(),changeConfigurationButton[2]);
                 accountabilityAcceptSignPreferenceListInternal.add(Box.createRigidArea(new Dimension(100,1)));
                 helpButton[2] = new JButton();
                 helpButton[2].addActionListener(this);
                 accountabilityAcceptSignPreferenceListInternal.add(helpButton[2]);

             accoutabilitySignOtherPartyPanel.add(accountabilityAcceptSignPreferenceListInternal);


             // The two accountability panels become sub-tabs with index 0 for sign and 1 for
             // accept. changeResource gives them their titles.
             accoutabilityTabbedPane=new JTabbedPane();
             accoutabilityTabbedPane.add(accoutabilitySignPanel);
             accoutabilityTabbedPane.add(accoutabilitySignOtherPartyPanel);

         tabbedPane.add(confidentialityPanel);
         // A URL argument is neither a String nor an Icon, so the tab's title and icon come from
         // changeResource and the setIconAt calls below.
         tabbedPane.add(anonymityPanel,getClass().getResource("images/red.gif"));
         tabbedPane.add(integrityPanel,getClass().getResource("images/green.gif"));
         tabbedPane.add(accoutabilityTabbedPane,getClass().getResource("images/red.gif"));
         // The icons are set by index 0 to 3 and replace anything the add calls did.
         tabbedPane.setIconAt(0,new ImageIcon(getClass().getResource("images/red.gif")));
         tabbedPane.setIconAt(1,new ImageIcon(getClass().getResource("images/red.gif")));
         tabbedPane.setIconAt(2,new ImageIcon(getClass().getResource("images/green.gif")));
         tabbedPane.setIconAt(3,new ImageIcon(getClass().getResource("images/green.gif")));

        // The tabs fill the centre, the buttons the south, and empty panels give margins on the
        // other sides.
        getContentPane().setLayout(new BorderLayout());

        getContentPane().add("Center",tabbedPane);
        // ButtonPanel also creates the owner's cancelButton. It must be built before
        // changeResource sets that button's text.
        getContentPane().add("South",new ButtonPanel(this));
        getContentPane().add("North",new JPanel());
        getContentPane().add("West",new JPanel());
        getContentPane().add("East",new JPanel());

        // Always starts in German, matching the menu item checked in addMenu.
        resource = ResourceBundle.getBundle("smi.baseConf.locale.Resources",Locale.GERMAN);
        changeResource(resource);
    }
    /**
     * Starts the base configuration as an application.
     */

    public static void main(String[] args){
        // main and an applet host both go through init, which creates and shows the frame.
        BaseConfiguration baseConfiguration=new BaseConfiguration();
        baseConfiguration.init();
    }


    /**
     *  Do the magic of showing the help files in the help pane.
     */

    public static void viewHelp(String element, String mechanismName){
        //To avoid  a window leak...
        if (hp!=null)
            hp.vanishWindow();
        // dalbelia_help is put directly before "gk/", so it must end with a separator; if unset, the
        // string "null" ends up in the URL.
        hp = new Help("file:///"+System.getProperty("dalbelia_help")+"gk/HelpSet.hs");
        // The element is a topic key, such as "GRUNDKONFIGURATION" or a tab name. The mechanism
        // name may be empty or null when nothing is selected.
        hp.viewPage(element,mechanismName);
    }

    /**
     * Special Panel, for the Buttons
     *
     * @see javax.swing.JPanel
     */

    private static class ButtonPanel extends JPanel implements ActionListener{

        /**
         * The window whose lists and configuration table the OK action saves.
         */
        private final BaseConfiguration owner;
        private JButton okButton;

        /**
         * Places OK in grid column 0 and the owner's cancel button in column 1, both centred with
         * equal weight.
         */
        public ButtonPanel(BaseConfiguration owner){

            this.owner=owner;

            GridBagConstraints gridBagConstraints = new GridBagConstraints();

            GridBagLayout gridBagLayout=new GridBagLayout();
            setLayout(gridBagLayout);

            gridBagConstraints.insets=new Insets(10,10,10,10);
            gridBagConstraints.anchor=GridBagConstraints.CENTER;

            gridBagConstraints.gridx=0;
            gridBagConstraints.gridy=0;
            gridBagConstraints.gridwidth=1;
            gridBagConstraints.gridheight=1;
            gridBagConstraints.fill=GridBagConstraints.NONE;
            gridBagConstraints.ipadx=0;
            gridBagConstraints.ipady=0;
            gridBagConstraints.weightx=0.333;
            gridBagConstraints.weighty=1.0;

            // The OK text is fixed, while the cancel text comes from the resource bundle.
            okButton=new JButton("     Ok     ");
            gridBagLayout.setConstraints(okButton,gridBagConstraints);
            add (okButton);
            okButton.addActionListener(this);

            gridBagConstraints.gridx=1;
            // The cancel button is created here and stored in the owner, because changeResource
            // relabels it.
            owner.cancelButton=new JButton();
            gridBagLayout.setConstraints(owner.cancelButton,gridBagConstraints);
            add(owner.cancelButton);
            owner.cancelButton.addActionListener(this);
        }

        /**
         * OK saves and exits. Any other source, namely the cancel button, exits without saving.
         */
        public void actionPerformed(ActionEvent e){
            if (e.getSource()==okButton){
                // Only OK copies the current order of all five preference lists into the table.
                // Detail configurations were already put into the table as each dialog closed.
                owner.baseConfiguration.put("preflist.confidentiality",owner.confidentialityPreferenceList.getPreferenceListItems());
                owner.baseConfiguration.put("preflist.accountability.sign", owner.accountabilitySignPreferenceList.getPreferenceListItems());
                owner.baseConfiguration.put("preflist.accountability.accept", owner.accountabilityAcceptSignPreferenceList.getPreferenceListItems());
                owner.baseConfiguration.put("preflist.anonymity",owner.anonymityPreferenceList.getPreferenceListItems());
                owner.baseConfiguration.put("preflist.integrity",owner.integrityPreferenceList.getPreferenceListItems());
                // Writes the whole table, including the mechanism configurations from the detail
                // dialogs.
                StartUp.writeBaseConfiguration(owner.baseConfiguration);
            }
            // Both buttons close the frame and end the program.
            owner.appletFrame.dispose();
            System.exit(0);
        }
    }

    /**
     * Enables a detail button while an item is selected in the preference side of its list, and
     * disables it when the selection moves to the side with available items.
     */
    class PreferenceListSelectionListener implements ListSelectionListener {
        private JList leftList;
        private JList rightList;
        private JButton button;

        /**
         * Registers itself on both lists. Construction alone is enough to wire it up.
         */
        public PreferenceListSelectionListener(JList leftList, JList rightList, JButton button){
            this.leftList=leftList;
            this.leftList.addListSelectionListener(this);
            this.rightList=rightList;
            this.rightList.addListSelectionListener(this);
            this.button=button;
        }

        public void valueChanged(ListSelectionEvent e) {
            JList list=(JList)e.getSource();
            // An empty selection (index -1) leaves the button's state unchanged. Only a new
            // selection in one of the two lists decides.
            if (list.getSelectedIndex()!=-1){
                if (e.getSource()==leftList)
                    button.setEnabled(true);
                else
                    button.setEnabled(false);
            }
        }
    }
}

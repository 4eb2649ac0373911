/*
 * Lets the user assign a security level (high, medium, low or user-defined) to each action of a
 * fixed two-level transaction tree and saves the result. The constructor loads the tree from a
 * serialized settings file, or builds a default tree if loading fails, then lays out the tree, the
 * radio buttons and the command buttons. Tree selection and expansion events call checkButtons,
 * which keeps the radio buttons in step with the selected node. Radio buttons push a level down
 * the selected subtree, and OK writes every node back in the same breadth-first order the
 * constructor reads them, appending a readable log.
 */
package goals.awt;

import goals.SecuritySettings;

import help.Help;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.util.Enumeration;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeSelectionModel;

public class CommunicationSecurityDialog extends JDialog 
    implements ActionListener, TreeSelectionListener, TreeExpansionListener {
    
    /**
     * Content pane of the dialog; it and both inner panels share one GridBagLayout instance.
     */
    private Container container;
    
    private JScrollPane treeScrollPane;
    
    private JButton okButton, cancelButton, helpButton, settingsButton;
    
    private JTree tree;
    
    /**
     * One ButtonGroup holds all four buttons, so selecting one deselects the others; their states
     * are driven both by user clicks and by checkButtons.
     */
    private JRadioButton highSecurityButton, middleSecurityButton,
                         lowSecurityButton, userDefinedSecurityButton;
    private Help help;
    /**
     * Last dialog opened by the settings button; while it is showing, actionPerformed ignores
     * every event from this dialog.
     */
    private UserSecurityDefinitionDialog userDialog;
    
    /**
     * Builds the whole dialog; the given Help is kept so the help button can close its window
     * before opening a new one.
     */
    public CommunicationSecurityDialog(Frame f, Help help) {
        super(f, "Sicherheitsforderungen für Kommunikation", true);
        this.help = help;
        
        // Closing by the window frame is routed to myWindowAdapter, which disposes without saving,
        // just like Abbrechen.
        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        addWindowListener(myWindowAdapter);
        
        // The super call asks for a modal dialog, but this call makes it non-modal, so the owner
        // frame stays usable while it is open.
        setModal(false);
          
        // Elemente absetzten
        GridBagLayout grid = new GridBagLayout();
        // A single constraints object is reused and mutated for every component; this works
        // because setConstraints stores a copy, so later changes do not alter components already
        // placed.
        GridBagConstraints c = new GridBagConstraints();
        container = getContentPane();
        container.setLayout(grid);
        
        // komplexe Vergabe und Ermittlung der Sicherheitsbedürfnisse
        // für die Kommunikation
        try {
            // The path is the value of the dalbelia_cfg system property with the relative file
            // name appended, so the property must end with a path separator.
            FileInputStream fis = 
                new FileInputStream(System.getProperty("dalbelia_cfg") + 
                                    "goals/Security.settings");
            ObjectInputStream ois = new ObjectInputStream(fis);
            // Objects are read in the fixed breadth-first order the OK handler writes them: root,
            // its two children, then two nodes under the first child and six under the second, 11
            // in all, matching the default tree built below.
            DefaultMutableTreeNode rootNode = 
                (DefaultMutableTreeNode) ois.readObject();
           
            DefaultMutableTreeNode information = 
                (DefaultMutableTreeNode) ois.readObject();
            rootNode.add(information);
            DefaultMutableTreeNode business = 
                (DefaultMutableTreeNode) ois.readObject();
            rootNode.add(business);
            
            DefaultMutableTreeNode subTree = 
                (DefaultMutableTreeNode) ois.readObject();
            information.add(subTree);
            subTree = (DefaultMutableTreeNode) ois.readObject();
            information.add(subTree);
            subTree = (DefaultMutableTreeNode) ois.readObject();
            business.add(subTree);
            subTree = (DefaultMutableTreeNode) ois.readObject();
            business.add(subTree);
            subTree = (DefaultMutableTreeNode) ois.readObject();
            business.add(subTree);
            subTree = (DefaultMutableTreeNode) ois.readObject();
            business.add(subTree);
            subTree = (DefaultMutableTreeNode) ois.readObject();
            business.add(subTree);
            subTree = (DefaultMutableTreeNode) ois.readObject();
            business.add(subTree);
            
            // Any exception while opening, reading or casting, including too few objects in the
            // file, skips to the catch block and replaces the whole tree with the defaults.
            tree = new JTree(rootNode);
            
            ois.close();
            fis.close();
        }
        catch (Exception ex) {
            // Default tree used when the settings file is missing or unreadable; each node carries
            // a new SecuritySettings labelled with the action name.
            DefaultMutableTreeNode rootNode = 
                new DefaultMutableTreeNode(new SecuritySettings("Teleshopping"));
            
            DefaultMutableTreeNode information = 
                new DefaultMutableTreeNode(new SecuritySettings("Informationen einholen"));
            rootNode.add(information);
            DefaultMutableTreeNode business = 
                new DefaultMutableTreeNode(new SecuritySettings("Geschäftsabwicklung"));
            rootNode.add(business);
            
            DefaultMutableTreeNode subTree = 
                new DefaultMutableTreeNode(new SecuritySettings("Kataloganforderung"));
            information.add(subTree);
            subTree = new DefaultMutableTreeNode(new SecuritySettings("Preisauskunft"));
            information.add(subTree);
            subTree = new DefaultMutableTreeNode(new SecuritySettings("Bestellung"));
            business.add(subTree);
            subTree = new DefaultMutableTreeNode(new SecuritySettings("Lieferbestätigung"));
            business.add(subTree);
            subTree = new DefaultMutableTreeNode(new SecuritySettings("Warensendung"));
            business.add(subTree);
            subTree = new DefaultMutableTreeNode(new SecuritySettings("Rechnung"));
            business.add(subTree);
            subTree = new DefaultMutableTreeNode(new SecuritySettings("Zahlung"));
            business.add(subTree);
            subTree = new DefaultMutableTreeNode(new SecuritySettings("Zahlungsquittung"));
            business.add(subTree);
            
            tree = new JTree(rootNode);
        }
        
        // Single selection is required because checkButtons and setSubTreeSecurity look only at
        // one selected path.
        tree.getSelectionModel().setSelectionMode
            (TreeSelectionModel.SINGLE_TREE_SELECTION);
        // Expanding or collapsing a node changes whether the radio buttons may be used, so both
        // listeners lead to checkButtons.
        tree.addTreeExpansionListener(this);
        tree.addTreeSelectionListener(this);
        
        // umrandet
        Border raisedBorder = (Border) new LineBorder(Color.black);
        
        // titelumrandet
        Border titledBorder = (Border) new TitledBorder(raisedBorder);
        ((TitledBorder) titledBorder).setTitle("Aktionen der Anwendung");
        
        treeScrollPane = new JScrollPane(tree);
        treeScrollPane.setBorder(titledBorder);
        // The tree spans two rows and takes all extra space, leaving the security panel and the
        // button panel at their preferred widths beside it.
        c.gridheight = 2;
        c.weightx = 1.0;
        c.weighty = 1.0;
        c.fill = GridBagConstraints.BOTH;
        grid.setConstraints(treeScrollPane, c);
        container.add(treeScrollPane);
        
        // Panel für die Vergabe der Sicherheit
		JPanel panel = new JPanel();
		// REMAINDER ends the row, so the security panel sits right of the tree and the button
		// panel goes below it in the second row.
		c.gridheight = 1;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.weightx = 0;
		c.weighty = 1;
		c.insets = new Insets(0, 10, 0, 10);
		grid.setConstraints(panel, c);
		container.add(panel);

		// Umrandung für das Panel
		titledBorder = (Border) new TitledBorder(raisedBorder);
		((TitledBorder) titledBorder).setTitle("Sicherheit");
		panel.setBorder(titledBorder);
		// The panel reuses the outer GridBagLayout; its children are placed by the constraints
		// registered in the same layout object.
		panel.setLayout(grid);
		
		ButtonGroup group = new ButtonGroup();
		
		// hohe Sicherheit
		highSecurityButton = new JRadioButton("hoch");
		highSecurityButton.addActionListener(this);
		// Each radio button sits on its own row with a 10-pixel left inset, and each description
		// label follows with a 30-pixel inset so it appears indented under its button.
		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.NONE;
		c.insets = new Insets(5, 10, 0, 0);
		grid.setConstraints(highSecurityButton, c);
		group.add(highSecurityButton);
                panel.add(highSecurityButton);
		
		JLabel label = new JLabel("Schutz gegen professionelle Angreifer");
		c.insets = new Insets(0, 30, 0, 0);
		grid.setConstraints(label, c);
		panel.add(label);
                
                // mittlere Sicherheit
                middleSecurityButton = new JRadioButton("mittel");
                middleSecurityButton.addActionListener(this);
                c.insets = new Insets(15, 10, 0, 0);
                grid.setConstraints(middleSecurityButton, c);
                group.add(middleSecurityButton);
                panel.add(middleSecurityButton);
                
                label = new JLabel("Schutz gegen erfahrene Angreifer");
		c.insets = new Insets(0, 30, 0, 0);
		grid.setConstraints(label, c);
		panel.add(label);
                
                // niedrige Sicherheit
                lowSecurityButton = new JRadioButton("niedrig");
                lowSecurityButton.addActionListener(this);
                c.insets = new Insets(15, 10, 0, 0);
                grid.setConstraints(lowSecurityButton, c);
                group.add(lowSecurityButton);
                panel.add(lowSecurityButton);
               
                label = new JLabel("Schutz gegen unerfahrene Angreifer");
		c.insets = new Insets(0, 30, 0, 0);
		grid.setConstraints(label, c);
		panel.add(label);
                
                // individuelle Sicherheit
                userDefinedSecurityButton = 
                    new JRadioButton("benutzerdefiniert");
                userDefinedSecurityButton.addActionListener(this);
                c.insets = new Insets(20, 10, 0, 0);
                // gridwidth 1 keeps the settings button on the same row as the user-defined radio
                // button; the following REMAINDER ends that row.
                c.gridwidth = 1;
                grid.setConstraints(userDefinedSecurityButton, c);
                group.add(userDefinedSecurityButton);
                panel.add(userDefinedSecurityButton);
                
                settingsButton = new JButton("Einstellungen...");
                settingsButton.addActionListener(this);
                c.gridwidth = GridBagConstraints.REMAINDER;
                c.insets = new Insets(20, 10, 0, 10);
                grid.setConstraints(settingsButton, c);
                panel.add(settingsButton);
                
                label = new JLabel("Individuell definierter Schutz");
		c.insets = new Insets(0, 30, 10, 0);
		grid.setConstraints(label, c);
		panel.add(label);
                
                // Panel mit den Button
		panel = new JPanel();
		// Weighty 0 keeps the button panel at its preferred height while the security panel above
		// takes the spare vertical space.
		c.anchor = GridBagConstraints.CENTER;
		c.gridwidth = 1;
		c.weighty = 0;
		c.insets = new Insets(10, 10, 10, 10);
		grid.setConstraints(panel, c);
		container.add(panel);
		// The OK, Abbrechen and Hilfe buttons all keep gridwidth 1, so they line up in one row
		// inside this panel.
		panel.setLayout(grid);

		// OK - Button
		okButton = new JButton("OK");
		okButton.addActionListener(this);
		c.insets = new Insets(0, 0, 0, 0);
		grid.setConstraints(okButton, c);
		panel.add(okButton);

		// Abbrechen - Button
		cancelButton = new JButton("Abbrechen");
		cancelButton.addActionListener(this);
		c.insets = new Insets(0, 5, 0, 0);
		grid.setConstraints(cancelButton, c);
		panel.add(cancelButton);
                
                // Hilfe - Button
                helpButton = new JButton("Hilfe");
                helpButton.addActionListener(this);
                grid.setConstraints(helpButton, c);
                panel.add(helpButton);
                
                // Selektiere die erste Aktion
                tree.setSelectionRow(1);
                
                // Optimiere Fenstergröße auf Inhalt
		pack();

		// Plazierung mittig auf dem Bildschirm
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres the dialog: on a 1024×768 screen a 400×300 dialog is placed at (312, 234).
        Dimension dialogSize = getSize();
        setLocation((screenSize.width - dialogSize.width) / 2,
            (screenSize.height - dialogSize.height) / 2);

        // Anzeige im Vordergund
        requestFocus();

        //Fenstergröße soll nicht veränderbar sein
        setResizable(false);

    }
    
    /**
     * Dispatches all button events by comparing the event source with each button field.
     */
    public void actionPerformed(ActionEvent ev) {
        // ist bereits ein Dialogfeld offen, mach mit diesen fertig
        if ((userDialog != null) && userDialog.isShowing())
            return;
        
        // bearbeite die komplexe Auswahl der Sicherheit
        if (ev.getSource() == settingsButton) {
            // Requires a selected node; the user-defined dialog edits that node.
            DefaultMutableTreeNode selectedNode = 
                (DefaultMutableTreeNode) 
                    tree.getSelectionPath().getLastPathComponent();
            
            // Prüfe ob man wirklich gefahr läuft eventuell eigene 
            // Einstellungen zu überschreiben
            boolean isOkay = true;
            // For an inner node a warning is shown first, since its settings will be applied to
            // every action below it.
            if (!selectedNode.isLeaf()) {
                String[] choice = {"OK", "Abbrechen"};
                String message = "Sie überschreiben die zuvor\n" + 
                                 "getroffenen Einstellungen für\n" + 
                                 "alle Aktionen dieser Transaktion.";
                int retValue = JOptionPane.showOptionDialog(this,
                    message, "Warnung", JOptionPane.OK_CANCEL_OPTION,
                    JOptionPane.WARNING_MESSAGE, null, choice, choice[0]);
                // Index 0 is the OK choice; Abbrechen gives 1 and closing the message box gives
                // -1, both of which cancel.
                isOkay = (retValue == 0) ? true : false;
            }
            
            if (isOkay) {
                // The new dialog is kept in userDialog, so further clicks here are ignored while
                // it is showing.
                userDialog = new UserSecurityDefinitionDialog
                    (this, selectedNode, help);
            }
        }
        // bearbeite den Button "OK"
        else if (ev.getSource() == okButton) {
            
            // Änderungen im Baum speichern
            try {
                // Overwrites the settings file that the constructor reads back on the next
                // opening.
                FileOutputStream fos = 
                    new FileOutputStream(System.getProperty("dalbelia_cfg") + 
                                         "goals/Security.settings");
                ObjectOutputStream oos = new ObjectOutputStream(fos);
                
                // The log file is opened for read/write and the pointer moved to its end, so each
                // save appends to earlier entries instead of replacing them.
                RandomAccessFile raf = new RandomAccessFile 
                    (System.getProperty("dalbelia_cfg") + 
                     "goals/Logfile.txt" , "rw");
                raf.seek(raf.length());
                
                DefaultMutableTreeNode rootNode = 
                    (DefaultMutableTreeNode) tree.getModel().getRoot();
                // Breadth-first order is the order the constructor expects when reading the
                // objects back.
                Enumeration all = rootNode.breadthFirstEnumeration();
                while (all.hasMoreElements()) {
                    DefaultMutableTreeNode node = 
                        (DefaultMutableTreeNode) all.nextElement();
                    oos.writeObject(node);
                    
                    SecuritySettings set = (SecuritySettings) node.getUserObject();
                    // Levels 0 to 2 are logged as HIGH, MEDIUM and LOW; level 3 logs the
                    // user-defined values separated by commas, for example values {2, 0, 1} give
                    // the node text followed by ": 2,0,1"; any other level writes no line for that
                    // node.
                    switch (set.getSecurityLevel()) {
                        case 0: 
                            raf.writeBytes(node.toString() + ": HIGH\n");
                            break;
                        case 1:
                            raf.writeBytes(node.toString() + ": MEDIUM\n");
                            break;
                        case 2:
                            raf.writeBytes(node.toString() + ": LOW\n");
                            break;
                        case 3:
                            raf.writeBytes(node.toString() + ": ");
                            int[] userDefinedLevel = 
                                set.getUserDefinedValues();
                            for (int i = 0; i < userDefinedLevel.length; i++) {
                                raf.writeBytes(new Integer(userDefinedLevel[i]).toString());
                                if (i < userDefinedLevel.length - 1)
                                    raf.writeBytes(",");
                            }
                            raf.writeBytes("\n");
                    }
                }

                // A separator line ends each save's block of entries in the log.
                raf.writeBytes("<----------------------------->\n");
                                
                // Flushing before closing makes sure all buffered objects reach the file.
                oos.flush();
                fos.close();
                raf.close();
            }
            catch (Exception ex) {
                ex.printStackTrace();
                JOptionPane.showMessageDialog(this, "Speichern fehlgeschlagen:\n" + ex, "Fehler", JOptionPane.ERROR_MESSAGE);
                return;
            }
            
            // The dialog closes once saved; when saving failed, the error is shown and it stays open.
            dispose();
        }
        // bearbeite den Button "Abbrechen"
        else if (ev.getSource() == cancelButton) {
            // Discards the dialog without writing; level changes remain only in the in-memory tree
            // objects.
            dispose();
        }
        // bearbeite den Button "Hilfe"
        else if (ev.getSource() == helpButton) {
            // The previous help window is closed and replaced by a new one built from the
            // dalbelia_help system property, then the beginner page is shown.
            help.vanishWindow();
            help = new Help("file:///" + System.getProperty("dalbelia_help") + 
                            "goals/HelpSet.hs");
            help.viewPage("beginner");
        }
        // bearbeite die hohe Sicherheit
        else if (ev.getSource() == highSecurityButton) {
            // Fixed levels apply to the selected node and its whole subtree, and the settings
            // button is disabled because it only applies to user-defined levels.
            setSubTreeSecurity(0);
            settingsButton.setEnabled(false);
        }
        else if (ev.getSource() == middleSecurityButton) {
            setSubTreeSecurity(1);
            settingsButton.setEnabled(false);
        }
        else if (ev.getSource() == lowSecurityButton) {
            setSubTreeSecurity(2);
            settingsButton.setEnabled(false);
        }
        // bearbeite die individuelle Sicherheit
        else if (ev.getSource() == userDefinedSecurityButton) {
            // Level 3 also copies the selected node's user-defined values to every node below it;
            // the settings button is enabled so these can be edited.
            setSubTreeSecurity(3);
            settingsButton.setEnabled(true);
        }
    }
    
    /**
     * Keeps the radio buttons in step with the selected node; with no selection nothing changes.
     */
    private void checkButtons() {
        // ermittle den ausgewählten Knoten
        DefaultMutableTreeNode selectedNode = 
            (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
        if (selectedNode != null) {
            // ermittel erst einmal die Sicherheit
            switch (((SecuritySettings) selectedNode.getUserObject()).getSecurityLevel()) {
                // The radio button matching the stored level is selected; setSelected does not
                // fire an action event, so no level is changed here.
                case 0:
                    highSecurityButton.setSelected(true);
                    settingsButton.setEnabled(false);
                    break;
                case 1:
                    middleSecurityButton.setSelected(true);
                    settingsButton.setEnabled(false);
                    break;
                case 2:
                    lowSecurityButton.setSelected(true);
                    settingsButton.setEnabled(false);
                    break;
                case 3:
                    userDefinedSecurityButton.setSelected(true);
                    settingsButton.setEnabled(true);
            }
            // nun prüfe ob die individuelle Sicherheit (nicht) 
            // veränderbar sein darf
            if (selectedNode.isLeaf()) {
                highSecurityButton.setEnabled(true);
                middleSecurityButton.setEnabled(true);
                lowSecurityButton.setEnabled(true);
                userDefinedSecurityButton.setEnabled(true);
            }
            else if (tree.isExpanded(tree.getSelectionPath())) {
                highSecurityButton.setEnabled(false);
                middleSecurityButton.setEnabled(false);
                lowSecurityButton.setEnabled(false);
                userDefinedSecurityButton.setEnabled(false);
                settingsButton.setEnabled(false);
            }
            else {
                // A collapsed inner node is editable as a whole: choosing a level there overwrites
                // all actions below it.
                highSecurityButton.setEnabled(true);
                middleSecurityButton.setEnabled(true);
                lowSecurityButton.setEnabled(true);
                userDefinedSecurityButton.setEnabled(true);
            }
        }
    }
    
    /**
     * Applies the given level to the selected node and every descendant; levels 0 to 3 match the
     * radio buttons and requires a selection.
     */
    public void setSubTreeSecurity(int level) {
        DefaultMutableTreeNode selectedNode = 
            (DefaultMutableTreeNode) tree.getSelectionPath().getLastPathComponent();
        // Breadth-first enumeration starts with the selected node itself, so it is updated along
        // with its descendants.
        Enumeration sub = selectedNode.breadthFirstEnumeration();
        
        // Taken once before the loop, so every node gets the values the selected node had when the
        // call began.
        int[] userDefinedSecurityLevel = 
            ((SecuritySettings) selectedNode.getUserObject()).getUserDefinedValues();
        
        while (sub.hasMoreElements()) {
            selectedNode = (DefaultMutableTreeNode) sub.nextElement();
            SecuritySettings secSet = (SecuritySettings) selectedNode.getUserObject();
            secSet.setSecurityLevel(level);
            
            // müssen die individuelle Sicherheitsbedürfnisse übernommen werden
            if (level == 3) {
                // Each node receives its own copy of the array, so later edits to one node's
                // values do not change any other node.
                int[] userDefinedValues = 
                    new int[userDefinedSecurityLevel.length];
                System.arraycopy(userDefinedSecurityLevel, 0, userDefinedValues, 0, userDefinedSecurityLevel.length);
                secSet.setUserDefinedValues(userDefinedValues);
            }
        }
    }

    /**
     * Collapsing can make an inner node editable again, so the button state is recalculated.
     */
    public void treeCollapsed(TreeExpansionEvent event) {
        checkButtons();
    }
    
    /**
     * Expanding the selected inner node disables its controls, so the state is recalculated here
     * as well.
     */
    public void treeExpanded(TreeExpansionEvent event) {
        checkButtons();
    }
    
    /**
     * Called on each selection change, including the initial setSelectionRow in the constructor.
     */
    public void valueChanged(TreeSelectionEvent event) {
        checkButtons();
    }

    /**
     * Handles the window close box; like Abbrechen it disposes without saving.
     */
    private WindowAdapter myWindowAdapter = new WindowAdapter() {
        public void windowClosing(WindowEvent evt) {
            dispose();
        }
    };
}

/*
 * Runs as a background thread that shows a non-modal progress dialog while it reads four
 * whitespace-separated lists (confidentiality mechanisms, mixes, integrity mechanisms, sign
 * mechanisms) from the file `smi/mechanisms/available` under the `dalbelia_cfg` directory. It then
 * instantiates each listed mix by reflection and pings it in its own `MixPing` thread, then reads
 * the serialized base configuration. The `create` method builds the dialog's grid layout, and
 * `run` walks through the steps in a fixed order. At each step `run` moves an arrow icon, bolds
 * the current step's label, writes a count label and advances a progress bar from 0 to 15. The
 * static `getBaseConfiguration` and `writeBaseConfiguration` methods read and write the same
 * `baseConfig.dat` file with Java object serialization. The getters return the parsed lists, each
 * of which stays null until `run` has reached its step.
 */
package smi.baseConf;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.border.TitledBorder;

import smi.mechanisms.Mix;

/**
 * CoreConfig StartUp shows the Core and Mechanisms found (JDialog).
 * After StartUp the BaseConfiguration will be loaded.
 */
public class StartUp extends Thread implements ActionListener {

    // Got available confidentiality Mechanismen
    private String[] confidentialityMechanisms;
    // Got available integrity Mechanismen
    private String[] integrityMechanisms;
    // Got available mixe 
    String[] mixes;
    // Got available sign Mechanismen
    private String[] signMechanisms;
    // The vars for JDialog mechanisms and proxys found
    private JLabel label1, label2, label3, label4, label5, label6;
    private JLabel label7, label8, label9, label10, label11, label12;
    /**
     * Icon labels beside each step; `run` swaps `arrowIcon` into the one whose step is in progress
     * and puts `emptyIcon` back when the step ends.
     */
    private JLabel label1Icon, label2Icon, label3Icon, label4Icon, label5Icon,
        label6Icon;
    /**
     * Loaded from class resources at the start of `run`; `create` reads `emptyIcon`, so it must be
     * loaded before `create` is called.
     */
    private ImageIcon emptyIcon, arrowIcon;
    // The cancel button
    private JButton cancelButton;
    // The ProgressBar
    JProgressBar progressBar;

    //The vars from CoreConfig
    private JFrame frame;
    private String directory;
    /**
     * Set near the end of `run` from `getBaseConfiguration`, so it is null until then and also if
     * the file is missing or cannot be deserialized.
     */
    private Hashtable configuration;
    /**
     * Created in `run` before `create`, which adds components to its content pane;
     * `actionPerformed` disposes it.
     */
    private JDialog dialog;

    /**
     * Checks in its own thread whether a mix is available.
     */
    static class MixPing extends Thread {

        private final StartUp startUp;
        private Mix mix;
        private boolean available;

        /**
         * Joining the given thread group lets the caller count pings still running with
         * `ThreadGroup.activeCount` instead of joining each one.
         */
        public MixPing(final StartUp startup, final ThreadGroup threadGroup,
                       final String name, final Mix mix) {
            super(threadGroup, name);
            startUp = startup;
            available = false;
            this.mix = mix;
        }

        /**
         * False both while the ping is still running and after a ping that reported the mix
         * unavailable, so callers cannot tell the two apart.
         */
        public boolean getAvailable() {
            return available;
        }

        /**
         * Blocks this thread only for as long as `mix.available()` takes; the result is stored and
         * also printed to standard output.
         */
        public void run() {
            available = mix.available();
            System.out.println(available);
        }
    }

    /**
     * Returns the CoreConfig StartUp..
     */
    public StartUp(JFrame frame) {
        super();
        // Used as the owner of the progress dialog created in `run`.
        this.frame = frame;
    }

    /**
     * Only the cancel button is wired to this listener; it closes the dialog and ends the whole
     * JVM with status 0, not just this thread.
     */
    public void actionPerformed(ActionEvent e) {
        dialog.dispose();
        System.exit(0);
    }

    /**
     * Creates the dialog.
     */
    private void create() {
        // One `GridBagLayout` instance serves both `panel1` and the dialog's content pane;
        // constraints are stored per component and each container lays out only its own children,
        // so sharing works.
        GridBagLayout gridbag = new GridBagLayout();
        // One constraints object is reused for every component; `setConstraints` stores a copy, so
        // changing `vc` afterwards does not alter components already added, but each block must
        // reset every field it relies on.
        GridBagConstraints vc = new GridBagConstraints();

        JPanel panel1 = new JPanel();
        panel1.setDoubleBuffered(false);
        panel1.setLayout(gridbag);
        panel1.setBorder(new TitledBorder("Initialize"));

        // Row 0 holds top-level step 1: an icon in column 0 and its text spanning columns 1–3;
        // sub-steps below are shifted one column right.
        label1Icon = new JLabel(emptyIcon);
        vc.insets = new Insets(15, 10, 0, 0);
        vc.anchor = GridBagConstraints.WEST;
        vc.gridx = 0;
        vc.gridy = 0;
        vc.gridwidth = 1;
        vc.gridheight = 1;
        vc.fill = GridBagConstraints.NONE;
        vc.ipadx = 0;
        vc.ipady = 0;
        vc.weightx = 0;
        vc.weighty = 0;
        gridbag.setConstraints(label1Icon, vc);
        panel1.add(label1Icon);

        label1 = new JLabel("1. Search for installed mechanisms.");
        vc.insets = new Insets(15, 5, 0, 0);
        vc.anchor = GridBagConstraints.WEST;
        vc.gridx = 1;
        vc.gridy = 0;
        vc.gridwidth = 3;
        vc.gridheight = 1;
        vc.fill = GridBagConstraints.NONE;
        vc.ipadx = 0;
        vc.ipady = 0;
        vc.weightx = 0;
        vc.weighty = 0;
        gridbag.setConstraints(label1, vc);
        panel1.add(label1);

        // Reassigns the field to a new label in row 1 beside "1.1 Confidentiality"; the row-0 icon
        // added above is no longer held by any field and keeps the empty icon, so `run` moves the
        // arrow on this row-1 label.
        label1Icon = new JLabel(emptyIcon);
        vc.insets = new Insets(10, 10, 0, 0);
        vc.anchor = GridBagConstraints.WEST;
        vc.gridx = 1;
        vc.gridy = 1;
        vc.gridwidth = 1;
        vc.gridheight = 1;
        vc.fill = GridBagConstraints.NONE;
        vc.ipadx = 0;
        vc.ipady = 0;
        vc.weightx = 0;
        vc.weighty = 0;
        gridbag.setConstraints(label1Icon, vc);
        panel1.add(label1Icon);

        label2 = new JLabel("1.1 Confidentiality");
        vc.insets = new Insets(10, 5, 0, 0);
        vc.anchor = GridBagConstraints.WEST;
        vc.gridx = 2;
        vc.gridy = 1;
        vc.gridwidth = 1;
        vc.gridheight = 1;
        vc.fill = GridBagConstraints.NONE;
        vc.ipadx = 0;
        vc.ipady = 0;
        vc.weightx = 0;
        vc.weighty = 0;
        gridbag.setConstraints(label2, vc);
        panel1.add(label2);

        // Column 3 carries the "N mechanisms found" text filled in by `run`; `weightx` 1 with
        // horizontal fill gives this column all extra width.
        label6 = new JLabel();
        vc.insets = new Insets(10, 20, 0, 10);
        vc.anchor = GridBagConstraints.EAST;
        vc.gridx = 3;
        vc.gridy = 1;
        vc.gridwidth = 1;
        vc.gridheight = 1;
        vc.fill = GridBagConstraints.HORIZONTAL;
        vc.ipadx = 0;
        vc.ipady = 0;
        vc.weightx = 1;
        vc.weighty = 0;
        gridbag.setConstraints(label6, vc);
        panel1.add(label6);

        label2Icon = new JLabel(emptyIcon);
        vc.insets = new Insets(10, 10, 0, 0);
        vc.anchor = GridBagConstraints.WEST;
        vc.gridx = 1;
        vc.gridy = 2;
        vc.gridwidth = 1;
        vc.gridheight = 1;
        vc.fill = GridBagConstraints.NONE;
        vc.ipadx = 0;
        vc.ipady = 0;
        vc.weightx = 0;
        vc.weighty = 0;
        gridbag.setConstraints(label2Icon, vc);
        panel1.add(label2Icon);

        label3 = new JLabel("1.2 Anonymity");
        vc.insets = new Insets(10, 5, 0, 0);
        vc.anchor = GridBagConstraints.WEST;
        vc.gridx = 2;
        vc.gridy = 2;
        vc.gridwidth = 1;
        vc.gridheight = 1;
        vc.fill = GridBagConstraints.NONE;
        vc.ipadx = 0;
        vc.ipady = 0;
        vc.weightx = 0;
        vc.weighty = 0;
        gridbag.setConstraints(label3, vc);
        panel1.add(label3);

        label7 = new JLabel();
        vc.insets = new Insets(10, 20, 0, 10);
        vc.anchor = GridBagConstraints.EAST;
        vc.gridx = 3;
        vc.gridy = 2;
        vc.gridwidth = 1;
        vc.gridheight = 1;
        vc.fill = GridBagConstraints.HORIZONTAL;
        vc.ipadx = 0;
        vc.ipady = 0;
        vc.weightx = 1;
        vc.weighty = 0;
        gridbag.setConstraints(label7, vc);
        panel1.add(label7);

        label5Icon = new JLabel(emptyIcon);
        vc.insets = new Insets(10, 10, 0, 0);
        vc.anchor = GridBagConstraints.WEST;
        vc.gridx = 1;
        vc.gridy = 3;
        vc.gridwidth = 1;
        vc.gridheight = 1;
        vc.fill = GridBagConstraints.NONE;
        vc.ipadx = 0;
        vc.ipady = 0;
        vc.weightx = 0;
        vc.weighty = 0;
        gridbag.setConstraints(label5Icon, vc);
        panel1.add(label5Icon);

        label9 = new JLabel("1.3 Integrity");
        vc.insets = new Insets(10, 5, 0, 0);
        vc.anchor = GridBagConstraints.WEST;
        vc.gridx = 2;
        vc.gridy = 3;
        vc.gridwidth = 1;
        vc.gridheight = 1;
        vc.fill = GridBagConstraints.NONE;
        vc.ipadx = 0;
        vc.ipady = 0;
        vc.weightx = 0;
        vc.weighty = 0;
        gridbag.setConstraints(label9, vc);
        panel1.add(label9);

        label10 = new JLabel();
        vc.insets = new Insets(10, 20, 0, 10);
        vc.anchor = GridBagConstraints.EAST;
        vc.gridx = 3;
        vc.gridy = 3;
        vc.gridwidth = 1;
        vc.gridheight = 1;
        vc.fill = GridBagConstraints.HORIZONTAL;
        vc.ipadx = 0;
        vc.ipady = 0;
        vc.weightx = 1;
        vc.weighty = 0;
        gridbag.setConstraints(label10, vc);
        panel1.add(label10);

        label6Icon = new JLabel(emptyIcon);
        vc.insets = new Insets(10, 10, 0, 0);
        vc.anchor = GridBagConstraints.WEST;
        vc.gridx = 1;
        vc.gridy = 4;
        vc.gridwidth = 1;
        vc.gridheight = 1;
        vc.fill = GridBagConstraints.NONE;
        vc.ipadx = 0;
        vc.ipady = 0;
        vc.weightx = 0;
        vc.weighty = 0;
        gridbag.setConstraints(label6Icon, vc);
        panel1.add(label6Icon);

        label11 = new JLabel("1.4 Accountability");
        vc.insets = new Insets(10, 5, 0, 0);
        vc.anchor = GridBagConstraints.WEST;
        vc.gridx = 2;
        vc.gridy = 4;
        vc.gridwidth = 1;
        vc.gridheight = 1;
        vc.fill = GridBagConstraints.NONE;
        vc.ipadx = 0;
        vc.ipady = 0;
        vc.weightx = 0;
        vc.weighty = 0;
        gridbag.setConstraints(label11, vc);
        panel1.add(label11);

        label12 = new JLabel();
        vc.insets = new Insets(10, 20, 0, 10);
        vc.anchor = GridBagConstraints.EAST;
        vc.gridx = 3;
        vc.gridy = 4;
        vc.gridwidth = 1;
        vc.gridheight = 1;
        vc.fill = GridBagConstraints.HORIZONTAL;
        vc.ipadx = 0;
        vc.ipady = 0;
        vc.weightx = 1;
        vc.weighty = 0;
        gridbag.setConstraints(label12, vc);
        panel1.add(label12);

        // Rows 5 and 6 hold top-level steps 2 and 3, back in column 0 with larger top insets to
        // separate them from the sub-steps.
        label3Icon = new JLabel(emptyIcon);
        vc.insets = new Insets(20, 10, 0, 0);
        vc.anchor = GridBagConstraints.WEST;
        vc.gridx = 0;
        vc.gridy = 5;
        vc.gridwidth = 1;
        vc.gridheight = 1;
        vc.fill = GridBagConstraints.NONE;
        vc.ipadx = 0;
        vc.ipady = 0;
        vc.weightx = 0;
        vc.weighty = 0;
        gridbag.setConstraints(label3Icon, vc);
        panel1.add(label3Icon);

        label4 = new JLabel("2. Check for available mixes");
        vc.insets = new Insets(20, 5, 0, 0);
        vc.anchor = GridBagConstraints.WEST;
        vc.gridx = 1;
        vc.gridy = 5;
        vc.gridwidth = 3;
        vc.gridheight = 1;
        vc.fill = GridBagConstraints.NONE;
        vc.ipadx = 0;
        vc.ipady = 0;
        vc.weightx = 0;
        vc.weighty = 0;
        gridbag.setConstraints(label4, vc);
        panel1.add(label4);

        label4Icon = new JLabel(emptyIcon);
        vc.insets = new Insets(20, 10, 20, 0);
        vc.anchor = GridBagConstraints.WEST;
        vc.gridx = 0;
        vc.gridy = 6;
        vc.gridwidth = 1;
        vc.gridheight = 1;
        vc.fill = GridBagConstraints.NONE;
        vc.ipadx = 0;
        vc.ipady = 0;
        vc.weightx = 0;
        vc.weighty = 0;
        gridbag.setConstraints(label4Icon, vc);
        panel1.add(label4Icon);

        label5 = new JLabel("3. Load configuration");
        vc.insets = new Insets(20, 5, 20, 0);
        vc.anchor = GridBagConstraints.WEST;
        vc.gridx = 1;
        vc.gridy = 6;
        vc.gridwidth = 3;
        vc.gridheight = 1;
        vc.fill = GridBagConstraints.NONE;
        vc.ipadx = 0;
        vc.ipady = 0;
        vc.weightx = 0;
        vc.weighty = 0;
        gridbag.setConstraints(label5, vc);
        panel1.add(label5);

        // The content pane stacks three rows: `panel1`, then the "Progress:" label beside the bar,
        // then the cancel button.
        Container c = dialog.getContentPane();
        c.setLayout(gridbag);
        vc.insets = new Insets(10, 10, 10, 10);
        vc.anchor = GridBagConstraints.NORTH;
        vc.gridx = 0;
        vc.gridy = 0;
        vc.gridwidth = 2;
        vc.gridheight = 1;
        vc.fill = GridBagConstraints.HORIZONTAL;
        vc.ipadx = 0;
        vc.ipady = 0;
        vc.weightx = 1;
        vc.weighty = 0;
        gridbag.setConstraints(panel1, vc);
        c.add(panel1);

        label8 = new JLabel("Progress:");
        vc.insets = new Insets(10, 10, 0, 0);
        vc.anchor = GridBagConstraints.WEST;
        vc.gridx = 0;
        vc.gridy = 1;
        vc.gridwidth = 1;
        vc.gridheight = 1;
        vc.fill = GridBagConstraints.NONE;
        vc.ipadx = 0;
        vc.ipady = 0;
        vc.weightx = 0;
        vc.weighty = 0;
        gridbag.setConstraints(label8, vc);
        c.add(label8);

        // The range 0–15 matches `run`: values 1–4 for the four list reads, 5–14 while mixes are
        // pinged, 15 after the configuration loads.
        progressBar = new JProgressBar();
        progressBar.setDoubleBuffered(true);
        progressBar.setMinimum(0);
        progressBar.setMaximum(15);
        vc.insets = new Insets(10, 10, 0, 10);
        vc.anchor = GridBagConstraints.NORTHWEST;
        vc.gridx = 1;
        vc.gridy = 1;
        vc.gridwidth = 1;
        vc.gridheight = 1;
        vc.fill = GridBagConstraints.HORIZONTAL;
        vc.ipadx = 0;
        vc.ipady = 0;
        vc.weightx = 1;
        vc.weighty = 0;
        gridbag.setConstraints(progressBar, vc);
        c.add(progressBar);

        cancelButton = new JButton("Cancel");
        vc.insets = new Insets(20, 0, 20, 0);
        vc.anchor = GridBagConstraints.NORTH;
        vc.gridx = 0;
        vc.gridy = 2;
        vc.gridwidth = 2;
        vc.gridheight = 1;
        vc.fill = GridBagConstraints.NONE;
        vc.ipadx = 15;
        vc.ipady = 5;
        vc.weightx = 1;
        // `weighty` 1 on the last row only sends any extra vertical space below the button's row,
        // keeping the rows above packed at the top.
        vc.weighty = 1;
        gridbag.setConstraints(cancelButton, vc);
        c.add(cancelButton);
        cancelButton.addActionListener(this);
    }

    /**
     * Reads the configuration from the files baseConfig.dat.
     */
    public static Hashtable getBaseConfiguration() {
        // Opening and reading fail separately to null, so a caller sees null for a missing file,
        // an unreadable stream, or content that is not a `Hashtable` (the cast throws and is
        // caught).
        ObjectInputStream ois;
        try {
            // If dalbelia_cfg is unset, File(null, child) resolves "baseConfig.dat" against the
            // working directory.
            ois = new ObjectInputStream(new FileInputStream(new File(System.getProperty("dalbelia_cfg"),
                                                                     "baseConfig.dat")));
        }
        catch (Exception ex) {
            return null;
        }
        try {
            // Reads a single object, the one `writeBaseConfiguration` writes.
            return (Hashtable) ois.readObject();
        }
        catch (Exception ex) {
            return null;
        }
    }

    /**
     * Returns the found mechanisms.
     */
    public String[] getMechanisms() {
        // Each getter returns null until `run` has parsed the matching line; after `run`
        // completes, each returns an array, possibly empty.
        return confidentialityMechanisms;
    }

    /**
     * Returns the found integrity mechanisms.
     */
    public String[] getMechanismsIntegrity() {
        return integrityMechanisms;
    }

    /**
     * Returns the found mixe.
     */
    public String[] getMixe() {
        return mixes;
    }

    /**
     * Returns the found signmechanismen.
     */
    public String[] getSignatures() {
        return signMechanisms;
    }

    /**
     * Gets a tokenized String array representation.
     * @param tokenizedString a tokenized String.
     * @return a String array.
     */
    private String[] getTokenized(String tokenizedString) {
        // The default delimiters split on spaces, tabs and line breaks, and runs of them count as
        // one, e.g. "A  B\tC" gives ["A","B","C"]; an empty string gives a zero-length array.
        StringTokenizer token = new StringTokenizer(tokenizedString);
        // Counting first sizes the array exactly, so the loop below fills it with no trailing
        // nulls.
        String[] mechs = new String[token.countTokens()];
        int i = 0;
        while (token.hasMoreTokens()) {
            mechs[i++] = token.nextToken();
        }
        return mechs;
    }

    /**
     * Run CoreConfig StartUp, initialise mechanisms are default.
     */
    public void run() {

        Font font1;
        Font font2;
        // Milliseconds of pause after each list is read, so each step stays visible in the dialog.
        int sleepfor = 800;


        // Non-modal, so `show()` returns at once and this thread can continue updating the dialog.
        dialog = new JDialog(frame, "Base configuration start.", false);

        // Paths are resolved relative to this class's package, so the images must sit in an
        // `images` folder beside `StartUp` on the classpath.
        emptyIcon = new ImageIcon(getClass().getResource("images/empty.gif"));
        arrowIcon = new ImageIcon(getClass().getResource("images/pfeil.gif"));

        // Must run after the dialog and icons exist; `pack` below needs the components in place to
        // compute the preferred size.
        create();

        dialog.pack();
        Dimension dlgSize;
        Dimension frmSize;
        Point loc;
        Toolkit tk;
        tk = Toolkit.getDefaultToolkit();
        frmSize = tk.getScreenSize();
        dlgSize = dialog.getSize();
        // Centred, then shifted 300 px left and widened by 150; e.g. a 1280-wide screen and a
        // 400-wide dialog give x = (880/2) − 300 = 140 and width 550.
        loc = new Point(((frmSize.width - dlgSize.width) / 2) - 300,
                        (frmSize.height - dlgSize.height) / 2);
        dialog.setBounds(loc.x, loc.y, dlgSize.width + 150, dlgSize.height);
        dialog.show();
        // `font1` is the normal label font and `font2` a bold copy of the same face and size; bold
        // marks the step in progress, and `font1` restores it.
        font1 = label2.getFont();
        font2 = new Font(label2.getFont().getName(), Font.BOLD,
                         label2.getFont().getSize());

        BufferedReader file = null;
        // Got available confidentiality Mechanismen
        try {
            // The property is prefixed by string concatenation, not `File(parent, child)`, so its
            // value must end with a path separator for this path to resolve.
            file = new BufferedReader(new FileReader(System.getProperty("dalbelia_cfg") +
                                                     "smi/mechanisms/available"));
        }
        catch (FileNotFoundException ex) {
            System.out.println(System.getProperty("dalbelia_cfg") +
                               "smi/mechanisms/available not found.");
            // Without this file no step can run, so the application exits with status −1.
            System.exit( -1);
        }
        System.out.println("Using " + System.getProperty("dalbelia_cfg") +
                           "smi/mechanisms/available as reference for available mechanisms.");

        // Step 1.1 begins: the arrow and bold font mark the confidentiality row.
        label1Icon.setIcon(arrowIcon);
        label2.setFont(font2);
        String line = "";
        //remove comments
        try {
            // `line` starts empty so the loop reads at least once; it skips blank lines and lines
            // whose trimmed text starts with '#'. Example: "# list", "", "DES AES" stops at "DES
            // AES".
            while (line.trim().equals("") ||
                   line.trim().charAt(0) == '#') {
                if ((line = file.readLine()) == null) throw new IOException("end of file");
            }
        }
        catch (IOException ex) {
            // At end of file the line becomes empty, so the list below is a zero-length array;
            // each later read hits end of file again and also yields empty lists.
            line = "";
        }
        // The first non-comment line of the file is always read as the confidentiality list; the
        // order of the four lines is fixed.
        confidentialityMechanisms = getTokenized(line);
        try {
            Thread.sleep(sleepfor);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        label6.setText(Integer.toString(confidentialityMechanisms.length) +
                       " mechanisms found");
        // The bar advances once per list read, reaching 4 after the sign list.
        progressBar.setValue(1);
        label1Icon.setIcon(emptyIcon);
        label2.setFont(font1);
        label2Icon.setIcon(arrowIcon);
        label3.setFont(font2);

        try {
            Thread.sleep(sleepfor);
        }
        catch (Exception ex) {
            System.out.println(ex);
        }
        //remove comments
        line = "";
        // The second non-comment line is the mix list, shown under "1.2 Anonymity".
        try {
            while (line.trim().equals("") ||
                   line.trim().charAt(0) == '#') {
                if ((line = file.readLine()) == null) throw new IOException("end of file");
            }
        }
        catch (IOException ex) {
            line = "";
        }
        // These names also become the class suffixes loaded in the ping thread below, so each must
        // name a class in `smi.mechanisms.anonymity`.
        mixes = getTokenized(line);
        label7.setText(Integer.toString(mixes.length) + " mixes found");
        progressBar.setValue(2);
        label2Icon.setIcon(emptyIcon);
        label3.setFont(font1);
        label5Icon.setIcon(arrowIcon);
        label9.setFont(font2);
        //remove comments
        line = "";
        // The third non-comment line is the integrity list.
        try {
            while (line.trim().equals("") ||
                   line.trim().charAt(0) == '#') {
                if ((line = file.readLine()) == null) throw new IOException("end of file");
            }
        }
        catch (IOException ex) {
            line = "";
        }
        integrityMechanisms = getTokenized(line);
        try {
            Thread.sleep(sleepfor);
        }
        catch (Exception ex) {
            System.out.println(ex);
        }
        label10.setText(Integer.toString(integrityMechanisms.length) +
                        " mechanisms found");
        progressBar.setValue(3);
        label5Icon.setIcon(emptyIcon);
        label9.setFont(font1);
        label6Icon.setIcon(arrowIcon);
        label11.setFont(font2);
        //remove comments
        line = "";
        // The fourth non-comment line is the sign list, shown under "1.4 Accountability".
        try {
            while (line.trim().equals("") ||
                   line.trim().charAt(0) == '#') {
                if ((line = file.readLine()) == null) throw new IOException("end of file");
            }
        }
        catch (IOException ex) {
            line = "";
        }
        signMechanisms = getTokenized(line);
        try {
            Thread.sleep(sleepfor);
        }
        catch (Exception ex) {
            System.out.println(ex);
        }
        label12.setText(Integer.toString(signMechanisms.length) +
                        " sign mechanisms found");
        progressBar.setValue(4);
        label6Icon.setIcon(emptyIcon);
        label11.setFont(font1);
        // Step 2 begins: the arrow moves to the "Check for available mixes" row.
        label3Icon.setIcon(arrowIcon);
        label4.setFont(font2);

        // Loads every mix class and pings all of them, advancing the progress bar until they finish
        Thread classload = new Thread() {
            private ThreadGroup pinger;
            private Mix[] mix;

            // Creating the group inside this thread makes it a child of this thread's group; only
            // the pings are started in it, so its active count measures pending pings.
            public void run() {
                pinger = new ThreadGroup("PingAllMixe");
                mix = new Mix[mixes.length];
                MixPing[] pings = new MixPing[mixes.length];
                for (int i = 0; i < mixes.length; i++) {
                    try {
                        // A mix that fails to load is reported on standard output and its slot
                        // stays null; the loop still goes on to the next name.
                        mix[i] = (Mix) Class.forName("smi.mechanisms.anonymity." +
                            mixes[i]).newInstance();
                    }
                    catch (Exception ex) {
                        System.out.println(ex);
                    }
                    // Each ping thread is named after its mix, and all pings start before any
                    // waiting, so they run at the same time.
                    pings[i] = new MixPing(StartUp.this, pinger, mixes[i], mix[i]);
                    pings[i].start();
                }
                // Advances the bar one step every 400 ms from 5 up to 14 while pings run, stopping
                // early once none remain; e.g. pings finishing after 1.1 s leave the bar at 6.
                for (int i = 5; i < 15; i++) {
                    try {
                        Thread.sleep(400);
                    }
                    catch (Exception ex) {
                        System.out.println(ex);
                    }
                    if (pinger.activeCount() == 0) {
                        break;
                    }
                    progressBar.setValue(i);
                }
                // Pings may outlast the roughly 4 s the bar loop covers, so this keeps polling
                // until the group is empty.
                while (pinger.activeCount() > 0) {
                    try {
                        Thread.sleep(400);
                    }
                    catch (Exception ex) {
                        System.out.println(ex);
                    }
                }
                // Whether the loop above broke early or ran out, the bar ends step 2 at 14.
                progressBar.setValue(14);

            }

        };
        classload.start();
        try {
            // Blocks `run` until all pings have finished, so step 3 never starts while a mix is
            // still being checked.
            classload.join();
        }
        catch (Exception ex) {
            System.out.println(ex);
        }

        label3Icon.setIcon(emptyIcon);
        label4.setFont(font1);
        label4Icon.setIcon(arrowIcon);
        label5.setFont(font2);

        // Step 3: a null result is stored as-is; no error is shown in the dialog.
        configuration = getBaseConfiguration();
        try {
            Thread.sleep(400);
        }
        catch (Exception ex) {
            System.out.println(ex);
        }
        // Full bar, then the dialog closes and `run` ends; the parsed lists and configuration stay
        // in the fields.
        progressBar.setValue(15);
        dialog.dispose();

    }

    /**
     * Saves the base configuration to a file.
     * @param conf a hashtable with the complete base configuration.
     * @return true if successful else false.
     */
    public static boolean writeBaseConfiguration(Hashtable conf) {

        // Writes to the same `dalbelia_cfg` and `baseConfig.dat` location that
        // `getBaseConfiguration` reads, so a saved table is what the next start loads.
        ObjectOutputStream oos;
        // Wo Datei anlegen
        try {
            // `FileOutputStream` replaces any existing file, so the whole configuration is written
            // each time, never merged.
            oos = new ObjectOutputStream(new FileOutputStream(new File(System.getProperty("dalbelia_cfg"),
                "baseConfig.dat")));

            //Datei (Objekt) serialiesieren
            oos.writeObject(conf);
            oos.flush();
            oos.close();
            return true;
        }
        catch (Exception ex) {
            // Any failure, such as a missing directory or a table holding values that cannot be
            // serialized, is reported only as false.
            return false;
        }
    }

}

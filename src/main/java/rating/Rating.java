/*
 * Reads three rating files, scores every algorithm in them with weights taken from spinners, and
 * lists each file's algorithms from highest to lowest score, each file on its own tab. Every
 * spinner change calls rank() again, which rereads all three files. Throughput and cost are not
 * weighted: factor4 and factor6 are only compared with the limits in spinners 3 and 5, which add a
 * warning text to the entry.
 */
package rating;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileReader;
import java.io.IOException;
import java.io.StreamTokenizer;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import smi.baseConf.BaseConfiguration;
import smi.baseConf.PerformanceTest;

/**
 * Rating window: weights for the factors of the rating files and the limits for throughput and
 * costs, and for each file its algorithms ranked by the weighted factors.
 */
public class Rating extends JFrame implements ChangeListener, ActionListener {
  /**
   * Spinner i weights factor i+1, except spinners 3 and 5, which hold the throughput and cost
   * limits; each string is a resource key and must exist in the language bundle.
   */
  private static final String[] SETTINGS = {"SECURITY OF THE ALGORITHM", "SECURITY OF THE IMPLEMENTATION",
    "PERFORMANCE", "MINIMUM ALGORITHM THROUGHPUT", "LOW COSTS", "MAXIMUM COSTS", "CHALLANGES"};
  /**
   * FILES, TABS and lists share indexes: FILES[i] is read into lists[i] and shown under tab
   * TABS[i].
   */
  private static final String[] FILES = {"confidentiality", "integrity", "accountability"};
  private static final String[] TABS = {"CONFIDENTIALITY", "INTEGRITY", "ACCOUNTABILITY"};

  private ResourceBundle resource = BaseConfiguration.getLangResources();
  private JSpinner[] settings = new JSpinner[SETTINGS.length];
  private DefaultListModel[] lists = new DefaultListModel[FILES.length];

  public Rating() {
    super(BaseConfiguration.getLangResources().getString("RATING"));
    JPanel settingsPanel = new JPanel(new GridLayout(0, 2, 5, 3));
    for (int i = 0; i < SETTINGS.length; i++) {
      JLabel label = new JLabel(resource.getString(SETTINGS[i]));
      // Tooltip keys run from RATINGTOOLTIP1 to RATINGTOOLTIP7 here, RATINGTOOLTIP8 for the test
      // button and RATINGTOOLTIP9 to RATINGTOOLTIP11 for the tabs.
      label.setToolTipText(resource.getString("RATINGTOOLTIP" + (i + 1)));
      // the two limits take KB/s and costs, the others weights
      settings[i] = new JSpinner(i == 3 ? new SpinnerNumberModel(0, 0, 1000000, 100)
                                 : new SpinnerNumberModel(i == 5 ? 10 : 1, 0, 10, 1));
      settings[i].addChangeListener(this);
      settingsPanel.add(label);
      settingsPanel.add(settings[i]);
    }
    JButton testButton = new JButton(resource.getString("PERFORMANCETEST"));
    testButton.setToolTipText(resource.getString("RATINGTOOLTIP8"));
    testButton.addActionListener(this);
    settingsPanel.add(testButton);

    JTabbedPane tabs = new JTabbedPane();
    for (int i = 0; i < FILES.length; i++) {
      lists[i] = new DefaultListModel();
      tabs.addTab(resource.getString(TABS[i]), null, new JScrollPane(new JList(lists[i])),
                  resource.getString("RATINGTOOLTIP" + (i + 9)));
    }
    getContentPane().add(settingsPanel, BorderLayout.NORTH);
    getContentPane().add(tabs, BorderLayout.CENTER);
    rank();
    setSize(600, 500);
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    setVisible(true);
  }

  /** Reads the lines that PerformanceTest writes: "Name" factor1 ... factor7; null if unreadable. */
  public static Vector getAlgValues(String file) {
    Vector values = new Vector();
    try (FileReader in = new FileReader(file)) {
      StreamTokenizer tokens = new StreamTokenizer(in);
      // Each record must start with a quoted name, and the loop ends at the first token that is
      // not one, such as end of file; anything after that is ignored without error.
      while (tokens.nextToken() == '"') {
        AlgorithmDescriptor descriptor = new AlgorithmDescriptor();
        descriptor.name = tokens.sval;
        int[] factors = new int[7];
        for (int i = 0; i < factors.length; i++) {
          tokens.nextToken();
          // The cast truncates fractions, so 2.9 becomes 2.
          factors[i] = (int) tokens.nval;
        }
        descriptor.factor1 = factors[0];
        descriptor.factor2 = factors[1];
        descriptor.factor3 = factors[2];
        descriptor.factor4 = factors[3];
        descriptor.factor5 = factors[4];
        descriptor.factor6 = factors[5];
        descriptor.factor7 = factors[6];
        values.addElement(descriptor);
      }
    } catch (IOException e) {
      System.out.println("Rating: cannot read " + file);
      // Returning null, instead of the empty Vector an empty readable file gives, is how rank()
      // learns the file is missing.
      return null;
    }
    return values;
  }

  /** Ranks each file's algorithms by the weighted factors and marks those past a limit. */
  private void rank() {
    boolean missing = false;
    for (int file = 0; file < FILES.length; file++) {
      lists[file].clear();
      Vector values = getAlgValues(System.getProperty("dalbelia_cfg", "") + "rating/" + FILES[file] + ".dat");
      if (values == null) {
        missing = true;
        // The list was already cleared, so a missing file leaves its tab empty while the other
        // files are still ranked.
        continue;
      }
      int[] scores = new int[values.size()];
      for (int i = 0; i < scores.length; i++) {
        AlgorithmDescriptor d = (AlgorithmDescriptor) values.elementAt(i);
        // Example: weights 1,1,1,1,1 on factors 3,2,4,1,0 give 3+2+4+1+0 = 10.
        scores[i] = setting(0) * d.factor1 + setting(1) * d.factor2 + setting(2) * d.factor3
          + setting(4) * d.factor5 + setting(6) * d.factor7;
      }
      // Each pass takes the highest score still left; the strict > keeps the earlier entry on
      // ties, so equal scores stay in file order.
      for (int done = 0; done < scores.length; done++) {
        int best = 0;
        for (int i = 1; i < scores.length; i++)
          if (scores[i] > scores[best]) best = i;
        AlgorithmDescriptor d = (AlgorithmDescriptor) values.elementAt(best);
        // With the throughput limit at its default of 0, only a negative factor4 counts as slow;
        // with the cost limit at 10, only a factor6 above 10 counts as expensive.
        boolean slow = d.factor4 < setting(3);
        boolean expensive = d.factor6 > setting(5);
        lists[file].addElement(d.name + " " + scores[best]
          + (slow && expensive ? resource.getString("TOO SLOW&EXPENSIVE")
             : slow ? resource.getString("TOO SLOW") : expensive ? resource.getString("TOO EXPENSIVE") : ""));
        // Marks the entry as taken, so the next pass finds the next highest score.
        scores[best] = Integer.MIN_VALUE;
      }
    }
    // The warning comes once per rank() call, so it reappears on every spinner change while a file
    // stays missing.
    if (missing)
      JOptionPane.showMessageDialog(this, resource.getString("FILES MISSING"),
                                    resource.getString("WARNING"), JOptionPane.WARNING_MESSAGE);
  }

  private int setting(int index) {
    return ((Integer) settings[index].getValue()).intValue();
  }

  public void stateChanged(ChangeEvent e) {
    rank();
  }

  public void actionPerformed(ActionEvent e) {
    // The test does not call rank(); its results show only after the next spinner change.
    new PerformanceTest().start();
  }
}

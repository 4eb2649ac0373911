/*
 * Lets the user edit the provider list, mode list, minimum rounds and SAFER variant preference
 * list of a confidentiality configuration in a tabbed dialog, starting from
 * getDefaultConfiguration when no configuration is given. configDetail builds the dialog, and
 * createExtendedTab supplies the variants tab and keeps its text field and preference list in
 * instance fields. After setVisible returns, configDetail reads those fields back, but only when
 * the dialog's return code is true. The configuration passed in is changed in place and returned.
 */
package smi.mechanisms.confidentiality;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import smi.awt.JPreferenceList;
import smi.baseConf.BaseConfiguration;
import smi.mechanisms.AbstractConfidentialityMechanism;
import smi.mechanisms.DetailConfigurationDialog;
import smi.mechanisms.MechanismConfiguration;

/** Configuration settings dialog for the SAFER confidentiality mechanism.
 */
public class SAFER extends AbstractConfidentialityMechanism {

  /**
   * Set by createExtendedTab and read in configDetail after the dialog closes, so the tab must
   * exist before they are read.
   */
  private JTextField inputTextField;
  private JPreferenceList variantPreferenceList;

  /**
   * Full set of variants offered, shared by all instances; the first entry, SK-128, is also the
   * default variant.
   */
  static private String[] variants = {"SK-128","SK-64","K-128","K-64"};

  /** configDetail the SAFER-specific settings.
    *
    * @param frame         The SMIMEConfiguration-Dialog
    * @param configuration The current configuration (or <code>null</code>)
    * @return The configuration, updated if the dialog was confirmed.
    */
  public MechanismConfiguration configDetail(JFrame frame, MechanismConfiguration configuration) {

    DetailConfigurationDialog config = new DetailConfigurationDialog(frame,getClass().getName());

    if (configuration==null)
      configuration = getDefaultConfiguration();

    config.addTabProvider((String[])configuration.get(AbstractConfidentialityMechanism.PROVIDERLIST));
    config.addTabMode((String[])configuration.get(AbstractConfidentialityMechanism.KEY_MODE_PREFERENCELIST),0);
    Integer rounds = (Integer)configuration.get(AbstractConfidentialityMechanism.KEY_ROUNDS);
    // A missing rounds entry falls back to 10, the same value getDefaultConfiguration stores.
    if (rounds==null)
      rounds=new Integer(10);
    // Building this tab before setVisible is what sets inputTextField and variantPreferenceList,
    // which the confirm branch below dereferences.
    config.addTab(BaseConfiguration.getLangResources().getString("VARIANTS"),
                  createExtendedTab(rounds.intValue(),
                                    (String[])configuration.get(AbstractConfidentialityMechanism.KEY_VARIANT)));

    config.pack();
    config.setResizable(false);
    config.setLocationRelativeTo(frame);
    config.setVisible(true);

    // On cancel, nothing is written, and the caller gets back its own object, or the defaults if
    // it passed null.
    if (config.getReturnCode()) {
      configuration.put(AbstractConfidentialityMechanism.PROVIDERLIST,config.getProviderPreferenceList());
      configuration.put(AbstractConfidentialityMechanism.KEY_MODE_PREFERENCELIST,config.getModePreferenceList());
      // non-numeric text keeps the earlier rounds; the other settings are stored all the same
      try {
        // Any text Integer.parseInt accepts is stored as it stands, including 0 or negative
        // values.
        configuration.put(AbstractConfidentialityMechanism.KEY_ROUNDS,new Integer(Integer.parseInt(inputTextField.getText())));
      } catch (NumberFormatException e) { }
      configuration.put(AbstractConfidentialityMechanism.KEY_VARIANT,variantPreferenceList.getPreferenceListItems());
    }

    return configuration;
  }

  private JPanel createExtendedTab(int rounds, String[] selectedVariants) {
    JPanel         variantsPanel = new JPanel();
    GridBagLayout      gridBagLayout = new GridBagLayout();
    GridBagConstraints gridBagConstraints = new GridBagConstraints();

    variantsPanel.setLayout(gridBagLayout);

    // The variants already in the configuration are shown as the preference list, with the full
    // variants array as the choices.
    variantPreferenceList = new JPreferenceList(5,
    BaseConfiguration.getLangResources().getString("PREFERENCE LIST"),
    BaseConfiguration.getLangResources().getString("AVAILABLE VARIANTS"),
    selectedVariants,
    variants);
    // Added without setConstraints, so GridBagLayout gives the list its default constraints.
    variantsPanel.add(variantPreferenceList);

    JLabel roundsLabel = new JLabel(BaseConfiguration.getLangResources().getString("NUMBER OF MINIMUM ROUNDS"));

    // The label goes to column 0, row 3, spanning 3 columns; weighty 1.0 lets this row take the
    // spare height.
    gridBagConstraints.insets.top = 20;

    gridBagConstraints.insets.left = 20;

    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;

    gridBagConstraints.gridx      = 0;
    gridBagConstraints.gridy      = 3;
    gridBagConstraints.gridwidth  = 3;
    gridBagConstraints.gridheight = 1;
    gridBagConstraints.weightx    = 0;
    gridBagConstraints.weighty    = 1.0;
    gridBagLayout.setConstraints(roundsLabel,gridBagConstraints);
    variantsPanel.add(roundsLabel);

    inputTextField = new JTextField(Integer.toString(rounds));
    inputTextField.setColumns(4);
    inputTextField.setToolTipText("minimal: 1 - save: 10");

    // create a space in the colum with the textField
    gridBagConstraints.insets.left = 0;

    // The constraints object is reused, so anchor, gridheight and weighty carry over and the field
    // sits on row 3 beside the label; weightx 1.0 gives it the spare width.
    gridBagConstraints.insets.top = 22;

    gridBagConstraints.gridx      = 3;
    gridBagConstraints.gridy      = 3;
    gridBagConstraints.gridwidth  = 2;
    gridBagConstraints.weightx = 1.0;
    gridBagLayout.setConstraints(inputTextField,gridBagConstraints);
    variantsPanel.add(inputTextField);
    return variantsPanel;
  }

  /** Return the default settings for SAFER.
   *
   */
  public MechanismConfiguration getDefaultConfiguration() {
    // Defaults are OFB mode, the Cryptix provider, 10 rounds and the single variant SK-128, in new
    // arrays on each call.
    MechanismConfiguration configuration = new MechanismConfiguration();

    String[] mode = new String[1];
    mode[0] = "OFB"; // Default Mode
    String[] providerList = new String[1];
    providerList[0] = "Cryptix";
    configuration.put(AbstractConfidentialityMechanism.PROVIDERLIST,providerList);
    configuration.put(AbstractConfidentialityMechanism.KEY_MODE_PREFERENCELIST,mode);
    configuration.put(AbstractConfidentialityMechanism.KEY_MODE_PREFERENCELIST,mode);
    configuration.put(AbstractConfidentialityMechanism.KEY_ROUNDS,new Integer(10));

    String[] defaultVariant = new String[1];
    defaultVariant[0] = variants[0];
    configuration.put(AbstractConfidentialityMechanism.KEY_VARIANT,defaultVariant);

    return configuration;
  }
}

/*
 * Supplies the settings for the SPEED confidentiality mechanism. getDefaultConfiguration builds a
 * map holding one provider, one mode, a key length of 80 and 64 rounds. configDetail fills a
 * detail dialog from the given configuration, or from those defaults, with provider, mode, key and
 * rounds tabs. After setVisible returns it reads the dialog's results. It writes all four values
 * back only if the dialog reports confirmation.
 */
package smi.mechanisms.confidentiality;

import javax.swing.JFrame;

import smi.baseConf.BaseConfiguration;
import smi.mechanisms.AbstractConfidentialityMechanism;
import smi.mechanisms.DetailConfigurationDialog;
import smi.mechanisms.MechanismConfiguration;

public class SPEED extends AbstractConfidentialityMechanism {

  private String ROUNDSTOOLTIP = "minimal: 32 -  save: 64";

  /** configDetail the mechanism settings.
   *
   * @param frame         The SMIMEConfiguration-Dialog
   * @param configuration The current configuration (or <code>null</code>)
   * @return The configuration, updated if the dialog was confirmed.
   */
  public MechanismConfiguration configDetail(JFrame frame, MechanismConfiguration configuration) {

    // build the Dialog
    DetailConfigurationDialog config = new DetailConfigurationDialog(frame,getClass().getName());

    // A null argument is replaced by a fresh default map, so the method never returns null and a
    // cancelled dialog still yields the defaults.
    if (configuration==null)
      configuration = getDefaultConfiguration();

    // add settings provider
    config.addTabProvider((String[])configuration.get(AbstractConfidentialityMechanism.PROVIDERLIST));

    // Add settings mode
    config.addTabMode((String[])configuration.get(AbstractConfidentialityMechanism.KEY_MODE_PREFERENCELIST),0);

    // If the key length entry is missing, the tab gets 80, the same value the defaults store,
    // along with the fixed values 48, 256 and 16.
    Integer key = (Integer)configuration.get(AbstractConfidentialityMechanism.KEY_KEYLENGTH);
    if (key==null)
      key=new Integer(80);
    config.addTabKey(48, 256, 16, key);

    // If the rounds entry is missing, the panel gets 16, not the 64 that getDefaultConfiguration
    // stores.
    Integer rounds = (Integer)configuration.get(AbstractConfidentialityMechanism.KEY_ROUNDS);
    if (rounds==null)
      rounds=new Integer(16);
    config.addTab(BaseConfiguration.getLangResources().getString("ROUNDS"),
                  config.roundsPanel(rounds, ROUNDSTOOLTIP));

    config.pack();
    config.setResizable(false);
    config.setLocationRelativeTo(frame);
    config.setVisible(true);

    // The results are put into the same map that is returned, so a confirmed dialog changes the
    // caller's object in place.
    if (config.getReturnCode()) {
      configuration.put(AbstractConfidentialityMechanism.PROVIDERLIST,
                        config.getProviderPreferenceList());
      configuration.put(AbstractConfidentialityMechanism.KEY_MODE_PREFERENCELIST,
                        config.getModePreferenceList());
      configuration.put(AbstractConfidentialityMechanism.KEY_KEYLENGTH,
                        new Integer(config.getKeyLength()));
      configuration.put(AbstractConfidentialityMechanism.KEY_ROUNDS,
                        new Integer(config.getRounds()));
    }

    return configuration;
  }

  /** Return the default setting for SPEED.
   *
   */
  public MechanismConfiguration getDefaultConfiguration() {
    // Each call builds a new map and arrays, so changing one result does not affect later
    // defaults.
    MechanismConfiguration mechanismProperty = new MechanismConfiguration();

    String[] mode = new String[1];
    mode[0] = "OFB"; // Default Mode
    String[] providerList = new String[1];
    providerList[0] = "Cryptix";
    mechanismProperty.put(AbstractConfidentialityMechanism.PROVIDERLIST,providerList);
    mechanismProperty.put(AbstractConfidentialityMechanism.KEY_MODE_PREFERENCELIST,mode);
    mechanismProperty.put(AbstractConfidentialityMechanism.KEY_KEYLENGTH,new Integer(80));
    mechanismProperty.put(AbstractConfidentialityMechanism.KEY_ROUNDS,new Integer(64));

    return mechanismProperty;
  }

}

/*
 * Shows a DetailConfigurationDialog for the Blowfish mechanism with provider, mode, key and rounds
 * tabs. When the user confirms, it writes the chosen values back into the same
 * MechanismConfiguration. getDefaultConfiguration supplies the starting map when configDetail
 * receives null. The map's contents are printed to standard output before and after the dialog.
 */
package smi.mechanisms.integrity;

import javax.swing.JFrame;

import smi.baseConf.BaseConfiguration;
import smi.mechanisms.AbstractIntegrityMechanism;
import smi.mechanisms.DetailConfigurationDialog;
import smi.mechanisms.MechanismConfiguration;

public class Blowfish extends AbstractIntegrityMechanism {
  /**
   * Tooltip text for the rounds panel; configDetail does not enforce the limits it names.
   */
  private String ROUNDSTOOLTIP =  "minimal: 1 - maximal: 16 - save: 16";
  
  public Blowfish() {
    super();
  }

  public MechanismConfiguration configDetail(JFrame mainWindow, MechanismConfiguration configuration) {

    // Replacing null with the defaults gives the tabs entries to show, and it means the method
    // never returns null.
    if (configuration == null) {
      configuration = getDefaultConfiguration();
    }

    System.out.println(configuration);
    DetailConfigurationDialog dialog = new DetailConfigurationDialog(mainWindow, this.getClass().getName());

    //providers
    dialog.addTabProvider((String[])configuration.get(AbstractIntegrityMechanism.PROVIDERLIST));
    //modes
    dialog.addTabMode((String[])configuration.get(AbstractIntegrityMechanism.KEY_MODE_PREFERENCELIST), 4);
    //key
    Integer integer = (Integer)configuration.get(AbstractIntegrityMechanism.KEY_KEYLENGTH);
    // Used only when the map has no key length entry; 80 matches the value in
    // getDefaultConfiguration.
    if (integer == null) integer = new Integer(80); // default: 80
    dialog.addTabKey(1, 448, 1 ,integer);

    //rounds
    integer = (Integer)configuration.get(AbstractIntegrityMechanism.KEY_ROUNDS);
    if (integer == null) integer = new Integer(16); // default: 16
    dialog.addTab(BaseConfiguration.getLangResources().getString("ROUNDS"), dialog.roundsPanel(integer, ROUNDSTOOLTIP));
	

    dialog.pack();
    dialog.setResizable(false);
    dialog.setLocationRelativeTo(mainWindow);
    dialog.setVisible(true);
    
    // Only a confirmed dialog writes the four entries, and it writes them straight into the
    // caller's map; on cancel the map comes back unchanged.
    if (dialog.getReturnCode() == true) {
      configuration.put(AbstractIntegrityMechanism.PROVIDERLIST, dialog.getProviderPreferenceList());
      configuration.put(AbstractIntegrityMechanism.KEY_MODE_PREFERENCELIST, dialog.getModePreferenceList());
      configuration.put(AbstractIntegrityMechanism.KEY_KEYLENGTH, new Integer(dialog.getKeyLength()));
      configuration.put(AbstractIntegrityMechanism.KEY_ROUNDS, new Integer(dialog.getRounds()));
    }

    System.out.println(configuration);    
    return configuration;
  }
	
  public MechanismConfiguration getDefaultConfiguration() {
    MechanismConfiguration configuration = new MechanismConfiguration();
    String[] modes = {"OFB"};
    String[] provider = {"Cryptix"};
        
    configuration.put(AbstractIntegrityMechanism.PROVIDERLIST, provider);
    configuration.put(AbstractIntegrityMechanism.KEY_MODE_PREFERENCELIST, modes);
    configuration.put(AbstractIntegrityMechanism.KEY_KEYLENGTH, new Integer(80));
    configuration.put(AbstractIntegrityMechanism.KEY_ROUNDS, new Integer(16));
    
    return configuration;
  }  
  
}

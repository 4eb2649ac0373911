/*
 * Edits SPEED settings in a DetailConfigurationDialog with provider, mode, key and rounds tabs,
 * writing confirmed choices back into the given MechanismConfiguration. A null argument is
 * replaced by getDefaultConfiguration, whose map then supplies every initial value.
 */
package smi.mechanisms.integrity;

import javax.swing.JFrame;

import smi.baseConf.BaseConfiguration;
import smi.mechanisms.AbstractIntegrityMechanism;
import smi.mechanisms.DetailConfigurationDialog;
import smi.mechanisms.MechanismConfiguration;

public class SPEED extends AbstractIntegrityMechanism {
  /**
   * Tooltip shown beside the rounds field; configDetail itself does not enforce these numbers.
   */
  private String ROUNDSTOOLTIP =  "minimal: 32 -  save: 64";
  
  public SPEED() {
    super();
  }
  
 public MechanismConfiguration configDetail(JFrame mainWindow, MechanismConfiguration configuration) {
    
    DetailConfigurationDialog dialog = new DetailConfigurationDialog(mainWindow, this.getClass().getName());
                                           
    if (configuration == null) {
      configuration = getDefaultConfiguration();
    }

    //providers
    dialog.addTabProvider((String[])configuration.get(AbstractIntegrityMechanism.PROVIDERLIST));
    //modes
    dialog.addTabMode((String[])configuration.get(AbstractIntegrityMechanism.KEY_MODE_PREFERENCELIST), 4);
    //key
    Integer integer = (Integer)configuration.get(AbstractIntegrityMechanism.KEY_KEYLENGTH);
    if (integer == null) integer = new Integer(80); // default: 80
    // Key tab with SPEED's own arguments 48, 256 and 16; 80 is used when the map has no key
    // length.
    dialog.addTabKey(48, 256, 16 ,integer);
    //rounds
    integer = (Integer)configuration.get(AbstractIntegrityMechanism.KEY_ROUNDS);
    // This fallback of 16 applies only when the map has no rounds entry; a default map holds 64,
    // so that value is shown instead.
    if (integer == null) integer = new Integer(16); // default: 16
    dialog.addTab(BaseConfiguration.getLangResources().getString("ROUNDS"), dialog.roundsPanel(integer, ROUNDSTOOLTIP));
    
    
    dialog.pack();
    dialog.setResizable(false);
    dialog.setLocationRelativeTo(mainWindow);
    dialog.setVisible(true);
    
    // Only confirmation writes the four entries, directly into the caller's map; cancelling
    // returns the map unchanged.
    if (dialog.getReturnCode() == true) {
      configuration.put(AbstractIntegrityMechanism.PROVIDERLIST, dialog.getProviderPreferenceList());
      configuration.put(AbstractIntegrityMechanism.KEY_MODE_PREFERENCELIST, dialog.getModePreferenceList());
      configuration.put(AbstractIntegrityMechanism.KEY_KEYLENGTH, new Integer(dialog.getKeyLength()));
      configuration.put(AbstractIntegrityMechanism.KEY_ROUNDS, new Integer(dialog.getRounds()));
    }
        
    return configuration;
  }
    
    /**
     * Starting values: OFB mode, Cryptix provider, key length 80 and 64 rounds.
     */
    public MechanismConfiguration getDefaultConfiguration() {
      MechanismConfiguration configuration = new MechanismConfiguration();
      String[] modes = {"OFB"};
      String[] provider = {"Cryptix"};
        
      configuration.put(AbstractIntegrityMechanism.PROVIDERLIST, provider);
      configuration.put(AbstractIntegrityMechanism.KEY_MODE_PREFERENCELIST, modes);
      configuration.put(AbstractIntegrityMechanism.KEY_MODE_PREFERENCELIST, modes);
      configuration.put(AbstractIntegrityMechanism.KEY_KEYLENGTH, new Integer(80)); 
      configuration.put(AbstractIntegrityMechanism.KEY_ROUNDS, new Integer(64));
      
      return configuration;
     }
}

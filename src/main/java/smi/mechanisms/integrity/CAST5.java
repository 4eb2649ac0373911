/*
 * Edits CAST5 settings through a DetailConfigurationDialog with provider, mode and key tabs, and
 * stores the confirmed choices back into the MechanismConfiguration it was given.
 * getDefaultConfiguration is both the public default and the fallback for a null argument. It has
 * no rounds entry, and the dialog offers no rounds tab.
 */
package smi.mechanisms.integrity;

import javax.swing.JFrame;

import smi.mechanisms.AbstractIntegrityMechanism;
import smi.mechanisms.DetailConfigurationDialog;
import smi.mechanisms.MechanismConfiguration;

public class CAST5
    extends AbstractIntegrityMechanism {
    
  public CAST5() {
    super();
  }
  
  
  /**
   * Works like the other mechanisms but adds no rounds tab. A null configuration is replaced by
   * the defaults.
   */
  public MechanismConfiguration configDetail(JFrame mainWindow, MechanismConfiguration configuration) {

    DetailConfigurationDialog dialog = new DetailConfigurationDialog(mainWindow, this.getClass().getName());
    
    if (configuration == null) {
      configuration = getDefaultConfiguration();
    }
     
    dialog.addTabProvider((String[])configuration.get(AbstractIntegrityMechanism.PROVIDERLIST));
    //modes
    dialog.addTabMode((String[])configuration.get(AbstractIntegrityMechanism.KEY_MODE_PREFERENCELIST), 4);
    //key
    Integer integer = (Integer)configuration.get(AbstractIntegrityMechanism.KEY_KEYLENGTH);
    if (integer == null) integer = new Integer(80); // default: 80
    // The key tab gets CAST5's own arguments 40, 128 and 8, which differ from those passed for
    // Blowfish and SPEED; the fallback of 80 matches the default key length.
    dialog.addTabKey(40, 128, 8 ,integer);

    
    dialog.pack();
    dialog.setResizable(false);
    dialog.setLocationRelativeTo(mainWindow);
    dialog.setVisible(true);
    
    // Cancelling leaves the map untouched; a confirmed dialog overwrites the three entries in the
    // caller's own map.
    if (dialog.getReturnCode() == true) {
      configuration.put(AbstractIntegrityMechanism.PROVIDERLIST, dialog.getProviderPreferenceList());
      configuration.put(AbstractIntegrityMechanism.KEY_MODE_PREFERENCELIST, dialog.getModePreferenceList());
      configuration.put(AbstractIntegrityMechanism.KEY_KEYLENGTH, new Integer(dialog.getKeyLength()));
    }
        
    return configuration;
  }
  
  public MechanismConfiguration getDefaultConfiguration() {
    MechanismConfiguration configuration = new MechanismConfiguration();
    String[] modes = {"CBC"};
    String[] provider = {"Cryptix"};
        
    configuration.put(AbstractIntegrityMechanism.PROVIDERLIST, provider);
    configuration.put(AbstractIntegrityMechanism.KEY_MODE_PREFERENCELIST, modes);
    configuration.put(AbstractIntegrityMechanism.KEY_KEYLENGTH, new Integer(80)); 
    
    return configuration;
  }  
}

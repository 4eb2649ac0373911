package smi.mechanisms;

import java.util.Hashtable;

/**
   Verwaltet die Konfiguration der Mechanismen, indem eine Hashtable
   verwendet wird, wobei die Keys static consts in den Mechanismen sind,
   und die values in der Regel eine Arrays mit Eintraegen.

   Bsp array mit den Mechanismen:

   Eintragung:
   <PRE>
    public static String KEY_MECH="Datenkapselungsmechanismen";  
    String[] mechs={"DES","XOR"};  
   
    conf.put(KEY_MECH, mechs);
   </PRE>

   ermittlung:
   <PRE>
    String[] mechs = (String[])conf.get(KEY_MECH);
   </PRE>

*/
public class MechanismConfiguration extends Hashtable {

    public MechanismConfiguration() {
	super();
    }

}

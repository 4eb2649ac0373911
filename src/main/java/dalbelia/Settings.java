package dalbelia;

import java.io.Serializable;

/**
 * Ziel dieser Klasse ist es, Einstellungen wie
 * Schutzzieleinstellungen zu speichern, anstelle diese direkt innerhalb
 * der Verbindungsklassen als globale Variable zu halten.<br>
 * Diese Einstellungen werden in der Verhandlungsphase gesetzt.
 */
public class Settings implements Serializable
{
  /**
   * Gibt je Schutzziel an, ob es eingeschaltet ist.
   */
  boolean[] securityGoal = new boolean[5];
}

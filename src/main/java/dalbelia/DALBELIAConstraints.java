package dalbelia;

/**
 * Klasse enthält die Einstellungen für die Verhandlungsphasen.
 */

public class DALBELIAConstraints
{
  //untere Grenze
  public int[] min = new int[4];

  // Default-Einstellung
  public int[] def = {DALBELIAConstants.DONT_CARE, DALBELIAConstants.DONT_CARE,
    DALBELIAConstants.DONT_CARE, DALBELIAConstants.DONT_CARE};

  //obere Grenze
  public int[] max = {DALBELIAConstants.LEVEL_MAX, DALBELIAConstants.LEVEL_MAX,
    DALBELIAConstants.LEVEL_MAX, DALBELIAConstants.LEVEL_MAX};

  public DALBELIAConstraints()
  {;}

  // Jeder der vier Eintraege erhaelt seinen Wert, in der Reihenfolge der Felder:
  // Vertraulichkeit, Anonymitaet, Integritaet, Zurechenbarkeit (wie ActionConfiguration).
  public void changeDef(int nCon, int nAcc, int nAnon, int nInt)
  {
    def[0] = nCon;
    def[1] = nAnon;
    def[2] = nInt;
    def[3] = nAcc;
  }

  public void changeMax(int nCon, int nAcc, int nAnon, int nInt)
  {
    max[0] = nCon;
    max[1] = nAnon;
    max[2] = nInt;
    max[3] = nAcc;
  }

  public void changeMin(int nCon, int nAcc, int nAnon, int nInt)
  {
    min[0] = nCon;
    min[1] = nAnon;
    min[2] = nInt;
    min[3] = nAcc;
  }


}

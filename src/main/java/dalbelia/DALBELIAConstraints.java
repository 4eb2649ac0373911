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

  // Jeder der vier Eintraege erhaelt seinen Wert.
  public void changeDef(int nCon, int nAcc, int nAnon, int nInt)
  {
    def[0] = nCon;
    def[1] = nAcc;
    def[2] = nAnon;
    def[3] = nInt;
  }

  public void changeMax(int nCon, int nAcc, int nAnon, int nInt)
  {
    max[0] = nCon;
    max[1] = nAcc;
    max[2] = nAnon;
    max[3] = nInt;
  }

  public void changeMin(int nCon, int nAcc, int nAnon, int nInt)
  {
    min[0] = nCon;
    min[1] = nAcc;
    min[2] = nAnon;
    min[3] = nInt;
  }


}

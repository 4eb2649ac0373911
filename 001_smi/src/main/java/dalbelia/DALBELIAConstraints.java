package dalbelia;

/**
 * Klasse enthält die Einstellungen für die Verhandlungsphasen.
 */

public class DALBELIAConstraints
{
  //untere Grenze
  public int[] min = new int[4];

  // Default-Einstellung
  public int[] def = {3,3,3,3};

  //obere Grenze
  public int[] max = {6,6,6,6};

  public DALBELIAConstraints()
  {;}

  // Alle vier Eintraege erhalten den ersten Wert.
  public void changeDef(int nCon, int nAcc, int nAnon, int nInt)
  {
    def[0] = nCon;
    def[1] = nCon;
    def[2] = nCon;
    def[3] = nCon;
  }

  public void changeMax(int nCon, int nAcc, int nAnon, int nInt)
  {
    max[0] = nCon;
    max[1] = nCon;
    max[2] = nCon;
    max[3] = nCon;
  }

  public void changeMin(int nCon, int nAcc, int nAnon, int nInt)
  {
    min[0] = nCon;
    min[1] = nCon;
    min[2] = nCon;
    min[3] = nCon;
  }


}

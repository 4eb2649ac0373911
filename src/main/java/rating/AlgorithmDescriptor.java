package rating;

/**
 * One line of a rating file: the algorithm's name and its seven factors (security of the
 * algorithm, security of the implementation, performance, throughput in KB/s, low costs, costs,
 * challenges).
 */
public class AlgorithmDescriptor {
  public String name;
  public int factor1;
  public int factor2;
  public int factor3;
  public int factor4;
  public int factor5;
  public int factor6;
  public int factor7;
}

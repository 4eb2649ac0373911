package catalog.net;

import java.io.Serializable;

/**
 * Class to hold the data of an order.
 */
public class Order implements Serializable {
  /**
   * ordererName holds the name of the orderer.
   */
  public String ordererName;
  /**
   * orderedArticles contains the articles that shall be ordered.
   */
  public String[] orderedArticles;
  /**
   * The identifier of the document belonging to this order.
   */
  public String documentIdentifier;
  /**
   * The amount of this order.
   */
  public String sum;

  /**
   * Creates an order.
   */
  public Order() { ordererName = new String("nobody"); }

  /**
   * Constructor.
   *
   * @param o  name of the orderer
   * @param a  ordered articles
   * @param d  document identifier
   * @param s  amount of the order
   */
  public Order(String o, String[] a, String d, String s) {
    ordererName = o;
    orderedArticles = a;
    documentIdentifier = d;
    sum = s;
  }

} // end of class Order

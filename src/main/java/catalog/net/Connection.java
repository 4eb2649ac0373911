package catalog.net;

import catalog.merchant.Merchant;
import catalog.merchant.MerchantServer;

import dalbelia.DALBELIAStream;

/**
 * This class represents a thread for eacha connection to the server (MerchantServer).
 */
public class Connection extends Thread {
  private MerchantServer merchantServer;
  private DALBELIAStream dalbeliaStream;
  
  /**
   * This class represents a thread for eacha connection to the server (MerchantServer).
   * @param tg ThreadGroup
   * @param ss stream to the client
   * @param mServer for connection to the functionality of the server.
   */
  public Connection(ThreadGroup tg, DALBELIAStream ss, MerchantServer mServer) {
    super(tg, "Connection");
    dalbeliaStream = ss;
    merchantServer = mServer;
    this.setDaemon(true);
    start();
  }

  public void run() {
    try {
      System.out.println(Integer.toString(dalbeliaStream.getID()));
      if (dalbeliaStream.getID() == Merchant.CATALOG) {
        System.out.println("Catalog request.");
        dalbeliaStream.writeObject(merchantServer.requestCatalog());
      }
      else {
        Object o = dalbeliaStream.readObject();
        System.out.println("Object of Class:" + o.getClass().getName());
        if (o instanceof Order) {
          dalbeliaStream.writeObject(merchantServer.getOrder((Order) o));
        }
        else {
          dalbeliaStream.writeObject(new Integer(-1));
        }
      }
      dalbeliaStream.close();
    }
    catch (Exception e) {
      System.err.println("Error Connection.run(): " + e);
      e.printStackTrace();
    }
  }
}

package sproxy.client;

public class UniClient extends AbstractClient
{
  protected int listenport;
  protected int sendingport;
  protected String serveradress;
  protected int ID;
  protected String appname;

  /**
   * clientAdress is stored as the DALBELIA server address and serverAdress as the application name;
   * x is the listen port, y the DALBELIA port, y1 the ID.
   */
  public UniClient(int x, int y, String clientAdress, String serverAdress, int y1)
  {
    listenport=x;
    sendingport=y;
    serveradress=new String(clientAdress);
    appname=new String(serverAdress);
    ID=y1;
  }

  public String getAppName()
  {
    return new String(appname);
  }

  public int getID()
  {
    return ID;
  }

  public int getDALBELIAPort()
  {
    return sendingport;
  }

  public String getDALBELIAServer()
  {
    return new String (serveradress);
  }

  public int getlisteningPort()
  {
    return listenport;
  }

}

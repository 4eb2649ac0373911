package sproxy.server;

/**
 * Fixed setup: DALBELIA port 5021, forwarding to the FTP service on localhost port 21.
 */
public class FTPServer extends AbstractServer
{
  public String getRR()
  {
    return new String("localhost");
  }

  public int getlisteningPort()
  {
    return 5021;
  }

  public int getsendingPort()
  {
    return 21;
  }
}

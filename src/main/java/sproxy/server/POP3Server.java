package sproxy.server;

/**
 * Fixed setup: DALBELIA port 5110, forwarding to the POP3 service on localhost port 110.
 */
public class POP3Server extends AbstractServer
{
  public String getRR()
  {
    return new String("localhost");
  }

  public int getlisteningPort()
  {
    return 5110;
  }

  public int getsendingPort()
  {
    return 110;
  }
}

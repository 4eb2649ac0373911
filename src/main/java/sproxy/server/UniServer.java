package sproxy.server;

public class UniServer extends AbstractServer
{
  protected int lport;
  protected int sport;
  protected String rr;
  /**
   * lp is the DALBELIA listen port, p the local service port, r the service host.
   */
  public UniServer(int lp, int p, String r)
  {
    lport=lp;
    sport=p;
    rr=new String(r);
  }
  public String getRR()
  {
    return rr;
  }

  public int getlisteningPort()
  {
    return lport;
  }

  public int getsendingPort()
  {
    return sport;
  }
}

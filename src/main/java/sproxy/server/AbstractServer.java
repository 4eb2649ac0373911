package sproxy.server;

/**
 * Server-side settings: DALBELIA listen port, local service port and the host getRR() names.
 */
public abstract class AbstractServer
{
  abstract int getlisteningPort();
  abstract int getsendingPort();
  abstract String getRR();
}

package sproxy.client;

/**
 * Connection settings a client-side proxy needs: local listen port, DALBELIA endpoint and
 * application identity.
 */
public abstract  class AbstractClient
{
  abstract int getlisteningPort();
  abstract int getDALBELIAPort();
  abstract String getDALBELIAServer();
  abstract int getID();
  abstract String getAppName();
}

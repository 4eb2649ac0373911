package sproxy;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.util.Vector;

import smi.io.IOStream;

public class SProxyMonitor extends Thread {
    protected IOStream ios;
    protected Character c;
    public Vector vec;

    public SProxyMonitor(IOStream i) {
       ios = i;
       vec = new Vector();
    }

    public void run()
    {
       System.out.println("Lese Thread startet !");
       while (true) {
          try	{
             c = (Character)ios.readObject();
             vec.addElement(c);
          }
          catch (Exception e) {
             // the stream is closed or broken: the reading ends
             System.out.println("Error im Lesethread: "+e);
             return;
          }
       }
    }

    /**
     * Reads the next byte the local side sent, waiting at most its socket's timeout; -2 when none
     * came. The end of the local stream (-1), or of the partner's once all it sent is passed on,
     * ends the relay with an EOFException.
     */
    public int nextFromLocal(InputStream local) throws IOException {
       int read;
       try { read = local.read(); } catch (SocketTimeoutException idle) { read = -2; }
       if (read == -1 || !isAlive() && vec.size() == 0)
          throw new EOFException("connection closed");
       return read;
    }
}

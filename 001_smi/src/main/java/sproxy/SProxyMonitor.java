package sproxy;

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
}

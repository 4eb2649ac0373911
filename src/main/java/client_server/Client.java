/*
 * Measures round-trip latency to an echo server over a DALBELIA client connection. doIt registers
 * the Hello World action when no configuration exists, connects to the host from the command line
 * on port 2000, then writes one payload and reads one reply per round, taking a timestamp after
 * each. From those timestamps it derives connection, negotiation, first-message, average, maximum
 * and minimum times, subtracting interactive time spent in configuration and identity checks, and
 * exits.
 */
package client_server;

import javax.swing.JFrame;

import smi.appConf.ApplicationConfiguration;
import smi.io.IOStream;

import dalbelia.IdentityCheck;
import dalbelia.Preload;
import dalbelia.DALBELIAClientConnection;
import dalbelia.DALBELIAConstraints;

public class Client {

  //class Preload instance to preload used classes to the cache
  Preload p = new Preload();

  /*
   * Simple Application Identification
   */
  private static final short  HELLO_WORLD = 1;

  // number of client server rounds
  private static int rounds = 0;

  // used object size (true: 1 byte, false: 1KB)
  private static boolean zero = true;

  // Remote Host for connection request
  private static String remoteHost;

  /**
   * Interactive time from configuring the action; doIt later adds the identity check's interactive
   * time so it can be subtracted from the reported phases.
   */
  private long interactiveTime = 0;

  /*
   * runs the measurement
   */
  public void doIt() {

    long zeroTime = System.currentTimeMillis();

    System.out.println("configure Action.");

    if (ApplicationConfiguration.getActionConfiguration("Client",HELLO_WORLD) == null) {
      System.out.println("No Actionconfiguration found.");
      ApplicationConfiguration.configureAction(null,"Client",
                                               "Hello World",HELLO_WORLD,
                                               new DALBELIAConstraints());
      interactiveTime = ApplicationConfiguration.getInteractiveTime();
      System.out.println(interactiveTime);
    }

    System.out.println("create Connection.");
    try{

      DALBELIAClientConnection sc = new DALBELIAClientConnection("Client",
                                 HELLO_WORLD,
                                 new JFrame(),remoteHost,2000);

      // Slot 0 is taken before connect, slot 1 after it, and slot 2+i after the reply of round i,
      // so both arrays need two more slots than rounds.
      long timeStamps[] = new long [2+rounds] ;
      long times[] = new long [2+rounds];

      System.out.println("Negotiation.");

      timeStamps[0] = System.currentTimeMillis();
      IOStream ss = sc.connect();

      System.out.println("measurement running.");
      timeStamps[1] = System.currentTimeMillis();

      byte b[] ;

      if (zero == false) {
        b = new byte[1024];
        try {
          // A single read may fill fewer than 1024 bytes; the rest stay zero, and on failure the
          // zeroed buffer is still sent.
          this.getClass().getResourceAsStream("data/test.dat").read(b);
        } catch (Exception e) {
          System.out.println("error while file loading");
          e.printStackTrace();
        }
      } else {
        b = new byte[1];
        b[0] = 0x55;
      }

      for (int i=0;i<rounds;i++) {
        ss.writeObject(b);
        ss.readObject();
        timeStamps[2+i] = System.currentTimeMillis();
      }

      sc.close();
      ss.close();

      if (zero ==  true) {
        System.out.println("Measurement with "+rounds+" messages (1 Byte)"+
                           " finished");
      } else {
        System.out.println("Measurement with "+rounds+" messages (1 kByte)"+
                           " finished");
      }
      long allTime = timeStamps[rounds+1]-zeroTime;
      // Halved round trips from the second reply on: with rounds 5 and 400 ms between
      // timeStamps[2] and timeStamps[6], the average is 400/(2*4) = 50 ms; one round or fewer
      // gives 0.
      long average = rounds > 1 ? (timeStamps[rounds+1]-timeStamps[2])/(2*(rounds-1)) : 0;

      interactiveTime += IdentityCheck.getInteractiveTime();

      times[0] = timeStamps[1]-timeStamps[0];

      for (int i=1;i<rounds+1;i++) {
        // Half of each round trip approximates one-way time; times[1] is thus half the first
        // exchange after negotiation.
        times[i] = (timeStamps[i+1]-timeStamps[i])/2;
      }

      long max = times[2];
      long min = times[2];
      int posMax = 3;
      int posMin = 3;

      for (int i=3;i<rounds;i++) {
        if (max < times[i]) {
          max = times[i];
          posMax = i+1;
        }
        if (min > times[i]) {
          min = times[i];
          posMin = i+1;
        }
      }
      System.out.println("\nNumber of messages sent: "+rounds);
      System.out.println("\nBytes per message: "+b.length);
      System.out.println("Duration: "+allTime+" ms");
      System.out.println("Interactive: "+interactiveTime+" ms");
      // Subtracting the identity-check share leaves only the configuration's interactive time,
      // which is removed from the time before connecting.
      System.out.println("Connection: "+(timeStamps[0]-zeroTime-(interactiveTime-IdentityCheck.getInteractiveTime()))+" ms");
      System.out.println("Negotiation: "+(times[0]-IdentityCheck.getInteractiveTime())+" ms");
      System.out.println("First message: "+times[1]+" ms");
      System.out.println("Average from second message on: "+average+" ms");
      System.out.println("Maximum from second message on: "+max+" ms (Pos:"+posMax+")");
      System.out.println("Minimum from second message on: "+min+" ms (Pos:"+posMin+")");
      System.exit(0);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static void main(String[] args) {

    /*what remote host we should connect*/
    remoteHost = args[0];
    /*set number of measurement rounds*/
    rounds     = (new Integer(args[1])).intValue();
    if ((new Integer(args[2])).intValue() == 0) {
      zero = true;
    } else {
      zero = false;
    }
    new Client().doIt();
  }

}

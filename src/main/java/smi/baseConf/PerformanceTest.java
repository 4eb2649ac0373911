/*
 * Benchmarks cryptographic mechanisms on its own thread. run opens a window, seeds a SecureRandom
 * and reads a 64000-byte sample from a class resource. It then calls testAlgorithms once per
 * group, and each call loads mechanism classes by name and times key creation, testEncrypt and
 * testDecrypt. Each call stores a KB/s figure per algorithm in the static timeBuffer, starting at
 * the group's offset. At the end the results are shown as a tree, printed, and written by
 * writeFiles into the rating files, whose entries must follow the same order as those offsets.
 * Closing the window or interrupting the thread makes shutdown() true, and the next check aborts
 * run before any results or files are produced.
 */
package smi.baseConf;

import cryptix.provider.elgamal.BaseElGamalKeyPairGenerator;
import cryptix.provider.key.BlowfishKeyGenerator;
import cryptix.provider.key.CAST5KeyGenerator;
import cryptix.provider.key.DESKeyGenerator;
import cryptix.provider.key.DES_EDE3KeyGenerator;
import cryptix.provider.key.IDEAKeyGenerator;
import cryptix.provider.key.LOKI91KeyGenerator;
import cryptix.provider.key.RC2KeyGenerator;
import cryptix.provider.key.RC4KeyGenerator;
import cryptix.provider.key.SAFERKeyGenerator;
import cryptix.provider.key.SPEEDKeyGenerator;
import cryptix.provider.key.SquareKeyGenerator;
import cryptix.provider.rsa.BaseRSAKeyPairGenerator;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.Serializable;
import xjava.security.KeyGenerator;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import rating.AlgorithmDescriptor;
import rating.Rating;

import smi.io.ObjectIOStream;
import smi.mechanisms.Mechanism;

public final class PerformanceTest extends Thread implements Serializable {
   /**
    * Static and shared with the static writeFiles; slots 0–10 hold symmetric confidentiality, 11
    * RSA confidentiality, 12–22 integrity and 23–25 signatures.
    */
   static long[] timeBuffer = new long[27];
   /**
    * Order matters: testAlgorithms pairs name i with symmetricKeyGeneratorArray[i], and each name
    * also becomes the last part of a mechanism class name.
    */
   static String[] symmetricCipherAlgorithms  =
        {"Blowfish", "CAST5", "DES", "DES3", "IDEA", "LOKI91", "RC2", "RC4", "SAFER", "SPEED", "Square"};

   static String[] asymmetricCipherAlgorithms = {"RSA"};

   /**
    * Same order as the symmetric list, because the integrity run reuses the same
    * symmetricKeyGeneratorArray by position.
    */
   static String[] cipherAlgorithmsForIntegrity = {"Blowfish", "CAST5", "DES", "DES3", "IDEA", "LOKI91", "RC2", "RC4", "SAFER", "SPEED", "Square"};

   /**
    * Position i must match signatureKeyGeneratorArray[i] as filled in run.
    */
   static String[] signatureAlgorithms         = {"RSA", "ElGamal", "DSA"};

   JLabel statusLabel;
   byte[]        buffer;
   JProgressBar  progressBar;
   /**
    * Written by the window listener on the event thread and read through shutdown() on the test
    * thread.
    */
   boolean       closeTest = false;
   /**
    * Only decides whether closing the window prints the notice about waiting for the random
    * generator.
    */
   boolean       randomInitialized = false;

   /**
    * Runs the test on a new thread and blocks until it ends, so the process stays alive through
    * the benchmark.
    */
   public static void main(String[] args) {
      Thread test_thread = new PerformanceTest();
      test_thread.start();
      try {
         test_thread.join();
      } catch (Exception x) {
         x.printStackTrace();
      }
   }

   /* Test all mechanisms and write the measured throughput to the rating files */
   public void run() {
      try {
         JFrame frame = new JFrame("Performance test");
         frame.setSize(730,580);

         JTree resultTree = new JTree();
         resultTree.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
         resultTree.setFont(new Font("Monospaced", Font.PLAIN, 12));


         /* create waiting window */
         JComponent infolabel = new JLabel("Performance test is running ...", SwingConstants.CENTER);
         infolabel.setFont(new Font("Dialog", Font.BOLD, 24));
         frame.getContentPane().add(BorderLayout.CENTER, infolabel);
         // Closing sets closeTest and disposes the window; the test stops at the next check before
         // an algorithm, so the one running finishes first.
         frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
         // The listener stays attached after the test, so a later close still sets closeTest,
         // which no longer has any effect then.
         frame.addWindowListener(new WindowAdapter() {
               public void windowClosing(WindowEvent e) {
                  if(randomInitialized == false) {
                     System.out.println("Have to wait until RandomGenerator finish.");
                  }
                  closeTest = true;
                  e.getWindow().dispose();
               }
            });


         // The range is 0–30: the bar is set to 4 after random seeding and then advances by one
         // per algorithm, whether it succeeds or fails.
         progressBar = new JProgressBar(0,30);
         progressBar.setStringPainted(true);
         JPanel statusPanel = new JPanel();
         GridBagConstraints gridBagConstraints = new GridBagConstraints();
         GridBagLayout gridbag = new GridBagLayout();

         statusPanel.setLayout(gridbag);
         gridBagConstraints.insets.left = 5;
         gridBagConstraints.insets.right = 5;
         gridBagConstraints.insets.top = 3;
         gridBagConstraints.insets.bottom = 5;
         gridBagConstraints.gridx = 0;
         gridBagConstraints.gridy = 0;
         gridBagConstraints.weightx = 1.0;
         statusLabel = new JLabel("dfjkg hdfg usdfhginitialisiere Schl\u00fcsselgenerator");
         gridbag.setConstraints(statusLabel, gridBagConstraints);
         statusPanel.add(statusLabel);
         gridBagConstraints.gridx = 1;
         gridBagConstraints.gridy = 0;
         gridBagConstraints.weightx = 0.0;
         gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
         gridbag.setConstraints(progressBar, gridBagConstraints);
         statusPanel.add(progressBar);
         frame.getContentPane().add(BorderLayout.SOUTH, statusPanel);

         /* center window */
         Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
         Dimension frameSize  = frame.getSize();
         frame.setLocation((screenSize.width-frameSize.width)/2, (screenSize.height-frameSize.height)/2);

         /* show window */
         frame.show();


         statusLabel.setText("initialize Keygenerator");
         /* initialize the random generator */
         SecureRandom random = new SecureRandom(); random.nextInt();

         // The nextInt call just above forces the generator to seed itself, which can take a
         // while; only after this flag is set does closing stop printing the waiting notice.
         randomInitialized = true;

         // Marks that seeding is done, the first step of the bar's 0–30 range.
         progressBar.setValue(4);

         /* read the byte array in the buffer */
         buffer = new byte[64000];
         // The sample is loaded relative to smi/baseConf; if it cannot be opened or read, the
         // whole JVM exits instead of testing without data.
         try {
            InputStream inputSteam =
               this.getClass().getResourceAsStream("data/test.dat");
            inputSteam.read(buffer);
         } catch (Exception e) {
            System.out.println("Error while reading file");
            e.printStackTrace();
            System.exit(0);
         }
         DefaultMutableTreeNode rootNode, cipherRootNode, keyAgreementRootNode,
                                                               integrityRootNode, accountabilityRootNode;

         rootNode = new DefaultMutableTreeNode("Security goals");
         DefaultMutableTreeNode confidentialityNode = new DefaultMutableTreeNode("Confidentiality");
         rootNode.add(confidentialityNode);
         cipherRootNode = new DefaultMutableTreeNode("symmetric methods");
         confidentialityNode.add(cipherRootNode);

         // Slot i must belong to symmetricCipherAlgorithms[i]; the same array is reused for the
         // integrity group.
         KeyGenerator[ ] symmetricKeyGeneratorArray = new KeyGenerator[11];
         /* initialize mechanism-stack */
         symmetricKeyGeneratorArray[0] = new BlowfishKeyGenerator();
         symmetricKeyGeneratorArray[1] = new CAST5KeyGenerator();
         symmetricKeyGeneratorArray[2] = new DESKeyGenerator();
         symmetricKeyGeneratorArray[3] = new DES_EDE3KeyGenerator();
         symmetricKeyGeneratorArray[4] = new IDEAKeyGenerator();
         symmetricKeyGeneratorArray[5] = new LOKI91KeyGenerator();
         symmetricKeyGeneratorArray[6] = new RC2KeyGenerator();
         symmetricKeyGeneratorArray[7] = new RC4KeyGenerator();
         symmetricKeyGeneratorArray[8] = new SAFERKeyGenerator();
         symmetricKeyGeneratorArray[9] = new SPEEDKeyGenerator();
         symmetricKeyGeneratorArray[10] = new SquareKeyGenerator();
         /* test mechanisms; action mode 0 = confidentiality, 2 = accountability, 4 = integrity */
         if(shutdown()) {
            throw new InterruptedException();
         }
         // Offset 0: the symmetric results fill timeBuffer[0..10].
         testAlgorithms(symmetricCipherAlgorithms, null, symmetricKeyGeneratorArray, cipherRootNode, 0, 0);
         resultTree.revalidate();
         System.out.println("Confidentiality mechanism ready");

         /* Test confidentiality asymmetric mechanism */
         KeyPairGenerator[] asymmetricKeyGeneratorArray = new KeyPairGenerator[1];
         // If construction throws, the slot stays null and testAlgorithms then skips key creation
         // for RSA but still times its cipher.
         try{
            asymmetricKeyGeneratorArray[0] = new BaseRSAKeyPairGenerator();
         } catch (Exception e ) {
            e.printStackTrace();
         }
         keyAgreementRootNode = new DefaultMutableTreeNode("asymmetric methods");
         confidentialityNode.add(keyAgreementRootNode);

         // Offset 11, right after the 11 symmetric slots, so the RSA result lands in
         // timeBuffer[11].
         testAlgorithms(asymmetricCipherAlgorithms, asymmetricKeyGeneratorArray, null, keyAgreementRootNode, 0, symmetricCipherAlgorithms.length);

         /* Test integrity mechanism */
         integrityRootNode = new DefaultMutableTreeNode("Integrity");
         rootNode.add(integrityRootNode);


         // Mode 4 loads classes from the integrity package; offset 12 places results in
         // timeBuffer[12..22].
         testAlgorithms(cipherAlgorithmsForIntegrity, null, symmetricKeyGeneratorArray, integrityRootNode, 4, symmetricCipherAlgorithms.length + asymmetricCipherAlgorithms.length);


         KeyPairGenerator[] signatureKeyGeneratorArray = new KeyPairGenerator[3];
         // Slots are filled in order, so an exception at ElGamal also leaves DSA null; null slots
         // skip key creation in testAlgorithms.
         try{
            signatureKeyGeneratorArray[0] = new BaseRSAKeyPairGenerator();
            signatureKeyGeneratorArray[1] = new BaseElGamalKeyPairGenerator();
            signatureKeyGeneratorArray[2] = KeyPairGenerator.getInstance("DSA");

         } catch (Exception e ) {
            e.printStackTrace();
         }


         accountabilityRootNode = new DefaultMutableTreeNode("Accountability");
         rootNode.add(accountabilityRootNode);
         // Offset 23 = 11 + 1 + 11, so the three signature results fill timeBuffer[23..25].
         testAlgorithms(signatureAlgorithms, signatureKeyGeneratorArray, null, accountabilityRootNode, 2, symmetricCipherAlgorithms.length + asymmetricCipherAlgorithms.length + cipherAlgorithmsForIntegrity.length);

         /* show results */
         resultTree.setModel(new DefaultTreeModel(rootNode));
         // Row indices count currently visible rows, and each expansion shifts the rows below it,
         // so the order of these calls decides which nodes end up open.
         resultTree.setCursor(Cursor.getDefaultCursor());
         resultTree.expandRow(0);
         resultTree.expandRow(3);
         resultTree.expandRow(4);
         resultTree.expandRow(2);
         resultTree.expandRow(3);
         resultTree.expandRow(1);
         resultTree.expandRow(3);
         resultTree.expandRow(2);
         // Swaps the waiting label and status bar for the scrollable result tree; validate makes
         // the new layout take effect.
         frame.getContentPane().remove(statusPanel);
         frame.getContentPane().remove(infolabel);
         frame.getContentPane().add(BorderLayout.CENTER, new JScrollPane(resultTree));
         frame.getContentPane().validate();


         // Each loop reads timeBuffer with the same offset that was passed to testAlgorithms for
         // that group.
         System.out.println("\n*Confidentiality - symmetric");
         System.out.println("------------------------------");
         for(int i = 0 ; i < symmetricCipherAlgorithms.length; i++) {
            System.out.println(("Durchsatz ").concat(symmetricCipherAlgorithms[i]).concat(": ").concat(Long.toString(timeBuffer[i])).concat("KBytes/s"));
         }
         System.out.println("\n*Confidentiality - asymmetric");
         System.out.println("------------------------------");
         for(int i = 0 ; i < asymmetricCipherAlgorithms.length; i++) {
            System.out.println(("Durchsatz ").concat(asymmetricCipherAlgorithms[i]).concat(": ").concat(Long.toString(timeBuffer[i + symmetricCipherAlgorithms.length])).concat("KBytes/s"));
         }
         System.out.println("\n*Integrity - symmetric");
         System.out.println("------------------------------");
         for(int i = 0 ; i < cipherAlgorithmsForIntegrity.length; i++) {
            System.out.println(("Durchsatz ").concat(cipherAlgorithmsForIntegrity[i]).concat(": ").concat(Long.toString(timeBuffer[i + asymmetricCipherAlgorithms.length + symmetricCipherAlgorithms.length])).concat("KBytes/s"));
         }
         System.out.println("\n*Accountability - asymmetric");
         System.out.println("------------------------------");
         for(int i = 0 ; i < signatureAlgorithms.length; i++) {
            System.out.println(("Durchsatz ").concat(signatureAlgorithms[i]).concat(": ").concat(Long.toString(timeBuffer[i + asymmetricCipherAlgorithms.length + cipherAlgorithmsForIntegrity.length + symmetricCipherAlgorithms.length])).concat("KBytes/s"));
         }

         // Reached only when no shutdown check fired, so an aborted run never rewrites the rating
         // files.
         PerformanceTest.writeFiles();
         System.out.println("Performancetest finished.");
         // Only now does closing the window just dispose of it; before, it also asks the test to stop.
         frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
      } catch (InterruptedException i) {
         // Thrown by a shutdown check in run or testAlgorithms; nothing is printed or written
         // after it.
         System.out.println("Performencetest interrupted");
      }
   }


   /**
    * True once the window was closed or the thread was interrupted; callers turn it into an
    * InterruptedException.
    */
   public boolean shutdown() {
      return closeTest || isInterrupted();
   }


   /**
    * Runs the benchmark for each name, taking key pairs from asymmetricKeyGeneratorArray when it
    * is non-null and otherwise from symmetricKeyGeneratorArray. The result for algorithms[i] goes
    * to timeBuffer[i + index], and one tree node per algorithm goes under node. A failing
    * algorithm is logged and counted, and the loop continues with the next one.
    */
   private void testAlgorithms(String algorithms[], KeyPairGenerator asymmetricKeyGeneratorArray[], KeyGenerator symmetricKeyGeneratorArray[], DefaultMutableTreeNode node, int actionMode, int index) throws InterruptedException {
      /* determine package and prefix */
      String access = "";
      String typeOfMethod = null;
      // actionMode selects both the package segment for the class name and the status prefix; only
      // 0, 2 and 4 are passed from run.
      switch (actionMode) {
         case 0:
            access = "confidentiality.";
            typeOfMethod = "Confidentiality ";
            break;
         case 2:
            access = "accountability.";
            typeOfMethod = "Accountability ";
            break;
         case 4:
            access = "integrity.";
            typeOfMethod = "Integrity ";
            break;
         default:
            break;
      }

      /* perform test for all algorithms */
      for(int i =0 ; i < algorithms.length; i++) {
         // Checked before each algorithm, so a close request waits until the current algorithm has
         // finished.
         if(shutdown()) {
            throw new InterruptedException();
         }

         try {
            ObjectIOStream stream = new ObjectIOStream(null, null);
            // For example, mode 0 with "DES" loads smi.mechanisms.confidentiality.DES, which must
            // have a no-argument constructor and be a Mechanism.
            Mechanism mechanism = (Mechanism)(Class.forName("smi.mechanisms.".concat(access).concat(algorithms[i]))).newInstance();
            mechanism.init(stream, BaseConfiguration.getMechanismConfiguration(actionMode, algorithms[i]));


            // Pads the name into a fixed 9-character column: "DES" becomes "DES" plus six spaces;
            // the '+' appears only for names of nine or more characters.
            String mName = algorithms[i].concat("           +");
            String msg = mName.substring(0,9).concat("Key creation: ");

            statusLabel.setText(String.valueOf(typeOfMethod).concat(algorithms[i]).concat(" - create Key"));

            System.out.println(String.valueOf(typeOfMethod).concat(algorithms[i]).concat(" - create Key"));
            long startKeyGen = System.currentTimeMillis();
            // A null asymmetric array selects the symmetric path; a null generator slot skips key
            // creation, so that time comes out near 0 ms.
            if(asymmetricKeyGeneratorArray == null) {
               if(symmetricKeyGeneratorArray[i] != null) {
                  symmetricKeyGeneratorArray[i].generateKey();
               }
            } else {
               if(asymmetricKeyGeneratorArray[i] != null) {
                  // Key pairs use a 512-bit size and a fresh SecureRandom each time.
                  asymmetricKeyGeneratorArray[i].initialize(512, new SecureRandom());
                  asymmetricKeyGeneratorArray[i].generateKeyPair();
               }
            }
            String keyGenStr = Long.toString(System.currentTimeMillis() - startKeyGen);

            // Right-aligns the time in five characters: "42" gets three spaces. A time longer than
            // five digits makes substring throw, which lands in the catch below.
            msg = msg.concat("     ".substring(keyGenStr.length())).concat(keyGenStr).concat(" ms - cipher: ");


            statusLabel.setText(String.valueOf(typeOfMethod).concat(algorithms[i]).concat(" - cipher"));
            System.out.println(String.valueOf(typeOfMethod).concat(algorithms[i]).concat(" - cipher"));
            long starttime = System.currentTimeMillis();
            byte[] encObj = mechanism.testEncrypt(buffer);
            long endtime = System.currentTimeMillis();
            // The sample is 64000 bytes, about 64 KB, so this is KB/s; the +1 avoids division by
            // zero. For example, 99 ms gives 64000 / 100 = 640.
            timeBuffer[i + index] = (64)*1000L / (endtime - starttime + 1L);
            keyGenStr = Long.toString(endtime - starttime);
            msg = msg.concat("     ".substring(keyGenStr.length())).concat(keyGenStr).concat(" ms - decipher: ");

            statusLabel.setText(String.valueOf(typeOfMethod).concat(algorithms[i]).concat(" - decipher"));
            System.out.println(String.valueOf(typeOfMethod).concat(algorithms[i]).concat(" - decipher"));
            System.out.println("decrypt Object now");
            starttime = System.currentTimeMillis();
            mechanism.testDecrypt(encObj);
            endtime = System.currentTimeMillis();
            /* average of encryption and decryption throughput */
            timeBuffer[i + index] = (timeBuffer[i + index] + 64*1000L / (endtime - starttime + 1L))/2;
            keyGenStr = Long.toString(endtime - starttime);
            msg = msg.concat(keyGenStr).concat(" ms");
            // The node text looks like "DES      Key creation:    12 ms - cipher:    99 ms -
            // decipher: 199 ms".
            node.add(new DefaultMutableTreeNode(msg));
            System.out.println(msg);
            progressBar.setValue(progressBar.getValue() + 1);
         } catch (Exception e) {
            // On failure, the slot keeps its earlier value, which is 0 when nothing has written it
            // before, and that value is still written to the rating file later.
            System.out.println(("Error at algorithm: ").concat(algorithms[i]));
            e.printStackTrace();
            progressBar.setValue(progressBar.getValue() + 1);
            node.add(new DefaultMutableTreeNode("Error occoured on ".concat(algorithms[i])));
         }
      }
   }


   /**
    * Rewrites each rating file, keeping every value but factor4, which takes the measured rate.
    * dalbelia_cfg must end with a path separator, since the file name is appended directly.
    */
   private static void writeFiles() {
      /* Confidentiality */
      Vector ratingVec = Rating.getAlgValues(System.getProperty("dalbelia_cfg") + "rating/confidentiality.dat");
      // Confidentiality entries consume timeBuffer from 0, covering the symmetric results and then
      // RSA.
      writeVectorToFile(ratingVec, System.getProperty("dalbelia_cfg") + "rating/confidentiality.dat", 0);
      /* Integrity */
      ratingVec = Rating.getAlgValues(System.getProperty("dalbelia_cfg") + "rating/integrity.dat");
      // Integrity entries start at 12, past the 11 symmetric and 1 asymmetric confidentiality
      // slots.
      writeVectorToFile(ratingVec, System.getProperty("dalbelia_cfg") + "rating/integrity.dat", symmetricCipherAlgorithms.length + asymmetricCipherAlgorithms.length);
      /* Accountability */
      ratingVec = Rating.getAlgValues(System.getProperty("dalbelia_cfg") + "rating/accountability.dat");
      // Accountability entries start at 23.
      writeVectorToFile(ratingVec, System.getProperty("dalbelia_cfg") + "rating/accountability.dat", symmetricCipherAlgorithms.length + asymmetricCipherAlgorithms.length + cipherAlgorithmsForIntegrity.length);
   }

   /**
    * Replaces factor4 of each descriptor, in vector order, with timeBuffer[index],
    * timeBuffer[index + 1] and so on, then rewrites the whole file. The vector must be read before
    * this call because FileOutputStream truncates the file on opening. Any error is printed and
    * swallowed, so the remaining files are still attempted.
    */
   private static void writeVectorToFile(Vector ratingVec, String fileName, int index) {
      try {
         FileOutputStream fileOutStr = new FileOutputStream(fileName);
         DataOutputStream dataOutStr = new DataOutputStream(fileOutStr);

         AlgorithmDescriptor algDesc;
         Enumeration e = ratingVec.elements();
         while(e.hasMoreElements()) {
            algDesc = (AlgorithmDescriptor)e.nextElement();
            // Truncates the long rate to int; every other factor keeps the value read from the
            // file.
            algDesc.factor4 = (int)timeBuffer[index];
            index++;
            // A line looks like "DES" 1 2 3 480 5 6 7 with the name quoted; writeBytes keeps only
            // the low byte of each char.
            dataOutStr.writeBytes("\"" + algDesc.name + "\"" + " " + algDesc.factor1 + " " + algDesc.factor2 + " " + algDesc.factor3 + " " + algDesc.factor4 + " " + algDesc.factor5 + " " + algDesc.factor6 + " " + algDesc.factor7 + "\n");
         }
         System.out.println("File ".concat(fileName).concat(" written"));
         // Closing the data stream flushes it before the underlying file stream is closed.
         dataOutStr.close();
         fileOutStr.close();
      } catch (Exception e) {
         System.out.println(("Error while writing file: ").concat(fileName));
         e.printStackTrace();
      }
   }
}

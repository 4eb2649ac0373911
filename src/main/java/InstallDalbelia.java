/*
 * Writes Windows batch files into a destination directory so that programs in the directory the
 * installer runs from (the source) can be started. The destination comes from the first
 * command-line argument. When there is none, it comes from a Swing dialog whose Enter key or Start
 * button calls actionPerformed, which reads the text field and runs install. install normalizes
 * the destination, writes installjar.bat to the temp directory, writes jpath.bat, calls
 * createBatch for each launcher name and exits; closing the dialog exits with status 2 instead.
 * The constructor must set sourceDirName before install runs, because every generated path is
 * built from it.
 */
import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;

class InstallDalbelia extends WindowAdapter implements ActionListener {

    /**
     * The working directory without a trailing backslash, set in the constructor.
     */
    String sourceDirName = null;
    /**
     * Raw input until install turns it into an upper-case, drive-qualified path with no trailing
     * backslash.
     */
    String destDirName   = null;
    /**
     * Prefilled with the same default that install falls back to on empty input.
     */
    JTextField dlgTextField = new JTextField("C:\\SSONET", 20);
    JDialog dlg = null;;

    /**
     * Writes name.bat into the destination as a single line. That line runs the same-named script
     * from the source batch directory in a new command interpreter with a 4096-byte environment,
     * passing the destination with a trailing backslash and up to five caller arguments. For
     * example, "gk" with source D:\CD and destination C:\SSONET gives C:\SSONET\gk.bat calling
     * D:\CD\batch\gk.bat C:\SSONET\.
     */
    void createBatch(String name) {
        String fn = destDirName + "\\" + name + ".bat";
        File f = new File(fn);
        // An existing file is deleted and recreated; the FileOutputStream below truncates it
        // anyway, so a failure here is only printed.
        if (f.exists()) {
            f.delete();
            try {
                f.createNewFile();
            } catch(IOException ioe) {
                ioe.printStackTrace();
                System.out.println("Could not create "+name+".bat");
            }
        }
        try {
            PrintStream ps = new PrintStream(new FileOutputStream(f));
            ps.println("%COMSPEC% /E:4096 /C " + sourceDirName + "\\batch\\" + name + ".bat " + destDirName + "\\ %1 %2 %3 %4 %5");
            ps.close();
        } catch(IOException ioe) {
            ioe.printStackTrace();
            System.out.println("Could not create JPATH.BAT");
        }
    }

    public static void main(String[] args) {
        // Any non-empty first argument skips the dialog; an empty argument takes the dialog path.
        if (args.length > 0) new InstallDalbelia(args[0]);
        else new InstallDalbelia("");
    }

    // INTERFACE WINDOWLISTENER ----------------------------------------------------------------
    public void windowClosing(WindowEvent we) {
        // Closing the dialog before confirming ends the process with status 2, so no files are
        // written.
        System.out.println("Installation aborted.");
        System.exit(2);
    }
    // INTERFACE ACTIONLISTENER ----------------------------------------------------------------
    public void actionPerformed(ActionEvent ae) {
        destDirName = dlgTextField.getText();
        // The dialog is disposed first because install ends in System.exit.
        dlg.dispose();
        install();
    }

    void install() {
        destDirName = destDirName.trim();
        if (destDirName.equals("")) destDirName = "C:\\SSONET";
        // Input without a drive letter gets the source drive prepended: source D:\CD with input
        // \APPS gives D:\APPS.
        if (destDirName.length() < 2 || destDirName.charAt(1) != ':') destDirName = sourceDirName.substring(0,2)+destDirName;
        // The destination cannot be empty here because of the fallback above. Stripping the
        // backslash keeps the later "\\" joins from doubling it.
        if (destDirName.charAt(destDirName.length()-1) == '\\')
            destDirName = destDirName.substring(0, destDirName.length()-1);
        destDirName = destDirName.toUpperCase();
        System.out.println(new StringBuffer("using as Destination: ").append(destDirName).toString());
        (new File(destDirName)).mkdirs();
        try {
            // Read from the Java system property TEMP, falling back to C: when it is unset.
            String tempdir = System.getProperty("TEMP", "C:");
            if (tempdir.charAt(tempdir.length()-1) == '\\')
                tempdir = tempdir.substring(0, tempdir.length()-1);
            System.out.println("creating installjar.bat into Tempdir (assuming:"+tempdir+")...");
            PrintStream ps = new PrintStream(new FileOutputStream(new File(tempdir+"\\installjar.bat")));
            // Only writes the unzip command for install.jar; nothing runs it here.
            ps.println("@"+sourceDirName+"\\unzip32.exe -o "+sourceDirName+"\\install.jar -d "+destDirName + " >nul");
            ps.close();
        } catch(IOException ioe) {
            ioe.printStackTrace();
            System.out.println("Could not create installjar.bat");
        }
        
        // jpath.bat sets variables pointing into the source runtime and the destination cfg
        // directory, then builds the classpath from them.
        String fn = destDirName + "\\jpath.bat";
        File f = new File(fn);
        if (f.exists()) {
            f.delete();
            try {
                f.createNewFile();
            } catch(IOException ioe) {
                ioe.printStackTrace();
                System.out.println("Could not create JPATH.BAT");
            }
        }
        try {
            PrintStream ps = new PrintStream(new FileOutputStream(f));
            ps.println("@echo off");
            ps.println("set classpath=");
            ps.println("set jdk_lib=" + sourceDirName + "\\jre\\lib\\");
            ps.println("set JAVA_BIN=" + sourceDirName + "\\jre\\bin\\");
            ps.println("set DALBELIA_CFG=" + destDirName + "\\cfg\\");
            ps.println("set DALBELIA_CD=" + sourceDirName + "\\");
            ps.println();
            ps.println("set cryptix=" + sourceDirName + "\\cryptix310\\classes\\");
            ps.println("set cryptix_libs=%cryptix%ALG_0-1-0.jar;%cryptix%ELGAMAL_0-1-0.jar;%cryptix%IJCE_0-1-0.jar;%cryptix%OLD_0-1-4.jar;%cryptix%PGP26_0-1-0.jar;%cryptix%RSA_0-1-0.jar;%cryptix%SPT_0-1-0.jar;%cryptix%TOOLS_0-1-0.jar");
            ps.println("set dalbelia_jar=%DALBELIA_CD%ssonet.jar");
            ps.println();
            // A dalbelia.jar in the config directory takes precedence over the one in the source
            // directory.
            ps.println("if exist %DALBELIA_CFG%ssonet.jar set dalbelia_jar=%DALBELIA_CFG%ssonet.jar");
            ps.println();
            // Config classes come first, so they take precedence over the chosen jar and the
            // libraries.
            ps.println("set classpath=%DALBELIA_CFG%classes;%dalbelia_jar%;%cryptix_libs%;%jdk_lib%rt.jar;%DALBELIA_CD%jh.jar");
            ps.println();
            ps.println("@set jdk_lib=");
            ps.println("@set cryptix_home=");
            ps.println("@set cryptix_libs=");
            ps.println("@set dalbelia_jar=");
            ps.println();
            ps.println();
            // An empty classpath after the set means the environment space ran out, so the script
            // prints instructions for enlarging it.
            ps.println("if \"%classpath%\" == \"\" goto nomem");
            ps.println("goto end");
            ps.println(":nomem");
            ps.println("echo.");
            ps.println("echo ****************************************************************************");
            ps.println("echo Es ist kein Speicher mehr im Umgebungsbereich verfuegbar. Um dieses Problem");
            ps.println("echo zu beheben, bitte entweder (nur Win95 oder Win98) in die Datei C:\\CONFIG.SYS");
            ps.println("echo folgende Zeile einfuegen und Rechner neu starten:");
            ps.println();
            ps.println("echo shell=C:\\COMMAND.COM C:\\ /p /e:4096");
            ps.println("echo ****************************************************************************");
            ps.println("echo.");
            ps.println(":end");
            ps.close();
        } catch(IOException ioe) {
            ioe.printStackTrace();
            System.out.println("Could not create JPATH.BAT");
        }
        // zugehoerige batch-files erzeugen
        createBatch("blitz");
        // Each call depends on destDirName already being normalized by the steps above.
        createBatch("c");
        createBatch("elegant");
        createBatch("gk");
        createBatch("goals");
        createBatch("gateway");
        createBatch("kunde");
        createBatch("s");
        createBatch("stree");
        // Status 0 is returned even if some file failed, since each failure above is only printed.
        System.exit(0);
    }
    
    InstallDalbelia(String dir) {
        // The source is whatever directory the JVM was started in.
        sourceDirName = System.getProperty("user.dir");
        if (sourceDirName.charAt(sourceDirName.length()-1) == '\\')
            sourceDirName = sourceDirName.substring(0, sourceDirName.length()-1);
        if (!dir.equals("")) {
            destDirName = dir;
            install();
        } else {
            dlg = new JDialog();
            dlg.setTitle("Installation for DALBELIA-Project");
            dlg.getContentPane().setLayout(new BorderLayout());
            JLabel label = new JLabel("Please enter destination Directory");
            dlg.getContentPane().add(label, BorderLayout.NORTH);
            // The text field's Enter key and the Start button both reach actionPerformed.
            dlgTextField.addActionListener(this);
            dlg.getContentPane().add(dlgTextField, BorderLayout.WEST);
            JButton button = new JButton("Start");
            dlg.getContentPane().add(button, BorderLayout.EAST);
            button.addActionListener(this);
            dlg.pack();
            dlg.setLocationRelativeTo(null);
            dlg.setResizable(false);
            dlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
            // Registering this object routes a window close to windowClosing.
            dlg.addWindowListener(this);
            System.out.println("Please enter now the destination for DALBELIA-Config-Files");
            // The constructor returns after this; install runs later from the dialog's event.
            dlg.show();
        }
    }
}

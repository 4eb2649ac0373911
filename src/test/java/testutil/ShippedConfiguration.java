package testutil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.management.ManagementFactory;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

/** A copy of the shipped configuration folder, and programs started on it in a JVM of their own. */
public class ShippedConfiguration {

  /** Copies cfg/ into a new temporary folder and returns it, ending in a separator. */
  public static String copy() throws IOException {
    Path copy = Files.createTempDirectory("cfg");
    Path shipped = Paths.get("../cfg");
    try (Stream<Path> files = Files.walk(shipped)) {
      for (Path from : (Iterable<Path>) files::iterator) {
        Path to = copy.resolve(shipped.relativize(from).toString());
        if (Files.isDirectory(from)) Files.createDirectories(to);
        else Files.copy(from, to, StandardCopyOption.REPLACE_EXISTING);
      }
    }
    return copy + File.separator;
  }

  /** Writes the action records of IDs 1 and 2 with the levels for confidentiality, integrity, accountability. */
  public static void action(String cfg, String application, int confidentiality, int integrity, int accountability)
      throws IOException {
    try (FileOutputStream out = new FileOutputStream(cfg + application + ".cfg")) {
      for (byte id = 1; id <= 2; id++)
        out.write(new byte[] {0, id, (byte) confidentiality, 0, (byte) integrity, (byte) accountability});
    }
  }

  /** Starts a program with this JVM's flags on the given configuration; returns once it printed the line. */
  public static Process start(String cfg, String mainClass, String readyLine, String... args) throws IOException {
    List<String> command = new ArrayList<>();
    command.add(System.getProperty("java.home") + "/bin/java");
    command.addAll(ManagementFactory.getRuntimeMXBean().getInputArguments());
    command.add("-Ddalbelia_cfg=" + cfg);
    command.add("-cp");
    command.add(System.getProperty("java.class.path"));
    command.add(mainClass);
    for (String arg : args) command.add(arg);
    Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
    BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()));
    String line;
    while ((line = out.readLine()) != null && !line.contains(readyLine))
      System.out.println("[" + mainClass + "] " + line);
    Thread drain = new Thread(() -> {
      try {
        for (String rest; (rest = out.readLine()) != null;) System.out.println("[" + mainClass + "] " + rest);
      } catch (IOException e) {
      }
    });
    drain.setDaemon(true);
    drain.start();
    return process;
  }
}

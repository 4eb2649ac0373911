/*
 * Runs InstallDalbelia in a separate process with a destination argument. It then checks that the
 * process exits with 0 and writes every launcher batch file, that jpath.bat reads no %VAR% before
 * a set line defines it, and that dalbelia_cfg is among the variables set.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

import testutil.ShippedConfiguration;

public class InstallDalbeliaTest {

  @Test
  public void destinationArgumentInstallsWithoutDialog() throws Exception {
    // the installer writes Windows paths: "C:INSTALLTEST\jpath.bat" is one file name here
    Process installer = ShippedConfiguration.start(null, "InstallDalbelia", "using as Destination", "C:installtest");
    assertEquals(0, installer.waitFor());
    for (String launcher : new String[] {"jpath", "gk", "goals", "gateway", "kunde", "s", "c", "stree"})
      assertTrue(launcher, Files.exists(Paths.get("C:INSTALLTEST\\" + launcher + ".bat")));

    Set<String> set = new HashSet<>();
    Pattern read = Pattern.compile("%([A-Za-z_]+)%");
    // Names are compared in lower case, as cmd does; a line set A=%B% that comes before set B=x
    // fails the check.
    for (String line : Files.readAllLines(Paths.get("C:INSTALLTEST\\jpath.bat"))) {
      Matcher reads = read.matcher(line);
      while (reads.find())
        assertTrue(reads.group(1) + " read but not set: " + line, set.contains(reads.group(1).toLowerCase()));
      // The name is the text between "set " and the first '=', so set DALBELIA_CFG=x records
      // dalbelia_cfg.
      if (line.startsWith("set ") && line.contains("="))
        set.add(line.substring(4, line.indexOf('=')).toLowerCase());
    }
    assertTrue(set.contains("dalbelia_cfg"));
  }
}

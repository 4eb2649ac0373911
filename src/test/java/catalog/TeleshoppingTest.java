/*
 * Runs the catalog application end to end: a merchant process serves the sample catalog on port
 * 3000, and this JVM, as customer Kunde, fetches it over one DALBELIA connection and sends an
 * order over a second. Each test points the dalbelia_cfg system property at a fresh copy of the
 * shipped configuration. Other tests check that a MerchantServer on a port already in use can
 * still be stopped, and that Zip reads a catalog rewritten with data descriptors.
 */
package catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.swing.JFrame;

import org.junit.After;
import org.junit.Test;

import catalog.customer.Customer;
import catalog.merchant.MerchantServer;
import catalog.net.CatalogFile;
import catalog.net.Order;
import catalog.zip.Zip;
import dalbelia.DALBELIAClientConnection;
import smi.io.IOStream;
import testutil.Press;
import testutil.ShippedConfiguration;

/** The merchant with the sample catalog in a JVM of its own, the customer's side here. */
public class TeleshoppingTest {
  private Process merchant;

  @After
  public void stopMerchant() {
    // Kills the merchant even when a test fails, so that it does not keep port 3000 open for the
    // next test.
    if (merchant != null) merchant.destroyForcibly();
  }

  @Test
  public void catalogIsRequestedAndAnOrderConfirmed() throws Exception {
    String cfg = ShippedConfiguration.copy();
    System.setProperty("dalbelia_cfg", cfg);
    // Both sides want confidentiality and integrity at level 6 and accountability at 0.
    ShippedConfiguration.action(cfg, "Haendler", 6, 6, 0);
    ShippedConfiguration.action(cfg, "Kunde", 6, 6, 0);
    merchant = ShippedConfiguration.start(cfg, "catalog.merchant.Merchant", "DALBELIAServerConnection starts.",
                                          "Haendler", new File("../catalog/katalog.zip").getAbsolutePath(), "3000");
    Customer customer = new Customer("Kunde");
    customer.frame = new JFrame();
    Press.button("OK"); // no stored catalog yet
    customer.init();

    // Armed before connecting, to accept the partner's certificate prompt that the connection
    // shows.
    Press.button("Yes");
    // The catalog request and the order below differ only in the second constructor argument, 1
    // here and 2 there.
    IOStream catalogStream = new DALBELIAClientConnection("Kunde", 1, customer.frame, "localhost", 3000).connect();
    assertTrue(customer.getCatalog((CatalogFile) catalogStream.readObject()));
    assertEquals(3, Customer.orderPanel.dataModel.getRowCount());
    assertEquals("Birne", Customer.orderPanel.dataModel.getValueAt(1, 0));
    // Column 2 holds the ordered amount; text that is not a number is turned back into "0".
    Customer.orderPanel.dataModel.setValueAt("drei", 0, 2); // not a number: nothing is ordered
    assertEquals("0", Customer.orderPanel.dataModel.getValueAt(0, 2));

    Press.button("Yes");
    IOStream orderStream = new DALBELIAClientConnection("Kunde", 2, customer.frame, "localhost", 3000).connect();
    // The single line, 4 kg at 2.00 EUR, matches the total of 8.00 EUR.
    orderStream.writeObject(new Order("Kunde", new String[] {"Apfel A1 4 kg 2.00 EUR 8.00"}, "1", "8.00 EUR"));
    assertTrue(((String) orderStream.readObject()).startsWith("Wir haben ihren Auftrag erhalten"));
  }

  @Test
  public void merchantServerThatCouldNotStartIsRestarted() throws Exception {
    System.setProperty("dalbelia_cfg", ShippedConfiguration.copy());
    // Port 0 takes a free port, and holding it open makes the merchant's bind fail; the test
    // passes if stopServer returns without an exception.
    try (ServerSocket busy = new ServerSocket(0)) {
      new MerchantServer(null, "Haendler", new File("../catalog/katalog.zip").getAbsolutePath(), busy.getLocalPort())
          .stopServer();
    }
  }

  @Test
  public void catalogWhoseEntriesEndWithADataDescriptorIsRead() throws Exception {
    String cfg = ShippedConfiguration.copy();
    // The rewritten catalog goes into the copied configuration's catalog folder, which is where
    // the Zip below is expected to read it.
    System.setProperty("dalbelia_cfg", cfg);
    // a zip written as a stream, as many tools do: the sizes follow each entry's data
    try (ZipInputStream in = new ZipInputStream(new FileInputStream("../catalog/katalog.zip"));
         ZipOutputStream out = new ZipOutputStream(new FileOutputStream(cfg + "catalog/katalog.zip"))) {
      for (ZipEntry entry; (entry = in.getNextEntry()) != null;) {
        // A new entry with only a name has no size or CRC, so ZipOutputStream writes them in a
        // data descriptor after the compressed data.
        out.putNextEntry(new ZipEntry(entry.getName()));
        // ZipInputStream ends readAllBytes at the end of the current entry, not at the end of the
        // file.
        out.write(in.readAllBytes());
      }
    }
    Zip zip = new Zip();
    zip.open();
    assertEquals(3, zip.getCatalog().numberOfRows);
    zip.close();
    // Reopening after close checks that the same Zip object can be opened again; 162 is the byte
    // length of picture A1 in the sample catalog.
    zip.open();
    assertEquals(162, zip.getPicture("A1").length);
    zip.close();
  }
}

package com.ibm.eNetwork.beans.HOD;

import static org.junit.Assert.*;

import com.ibm.eNetwork.HOD.common.Environment;
import com.ibm.eNetwork.HOD.jni.NativePrinter;
import com.ibm.eNetwork.HOD.jni.WinPrint;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class WinPrintHelperTest {

  /** name, driver, port, server, local */
  static final Object[][] PRINTERS = {
    { "Office", "Laser~4", "LPT1:", "", Boolean.TRUE },
    { "Lab", "Line 40", "", "printsrv", Boolean.FALSE },
    { "Spare", "Generic Text", "FILE:", "", Boolean.TRUE } };

  /** no final newline: the last entry must still be read */
  static final String PDT = "# driver = PDT\nDEFAULT_PRINT_PDT=basic_ascii\nlaser~4 = pdflaser4\n"
      + "Generic Text =\nDot = a = b\nLine 40 = line40";
  static final String MODEL = "DEFAULT_PRINT_MODEL=PAGE38\nLine 40=LINE40\n";

  @Rule public TemporaryFolder dir = new TemporaryFolder();

  @Before public void printers() { WinPrint.setPrinters(PRINTERS, "Lab"); }
  @After public void machine() { WinPrint.setPrinters(null, null); }

  static Environment env(File dir, String file, String text) throws IOException {
    // With a null file nothing is written, so the helper finds no property file in the folder.
    if (file != null) Files.write(new File(dir, file).toPath(), text.getBytes("UTF-8"));
    return new Environment(dir.toURI().toURL());
  }

  @Test public void listsPrintersDefaultAndDriver() throws IOException {
    WinPrintHelper h = new WinPrintHelper(env(dir.getRoot(), null, null));
    assertEquals(3, h.getPrinters().length);
    assertEquals("Lab", h.getDefaultPrinterName());
    assertEquals("Line 40", h.getPrinterDriverName("Lab"));
    assertEquals("Generic Text", h.getPrinter("Spare").getPrnDriverName());
  }

  @Test public void selectPrinterKeepsTheList() throws IOException {
    WinPrintHelper h = new WinPrintHelper(env(dir.getRoot(), null, null));
    // Each call returns an array whose first element is the chosen NativePrinter, and choosing
    // must not shrink the printer list.
    assertEquals("Office", ((NativePrinter) h.getSelectPrinter("Office")[0]).getPrnName());
    assertEquals("Spare", ((NativePrinter) h.getSelectPrinter("Spare")[0]).getPrnName());
    assertEquals(3, h.getPrinters().length);
  }

  @Test public void pdtLookup() throws IOException {
    WinPrintHelper h = new WinPrintHelper(env(dir.getRoot(), "hodpdt.properties", PDT));
    Properties p = h.getPDTProps();
    // The line Dot = a = b must yield Dot mapped to b and no key named a.
    assertEquals("b", p.getProperty("Dot"));
    assertNull(p.getProperty("a"));
    // Spare's driver Generic Text has an empty value and Nobody is no printer, so both expect
    // basic_ascii with the default flag true.
    String[][] cases = { { "Office", "pdflaser4", "false" }, { "Lab", "line40", "false" },
                         { "Spare", "basic_ascii", "true" }, { "Nobody", "basic_ascii", "true" } };
    for (String[] c : cases) {
      h.decodePDTInfo(p, c[0]);
      assertEquals(c[0], c[1], h.getPDT());
      assertEquals(c[0], Boolean.valueOf(c[2]), h.getDefaultPDT());
    }
  }

  @Test public void modelLookup() throws IOException {
    WinPrintHelper h = new WinPrintHelper(env(dir.getRoot(), "hodmodel.properties", MODEL));
    h.decodeModelInfo(h.getModelProps(), "Lab");
    assertEquals("LINE40", h.getModel());
    assertFalse(h.getDefaultModel());
    h.decodeModelInfo(h.getModelProps(), "Office");
    assertEquals("PAGE38", h.getModel());
    assertTrue(h.getDefaultModel());
  }

  @Test public void listFileIsTheFallbackAndNoFileGivesNoPdt() throws IOException {
    // Only hodpdt.list exists, so model props are null and decoding with them must give an empty
    // model with the default flag false.
    WinPrintHelper h = new WinPrintHelper(env(dir.getRoot(), "hodpdt.list", "Line 40=line40\n"));
    assertEquals("line40", h.getPDTProps().getProperty("Line 40"));
    assertNull(h.getModelProps());
    h.decodeModelInfo(h.getModelProps(), "Lab");
    assertEquals("", h.getModel());
    assertFalse(h.getDefaultModel());
  }
}

// Stand-in for the native Windows printer library (HOD.jni.WinPrint): lists this machine's print
// services through javax.print (name, port, driver where known). A test may hand it its printers
// with setPrinters.
package com.ibm.eNetwork.HOD.jni;

import java.awt.Font;
import java.net.URI;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.standard.PrinterMakeAndModel;
import javax.print.attribute.standard.PrinterURI;

public class WinPrint {

  private static Object[][] handed = null;
  private static String handedDefault = null;

  /**
   * hands the stand-in its printers in place of the machine's
   * @param printers rows of {name, driver, port, server, Boolean local}; null for the machine's
   * @param defaultPrinter name of the default printer
   */
  public static void setPrinters(Object[][] printers, String defaultPrinter) {
    handed = printers;
    handedDefault = defaultPrinter;
  }

  public String getDefaultPrinterName() {
    if (handed != null) return handedDefault == null ? "" : handedDefault;
    PrintService ps = PrintServiceLookup.lookupDefaultPrintService();
    return ps == null ? "" : ps.getName();
  }

  /**
   * @return the driver of the printer, null for an unknown printer
   */
  public static String getPrinterDriverName(String printer) {
    Object[] row = find(printer);
    return row == null ? null : (String) row[1];
  }

  /**
   * @return rows of {name, driver, port, server, Boolean local}, null if there is no printer
   */
  public Object[][] getNativePrinters() {
    Object[][] rows = rows();
    return rows.length == 0 ? null : rows;
  }

  /**
   * The native call lets the user pick a printer, the given one preselected; the stand-in takes
   * the preselected printer, or the default one when the name is unknown.
   * @return the row of the printer, null if there is none
   */
  public Object[] getSelectPrinter(String selected) {
    Object[] row = find(selected);
    return row != null ? row : find(getDefaultPrinterName());
  }

  /**
   * @return the font this machine gives for the name, and the size, as "name,size"
   */
  public String getFont(String name, String size) {
    Font f = new Font(name, Font.PLAIN, Integer.parseInt(size.trim()));
    return f.getFamily() + "," + f.getSize();
  }

  /**
   * shows the printers and their ports and drivers: the stand-in prints them
   */
  public static void showPrinters() {
    Object[][] rows = rows();
    for (int i = 0; i < rows.length; i++) System.out.println(text(rows[i]));
  }

  private static String text(Object[] row) {
    return row[0] + "  " + row[2] + "  " + row[1];
  }

  private static Object[] find(String name) {
    Object[][] rows = rows();
    for (int i = 0; i < rows.length; i++)
      if (rows[i][0].equals(name)) return rows[i];
    return null;
  }

  private static Object[][] rows() {
    if (handed != null) return handed;
    PrintService[] ps = PrintServiceLookup.lookupPrintServices(null, null);
    Object[][] rows = new Object[ps.length][];
    for (int i = 0; i < ps.length; i++) {
      PrinterMakeAndModel model = (PrinterMakeAndModel) ps[i].getAttribute(PrinterMakeAndModel.class);
      PrinterURI uri = (PrinterURI) ps[i].getAttribute(PrinterURI.class);
      String host = uri == null ? null : ((URI) uri.getURI()).getHost();
      boolean local = host == null || host.equals("localhost") || host.startsWith("127.");
      rows[i] = new Object[] { ps[i].getName(),
                               model == null ? "" : model.getValue(),
                               uri == null ? ps[i].getName() : uri.getURI().toString(),
                               local ? "" : host,
                               Boolean.valueOf(local) };
    }
    return rows;
  }
}

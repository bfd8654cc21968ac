// Stand-in for the native Windows printer library's printer record (see WinPrint).
package com.ibm.eNetwork.HOD.jni;

public class NativePrinter {

  private String prnName;
  private String driverName;
  private String port;
  private boolean local;

  /**
   * @param name printer name
   * @param driver driver name, "" if not known
   * @param port port of a local printer
   * @param server server of a network printer, "" if local
   * @param local true for a printer on this machine
   */
  public NativePrinter(String name, String driver, String port, String server, boolean local) {
    this.prnName = name;
    this.driverName = driver;
    this.port = port;
    this.local = local;
  }

  public String getPrnName() {
    return prnName;
  }

  public String getPrnDriverName() {
    return driverName;
  }

  public String getPrinterPort() {
    return port;
  }

  public boolean isLocal() {
    return local;
  }
}

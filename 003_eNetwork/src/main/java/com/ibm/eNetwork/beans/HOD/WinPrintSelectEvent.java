package com.ibm.eNetwork.beans.HOD;

import java.util.EventObject;

/**
 * Event carrying the selected printer and its filter or model
 */

public class WinPrintSelectEvent extends EventObject {

 private String selection;
 private boolean defaultSelection;
 private String printer;
 private String port;
 private String driver;

 /**
  * flt is the PDT or model name, "" when none; def tells whether it came from the default entry;
  * pt is the port or printer name.
  */
 public WinPrintSelectEvent(Object obj, String flt, boolean def, String p, String pt, String drv) {
  super(obj);
  selection = flt;
  defaultSelection = def;
  printer = p;
  port = pt;
  driver = drv;
 }

 /**
  * return the selection made, if any
  * @return selected filter or model
  */

 public String getSelection() {
  return selection;
 }
 /**
  * this is true if the default PDT was returned
  *return  indicates if default pdt was selected
  */

 public boolean getDefaultSelection() {
  return defaultSelection;
 }

 /*
  * @return the selected printer
  */

  public String getPrinter() {
   return printer;
  }

  /*
   * @return port info.
   */

   public String getPort() {
    return port;
   }

  /*
   * @return printer driver.
   */

   public String getDriver() {
    return driver;
   }


}

package com.ibm.eNetwork.beans.HOD;

import com.ibm.eNetwork.HOD.common.Environment;

import java.awt.Panel;

/**
 * The printer settings panel of a 3270 or 5250 printer session
 */
public class DataPanelHPrint extends Panel {

  public boolean is3270;
  public boolean is5250;

  private Environment env;
  private boolean runtime;

  /**
   * @param sessionType "3270" or "5250"
   * @param runtime true when the session is running, false while it is configured
   */
  public DataPanelHPrint(Environment env, String sessionType, boolean runtime) {
    this.env = env;
    this.runtime = runtime;
    // The match is exact, so any other type, even "3270 ", leaves both flags false.
    is3270 = "3270".equals(sessionType);
    is5250 = "5250".equals(sessionType);
  }

  public Environment getenv() {
    return env;
  }

  public boolean isRuntime() {
    return runtime;
  }
}

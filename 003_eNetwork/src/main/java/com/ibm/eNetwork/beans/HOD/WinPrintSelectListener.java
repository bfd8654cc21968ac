package com.ibm.eNetwork.beans.HOD;

import java.util.EventListener;

/**
 * Told the printer chosen in a WinPrintDialog
 */
public interface WinPrintSelectListener extends EventListener {
  /**
   * Called once a printer is chosen; the event carries that choice.
   */
  void handleWinPrintSelect(WinPrintSelectEvent evt);
}

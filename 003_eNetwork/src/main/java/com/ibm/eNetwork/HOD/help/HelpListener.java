package com.ibm.eNetwork.HOD.help;

import java.util.EventListener;

/**
 * Shows the help asked for through Environment.helpRequest
 */
public interface HelpListener extends EventListener {
  /**
   * Called on the thread that calls Environment.helpRequest.
   */
  void helpRequest(HelpEvent evt);
}

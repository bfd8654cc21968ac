package com.ibm.eNetwork.HOD.help;

import java.util.EventObject;

/**
 * A request for help on a help context
 */
public class HelpEvent extends EventObject {

  private int helpContext;

  public HelpEvent(Object source, int helpContext) {
    super(source);
    // The context number is handed to listeners unchecked.
    this.helpContext = helpContext;
  }

  public int getHelpContext() {
    return helpContext;
  }
}

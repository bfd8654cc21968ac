package com.ibm.eNetwork.HOD.common.gui;

import java.awt.Frame;

/**
 * The emulator's top level window; dialogs of its panels belong to it
 */
public class HFrame extends Frame {

  /**
   * The title is shown as given, not looked up as a message key.
   */
  public HFrame(String title) {
    super(title);
  }
}

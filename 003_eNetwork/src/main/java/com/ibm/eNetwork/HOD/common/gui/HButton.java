package com.ibm.eNetwork.HOD.common.gui;

import java.awt.Button;

/**
 * The emulator's push button
 */
public class HButton extends Button {

  /**
   * The label is shown as given, not looked up as a message key.
   */
  public HButton(String label) {
    super(label);
  }
}

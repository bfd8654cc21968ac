package com.ibm.eNetwork.beans.HOD;

/**
 * A dialog that the operating system shows
 */
public abstract class NativeDialog {

  /**
   * Each subclass shows its own kind of operating system dialog.
   */
  public abstract void showNativeDialog();
}

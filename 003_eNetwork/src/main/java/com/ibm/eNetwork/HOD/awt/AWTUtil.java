/*
 * Centers a window on the screen from the screen and window sizes.
 */
package com.ibm.eNetwork.HOD.awt;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;

public class AWTUtil {

  /**
   * centers a window on the screen
   */
  public static void center(Window w) {
    Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension size = w.getSize();
    // Clamping at 0 keeps an oversized window's top-left corner on screen.
    w.setLocation(Math.max(0, (screen.width - size.width) / 2),
                  Math.max(0, (screen.height - size.height) / 2));
  }
}

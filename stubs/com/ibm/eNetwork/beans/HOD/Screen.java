/*
 * Stand-in for the emulator's screen window, the panel that shows a session's screen. It keeps
 * only whether the text of non-display (hidden) fields is shown.
 */
package com.ibm.eNetwork.beans.HOD;

import java.awt.Panel;

public class Screen extends Panel
{
   private boolean hiddenFieldDisplay;

   public Screen(boolean hiddenFieldDisplay)
   {
      this.hiddenFieldDisplay = hiddenFieldDisplay;
   }

   public boolean isHiddenFieldDisplay()
   {
      return hiddenFieldDisplay;
   }
}

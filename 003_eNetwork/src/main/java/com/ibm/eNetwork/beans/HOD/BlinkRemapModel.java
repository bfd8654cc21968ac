package com.ibm.eNetwork.beans.HOD;

import java.awt.Color;

/**
 * How blinking text is shown: state 0 blinks it, 1 shows it steady, 2 shows it steady in two
 * remap colours, one for the text and one for its background.
 */
public class BlinkRemapModel
{
   private int state;
   private Color onColor;
   private Color offColor;

   public BlinkRemapModel(int state, Color onColor, Color offColor)
   {
      this.state = state;
      this.onColor = onColor;
      this.offColor = offColor;
   }

   public int getState()
   {
      return state;
   }

   /** @return the text colour (on) or the background colour (off). */
   public Color getColor(boolean on)
   {
      // Returns the colour passed in, null included, whatever the state.
      return on ? onColor : offColor;
   }
}

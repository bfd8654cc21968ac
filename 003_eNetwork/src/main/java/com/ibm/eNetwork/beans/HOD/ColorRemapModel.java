/*
 * Maps host colour numbers to AWT colours through a fixed 16-entry table.
 */
package com.ibm.eNetwork.beans.HOD;

import java.awt.Color;

/**
 * The colours the 16 host colour numbers are shown in.
 */
public class ColorRemapModel
{
   private Color[] colors = {
      Color.black, Color.blue, Color.red, Color.pink,
      Color.green, Color.cyan, Color.yellow, Color.white,
      Color.black, new Color(0, 0, 139), Color.orange, new Color(128, 0, 128),
      new Color(152, 251, 152), new Color(175, 238, 238), Color.gray, Color.white
   };

   public Color getColor(int index)
   {
      // Only the low four bits count, so 17 (0x11) gives blue, like 1.
      return colors[index & 0x0F];
   }
}

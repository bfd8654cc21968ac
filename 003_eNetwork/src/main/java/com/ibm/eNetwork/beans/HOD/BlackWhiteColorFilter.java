package com.ibm.eNetwork.beans.HOD;

import java.awt.image.RGBImageFilter;

/**
 * Turns each pixel black or white by its brightness: light pixels become white, dark ones
 * black. Used to print a background image.
 */
public class BlackWhiteColorFilter extends RGBImageFilter
{
   public BlackWhiteColorFilter()
   {
      // The result does not depend on x or y, so palettes can be filtered directly.
      canFilterIndexColorModel = true;
   }

   public int filterRGB(int x, int y, int rgb)
   {
      int r = (rgb >> 16) & 0xFF, g = (rgb >> 8) & 0xFF, b = rgb & 0xFF;
      // The weights sum to 1000; pure red gives 299*255/1000 = 76, below 128, so it turns black.
      int luma = (r * 299 + g * 587 + b * 114) / 1000;
      // Alpha is kept; only the colour becomes black or white.
      return (rgb & 0xFF000000) | (luma >= 128 ? 0xFFFFFF : 0);
   }
}

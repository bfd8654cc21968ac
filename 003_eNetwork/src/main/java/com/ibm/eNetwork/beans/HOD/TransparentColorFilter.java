package com.ibm.eNetwork.beans.HOD;

import java.awt.Color;
import java.awt.image.RGBImageFilter;

/**
 * Makes the pixels of one colour fully transparent and leaves the others as they are.
 */
public class TransparentColorFilter extends RGBImageFilter
{
   private int rgb;

   public TransparentColorFilter(Color color)
   {
      // Alpha is masked off, so pixels match on RGB alone whatever their alpha.
      rgb = color.getRGB() & 0xFFFFFF;
      // Lets the filter work on colour table entries instead of on every pixel.
      canFilterIndexColorModel = true;
   }

   public int filterRGB(int x, int y, int pixel)
   {
      // Zero is fully transparent.
      return (pixel & 0xFFFFFF) == rgb ? 0 : pixel;
   }
}

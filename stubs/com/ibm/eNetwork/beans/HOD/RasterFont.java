/*
 * Stand-in for the emulator's raster font (glyph bitmaps of one fixed cell size, such as the
 * APL font used for printing). It draws with AWT: each glyph is rendered once from an AWT
 * monospaced font into a cell-sized image, which is then copied to where the text goes.
 */
package com.ibm.eNetwork.beans.HOD;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.util.Hashtable;

public class RasterFont
{
   private Font font;
   private int width, height, ascent;
   private Hashtable glyphs = new Hashtable();

   private RasterFont(Font font, int width, int height, int ascent)
   {
      this.font = font;
      this.width = width;
      this.height = height;
      this.ascent = ascent;
   }

   /**
    * A raster font of cells width by height. The AWT font is the largest monospaced size whose
    * characters fit the cell. The name and code page pick the glyph set; this stand-in takes
    * every glyph from the AWT font.
    */
   public static RasterFont createRasterFont(String name, int width, int height, String codePage, Component comp)
   {
      Font font = new Font("Monospaced", Font.PLAIN, 2);
      for (int size = 3; size <= 4 * height; size++) {
         FontMetrics fm = comp.getFontMetrics(new Font("Monospaced", Font.PLAIN, size));
         if (fm.charWidth('W') > width || fm.getHeight() > height)
            break;
         font = new Font("Monospaced", Font.PLAIN, size);
      }
      return new RasterFont(font, width, height, comp.getFontMetrics(font).getAscent());
   }

   /** Draws the characters one per cell in color, the first cell's top left corner at x, y. */
   public void drawChars(Graphics g, char[] text, int offset, int length, int x, int y, Color color)
   {
      for (int i = 0; i < length; i++)
         g.drawImage(glyph(text[offset + i], color), x + i * width, y, null);
   }

   private BufferedImage glyph(char c, Color color)
   {
      String key = c + "/" + color.getRGB();
      BufferedImage img = (BufferedImage) glyphs.get(key);
      if (img == null) {
         img = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
         Graphics g = img.getGraphics();
         g.setFont(font);
         g.setColor(color);
         g.drawChars(new char[] { c }, 0, 1, 0, ascent);
         g.dispose();
         glyphs.put(key, img);
      }
      return img;
   }

   /** Frees the glyph images. */
   public void dispose()
   {
      glyphs.clear();
   }
}

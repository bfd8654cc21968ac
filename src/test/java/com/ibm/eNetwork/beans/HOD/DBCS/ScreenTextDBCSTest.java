package com.ibm.eNetwork.beans.HOD.DBCS;

import static org.junit.Assert.assertEquals;

import com.ibm.eNetwork.ECL.ECLPS;
import com.ibm.eNetwork.ECL.ECLSession;
import com.ibm.eNetwork.beans.HOD.Screen;
import com.ibm.eNetwork.beans.HOD.event.PSEvent;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class ScreenTextDBCSTest
{
   private static final char WIDE = '\u3042'; // double-byte in code page 930

   /** The painter, with its cell size and off-screen image in reach of the test. */
   static class Painter extends ScreenTextDBCS
   {
      Painter(ECLPS ps, Color background)
      {
         super(new Screen(false), null);
         if (background != null) {
            BufferedImage img = new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB);
            Graphics g = img.getGraphics();
            g.setColor(background);
            g.fillRect(0, 0, 400, 400);
            graphicImage = img;
         }
         setSession(new ECLSession(ps, 930));
      }

      /**
       * One char a cell: 'X' the cell holds ink (a pixel not of colour bg), '.' it holds none.
       * A cell's first pixel column is left out: underlines of the cell before end on it.
       */
      String ink(int row, int cols, int bg)
      {
         BufferedImage img = (BufferedImage) offscreenImage;
         StringBuffer sb = new StringBuffer();
         for (int c = 0; c < cols; c++) {
            boolean ink = false;
            for (int y = row * sy; y < (row + 1) * sy; y++)
               for (int x = c * sx + 1; x < (c + 1) * sx; x++)
                  ink |= (img.getRGB(x, y) & 0xFFFFFF) != bg;
            sb.append(ink ? 'X' : '.');
         }
         return sb.toString();
      }

      /** The bottom right pixel of the cell. */
      int corner(int row, int col)
      {
         return ((BufferedImage) offscreenImage).getRGB((col + 1) * sx - 1, (row + 1) * sy - 1) & 0xFFFFFF;
      }
   }

   @Test
   public void paintsSingleAndDoubleWidthCharacters() throws Exception
   {
      ECLPS ps = new ECLPS(3, 10);
      ps.SetString("AB" + WIDE + "  C", 1, 1);
      ps.SetString(WIDE + "  D", 2, 1);
      ps.SetScreen("\u0017\u0017", 1, 3, ECLPS.COLOR_PLANE);   // white on blue
      ps.SetScreen("\u0038\u0038", 2, 1, ECLPS.EXFIELD_PLANE); // underline, column separator
      Painter p = new Painter(ps, null);

      p.updateScreen(new PSEvent(p, 1, 30));

      assertEquals("XXXX.X....", p.ink(0, 10, 0));
      assertEquals("XX.X......", p.ink(1, 10, 0));
      assertEquals("..........", p.ink(2, 10, 0));
      // the blue background covers both cells of the wide character
      assertEquals(0x0000FF, p.corner(0, 3));
      // the column separator follows the second cell of the wide character, not the first
      assertEquals(0xFFFFFF, p.corner(1, 1));
      assertEquals(0, p.corner(1, 0));
   }

   @Test
   public void wideCharacterInLastColumnRepaintsOneCellOfNextRow() throws Exception
   {
      ECLPS ps = new ECLPS(3, 10);
      ps.SetString("ABC      " + WIDE, 1, 1);
      ps.SetString("  xyz", 2, 1);
      Painter p = new Painter(ps, Color.darkGray);
      int bg = Color.darkGray.getRGB() & 0xFFFFFF;

      p.updateScreen(new PSEvent(p, 1, 30));
      assertEquals("XXX......X", p.ink(0, 10, bg));
      assertEquals("X.XXX.....", p.ink(1, 10, bg));

      // the host rewrites the wide character alone
      p.updateScreen(new PSEvent(p, 10, 10));
      assertEquals("XXX......X", p.ink(0, 10, bg));
      assertEquals("X.XXX.....", p.ink(1, 10, bg));
   }
}

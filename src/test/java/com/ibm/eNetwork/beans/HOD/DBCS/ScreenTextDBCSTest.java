package com.ibm.eNetwork.beans.HOD.DBCS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.eNetwork.ECL.ECLPS;
import com.ibm.eNetwork.ECL.ECLSession;
import com.ibm.eNetwork.beans.HOD.BlinkRemapModel;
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
      /**
       * With a background, a 400×400 image filled with it becomes the graphic image. With null,
       * none is set.
       */
      Painter(ECLPS ps, Color background, BlinkRemapModel blink)
      {
         super(new Screen(false), null, null, blink);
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

      /** Whether the last update started blinking. */
      boolean blinks()
      {
         return blinkWasOn;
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
      // The wide character takes column 3 and the next one, which here holds a space, so C stays
      // in column 6.
      ps.SetString("AB" + WIDE + "  C", 1, 1);
      // The wide character fills columns 1 and 2, and D is in column 4.
      ps.SetString(WIDE + "  D", 2, 1);
      ps.SetScreen("\u0017\u0017", 1, 3, ECLPS.COLOR_PLANE);   // white on blue
      ps.SetScreen("\u0038\u0038", 2, 1, ECLPS.EXFIELD_PLANE); // underline, column separator
      Painter p = new Painter(ps, null, null);

      // Positions run from 1 along each row, so 1 to 30 is the whole 3 × 10 screen.
      p.updateScreen(new PSEvent(p, 1, 30));

      // Ink is measured against black, the background when no image is given.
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
      // The wide character sits in column 10, the last one, so its second cell is column 1 of row
      // 2.
      ps.SetString("ABC      " + WIDE, 1, 1);
      ps.SetString("  xyz", 2, 1);
      Painter p = new Painter(ps, Color.darkGray, null);
      int bg = Color.darkGray.getRGB() & 0xFFFFFF;

      p.updateScreen(new PSEvent(p, 1, 30));
      assertEquals("XXX......X", p.ink(0, 10, bg));
      assertEquals("X.XXX.....", p.ink(1, 10, bg));

      // the host rewrites the wide character alone
      p.updateScreen(new PSEvent(p, 10, 10));
      // Position 10 is row 1, column 10, yet row 2, column 1 is repainted too.
      assertEquals("XXX......X", p.ink(0, 10, bg));
      assertEquals("X.XXX.....", p.ink(1, 10, bg));
   }

   @Test
   public void blinkStateTwoShowsBlinkingCellsSteadyInTheRemapColours() throws Exception
   {
      ECLPS ps = new ECLPS(3, 10);
      ps.SetString("AB", 1, 1);
      ps.SetScreen("\u0040", 1, 1, ECLPS.EXFIELD_PLANE); // blink
      // State 2 paints blinking cells steady in the remap colours, while state 0 blinks them.
      Painter steady = new Painter(ps, null, new BlinkRemapModel(2, Color.magenta, Color.yellow));
      Painter blinking = new Painter(ps, null, new BlinkRemapModel(0, null, null));

      steady.updateScreen(new PSEvent(steady, 1, 30));
      blinking.updateScreen(new PSEvent(blinking, 1, 30));

      // The blinking cell is filled with the second remap colour, with ink on it.
      assertEquals(0xFFFF00, steady.corner(0, 0));
      assertEquals("X", steady.ink(0, 1, 0xFFFF00));
      // The cell without blink stays black.
      assertEquals(0, steady.corner(0, 1));
      assertFalse(steady.blinks());
      // In state 0 the cell keeps the black background and blinking starts.
      assertEquals(0, blinking.corner(0, 0));
      assertTrue(blinking.blinks());
   }
}

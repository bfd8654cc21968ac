/*
 * Stand-in for the emulator's screen renderer, which draws the presentation space of a session
 * into an off-screen image and shows it. It draws with AWT, so what it and the painters built on
 * it (ScreenTextDBCS) draw are real pixels. It has the members those painters read, call and
 * override.
 */
package com.ibm.eNetwork.beans.HOD;

import com.ibm.eNetwork.ECL.ECLErr;
import com.ibm.eNetwork.ECL.ECLPS;
import com.ibm.eNetwork.ECL.ECLPSUpdate;
import com.ibm.eNetwork.ECL.ECLSession;
import com.ibm.eNetwork.ECL.SessionAccessor;
import com.ibm.eNetwork.HOD.common.CodePage;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.util.Vector;

public class ScreenText extends Component
{
   /** The presentation space planes read for an update, also for each blink round. */
   protected int blinkPSAttributes = ECLPS.TEXT_PLANE | ECLPS.COLOR_PLANE | ECLPS.EXFIELD_PLANE | ECLPS.GRID_PLANE;

   protected Screen screen;
   protected ColorRemapModel colorRemapModel;
   protected BlinkRemapModel blinkRemapModel;
   protected ECLPS ps;
   protected CodePage aCodePage;
   protected String codePageString = "37";

   protected String font_name = "Monospaced";
   protected int font_style = Font.PLAIN;
   protected int font_size = 14;
   protected Font currentFont;
   /** Cell width and height and the baseline from the cell top, in pixels. */
   protected int sx, sy, ascent;

   protected int numberOfRows, numberOfColumns, screenSize;
   protected Image offscreenImage;
   protected Graphics offscreen;
   /** Background image shown behind positions without a plain background, or null. */
   protected Image graphicImage;
   protected char[] BLANKTEXT = new char[0];

   /** Per screen position: 0x20 part of a hotspot, 8 in an unprotected field. */
   protected int[] isHotspot = new int[0];
   protected int[] prevIsHotspot = new int[0];
   protected int numHotSpots, oldNumHotSpots;
   /** 0 hotspots are not shown, 1 they are underlined, 2 they are drawn as buttons. */
   protected int currentShowURLsMode;
   /** Hotspots in unprotected fields are not shown. */
   protected boolean noUnProtected;

   /** blinkUpdate: a blink round is being drawn; blinkRound: its text is shown. */
   protected boolean blinkUpdate, blinkRound = true, blinkWasOn;
   private Vector blinkFields = new Vector();
   private javax.swing.Timer blinkTimer;

   protected RasterFont rfapl, rfaplprt, rfaplsav;
   /** Cell sizes of the raster fonts, two entries a font: its single-byte and double-byte cell. */
   protected int[] RasterfontWidths = { 6, 12, 8, 16, 9, 18, 10, 20, 12, 24, 16, 32 };
   protected int[] RasterfontHeights = { 12, 12, 16, 16, 18, 18, 20, 20, 24, 24, 32, 32 };

   protected Color customBlue = new Color(80, 160, 255);
   protected int cursorRow = 1, cursorCol = 1;
   protected boolean cursorOn;

   public ScreenText(Screen scr, Component compo)
   {
      this(scr, compo, null, null);
   }

   public ScreenText(Screen scr, Component compo, ColorRemapModel crm, BlinkRemapModel brm)
   {
      screen = scr;
      colorRemapModel = crm != null ? crm : new ColorRemapModel();
      blinkRemapModel = brm;
      updateFontSizes(font_name);
      setCurrentFont(font_name, font_style, font_size, null);
   }

   /** Shows the presentation space of the session. */
   public void setSession(ECLSession es)
   {
      ps = es.GetPS();
      setScreenSize(ps.GetSizeRows(), ps.GetSizeCols());
      setCodePage(es);
   }

   protected void setCodePage(ECLSession es)
   {
      aCodePage = SessionAccessor.getCodePage(es);
      codePageString = Integer.toString(es.GetCodePage());
      updateFontSizes(font_name);
      setCurrentFont(font_name, font_style, font_size, null);
   }

   /** Sets the cell size from the font of that name at the current style and size. */
   protected void updateFontSizes(String name)
   {
      FontMetrics fm = getFontMetrics(new Font(name, font_style, font_size));
      sx = fm.charWidth('W');
      sy = fm.getHeight();
      ascent = fm.getAscent();
   }

   /** Makes the font current (and g's font, when given); the screen is laid anew for it. */
   protected void setCurrentFont(String name, int style, int size, Graphics g)
   {
      font_name = name;
      font_style = style;
      font_size = size;
      currentFont = new Font(name, style, size);
      setFont(currentFont);
      if (g != null)
         g.setFont(currentFont);
      if (numberOfRows > 0)
         setScreenSize(numberOfRows, numberOfColumns);
   }

   /** Lays out an empty screen of rows by cols cells. */
   protected void setScreenSize(int rows, int cols)
   {
      numberOfRows = rows;
      numberOfColumns = cols;
      screenSize = rows * cols;
      BLANKTEXT = new char[screenSize];
      java.util.Arrays.fill(BLANKTEXT, ' ');
      isHotspot = new int[screenSize];
      prevIsHotspot = new int[screenSize];
      numHotSpots = oldNumHotSpots = 0;
      blinkFields.removeAllElements();
      stopBlink();
      if (offscreen != null)
         offscreen.dispose();
      offscreenImage = new BufferedImage(Math.max(1, cols * sx), Math.max(1, rows * sy), BufferedImage.TYPE_INT_RGB);
      offscreen = offscreenImage.getGraphics();
      offscreen.setFont(currentFont);
   }

   /** Off-screen images are made without a peer, so the renderer draws before it is shown. */
   public Image createImage(int width, int height)
   {
      return new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
   }

   public void paint(Graphics g)
   {
      synchronized (this) {
         if (offscreenImage != null)
            g.drawImage(offscreenImage, 0, 0, null);
         if (cursorOn) {
            g.setColor(Color.white);
            g.fillRect((cursorCol - 1) * sx, cursorRow * sy - 2, sx, 2);
         }
      }
   }

   /** Draws the update into g: the painters built on this one do it. */
   public void updateOffScreen(ECLPSUpdate update, Graphics g, boolean printing)
   {
   }

   /**
    * Draws length characters one cell each from x, with the baseline at y, in fg. The caller has
    * drawn the background. A character the font has no glyph for is drawn as a box over its
    * cells: two for a double-byte character that is not half-width.
    */
   protected void HODDrawChars(Graphics g, char[] text, int offset, int length, int x, int y, Color fg, Color bg, boolean plainBg, int width, int height, int ascent, boolean halfwidth, boolean printing)
   {
      if (rfapl != null) {
         rfapl.drawChars(g, text, offset, length, x, y - ascent, fg);
         return;
      }
      Font f = printing ? g.getFont() : currentFont;
      g.setFont(f);
      g.setColor(fg);
      for (int i = 0; i < length; i++) {
         char c = text[offset + i];
         int cx = x + i * width;
         if (c == ' ' || c == 0)
            continue;
         if (f.canDisplay(c))
            g.drawChars(text, offset + i, 1, cx, y);
         else {
            int cells = (!halfwidth && CodePage.IsDBCSChar(c, codePageString, false)) ? 2 : 1;
            g.drawRect(cx + 1, y - ascent + 2, cells * width - 3, ascent - 3);
         }
      }
   }

   /** Draws a hotspot as a button; hotspots are not shown here (currentShowURLsMode stays 0). */
   protected void drawHotspot(boolean pressed, boolean white, Graphics g, char[] text, int offset, int length, int x, int y, Color fg, Color bg, boolean plainBg, int width, int height, int ascent, boolean halfwidth, boolean printing, char hotspotChar, int hotspotType)
   {
   }

   /** Marks the hotspots of the screen in isHotspot; none are marked here. */
   protected void findHotSpots(ECLPSUpdate update)
   {
   }

   protected int findHotspotStart(int pos)
   {
      return pos;
   }

   protected int findHotspotEnd(int pos)
   {
      return pos;
   }

   /** Host colour numbers: foreground in bits 0-3 (0 is the default, green), background in bits 4-7. */
   protected Color extractFgColor(char colorAttr)
   {
      int c = colorAttr & 0x0F;
      return colorRemapModel.getColor(c == 0 ? 4 : c);
   }

   protected Color extractBgColor(char colorAttr)
   {
      return colorRemapModel.getColor((colorAttr >> 4) & 0x0F);
   }

   /** Cell size for printing with g's font. */
   protected Dimension getFontSize(Graphics g)
   {
      FontMetrics fm = getFontMetrics(g.getFont());
      return new Dimension(fm.charWidth(' '), fm.getHeight());
   }

   /** The largest raster font whose single-byte cell fits width by height (0 when none does). */
   protected int getRasterFontindex(int width, int height)
   {
      int index = 0;
      for (int i = 0; 2 * i < RasterfontWidths.length; i++)
         if (RasterfontWidths[2 * i] <= width && RasterfontHeights[2 * i] <= height)
            index = i;
      return index;
   }

   /** Printing draws through the Java 2 print API, which takes the whole background image at once. */
   protected boolean isJava2PrintScreen(boolean printing)
   {
      return printing;
   }

   /** Row and column count from 1. */
   protected void setCursor(int row, int col)
   {
      cursorRow = row;
      cursorCol = col;
   }

   protected void changeCursor(boolean on, boolean paintNow)
   {
      cursorOn = on;
      if (paintNow)
         repaint();
   }

   /** Registers length blinking positions from the 0-based position start, drawn at x, y, pixelWidth wide. */
   protected void addBlink(int x, int y, int width, int height, int pixelWidth, int start, int length)
   {
      if (length > 0)
         blinkFields.addElement(new int[] { start, length, x, y, pixelWidth, height });
   }

   /** Drops the blinking positions that overlap length positions from the 0-based position start. */
   protected void clearBlinkFields(int start, int length)
   {
      for (int i = blinkFields.size() - 1; i >= 0; i--) {
         int[] f = (int[]) blinkFields.elementAt(i);
         if (f[0] < start + length && f[0] + f[1] > start)
            blinkFields.removeElementAt(i);
      }
   }

   protected void startBlink()
   {
      if (blinkTimer != null || blinkFields.isEmpty())
         return;
      blinkTimer = new javax.swing.Timer(500, new ActionListener() {
         public void actionPerformed(ActionEvent e)
         {
            synchronized (getTreeLock()) {
               synchronized (ScreenText.this) {
                  blinkRound = !blinkRound;
                  redrawBlinkFields();
               }
            }
         }
      });
      blinkTimer.start();
   }

   /** Stops blinking, showing the text of the blinking positions. */
   protected void stopBlink()
   {
      if (blinkTimer != null) {
         blinkTimer.stop();
         blinkTimer = null;
      }
      if (!blinkRound) {
         blinkRound = true;
         redrawBlinkFields();
      }
   }

   private void redrawBlinkFields()
   {
      blinkUpdate = true;
      try {
         for (int i = 0; i < blinkFields.size(); i++) {
            int[] f = (int[]) blinkFields.elementAt(i);
            updateOffScreen(ps.GetScreen(f[0] + 1, f[1], blinkPSAttributes, screen.isHiddenFieldDisplay()), offscreen, false);
            repaint(f[2], f[3], f[4], f[5]);
         }
      } catch (ECLErr e) {
         e.printStackTrace();
      } finally {
         blinkUpdate = false;
      }
   }
}

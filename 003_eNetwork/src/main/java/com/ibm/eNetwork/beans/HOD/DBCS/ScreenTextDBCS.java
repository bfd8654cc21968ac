/*
 * Draws the host screen's text into an off-screen buffer or onto a printer page, for code pages
 * that mix single-byte and double-byte (DBCS) characters. updateScreen reads the changed range
 * from the presentation space `ps` and passes it to updateOffScreen. updateOffScreen walks the
 * cells, groups neighbouring cells with the same colours, background, blink, hotspot and
 * half-width state into runs, and draws each run. Every double-width character is drawn on its
 * own. drawSpecialAttributes then overlays column separators, underlines, grid boxes and hotspot
 * underlines. Both paths share inherited state: hotspot arrays, blink flags, cell size and raster
 * fonts. The `blinkUpdate` flag must be set before updateOffScreen is called.
 */
package com.ibm.eNetwork.beans.HOD.DBCS;

import com.ibm.eNetwork.ECL.ECLErr;
import com.ibm.eNetwork.ECL.ECLPS;
import com.ibm.eNetwork.ECL.ECLPSUpdate;
import com.ibm.eNetwork.ECL.ECLSession;
import com.ibm.eNetwork.ECL.SessionAccessor;
import com.ibm.eNetwork.HOD.common.CodePage;
import com.ibm.eNetwork.HOD.common.PkgCapability;
import com.ibm.eNetwork.beans.HOD.BlackWhiteColorFilter;
import com.ibm.eNetwork.beans.HOD.BlinkRemapModel;
import com.ibm.eNetwork.beans.HOD.ColorRemapModel;
import com.ibm.eNetwork.beans.HOD.RasterFont;
import com.ibm.eNetwork.beans.HOD.Screen;
import com.ibm.eNetwork.beans.HOD.ScreenText;
import com.ibm.eNetwork.beans.HOD.TransparentColorFilter;
import com.ibm.eNetwork.beans.HOD.event.PSEvent;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.FilteredImageSource;

/**
 * Adds DBCS handling to ScreenText: cells can be double width, cells can be half width, and the
 * code page decides which characters are DBCS.
 */
public class ScreenTextDBCS extends ScreenText {
   
   
    public ScreenTextDBCS(Screen scr, Component compo) {
      super(scr, compo);
      // Adds the DBCS plane to the attributes that take part in blinking for DBCS screens.
      this.blinkPSAttributes |= ECLPS.DBCS_PLANE;
    }

    /**
     * Same as the two-argument constructor, but also passes the colour and blink remap models to
     * the superclass.
     */
    public ScreenTextDBCS(Screen scr, Component compo, ColorRemapModel crm, BlinkRemapModel brm)
    {
       super(scr, compo, crm, brm);
       this.blinkPSAttributes |= ECLPS.DBCS_PLANE;
    }
        
    /**
     * Stores the session's code page both as an object and as a decimal string; the string is what
     * CodePage.IsDBCSChar and the raster font factory read later. It then picks the font family:
     * "Monospaced" when that logical font measures as fixed width, otherwise the current
     * font_name. Sizes are recomputed before the font is set.
     */
    protected void setCodePage(ECLSession es)
    {
        aCodePage = SessionAccessor.getCodePage(es);
        codePageString = Integer.toString(es.GetCodePage());
       
        if(isFontFixedWidth()){
            updateFontSizes("Monospaced");
            setCurrentFont("Monospaced", font_style, font_size, null);
        }
        else {
           updateFontSizes(font_name);
           setCurrentFont(font_name, font_style, font_size, null);
        }
    }
    
    /**
     * Compares the widths of 'i' and 'W' in a plain 20-point Monospaced font, and counts the font
     * as fixed width only when they are equal. The result depends on how the platform maps
     * Monospaced, not on the session.
     */
    private boolean isFontFixedWidth()
    {
        boolean isFixedWidth = false;
        Font testFont = new Font("Monospaced", Font.PLAIN, 20);
        FontMetrics fm = getFontMetrics(testFont);

        if(fm.charWidth('i') == fm.charWidth('W'))  isFixedWidth = true;

        return isFixedWidth;
    }

    /*
     * Update the text screen of PS.
     */
    public void updateScreen(PSEvent e)
    {
        // Takes the AWT tree lock first and then this object's monitor. updateOffScreen takes the
        // same two locks in the same order, so calling it from here just re-enters monitors that
        // are already held.
        synchronized (getTreeLock()) {
           synchronized(this) {
              int start;
                ECLPSUpdate update = null;
                // The screen is resized whenever the stored cell count differs from the
                // presentation space, for example 1920 (24x80) against 3564 (27x132).
                if (screenSize != ps.GetSize())
                    setScreenSize(ps.GetSizeRows(), ps.GetSizeCols());

                // An event that ends past the known screen size is dropped without drawing.
                if (screenSize < e.getEnd())
                    return;
                // get update
                start = e.getStart();
                try {
                   // Reads e.getEnd()-start+1 positions; for example, start 81 and end 160 give 80
                   // positions.
                   update = ps.GetScreen(start, e.getEnd()-start+1, 557, screen.isHiddenFieldDisplay());
                }
                catch (Exception ex) {
                   // If the read fails, the method returns before the cursor is moved or a repaint
                   // is asked for.
                   ex.printStackTrace();
                   return;
                }
                // An empty update skips drawing, but the cursor is still moved and a repaint is
                // still requested. Clearing blinkUpdate marks this as a content change rather than
                // a blink tick, so updateOffScreen rescans hotspots, stops blinking and hides the
                // cursor.
                if (update.GetLength() != 0) {
                    blinkUpdate = false;
                    updateOffScreen(update, offscreen, false );
                }
       
                setCursor(update.GetCursorRow(), update.GetCursorCol());
                repaint();
          } 
        }
    }


    /**
     * Draws one presentation-space update into g. It uses the screen's cell size, or, when
     * printing, black-on-white and cell metrics taken from the printer font. Cells are gathered
     * into the text buffer until a state change, a line end, a DBCS character or (when printing)
     * any later cell forces the run to be drawn. After the loop it overlays the special
     * attributes, shows the cursor and restarts blinking.
     */
    public void updateOffScreen(ECLPSUpdate update, Graphics g, boolean printing )
    {
       synchronized (getTreeLock()) {
          synchronized(this) {   
             int row = 0, startCol = 0, length, l;
             char[] colorAttrs = update.GetColorAttributes();
             update.GetText();
             char[] exfield = update.GetExfield();
             char[] changedDBCS = null;
             int start = 0, pixelX = -1, pixelY = 0;
             int previousReverse = 0;
             boolean previousPlainBg = false;
             boolean nullImage = false;
           
             Color fgColor = Color.black; 
             Color previousFGColor = Color.black;
             Color bgColor = Color.black;
             Color previousBGColor = Color.black;
             boolean first = true;
             boolean previousHalfwidth = false;
             Image image = graphicImage;
             boolean blinkEnabled = true;
             int previousBlink = 0;
               Color blinkColorOn = null;
               Color blinkColorOff = null;
               int previousHotspot = 0;
               boolean previousHotspotBit10 = false;
               int hotspotChar = 0;
               int width = 0, height = 0, ascent = 0;

             if( !blinkUpdate )
             {
                findHotSpots(update);
                // hsStart is the 0-based screen index of the update's first cell.
                int hsStart = update.GetStart() - 1;
                try {
                   // If the update begins inside a hotspot, or if hotspots were removed, the
                   // update is read again so the whole hotspot is redrawn. The walk goes backwards
                   // while the previous cell is a hotspot now or was one before. Example: update
                   // at position 50 (index 49) with indexes 44..48 marked 0x20 gives hsStart 44,
                   // so the re-read runs from position 45 to the end of the screen.
                   if( (isHotspot[hsStart] & 0x20) == 0x20 || oldNumHotSpots > numHotSpots )
                   {
                      // reread from the start of the hotspot, or the whole screen when hotspots were removed
                      if( oldNumHotSpots > numHotSpots )
                         hsStart = 0;
                      else
                         while( hsStart > 0 && ((isHotspot[hsStart-1] & 0x20) == 0x20 || (prevIsHotspot[hsStart-1] & 0x20) == 0x20) )
                            hsStart--;
                      update = ps.GetScreen(hsStart+1, ps.GetSize()-hsStart, 573, screen.isHiddenFieldDisplay());
                      colorAttrs = update.GetColorAttributes();
                      update.GetText();
                      exfield = update.GetExfield();
                   }
                } catch (Exception e) {
                   // keep the original update
                }
             }

             // Any non-zero remap state turns off the blink timer. State 2 also supplies on and
             // off colours, which replace the colours of blinking cells. Other non-zero states
             // give no blink colours.
             if( blinkRemapModel != null )
             {   
               if( blinkRemapModel.getState() != 0 )
                  blinkEnabled = false;

               if( blinkRemapModel.getState() == 2 )
               {
                  blinkColorOn  = blinkRemapModel.getColor(true);
                  blinkColorOff = blinkRemapModel.getColor(false);
               }
             }
    
             // Printed output never blinks.
             if( printing )
             {
               blinkEnabled = false;
             }
      
             // For a content update, active blinking is stopped and the cursor hidden before
             // painting, so neither is drawn over the new text. Both are restored after the loop.
             if( !blinkUpdate )
             {
               if( blinkWasOn ) 
                  stopBlink();
               // make sure cursor is cleared
               changeCursor(false,false);
             }  

             // With no background image, every cell gets a plain filled background, because
             // nullImage forces plainBg below.
             if( image == null )
             {   
               previousPlainBg = true;
               nullImage = true;        // no graphic image 
             }
             int attrOffset, exfieldOffset, isHsOffset;
        
             length = update.GetLength();
             // All three offsets start at the 0-based screen index of the update's first cell.
             // attrOffset gives row and column; exfieldOffset turns run starts into screen indexes
             // for blink areas; isHsOffset maps update-relative textOffset into the full-screen
             // hotspot arrays.
             attrOffset = exfieldOffset = isHsOffset = update.GetStart() - 1;

             if( length == 0)
                return;

             int textOffset = 0;
             // text collects the characters of the run being built, and tempLength counts them; a
             // run never holds more characters than the update.
             char[] text = new char[length];
             int tempLength = 0;
             char[] updateText = null;

             // During the off phase of a blink tick, blanks of the same length are drawn instead
             // of the real text. In that case changedDBCS stays null and is fetched only if a euro
             // character needs it.
             if (blinkUpdate && !blinkRound) {
                updateText = new char[length];
                System.arraycopy(BLANKTEXT, 0, updateText, 0, length);
            }
            else {
                updateText = update.GetText();
                changedDBCS = update.GetDBCS();
                if( changedDBCS == null )
                {
                  System.out.println("changedDBCS == null for [" + updateText + "]" );
                }
            }
        
             // Printing draws black on white. The ascent is adjusted so that ascent plus descent
             // fills the cell; for example, height 16 with descent 4 gives ascent 12.
             if( printing )
             {
                fgColor = previousFGColor = Color.black; 
                bgColor = previousBGColor = Color.white; 
                Dimension psize = getFontSize( g );
                width = psize.width;
                height = psize.height; 
                FontMetrics fm = getFontMetrics(g.getFont());
                ascent = fm.getAscent();
                int descent = fm.getDescent() + fm.getLeading();
                if( height != ( ascent + descent ) )
                   ascent = height - descent;

                // When package capability 18 is present, an APL raster font sized for the printer
                // cell replaces rfapl for the whole print pass; rfaplsav holds the screen font,
                // which is put back after the loop.
                if( PkgCapability.hasSupport( 18 ) )
                { 
                   int rfIndex = getRasterFontindex(width, height); 
                   if( rfaplprt != null ) 
                      rfaplprt.dispose(); 
  
                   rfaplprt = RasterFont.createRasterFont("APL3270", RasterfontWidths[2*rfIndex], RasterfontHeights[2*rfIndex], codePageString, this);
                   rfaplsav = rfapl; 
                   rfapl = rfaplprt; 
                }
             }
             else
             { 
                // Screen drawing uses the cached cell size sx by sy and the stored ascent.
                width = sx;
                height = sy;
                ascent = this.ascent;
             }

             if( printing && image != null )
             {
                // scale the background image to the printed size and turn it black and white
                Image tmpimage = image.getScaledInstance(numberOfColumns*width, numberOfRows*height, Image.SCALE_AREA_AVERAGING);
                BlackWhiteColorFilter colorFilter = new BlackWhiteColorFilter();
                image = createImage(new FilteredImageSource(tmpimage.getSource(), colorFilter));
                // In Java 2 print mode the scaled image is drawn once over the whole page. Most of
                // the later per-run image copies are skipped through isJava2PrintScreen.
                if( isJava2PrintScreen(printing) ) {
                   g.drawImage(image,0,0,numberOfColumns*width, numberOfRows*height,null);
                }
             }
             // Blink areas over the updated range are cleared first; the loop then registers again
             // those that still blink.
             if( !blinkUpdate && blinkEnabled ) 
                clearBlinkFields(exfieldOffset, update.GetEnd()-exfieldOffset);  
             int previousStart = 0;
             // hiddenFlag carries over between cells. It is set at each field attribute position
             // and applies to the following cells until the next field attribute.
             int hiddenFlag = 0;
             // Each pass consumes one character: l cells, where l is 1 or 2.
             while (length > 0) {
                // Example with 80 columns and 24 rows: attrOffset 165 gives row 2, column 5. The
                // modulo by rows wraps indexes past the last row back to the top.
                int row2 = attrOffset/numberOfColumns%numberOfRows;
                int col = attrOffset%numberOfColumns;
                // The low three exfield bits equal to 1 mark a half-width cell.
                boolean halfwidth = (exfield[textOffset] & 7) == 1;
                boolean dbcs = false;

                // A DBCS character takes two cells, unless it is half width or is a euro sign
                // (0x20AC) in code pages 1371, 1388, 1390 or 1399. For the euro sign, the high bit
                // of its DBCS byte decides one or two cells. Any character marked dbcs is drawn by
                // itself rather than inside a run.
                if( CodePage.IsDBCSChar(updateText[textOffset], codePageString, ps.isUnicodeField(attrOffset)))
                {
                   if( halfwidth )
                   {
                      l = 1;
                      dbcs = true;
                   }
                   else if( updateText[textOffset] == 0x20AC &&
                            ("1371".equals(codePageString) ||
                             "1388".equals(codePageString) ||
                             "1390".equals(codePageString) ||
                             "1399".equals(codePageString)) )
                   {
                      if( changedDBCS == null )
                         changedDBCS = update.GetDBCS();
                      l = ((changedDBCS[textOffset] & 0x80) == 0) ? 1 : 2;
                      dbcs = true;
                   }
                   else
                   {
                      l = 2;
                      dbcs = true;
                   }
                }
                else
                {
                   // A non-DBCS character takes one cell. It is still drawn by itself if it is
                   // half width, an SAA character or a half-width DBCS character.
                   l = 1;
                   if( halfwidth )
                      dbcs = true;
                   else if( CodePage.IsSAAChar(updateText[textOffset]) ||
                       CodePage.IsHalfwidthDBCSChar(updateText[textOffset]) 
                   )
                      dbcs = true;
                }
       
                text[tempLength] = updateText[textOffset];

                // exfield bit 0x80 means reverse video, bit 0x04 a plain background and bit 0x40
                // blink. blink is set only when remap state 2 supplies colours. needBlink is set
                // only on a content update with the blink timer in use.
                int reverse = ((exfield[textOffset] & 0x80) == 0x80) ? 1 : 0;
                boolean plainBg = nullImage | ((exfield[textOffset] & 4) == 4);
                int blink = ((exfield[textOffset] & 0x40) == 0x40 && blinkColorOn != null) ? 1 : 0;
                int needBlink = (!blinkUpdate && blinkEnabled && (exfield[textOffset] & 0x40) == 0x40) ? 1 : 0;
       
                // Hotspot flags come from the full-screen array: 0x20 marks a hotspot cell, and
                // 0x10 is passed on to drawHotspot.
                int hotspot = ((isHotspot[textOffset+isHsOffset] & 0x20)  == 0x20) ? 1 : 0;
                boolean hotspotBit10 = (isHotspot[textOffset+isHsOffset] & 0x10) == 0x10 ;
                // Colours are worked out only for the screen; printing keeps the black-on-white
                // set earlier.
                if( !printing )
                {   
                   // This equals attrOffset. At a field attribute position, the field starting one
                   // position later (FindField takes 1-based positions) decides whether the
                   // following cells are hidden, and hidden cells are never drawn in reverse.
                   int displayElementOffset = update.GetStart() - 1 + textOffset;
                   boolean fa = ps.IsFA(displayElementOffset);
                   try {    
                      if( fa ) {
                         if( ! ps.GetFieldList().FindField(displayElementOffset+1).IsDisplay() )
                            hiddenFlag = 1; 
                         else
                         hiddenFlag = 0; 
                      }
                   } catch (ECLErr e) {
                      System.out.println("ECLErr : " + e);
                   }
                 
                   // Reverse video swaps the extracted colours. With blink colours, the off colour
                   // becomes the foreground and the on colour the background.
                   if( reverse != 0 && hiddenFlag == 0 )
                   {
                      /* set foreground and background colors */
                      fgColor = blink != 0 ? blinkColorOff
                          : extractBgColor(colorAttrs[textOffset]);
                      bgColor = blink != 0 ? blinkColorOn : extractFgColor(colorAttrs[textOffset]);
                   }
                   else
                   {
                      /* set foreground and background colors */
                      fgColor = blink != 0 ? blinkColorOn
                          : extractFgColor(colorAttrs[textOffset]);
                      bgColor = blink != 0 ? blinkColorOff : extractBgColor(colorAttrs[textOffset]);
                   } 
                }
                // The first cell seeds the previous state, so it never counts as a change.
                if( first == true )
                {   
                   row = row2;
                   startCol = col;
                   previousFGColor = fgColor;
                   previousBGColor = bgColor;
                   previousPlainBg = plainBg;
                   previousReverse = reverse;
                   previousBlink = needBlink;
                   previousHotspot = hotspot;
                   previousHotspotBit10 = hotspotBit10;
                   previousHalfwidth = halfwidth;
                }
       
                // A character is last on its line when it reaches the final column, or when it
                // uses up the rest of the update. With 80 columns, a two-cell character at column
                // 78 qualifies (78 >= 78), and one at column 79 runs over into the next row.
                boolean lastOfLine = ((col >= numberOfColumns-l) || (length-l==0));
                // Colours are compared by reference, so two different Color objects count as a
                // change.
                boolean FGChanged = ((previousFGColor == fgColor) && (previousBGColor == bgColor )) ? false : true;
                boolean flipbg = (previousPlainBg ^ plainBg);
                boolean blinkChanged = needBlink != previousBlink;
                boolean halfwidthChanged = halfwidth != previousHalfwidth;
                boolean hsChanged = (hotspot != previousHotspot);
             
                // When printing, every cell after the first forces a flush, so the printed text is
                // drawn one cell at a time.
                if( FGChanged || flipbg || lastOfLine || halfwidthChanged || blinkChanged ||  hsChanged || dbcs || (printing && !first) )
                {
                   int previousBlinkStart = start;
                   int previousBlinkX = (pixelX == -1) ? startCol*width : pixelX;
                   if( FGChanged||flipbg || printing || dbcs || halfwidthChanged || blinkChanged ||  hsChanged)
                   {
                      // Flushes the pending run, which spans cells from startCol up to the current
                      // cell. For example, startCol 10, col 15 and l 1 give a 5-cell background.
                      if( tempLength != 0)
                      {   
                         pixelX = startCol * width;
                         pixelY = row * height;
    
                         if( previousPlainBg == true ) {
                            g.setColor(previousBGColor);
                            g.fillRect(pixelX, pixelY, (col-1-startCol+l) * width, height);
                            g.setColor(previousFGColor); 
                         }
                         else {
                            if( !isJava2PrintScreen(printing) ) { 
                               g.drawImage(image, pixelX, pixelY, pixelX + (col-1-startCol+l) * width, pixelY + height, pixelX, pixelY, pixelX + (col-1-startCol+l) * width , pixelY + height, null); 
                               g.setColor(previousFGColor);
                            }
                         }
                 
                         // In URL display mode 2, a run that ended in a hotspot is drawn as a
                         // hotspot, starting from the hotspot's own start, which may lie before
                         // this run. The hotspot is skipped when noUnProtected is set and its last
                         // cell has bit 8. The length runs from the hotspot start up to, but not
                         // including, the current cell.
                         if( !printing && previousHotspot != 0 && currentShowURLsMode == 2 &&
                             (!noUnProtected || (noUnProtected && ((isHotspot[textOffset+isHsOffset-1] & 8) != 8 ))) )
                         {
                            int hotspotStart = findHotspotStart(textOffset+isHsOffset-1);
                            findHotspotEnd(textOffset+isHsOffset-1);
                            int pX = 0;
                            int pY = 0;
                            if( hotspotStart != textOffset+isHsOffset-1 )
                            {
                              /* draw from the start of the hotspot */
                              pY = (hotspotStart/numberOfColumns % numberOfRows) * height;
                              pX = (hotspotStart%numberOfColumns) * width; 
                            }else {
                              pX = pixelX;
                              pY = pixelY;
                            }
                            drawHotspot(false, previousHotspotBit10,g, updateText, hotspotStart-isHsOffset, textOffset-(hotspotStart-isHsOffset), pX, pY + ascent, previousFGColor, previousBGColor, previousPlainBg, width, height, ascent, previousHalfwidth, printing, (char) hotspotChar, 0 );         
                         }
                         else if( previousPlainBg == false && previousReverse != 0) {
                            drawTransReverseVideo(g, text, 0, tempLength, pixelX, pixelY, previousFGColor, previousBGColor, width, height, ascent, l);
                         } else {
                            HODDrawChars( g, text, 0, tempLength, pixelX, pixelY+ascent, previousFGColor, previousBGColor, previousPlainBg, width, height, ascent, previousHalfwidth, printing); 
                         }
                         // Starts a new run at the current character.
                         tempLength = 0;
                         text[tempLength] = updateText[textOffset];
                         previousStart = start;
                         start = textOffset;
                         row = row2;
                         startCol = col;
                      }
                      // A DBCS character that is not last on its line is drawn alone at once over
                      // its own l cells. start and startCol then move past it, and tempLength is
                      // set to -1 so the increment at the end of the loop leaves an empty run.
                      if( dbcs == true && !lastOfLine )
                      {
                         pixelX = startCol * width;
                         pixelY = row * height;
    
                         if( plainBg == true ) {
                            g.setColor(bgColor);
                            g.fillRect(pixelX, pixelY, (col-startCol+l) * width, height);
                            g.setColor(fgColor);
                         }
                         else {
                            g.drawImage(image, pixelX, pixelY, pixelX + (col-startCol+l) * width, pixelY + height, pixelX, pixelY, pixelX + (col-startCol+l) * width , pixelY + height, null); 
                            g.setColor(fgColor);
                         }
                         if(plainBg == true || reverse == 0) {
                            HODDrawChars( g, text, tempLength, 1, pixelX, pixelY +ascent, fgColor, bgColor, plainBg, width, height, ascent, halfwidth, printing);
                         }
                         else
                         {
                            drawTransReverseVideo(g, text, tempLength, 1, pixelX, pixelY, fgColor, bgColor, width, height, ascent, l);
                         }
                         previousStart = start-l;
                         start = textOffset+l;
                         startCol = col+l;
                         tempLength = -1;
                      }
                      // When blink or hotspot state changes after a blinking run, that run's cells
                      // (textOffset-previousStart of them, from screen index
                      // exfieldOffset+previousStart) are registered as a blink area.
                      if( !blinkUpdate && (blinkChanged || hsChanged) && previousBlink != 0 )  
                      {
                        addBlink(pixelX,pixelY,width,height,(textOffset-previousStart)*width, exfieldOffset+previousStart, textOffset-previousStart);
                        if( blinkChanged ) 
                        {
                           needBlink = 0;
                           previousBlink = 0;
                        }
                      }
                   }
                   // At a line end, the pending run plus the current character (tempLength+1
                   // characters) is drawn, and the next run starts at column 0 of the next row.
                   if( lastOfLine ) 
                   {    
                      pixelX = startCol * width;
                      pixelY = row * height;
        
                      if( plainBg == true ) {
                         g.setColor(bgColor);
                         g.fillRect(pixelX, pixelY, (col-startCol+l) * width, height);
                         g.setColor(fgColor);
                      }
                      else {
                         if( !isJava2PrintScreen(printing) ) { 
                            g.drawImage(image, pixelX, pixelY, pixelX + (col-startCol+l) * width, pixelY + height, pixelX, pixelY, pixelX + (col-startCol+l) * width , pixelY + height, null); 
                            g.setColor(fgColor);
                         }
                      }
              
                      if( !printing && hotspot != 0 && currentShowURLsMode == 2 &&
                          (!noUnProtected || (noUnProtected && ((isHotspot[textOffset+isHsOffset] & 8) != 8 ))) )
                      {   
                         int hotspotStart = findHotspotStart(textOffset+isHsOffset);
                         findHotspotEnd(textOffset+isHsOffset);
                         int pX = 0, pY = 0;
                         if( hotspotStart != textOffset+isHsOffset )
                         {       
                            pY = (hotspotStart/numberOfColumns % numberOfRows) * height; 
                            pX = (hotspotStart%numberOfColumns) * width;
                         } else {
                            pX = pixelX;
                            pY = pixelY;
                         }
                         drawHotspot(false, hotspotBit10, g, updateText, hotspotStart-isHsOffset, textOffset-(hotspotStart-isHsOffset)+1, pX, pY+ascent, fgColor, bgColor, plainBg, width, height, ascent, halfwidth, printing, (char) hotspotChar, 0 );
                    }
                      else if( plainBg == false && reverse != 0) {
                         drawTransReverseVideo(g, text, 0, tempLength+1, pixelX, pixelY,  fgColor, bgColor, width, height, ascent, l);
                      } else {
                         HODDrawChars( g, text, 0, tempLength+1, pixelX, pixelY+ascent, fgColor, bgColor, plainBg, width, height, ascent, halfwidth, printing);
                      }
    
                      start = textOffset+l;
                      row = row2+1;
                      startCol = 0;
                      // A two-cell character that starts in the last column wraps. Its second half
                      // is drawn by filling column 0 of the next row and drawing the glyph at x =
                      // -width, so only its right half lands in column 0. The next run then starts
                      // at column 1.
                      if( col > numberOfColumns-l) 
                      {
                         pixelX = 0;
                         pixelY = (row % numberOfRows) * height;
        
                         if( plainBg == true ) {
                            g.setColor(bgColor);
                            g.fillRect(pixelX, pixelY, width, height);
                            g.setColor(fgColor);
                         }
                         else {
                            g.drawImage(image, pixelX, pixelY, pixelX + width, pixelY + height, pixelX, pixelY, pixelX + width, pixelY + height, null); 
                            g.setColor(fgColor);
                         }
                         if(plainBg == true || reverse == 0) {
                            HODDrawChars( g, text, tempLength, 1, -width, pixelY +ascent, fgColor, bgColor, plainBg, width, height, ascent, halfwidth, printing);
                         }
                         else
                         {
                            drawTransReverseVideo(g, text, tempLength, 1, -width, pixelY,  fgColor, bgColor, width, height, ascent, l);
                         }
                         startCol++;
                      }
                      tempLength = -1;
                   }
                   // Registers a blink area for a run that was blinking, or for a DBCS character
                   // that starts blinking right here. The area covers
                   // textOffset-previousBlinkStart+l cells from the captured start.
                   if( !blinkUpdate  && ( (previousBlink != 0) || ( dbcs && needBlink != 0 && previousBlink == 0) ))
                   { 
                      addBlink(previousBlinkX,pixelY,width,height,(textOffset-previousBlinkStart+l)*width, previousBlinkStart+exfieldOffset, textOffset-previousBlinkStart+l);
                      if( lastOfLine)
                      {
                        needBlink = 0;
                      }
                   }
                   // The previous state is updated only after a flush; cells in the middle of a
                   // run already match it.
                   previousFGColor = fgColor;
                   previousBGColor = bgColor;
                   previousPlainBg = plainBg;
                   previousReverse = reverse;
                   previousBlink = needBlink;
                   previousHalfwidth = halfwidth;
                   previousHotspot = hotspot;
                   previousHotspotBit10 = hotspotBit10;
                }
                attrOffset += l;
                length -= l;
                textOffset += l;
                tempLength++;
                first = false;
             } 
             // Puts back the screen raster font that the printer font replaced.
             if(printing)  
                rfapl = rfaplsav; 
    
             // Overlays are drawn after the text so that they sit on top of it.
             drawSpecialAttributes(update, g, printing);
       
             if (!blinkUpdate) {
                // Shows the cursor again and restarts blinking if it is enabled. blinkWasOn tells
                // the next content update whether it has to stop blinking.
                changeCursor(true,false);
                // start blinks if needed
                if( blinkEnabled )
                   startBlink();
                blinkWasOn = blinkEnabled;
             }
          }
      }
    }

    /**
     * Draws the characters in fgColor on bgColor into a temporary image (length+sbcsl-1) cells
     * wide; for example, length 3 gives 3 cells with sbcsl 1 and 4 cells with sbcsl 2. The image
     * is passed through a TransparentColorFilter built from the foreground colour and then drawn
     * at pixelX, pixelY.
     */
    protected void drawTransReverseVideo(Graphics g, char[] text, int offset, int length, int pixelX, int pixelY, Color fgColor, Color bgColor, int width, int height, int ascent, int sbcsl)
    {
       Image output = createImage((length+sbcsl-1)*width, height);
       Graphics newG = output.getGraphics();
       newG.setColor(bgColor);
       newG.fillRect(0, 0, (length+sbcsl-1)*width, height);
       newG.setColor(fgColor); 
       newG.drawChars(text, offset, length, 0, ascent);
       TransparentColorFilter colorFilter = new TransparentColorFilter(fgColor);
       g.drawImage (createImage (new FilteredImageSource (output.getSource(), colorFilter)),pixelX,pixelY, (length+sbcsl-1)*width, height, null);
       newG.dispose();
   }

   /**
    * Walks the same update again, using the same rules for cell width, and draws line attributes
    * over the text: column separators (exfield 0x10), underlines (0x20 and 0x08 together), grid
    * boxes taken from the grid attribute, and hotspot underlines in URL mode 1.
    */
   protected void drawSpecialAttributes(ECLPSUpdate update, Graphics g, boolean printing )
   {
      int startLineX = 0, startLineY = 0;
      int length = update.GetLength();
      int textStart = 0;
      int rows = 0, cols = 0;
      int i = update.GetStart() - 1;
      char[] text = update.GetText();
      char[] colorAttrs = update.GetColorAttributes();
      char[] exfield = update.GetExfield();
      char[] gridAttr = update.GetGrid();
      int isHsStart = i;
      Color blinkColorOn = null;
      Color blinkColorOff = null;

      if( blinkRemapModel != null )
      {
        if( blinkRemapModel.getState() == 2 )
        { 
           blinkColorOn  = blinkRemapModel.getColor(true);
           blinkColorOff = blinkRemapModel.getColor(false);
        }
      }

      int ascent, height, width;
      // When printing, the cell size comes from the Graphics font and every line is drawn in
      // black.
      if( printing )
      {
         FontMetrics fm = getFontMetrics(g.getFont());
         width = fm.charWidth(' ');
         height = fm.getHeight();
         ascent = fm.getAscent();
         int descent = fm.getDescent() + fm.getLeading();
         if( height != ( ascent + descent ) )
           ascent = height - descent;
         g.setColor(Color.black);
      }
      else
      {
         width = sx;
         height = sy;
         ascent = this.ascent;
      }
      // gridSize is used to find cells in the last screen row, which get no bottom grid line.
      int gridSize = numberOfRows * numberOfColumns;

      while (length > 0)
      {
         char exAttr = exfield[textStart];
         int l = 1;
         short cAttrs = (short)gridAttr[textStart];
         boolean isHalfwidthChar = (exfield[textStart] & 7) == 1;
         // Unlike updateOffScreen, the character 0xA4 and half-width characters always take one
         // cell here.
         if( CodePage.IsDBCSChar(text[textStart], codePageString, ps.isUnicodeField(i)) )
         {
            if ((text[textStart] != 0xa4) && !isHalfwidthChar )
            {
               if (text[textStart] == 0x20AC &&
                     ("1371".equals(codePageString) ||
                      "1388".equals(codePageString) ||
                      "1390".equals(codePageString) ||
                      "1399".equals(codePageString)) )
                  l = ((update.GetDBCS()[textStart] & 0x80) == 0) ? 1 : 2;
               else
                  l = 2; 
            }
            else
               l = 1;
         }
         // The line position is recomputed only when a cell has some line attribute. startLineY is
         // the text baseline, so startLineY-ascent+height-2 lies two pixels above the cell bottom;
         // for example, row 3, height 16 and ascent 12 give baseline 60 and an underline at y 62
         // within 48..63.
         if( ((exAttr & 0x10) == 0x10) || (((exAttr & 0x20) == 0x20) && ((exAttr & 8) == 8)) || (cAttrs & 13) > 0 )
         {
            rows = i/numberOfColumns % numberOfRows;
            cols = i%numberOfColumns;
            startLineX = cols*width;
            startLineY = rows*height + ascent;
         }
         Graphics ga = g;
         // Separators and underlines are skipped on hotspot cells in URL mode 2, unless
         // noUnProtected is set and the cell has bit 8.
         if( (isHotspot[textStart+isHsStart] & 0x20) != 0x20 || currentShowURLsMode != 2
             || ( noUnProtected && ((isHotspot[textStart+isHsStart] & 8) == 8 ) ) )
         {       
            if( (exAttr & 0x10) == 0x10 )
            {
               if( !printing )
                  ga.setColor(Color.white);
               // The separator is a two-pixel vertical stroke on the right edge of the character,
               // at x = startLineX + width*l - 1.
               ga.drawLine(startLineX + width*l - 1, startLineY-ascent+height-2, startLineX + width*l - 1, startLineY-ascent+height-1); 
            }
            { /* draw underline */
               if( (exAttr & 0x20) == 0x20 && (exAttr & 8) == 8 )
               {
                  if( !printing )
                  {
                     // The underline colour follows the text: in reverse video the background
                     // colour, or the blink off colour; otherwise the foreground colour, or the
                     // blink on colour.
                     if ((exAttr & 0x80) == 0x80) {
                        ga.setColor(((exAttr & 0x40) == 0x40) && blinkColorOff != null ?
                         blinkColorOff : extractBgColor(colorAttrs[textStart]));
                     } 
                     else {
                        ga.setColor(((exAttr & 0x40) == 0x40) && blinkColorOn != null ?
                         blinkColorOn : extractFgColor(colorAttrs[textStart]));
                     }
                  }       
                  ga.drawLine(startLineX, startLineY-ascent+height-2, startLineX + width*l, startLineY-ascent+height-2);

                  // When a two-cell character starts in the last column, a one-cell underline
                  // segment is also drawn at the start of the next row.
                  if( cols > numberOfColumns-l) {
                     startLineX = 0;
                     startLineY = ((rows+1) % numberOfRows) * height + ascent;
                     ga.drawLine(startLineX, startLineY+2, startLineX + width, startLineY+2);
                  }
               }
            }
         
         }
         { /* draw line box */
            if( ( cAttrs & 13 ) > 0 )
            {
               // Cells in the last screen row get no bottom grid line, except when printing.
               boolean isStartOfLastGridLine = 
              (i >= (gridSize - numberOfColumns) && i < gridSize) ? true : false;
               if( printing ) isStartOfLastGridLine = false;
               if( !printing )
                  ga.setColor(customBlue);
               // Grid bit 8 draws the left edge, bit 4 the top edge and bit 1 the bottom edge,
               // each as wide as the character.
               if( (cAttrs & 8) > 0 )
                  ga.drawLine(startLineX, startLineY-ascent, startLineX, startLineY-ascent+height-1);
               if( (cAttrs & 4) > 0 )
                  ga.drawLine(startLineX, startLineY-ascent-1, startLineX + (width*l), startLineY-ascent-1); 
               if(! isStartOfLastGridLine )
               {  
                  if( (cAttrs & 1) > 0 )
                     ga.drawLine(startLineX, startLineY-ascent+height-1, startLineX + (width*l), startLineY-ascent+height-1);
               }
               // A two-cell character in the last column repeats its grid edges, one cell wide, at
               // column 0 of the next row.
               if( cols > numberOfColumns - l)
               {
                  startLineX = 0;
                  startLineY = ((rows+1) % numberOfRows) * height + ascent;
                  if( (cAttrs & 8) > 0 )
                     ga.drawLine(startLineX, startLineY-ascent, startLineX, startLineY-ascent+height-1);
                  if( (cAttrs & 4 ) > 0)
                     ga.drawLine(startLineX, startLineY-ascent-1, startLineX + width, startLineY-ascent-1); 
                  if( (cAttrs & 1) > 0)  
                  {
                     if(! isStartOfLastGridLine )
                        ga.drawLine(startLineX, startLineY-ascent+height-1, startLineX + width, startLineY-ascent+height-1);
                  }
               }
            }
         }
         { /* underline hotspot */
            // In URL mode 1 on screen, hotspot cells without bit 1 get a one-cell gray underline,
            // or white when bit 0x10 is set. The same noUnProtected and bit 8 rule applies.
            if( (isHotspot[textStart+isHsStart] & 0x20) == 0x20 && currentShowURLsMode == 1 && ( !noUnProtected || (noUnProtected && ((isHotspot[textStart+isHsStart] & 8) != 8 )) ) && !printing
                && (isHotspot[textStart+isHsStart] & 1) != 1 )
            {
               rows = i/numberOfColumns % numberOfRows;
               cols = i%numberOfColumns;
               startLineX = cols*width;
               startLineY = rows*height + ascent;
         
               if( (isHotspot[textStart+isHsStart] & 0x10) == 0x10 ) 
                  ga.setColor(Color.white);
               else
                  ga.setColor(Color.gray);
               ga.drawLine(startLineX, startLineY-ascent+height-2, startLineX + width, startLineY-ascent+height-2);  
            }
         }
         // Moves on by the character's cell width, so the second cell of a double-width character
         // is never treated as a character of its own.
         i += l;
         length -= l;
         textStart += l;
      }
   }
}

package com.ibm.eNetwork.HOD.common;

import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.util.Hashtable;

/**
 * A host code page. It tells which characters the host stores as double-byte (DBCS) characters,
 * which take two cells on the screen, and which are single-byte.
 */
public class CodePage
{
   /** Mixed single/double-byte host code pages and the Java charset that holds each one's table. */
   private static final String[][] DBCS_CHARSETS = {
      { "930",  "IBM930" },      // Japanese Katakana
      { "939",  "IBM939" },      // Japanese Latin
      { "1390", "IBM930" },      // Japanese Katakana with the euro
      { "1399", "IBM939" },      // Japanese Latin with the euro
      { "933",  "IBM933" },      // Korean
      { "1364", "x-IBM1364" },   // Korean with the euro
      { "935",  "IBM935" },      // Simplified Chinese
      { "1388", "IBM935" },      // Simplified Chinese with the euro
      { "937",  "IBM937" },      // Traditional Chinese
      { "1371", "IBM937" },      // Traditional Chinese with the euro
   };

   /**
    * Shared by all threads: one instance per code page name, filled lazily in IsDBCSChar under its
    * lock.
    */
   private static Hashtable codePages = new Hashtable();

   private CharsetEncoder encoder;
   // per character: 0 not looked at yet, 1 single-byte, 2 double-byte
   private byte[] kind = new byte[65536];

   public CodePage(String codePage)
   {
      // A code page not listed, or whose charset this JVM lacks, leaves encoder null, and every
      // character then reads as single-byte.
      for (int i = 0; i < DBCS_CHARSETS.length; i++)
         if (DBCS_CHARSETS[i][0].equals(codePage) && Charset.isSupported(DBCS_CHARSETS[i][1]))
            encoder = Charset.forName(DBCS_CHARSETS[i][1]).newEncoder();
   }

   /**
    * @param unicodeField the character stands in a Unicode field, where its width comes from
    *        Unicode (East Asian wide and fullwidth characters) and not from the code page.
    * @return true when c is a double-byte character of the code page.
    */
   public static boolean IsDBCSChar(char c, String codePage, boolean unicodeField)
   {
      // In a Unicode field the code page is not used and no instance is created.
      if (unicodeField)
         return IsWideChar(c);
      CodePage cp;
      // Lookup and insert are one step under the lock, so two threads never build two instances
      // for one name.
      synchronized (codePages) {
         cp = (CodePage) codePages.get(codePage);
         if (cp == null) {
            cp = new CodePage(codePage);
            codePages.put(codePage, cp);
         }
      }
      return cp.isDBCS(c);
   }

   /**
    * Synchronized because a CharsetEncoder keeps state between calls and kind is filled in place.
    */
   private synchronized boolean isDBCS(char c)
   {
      if (encoder == null)
         return false;
      // Each character is encoded at most once per instance; later calls read the cached kind.
      if (kind[c] == 0) {
         boolean dbcs = false;
         if (encoder.canEncode(c)) {
            // Only the first output byte is looked at.
            try {
               // A double-byte character is sent between shift-out and shift-in.
               dbcs = encoder.encode(java.nio.CharBuffer.wrap(new char[] { c })).get(0) == 0x0E;
            } catch (java.nio.charset.CharacterCodingException e) {
               // A character the encoder rejects counts as single-byte.
               dbcs = false;
            }
         }
         // 0 is never stored back, so a character is not encoded twice.
         kind[c] = (byte) (dbcs ? 2 : 1);
      }
      return kind[c] == 2;
   }

   private static boolean IsWideChar(char c)
   {
      // Ranges are inclusive. 0xFF60 is the last fullwidth form here; from 0xFF61 the forms are
      // halfwidth, see IsHalfwidthDBCSChar.
      return (c >= 0x1100 && c <= 0x115F) || (c >= 0x2E80 && c <= 0x303E)
          || (c >= 0x3041 && c <= 0x33FF) || (c >= 0x3400 && c <= 0x4DBF)
          || (c >= 0x4E00 && c <= 0x9FFF) || (c >= 0xA000 && c <= 0xA4CF)
          || (c >= 0xAC00 && c <= 0xD7A3) || (c >= 0xF900 && c <= 0xFAFF)
          || (c >= 0xFE30 && c <= 0xFE4F) || (c >= 0xFF00 && c <= 0xFF60)
          || (c >= 0xFFE0 && c <= 0xFFE6);
   }

   /**
    * @return true for the box-drawing characters of the host line-drawing (SAA) set. They take
    *         one cell and are drawn one at a time so that their lines meet the next cell's.
    */
   public static boolean IsSAAChar(char c)
   {
      return c >= 0x2500 && c <= 0x257F;
   }

   /**
    * @return true for the halfwidth forms of DBCS scripts (halfwidth Katakana, halfwidth Hangul
    *         and halfwidth symbols), which take one cell.
    */
   public static boolean IsHalfwidthDBCSChar(char c)
   {
      // 0xFFE0 to 0xFFE6, between the two ranges, are wide; see IsWideChar.
      return (c >= 0xFF61 && c <= 0xFFDC) || (c >= 0xFFE8 && c <= 0xFFEE);
   }
}

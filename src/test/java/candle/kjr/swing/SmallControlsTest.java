/*
 * Checks four small Swing controls on the event thread through the Gui helper. The first is a
 * page-index field that clamps or reverts what is typed and tells its listeners the accepted
 * index. The others are a length-limited text field, a wrapping tool tip, and a name/value table
 * panel that can be initialized a second time. A test that shows a control stores its frame so
 * close can dispose it. The old tool-tip wrap is checked off the event thread, under a time limit.
 */
package candle.kjr.swing;

import static org.junit.Assert.*;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.JTextField;

import com.objectspace.jgl.Array;
import com.objectspace.jgl.Pair;

import org.junit.After;
import org.junit.Test;

/** CTnOFmComponent, FixedLengthTextField, MultiLineToolTip and NamedValueEditorPanel. */
public class SmallControlsTest
{
   private JFrame frame;

   @After
   public void close() throws Exception
   {
      // JUnit makes a new instance for each test, so frame is null whenever the running test never
      // showed one.
      if (frame != null)
         Gui.edt(() -> frame.dispose());
   }

   @Test
   public void indexIsClampedOnEnterAndRevertedOnEscape() throws Exception
   {
      Gui.edt(() -> {
         CTnOFmComponent c = new CTnOFmComponent("Page", 10);
         List<Integer> told = new ArrayList<Integer>();
         // Only accepted indexes are announced. The Escape input announces nothing, so four inputs
         // leave three entries.
         c.addComponentListener((CTnOFmComponentListener) e -> told.add(e.getIndex()));
         JTextField f = Gui.find(c, JTextField.class, 0);
         frame = Gui.frame(c);
         // "1a2" is read as 12 and clamped to the maximum 10, "0" is raised to 1, and "7" is
         // dropped by Escape.
         for (String in : new String[] {"1a2", "0", "7"})
         {
            f.setText("");
            Gui.type(f, in);
            Gui.key(f, in.equals("7") ? KeyEvent.VK_ESCAPE : KeyEvent.VK_ENTER, 0);
         }
         assertEquals("1", f.getText());        // 12 -> 10, 0 -> 1, 7 reverted to 1
         c.setMaximumObjectIndex(-50);          // "50+": no upper bound
         f.setText("");
         Gui.type(f, "77");
         Gui.key(f, KeyEvent.VK_ENTER, 0);
         assertEquals(Arrays.asList(10, 1, 77), told);
      });
   }

   @Test
   public void typingPastTheMaximumIsRefused() throws Exception
   {
      Gui.edt(() -> {
         FixedLengthTextField f = new FixedLengthTextField(3);
         frame = Gui.frame(f);
         // At the limit of 3 the fourth typed character is refused.
         Gui.type(f, "abcd");
         assertEquals("abc", f.getText());
         f.selectAll();
         Gui.type(f, "z");
         f.replaceSelection("long");            // would make 5: refused as a whole
         assertEquals("z", f.getText());
         // With a maximum of 0 typing is no longer limited, so "long" is added to make 5
         // characters.
         f.setMaxLength(0);
         Gui.type(f, "long");
         assertEquals("zlong", f.getText());
      });
   }

   @Test
   public void longTipsWrapAtTheLineLength() throws Exception
   {
      Gui.edt(() -> {
         MultiLineToolTip tip = new MultiLineToolTip(20);
         tip.setTipText("the quick brown fox jumps over the lazy dog and the cat");
         // "the quick brown fox" is 19 characters; adding " jumps" would pass 20, so the first
         // break falls there.
         assertEquals("the quick brown fox\njumps over the lazy\ndog and the cat", tip.tipComponent.getText());
         // The test expects each line to take the font height plus 1, and three lines plus 6
         // pixels overall.
         int line = tip.tipComponent.getFontMetrics(tip.tipComponent.getFont()).getHeight() + 1;
         assertEquals(3 * line + 6, tip.getPreferredSize().height);
         // a word longer than a line is cut; no blank first line is counted
         tip = new MultiLineToolTip(10);
         tip.setTipText("abcdefghijklmnopqrstuvwxyz ab");
         assertEquals("abcdefghij\nklmnopqrst\nuvwxyz ab", tip.tipComponent.getText());
         assertEquals(3 * line + 6, tip.getPreferredSize().height);
      });
   }

   /**
    * The timeout makes a wrap that never ends fail after 10 seconds instead of hanging the run.
    */
   @Test(timeout = 10000)
   public void oldWrapEndsAndKeepsEveryCharacter()
   {
      MultiLineToolTip tip = new MultiLineToolTip(10);
      String text = "aaaa bbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbb";
      tip.setTipText_OldVersion(text);
      // Whitespace is removed from both sides, so only the characters are compared, wherever the
      // breaks were put.
      assertEquals(text.replace(" ", ""), tip.tipComponent.getText().replaceAll("\\s", ""));
      assertTrue(tip.tipComponent.getLineCount() > 3);
   }

   /**
    * Each one-character name gets a value counting down from 9: pairs("abc") gives a/9, b/8, c/7.
    */
   private static Array pairs(String names)
   {
      Array a = new Array();
      for (int i = 0; i < names.length(); i++)
         a.add(new Pair(names.substring(i, i + 1), "" + (9 - i)));
      return a;
   }

   @Test
   public void secondInitializeShowsItsOwnRows() throws Exception
   {
      Gui.edt(() -> {
         NamedValueEditorPanel p = new NamedValueEditorPanel("Name", "Value", pairs("abc"), true);
         frame = Gui.frame(p);
         JTable t = Gui.find(p, JTable.class, 0);
         int[] changed = new int[1];
         t.getModel().addTableModelListener(e -> changed[0]++);
         // The table was built with three rows; the second initialize gives it five.
         p.initialize("Name", "Value", pairs("vwxyz"), true);
         assertEquals("v", t.getValueAt(0, 0));
         assertEquals("z", t.getValueAt(4, 0));
         assertEquals(1, changed[0]);           // the table hears of the new rows
      });
   }

   @Test
   public void blankCaptionsStillBuildThePanel() throws Exception
   {
      Gui.edt(() -> {
         NamedValueEditorPanel p = new NamedValueEditorPanel("", null, pairs("ab"), true);
         JTable t = Gui.find(p, JTable.class, 0);
         // Blank and null captions still produce a first column of preferred width 80.
         assertEquals(80, t.getColumnModel().getColumn(0).getPreferredWidth());
      });
   }
}

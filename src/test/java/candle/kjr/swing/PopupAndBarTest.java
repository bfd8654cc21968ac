/*
 * Exercises a scrollable popup menu and a status bar on the event thread through the Gui helper.
 * makeMenu builds a shown frame and a three-item menu. Each item counts its runs in runs, and a
 * popup listener records visible, invisible and canceled events as the letters v, i and c in told.
 * The menu tests drive it with synthetic keys or mouse presses, then check the selection, the run
 * counts and the letters. The status-bar test builds its own frame and no menu, so close has to
 * cope with menu being null.
 */
package candle.kjr.swing;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.*;

import javax.swing.*;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import org.junit.After;
import org.junit.Test;

/** ScrollablePopupMenu and StatusBar. */
public class PopupAndBarTest
{
   private JFrame frame;
   private ScrollablePopupMenu menu;
   /**
    * Run count per item index: item n increments runs[n], so {0, 0, 1} means only the third item
    * ran, once.
    */
   private final int[] runs = new int[3];
   /**
    * Popup events in the order heard, one letter each, so a whole session can be checked with one
    * string compare.
    */
   private final StringBuilder told = new StringBuilder();

   @After
   public void close() throws Exception
   {
      // The null check is needed because the status-bar test sets frame but never builds a menu.
      Gui.edt(() -> { frame.dispose(); if (menu != null) menu.dispose(); });
   }

   private void makeMenu() throws Exception
   {
      Gui.edt(() -> {
         frame = new JFrame();
         frame.setSize(200, 200);
         frame.setVisible(true);
         menu = new ScrollablePopupMenu(frame);
         for (int i = 0; i < 3; i++)
         {
            // The listener lambda can only capture an effectively final local, so each pass copies
            // i into n.
            final int n = i;
            JMenuItem item = new JMenuItem("item" + i);
            item.addActionListener(e -> runs[n]++);
            menu.add(item);
         }
         menu.addPopupMenuListener(new PopupMenuListener() {
            public void popupMenuWillBecomeVisible(PopupMenuEvent e) { told.append('v'); }
            public void popupMenuWillBecomeInvisible(PopupMenuEvent e) { told.append('i'); }
            public void popupMenuCanceled(PopupMenuEvent e) { told.append('c'); }
         });
      });
   }

   @Test
   public void keysMoveTheSelectionAndEnterRunsTheItem() throws Exception
   {
      makeMenu();
      Gui.edt(() -> {
         menu.show(frame.getContentPane(), 10, 10);
         Gui.key(menu, KeyEvent.VK_DOWN, 0);    // nothing selected yet: the first item
         assertEquals(0, menu.getSelectedIndex());
      });
      Gui.idle();
      Gui.edt(() -> {
         Gui.key(menu, KeyEvent.VK_DOWN, 0);
         assertEquals(1, menu.getSelectedIndex());
         Gui.key(menu, KeyEvent.VK_UP, 0);
         Gui.key(menu, KeyEvent.VK_UP, 0);       // wraps to the last
         assertEquals(2, menu.getSelectedIndex());
         // Enter runs the selected item, index 2, and closes the menu, so only runs[2] becomes 1.
         Gui.key(menu, KeyEvent.VK_ENTER, 0);
         assertFalse(menu.isVisible());
      });
      assertArrayEquals(new int[] {0, 0, 1}, runs);
   }

   @Test
   public void clickRunsTheItemOnceOnEveryShowAndEscapeCancels() throws Exception
   {
      makeMenu();
      // The list is looked up once and then reused for all three shows, so the test expects show
      // to keep the same JList.
      JList list = Gui.find(menu.getContentPane(), JList.class, 0);
      for (int shown = 1; shown <= 3; shown++)
      {
         Gui.edt(() -> menu.show(frame.getContentPane(), 10, 10));
         Gui.idle();
         Gui.edt(() -> {
            // A press and release at 5 px right and 3 px down from row 1's top-left corner make
            // one click on item1.
            Rectangle r = list.getCellBounds(1, 1);
            list.dispatchEvent(Gui.mouse(list, MouseEvent.MOUSE_PRESSED, r.x + 5, r.y + 3, 1, InputEvent.BUTTON1_DOWN_MASK));
            list.dispatchEvent(Gui.mouse(list, MouseEvent.MOUSE_RELEASED, r.x + 5, r.y + 3, 1, 0));
         });
         // Each show-and-click pair must add exactly one run, so after pass k the count is k and
         // not more.
         assertEquals(shown, runs[1]);
      }
      Gui.edt(() -> {
         menu.show(frame.getContentPane(), 10, 10);
         Gui.key(menu, KeyEvent.VK_UP, 0);
         Gui.key(menu, KeyEvent.VK_ESCAPE, 0);
         assertFalse(menu.isVisible());
      });
      // Three show-and-click pairs give "vi" each; the fourth show gives "v", and Escape gives "c"
      // then "i".
      assertEquals("vivivivci", told.toString());
      // Escape runs nothing, so the counts are still those of the three clicks.
      assertArrayEquals(new int[] {0, 3, 0}, runs);
   }

   @Test
   public void aLongerListShownLaterGetsTheSetRowCount() throws Exception
   {
      makeMenu();
      Gui.edt(() -> {
         // The count is set while the menu holds only three items.
         menu.setVisibleElementCount(5);
         menu.show(frame.getContentPane(), 10, 10);     // 3 items: 3 rows
         Gui.key(menu, KeyEvent.VK_ESCAPE, 0);
         for (int i = 3; i < 9; i++)
            menu.add(new JMenuItem("item" + i));
         menu.show(frame.getContentPane(), 10, 10);
         // After the six added items there are nine, so the set count of 5 is what the second show
         // reports.
         assertEquals(5, menu.getVisibleElementCount());
      });
   }

   @Test
   public void fixedRightSlotsStayAtTheEastEdge() throws Exception
   {
      Gui.edt(() -> {
         StatusBar bar = new StatusBar();
         frame = new JFrame();
         frame.add(bar);
         frame.setSize(500, 60);
         frame.setVisible(true);
         JLabel left = new JLabel("left"), right = new JLabel("right"), extra = new JLabel("extra");
         Object hLeft = bar.addComponent(left, StatusBar.LEFT);      // floats
         Object hRight = bar.addComponent(right, StatusBar.RIGHT);
         bar.setSlotSize(hRight, new Dimension(80, 20), StatusBar.FIXED);
         bar.setComponent(hRight, right, StatusBar.RIGHT_JUSTIFIED);
         frame.validate();
         // The frame is 500 wide and the right slot is fixed at 80.
         assertEquals(80, right.getParent().getWidth());
         // The floating left slot takes what remains: 500 - 80 = 420.
         assertEquals(420, left.getParent().getWidth());
         bar.removeComponent(hLeft);
         Object hExtra = bar.addComponent(extra, StatusBar.RIGHT);
         bar.setSlotSize(hExtra, new Dimension(50, 20), StatusBar.FIXED);
         bar.setComponent(hExtra, extra);
         frame.validate();
         assertEquals(370, extra.getParent().getX());   // filler, extra, right
         bar.removeComponent(extra, StatusBar.RIGHT);
         JLabel other = new JLabel("other");
         // Putting a new label into the existing handle replaces right in that slot.
         bar.setComponent(hRight, other);
         frame.validate();
         Component slot = other.getParent();
         // With extra gone, the single fixed slot still ends at the frame's east edge, x 500.
         assertEquals(500, slot.getX() + slot.getWidth());
         assertSame(hRight, bar.findComponent(other, StatusBar.RIGHT));
         // The replaced label is no longer found under any handle.
         assertNull(bar.findComponent(right, StatusBar.RIGHT));
         assertEquals(2, bar.getComponentCount());     // filler and the one slot
         bar.setSlotSize(hRight, new Dimension(70, 20), StatusBar.FIXED);   // applies at once
         frame.validate();
         assertEquals(70, other.getParent().getWidth());
      });
   }
}

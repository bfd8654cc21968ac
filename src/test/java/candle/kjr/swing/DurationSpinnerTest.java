/*
 * Tests DurationSpinner and its SpinnerField parts. Holding a key or an arrow button spins with
 * auto-repeat until a target value is reached, fields carry and borrow into their neighbours, and
 * the total is clamped between the minimum and maximum durations. A spinner is built from days,
 * hours, minutes and seconds, and its fields are found by index among the SpinnerField
 * descendants. That index counts only the shown fields, so with all four shown, index 3 is
 * seconds. Swing work runs through Gui.edt, while the spin itself runs on a SpinnerField.SpinTask
 * thread.
 */
package candle.kjr.swing;

import static org.junit.Assert.*;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.event.*;
import java.util.function.BooleanSupplier;

import javax.swing.JFrame;
import javax.swing.plaf.basic.BasicArrowButton;

import org.junit.After;
import org.junit.Test;

public class DurationSpinnerTest
{
   private JFrame frame;

   @After
   public void close() throws Exception
   {
      if (frame != null)
         Gui.edt(() -> frame.dispose());
   }

   /**
    * Shows the spinner in a frame and lets focus settle before the test sends key events.
    */
   private DurationSpinner show(DurationSpinner ds) throws Exception
   {
      Gui.edt(() -> frame = Gui.frame(ds));
      Gui.idle();
      return ds;
   }

   /** Holds a key or arrow button down until the spinner gets there, then lets go. */
   private static void hold(AWTEvent down, AWTEvent up, BooleanSupplier there) throws Exception
   {
      Component c = (Component) down.getSource();
      Gui.edt(() -> c.dispatchEvent(down));
      // Polls every 5 ms, up to 400 times (about two seconds), and lets go even if the target is
      // missed; the caller's assertion then reports the miss.
      for (int i = 0; i < 400 && !there.getAsBoolean(); i++)
         Thread.sleep(5);
      Gui.edt(() -> c.dispatchEvent(up));
   }

   @Test(timeout = 30000)    // a spin that changed the field off the event thread could hang Swing
   public void keysAndArrowsSpinWithCarryAndBorrowAndLimits() throws Exception
   {
      // Starting at 0d 23:59:59, one Up step on seconds carries through every field to 1d 0:00:00.
      DurationSpinner ds = show(new DurationSpinner(0, 23, 59, 59));
      int[] seen = new int[3];
      ds.addSpinListener(new SpinAdapter() {
         // seen counts overflows, underflows and spin starts, in that order.
         public void spinnerOverFlow(SpinEvent e) { seen[0]++; }
         public void spinnerUnderFlow(SpinEvent e) { seen[1]++; }
         public void spinnerStarted(SpinEvent e) { seen[2]++; }
      });
      SpinnerField secs = Gui.find(ds, SpinnerField.class, 3);
      Gui.edt(() -> ds.setField(secs));
      hold(Gui.keyEvent(secs, KeyEvent.KEY_PRESSED, KeyEvent.VK_UP, 0), Gui.keyEvent(secs, KeyEvent.KEY_RELEASED, KeyEvent.VK_UP, 0),
            () -> ds.toString().equals("1d / 0h : 0m : 0s"));
      assertEquals("1d / 0h : 0m : 0s", ds.toString());
      // The second arrow button found is the down arrow.
      BasicArrowButton down = Gui.find(ds, BasicArrowButton.class, 1);
      hold(Gui.mouse(down, MouseEvent.MOUSE_PRESSED, 3, 3, 1, InputEvent.BUTTON1_DOWN_MASK),
            Gui.mouse(down, MouseEvent.MOUSE_RELEASED, 3, 3, 1, 0),
            () -> ds.toString().equals("0d / 23h : 59m : 59s"));
      assertEquals(86399, ds.getDuration());
      // One carry up through seconds, minutes and hours gives 3 overflows, the borrow back gives 3
      // underflows, and each of the two holds starts one spin.
      assertArrayEquals(new int[] {3, 3, 2}, seen);
      // past the maximum the total is brought back when the key is let go
      Gui.edt(() -> { ds.setMaxDuration(3600); ds.setDuration(3600); });
      hold(Gui.keyEvent(secs, KeyEvent.KEY_PRESSED, KeyEvent.VK_ADD, 0), Gui.keyEvent(secs, KeyEvent.KEY_RELEASED, KeyEvent.VK_ADD, 0),
            () -> ds.getSeconds() == 1);
      assertEquals("0d / 1h : 0m : 0s", ds.toString());
      // Up at the top of the days field carries into it and stays at the default maximum
      Gui.edt(() -> { ds.setMaxDuration(100 * 86400); ds.setDuration(100 * 86400 - 1); });
      hold(Gui.keyEvent(secs, KeyEvent.KEY_PRESSED, KeyEvent.VK_UP, 0), Gui.keyEvent(secs, KeyEvent.KEY_RELEASED, KeyEvent.VK_UP, 0),
            () -> ds.getDays() == 100);
      assertEquals(100 * 86400, ds.getDuration());
   }

   @Test
   public void fieldsRollWithinTheirRange()
   {
      // Both fields have the same kind of limits, but days, with false last, stops at 99, while
      // minutes, with true, rolls from 0 to 59 and reports one underflow.
      SpinnerField days = new SpinnerField(99, 0, 99, 1, false);
      SpinnerField mins = new SpinnerField(0, 0, 59, 1, true);
      int[] under = new int[1];
      mins.addSpinListener(new SpinAdapter() { public void spinnerUnderFlow(SpinEvent e) { under[0]++; } });
      days.spinUp();
      mins.spinDown();
      assertEquals(99, days.getValue());
      assertEquals(59, mins.getValue());
      assertEquals(1, under[0]);
   }

   @Test(timeout = 10000)
   public void aSpinThreadEndsWhenInterrupted() throws Exception
   {
      SpinnerField f = new SpinnerField();
      // startSpin runs a SpinTask thread; the test finds it among the live threads, interrupts it
      // and expects it to end within a two-second join.
      f.startSpin(SpinnerField.SPIN_UP);
      for (Thread t : Thread.getAllStackTraces().keySet())
         if (t instanceof SpinnerField.SpinTask)
         {
            t.interrupt();
            t.join(2000);
            assertFalse(t.isAlive());
         }
      f.endSpin();
   }

   @Test
   public void typedDigitsStayInTheFieldAndTotalsAreClamped() throws Exception
   {
      // Starts at 0d 1:02:03.
      DurationSpinner ds = show(new DurationSpinner(0, 1, 2, 3));
      SpinnerField mins = Gui.find(ds, SpinnerField.class, 2);
      Gui.edt(() -> {
         ds.setField(mins);
         mins.selectAll();
         Gui.type(mins, "4x57");        // letter refused, third digit past two ignored
         assertEquals(45, ds.getMinutes());
         mins.selectAll();
         Gui.type(mins, "75");          // 75 is above 59: refused
         // After 75 is refused, only the 7 stays in the field.
         assertEquals(7, ds.getMinutes());
         // 93784 = 86400 + 2*3600 + 3*60 + 4, so it shows as 1d 2:03:04.
         ds.setDuration(93784);
         assertEquals("1d / 2h : 3m : 4s", ds.toString());
         ds.setMaxDuration(3600);
         ds.setMinDuration(60);
         // With a maximum of 3600 and a minimum of 60, 93784 is lowered to 3600 and 5 is raised to
         // 60.
         ds.setDuration(93784);
         assertEquals(3600, ds.getDuration());
         ds.setDuration(5);
         assertEquals(60, ds.getDuration());
      });
   }

   @Test
   public void ctrlArrowsSkipTheHiddenFields() throws Exception
   {
      // Days and seconds are hidden, so index 0 is hours and index 1 is minutes.
      DurationSpinner ds = show(new DurationSpinner(0, 1, 2, 3, false, false));
      SpinnerField hours = Gui.find(ds, SpinnerField.class, 0);
      SpinnerField mins = Gui.find(ds, SpinnerField.class, 1);
      Gui.edt(() -> {
         ds.setField(mins);
         Gui.key(mins, KeyEvent.VK_CONTROL, InputEvent.CTRL_DOWN_MASK);
         // Ctrl+Right from minutes, the last shown field, is expected to wrap round to hours.
         Gui.key(mins, KeyEvent.VK_RIGHT, InputEvent.CTRL_DOWN_MASK);
         assertSame(hours, ds.getField());
      });
      Gui.idle();
      Gui.edt(() -> Gui.key(hours, KeyEvent.VK_LEFT, InputEvent.CTRL_DOWN_MASK));
      // Ctrl+Left back to minutes may be applied later, so the test polls up to 100 times at 20 ms
      // intervals.
      for (int i = 0; i < 100 && ds.getField() != mins; i++)
         Thread.sleep(20);
      assertSame(mins, ds.getField());
   }

   @Test
   public void carriesPassTheHiddenDaysField() throws Exception
   {
      Gui.edt(() -> {
         // Days hidden and seconds shown, so index 2 is seconds; spinning up from 23:59:59 is
         // expected to give a total of 0.
         DurationSpinner ds = new DurationSpinner(0, 23, 59, 59, false, true);
         Gui.find(ds, SpinnerField.class, 2).spinUp();    // seconds carry on up through the hours
         assertEquals(0, ds.getDuration());               // 0:00:00 as shown, no hidden day
      });
   }

   @Test
   public void disablingDaysSkipsTheHiddenSeconds() throws Exception
   {
      Gui.edt(() -> {
         // Days shown and seconds hidden, so days, hours and minutes are indices 0 to 2; after
         // days is disabled the current field is expected to be minutes.
         DurationSpinner ds = new DurationSpinner(0, 1, 2, 3, true, false);
         ds.setEnabled(DurationSpinner.DAYS, false);
         assertSame(Gui.find(ds, SpinnerField.class, 2), ds.getField());   // minutes
      });
   }
}

package candle.kjr.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/** Drives the controls on the event thread as a user would, for the tests. */
final class Gui
{
   interface Job { void run() throws Exception; }

   /** Runs the job on the event thread and rethrows what it threw. */
   static void edt(final Job job) throws Exception
   {
      final Throwable[] thrown = new Throwable[1];
      // Every throwable is caught, so the test sees the job's own failure rather than a wrapped
      // one.
      SwingUtilities.invokeAndWait(() -> { try { job.run(); } catch (Throwable t) { thrown[0] = t; } });
      // Errors such as AssertionError are rethrown as they are; anything else is an Exception.
      if (thrown[0] instanceof Error) throw (Error) thrown[0];
      if (thrown[0] != null) throw (Exception) thrown[0];
   }

   /** Shows the component in a frame of its own (key events reach showing components only). */
   static JFrame frame(Component c)
   {
      JFrame f = new JFrame();
      f.add(c);
      f.pack();
      f.setVisible(true);
      return f;
   }

   /** Lets pending events (focus, deferred selections) run. */
   static void idle() throws Exception
   {
      // The sleep lets posted events queue up; the empty job then waits until they have run.
      Thread.sleep(150);
      edt(() -> {});
   }

   static KeyEvent keyEvent(Component c, int id, int code, int mods)
   {
      // The 0 here is the event time.
      return new KeyEvent(c, id, 0, mods, code, KeyEvent.CHAR_UNDEFINED);
   }

   static void key(Component c, int code, int mods)
   {
      c.dispatchEvent(keyEvent(c, KeyEvent.KEY_PRESSED, code, mods));
   }

   static void type(Component c, String text)
   {
      for (char ch : text.toCharArray())
         c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, ch));
   }

   static MouseEvent mouse(Component c, int id, int x, int y, int clicks, int mods)
   {
      // Always button 1, and never a popup trigger.
      return new MouseEvent(c, id, 0, mods, x, y, clicks, false, MouseEvent.BUTTON1);
   }

   /** All descendants of the given class, depth first. */
   static <T> List<T> all(Container root, Class<T> type)
   {
      List<T> found = new ArrayList<T>();
      for (Component c : root.getComponents())
      {
         if (type.isInstance(c))
            found.add(type.cast(c));
         if (c instanceof Container)
            found.addAll(all((Container) c, type));
      }
      return found;
   }

   static <T> T find(Container root, Class<T> type, int n)
   {
      List<T> found = all(root, type);
      // Null when there are no more than n matches, so the caller fails on use.
      return n < found.size() ? found.get(n) : null;
   }

   static AbstractButton button(Container root, String text)
   {
      for (AbstractButton b : all(root, AbstractButton.class))
         if (text.equals(b.getText()))
            return b;
      return null;
   }

   /** Waits for a showing window of the class that holds a component of the given class. */
   static <W extends Window> W showing(Class<W> type, Class<?> holding) throws Exception
   {
      // Tries 200 times, 25 ms apart, about five seconds, before failing.
      for (int i = 0; i < 200; i++, Thread.sleep(25))
         for (Window w : Window.getWindows())
            if (type.isInstance(w) && w.isShowing() && find(w, holding, 0) != null)
               return type.cast(w);
      throw new AssertionError("no " + type.getSimpleName() + " showing");
   }
}

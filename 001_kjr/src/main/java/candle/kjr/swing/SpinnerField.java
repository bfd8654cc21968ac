/*
 * Holds an int value that is changed in steps of interval and bounded by min and max, shown as a
 * numeric text field. bumpValue wraps the value or leaves it unchanged at the bounds, then calls
 * setValue, and fireSpinListener tells registered SpinListeners what happened using a numeric type
 * code. startSpin starts a SpinTask thread that keeps queuing steps on the event thread until
 * endSpin interrupts it and clears the task reference, so any step still queued does nothing.
 * getText is overridden to return the stored value, while getRawText returns what the text
 * component actually holds.
 */
package candle.kjr.swing;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;

/**
 * This is a numeric only JTextField with a value form a max, min and interval
 * of presentation with the ability to configure a spinner that rolls over.
 */
class SpinnerField extends JTextField
{
   public static final int SPIN_UP = 1;

   public static final int SPIN_DOWN = -1;

   private int value;

   private int min;

   private int max;

   private int interval;

   private boolean rollOver;

   private SpinEvent spinEvent;

   private SpinTask spinnerTask;

   private EventListenerList listenerList;

   public SpinnerField(int value, int min, int max, int interval, boolean rollOver)
   {
      super(new Integer(value).toString());
      this.value = value;
      this.min = min;
      this.max = max;
      this.interval = interval;
      this.rollOver = rollOver;
      listenerList = new EventListenerList();
   }

   public SpinnerField()
   {
      this(0, 0, 99, 1, false);
   }

   public void finalize()
   {
      listenerList = null;
      spinEvent = null;
      spinnerTask = null;
   }

   public int getMin()
   {
      return min;
   }

   public int getMax()
   {
      return max;
   }

   public int getInterval()
   {
      return interval;
   }

   public int getValue()
   {
      return value;
   }

   public boolean willRoll()
   {
      return rollOver;
   }

   public void spinUp()
   {
      bumpValue(interval);
   }

   public void spinDown()
   {
      bumpValue(-interval);
   }

   /**
    * Any direction other than SPIN_UP or SPIN_DOWN is ignored.
    */
   public void defaultSpin(int direction)
   {
      switch (direction)
      {
         case SpinnerField.SPIN_UP:
            spinUp();
            break;
         case SpinnerField.SPIN_DOWN:
            spinDown();
            break;
      }
   }

   /**
    * A step that would pass a bound never stops at the bound itself. With min 0, max 99 and value
    * 98, adding 5 gives 103: with rollOver the value becomes 0 and overflow fires; without it the
    * value stays at 98.
    */
   public void bumpValue(int amount)
   {
      int nvalue = value + amount;
      if (nvalue > getMax())
      {
         if (rollOver)
         {
            nvalue = getMin();
            fireSpinListener(0);
         }
         else
            nvalue = value;
      }
      else if (nvalue < getMin())
      {
         if (rollOver)
         {
            nvalue = getMax();
            fireSpinListener(1);
         }
         else
            nvalue = value;
      }
      if (nvalue != value)
         setValue(nvalue);
   }

   public void startSpin(int direction)
   {
      // Only one task runs at a time, so calling startSpin while already spinning does nothing and
      // fires no started event.
      if (spinnerTask == null)
      {
         spinnerTask = new SpinTask(this, direction);
         spinnerTask.start();
         fireSpinListener(3);
      }
   }

   public void endSpin()
   {
      if (spinnerTask != null)
      {
         // The interrupt ends the task's sleep, so its run method returns; nulling the field makes
         // any step already queued skip itself.
         spinnerTask.interrupt();
         spinnerTask = null;
         fireSpinListener(4);
      }
   }

   public void setValue(int nvalue)
   {
      int ovalue = value;
      this.value = nvalue;
      // Because getText is overridden to format value, this writes the new number into the field's
      // document.
      setText(getText());
      // The text is rewritten every time, but changed (2) fires only when the number differs from
      // the old one.
      if (nvalue != ovalue)
         fireSpinListener(2);
   }

   public void addSpinListener(SpinListener listener)
   {
      listenerList.add(SpinListener.class, listener);
   }

   public void removeSpinListener(SpinListener listener)
   {
      listenerList.remove(SpinListener.class, listener);
   }

   protected void fireSpinListener(int spinType)
   {
      Object[] listeners = listenerList.getListenerList();
      // EventListenerList stores class and listener pairs, so stepping back by two from the end
      // visits listeners in reverse order of registration.
      for (int i = listeners.length - 2; i >= 0; i -= 2)
      {
         if (listeners[i] == SpinListener.class)
         {
            SpinListener listener = (SpinListener) listeners[i + 1];
            if (spinEvent == null)
               spinEvent = new SpinEvent(this, spinType);
            // 0 overflow, 1 underflow, 2 changed, 3 started, 4 ended
            switch (spinType)
            {
               case 0:
                  listener.spinnerOverFlow(spinEvent);
                  break;
               case 1:
                  listener.spinnerUnderFlow(spinEvent);
                  break;
               case 2:
                  listener.spinnerChanged(spinEvent);
                  break;
               case 3:
                  listener.spinnerStarted(spinEvent);
                  break;
               case 4:
                  listener.spinnerEnded(spinEvent);
                  break;
            }
         }
      }
   }

   public String getText()
   {
      return new Integer(value).toString();
   }

   /**
    * This text can differ from value when the user has typed into the field, because setValue is
    * the only place value and the text are synchronised.
    */
   public String getRawText()
   {
      return super.getText();
   }

   static class SpinTask extends Thread
   {
      int spinDirection;

      private final SpinnerField owner;

      /**
       * Creates a new instance of SpinTask
       */
      public SpinTask(SpinnerField hotField, int direction)
      {
         owner = hotField;
         spinDirection = direction;
      }

      /**
       * One step, made on the event thread (changing the field from this thread can deadlock
       * Swing); a step still queued when the spin has ended is skipped.
       */
      private void step()
      {
         SwingUtilities.invokeLater(new Runnable()
         {
            public void run()
            {
               if (owner.spinnerTask == SpinTask.this)
                  owner.defaultSpin(spinDirection);
            }
         });
      }

      @Override
      public void run()
      {
         // The first step runs at once. The loop's steps come at 200, 300 and so on up to 1200 ms,
         // which is eleven steps 100 ms apart, and after that every 50 ms until the task is
         // interrupted.
         int spincount = 0;

         // Wait for avalanche
         int interval = 100;
         step();
         try
         {
            sleep(interval);
         }
         catch (java.lang.InterruptedException ie)
         {
            return;
         }

         // Scrolling is the limit
         while (true)
         {
            if (spincount++ > 10)
               interval = 50;
            try
            {
               sleep(interval);
            }
            catch (java.lang.InterruptedException ie)
            {
               return;
            }
            step();
         }
      }
   }
}

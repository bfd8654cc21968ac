package candle.kjr.swing;

import java.util.EventObject;

/**
 * Event of a SpinnerField: 0 overflow, 1 underflow, 2 changed, 3 started, 4 ended.
 */
public class SpinEvent extends EventObject
{
   public SpinEvent(SpinnerField field, int type)
   {
      super(field);
   }

   public SpinnerField getField()
   {
      return (SpinnerField) getSource();
   }
}

package candle.kjr.swing;

import java.util.EventListener;

/**
 * Listener of the spin events of a SpinnerField.
 */
public interface SpinListener extends EventListener
{
   public void spinnerOverFlow(SpinEvent e);

   public void spinnerUnderFlow(SpinEvent e);

   public void spinnerChanged(SpinEvent e);

   public void spinnerStarted(SpinEvent e);

   public void spinnerEnded(SpinEvent e);
}

package candle.kjr.swing;

/**
 * SpinListener with empty methods, to be extended.
 */
public class SpinAdapter implements SpinListener
{
   public void spinnerOverFlow(SpinEvent e) {}

   public void spinnerUnderFlow(SpinEvent e) {}

   public void spinnerChanged(SpinEvent e) {}

   public void spinnerStarted(SpinEvent e) {}

   public void spinnerEnded(SpinEvent e) {}
}

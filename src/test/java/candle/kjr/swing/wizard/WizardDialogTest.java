/*
 * Checks that removing a slide before the shown one leaves the wizard on that slide.
 */
package candle.kjr.swing.wizard;

import static org.junit.Assert.assertSame;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class WizardDialogTest
{
  @Test
  public void removingAnEarlierSlideKeepsTheShownOne() throws Exception
  {
    SwingUtilities.invokeAndWait(() -> {
      WizardDialog w = new WizardDialog(null, "wizard", null) {};
      Slide a = new Slide(w, "a") {}, b = new Slide(w, "b") {}, c = new Slide(w, "c") {};
      w.addSlide(a);
      w.addSlide(b);
      w.addSlide(c);
      w.showSlide(c);
      // After a is removed, b is the only slide before c.
      w.removeSlide(a);
      assertSame(c, w.getCurrentSlide());
      assertSame(b, w.getPreviousSlide());
      w.dispose();
    });
  }
}

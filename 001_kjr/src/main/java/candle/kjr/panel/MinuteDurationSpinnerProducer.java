package candle.kjr.panel;

import candle.kjr.swing.DurationSpinner;

import javax.swing.JComponent;

/**
* Builds a DurationSpinner down to the minute: days, hours and minutes, no
* seconds.
*/
public class MinuteDurationSpinnerProducer extends CPanelComponentProducer
{
   static final long serialVersionUID = 262144L;

   public JComponent build(CPanelTreeNode node, CPanelDialog dlg, boolean visible, CPanel panel)
   {
      // The false argument gives the minute-level spinner this class describes.
      return new DurationSpinner(false);
   }
}

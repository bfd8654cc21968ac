package candle.kjr.panel;

import candle.kjr.swing.DurationSpinner;

import javax.swing.JComponent;

/**
* Builds a DurationSpinner with days, hours, minutes and seconds.
*/
public class DurationSpinnerProducer extends CPanelComponentProducer
{
   static final long serialVersionUID = 262144L;

   public JComponent build(CPanelTreeNode node, CPanelDialog dlg, boolean visible, CPanel panel)
   {
      // Takes nothing from the node; the window type is "DurationSpinner".
      return new DurationSpinner();
   }
}

package candle.kjr.panel;

import candle.kjr.swing.FixedLengthTextField;

import javax.swing.JComponent;

/**
* Builds a FixedLengthTextField; parms is "maximum length,visible columns"
* (the columns default to the maximum, a maximum of 0 is no limit).
*/
public class FixedLengthTextFieldProducer extends CPanelComponentProducer
{
   static final long serialVersionUID = 262144L;

   public JComponent build(CPanelTreeNode node, CPanelDialog dlg, boolean visible, CPanel panel)
   {
      // Parms "20" gives 20 characters in 20 columns; "20,8" shows 8 columns. With no parms, both
      // are 0.
      return new FixedLengthTextField(parm(node, 0, 0), parm(node, 1, parm(node, 0, 0)));
   }
}

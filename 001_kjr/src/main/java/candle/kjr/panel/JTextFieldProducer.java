package candle.kjr.panel;

import javax.swing.JComponent;
import javax.swing.JTextField;

/**
* Builds a JTextField; parms is its number of columns.
*/
public class JTextFieldProducer extends CPanelComponentProducer
{
   static final long serialVersionUID = 262144L;

   public JComponent build(CPanelTreeNode node, CPanelDialog dlg, boolean visible, CPanel panel)
   {
      // Zero columns sizes the field by its text; a negative count throws.
      return new JTextField(parm(node, 0, 0));
   }
}

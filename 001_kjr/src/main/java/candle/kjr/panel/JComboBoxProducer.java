package candle.kjr.panel;

import javax.swing.JComboBox;
import javax.swing.JComponent;

/**
* Builds a JComboBox; parms lists its items, comma separated.
*/
public class JComboBoxProducer extends CPanelComponentProducer
{
   static final long serialVersionUID = 262144L;

   public JComponent build(CPanelTreeNode node, CPanelDialog dlg, boolean visible, CPanel panel)
   {
      // Missing or blank parms give an empty combo box. Items are trimmed strings.
      return new JComboBox(parms(node));
   }
}

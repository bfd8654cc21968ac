package candle.kjr.panel;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
* Builds a label showing a state: a JLabel with the node's title, whose
* text the handler sets from the data pool.
*/
public class StateLabelProducer extends CPanelComponentProducer
{
   static final long serialVersionUID = 262144L;

   public JComponent build(CPanelTreeNode node, CPanelDialog dlg, boolean visible, CPanel panel)
   {
      // The title is only the starting text; the handler replaces it from the data pool.
      return new JLabel(title(node));
   }
}

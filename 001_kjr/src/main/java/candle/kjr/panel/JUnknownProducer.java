package candle.kjr.panel;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
* Builds the nodes of a window type no producer is registered for: a JLabel
* naming the type, so the panel still builds and shows where it is.
*/
public class JUnknownProducer extends CPanelComponentProducer
{
   static final long serialVersionUID = 262144L;

   public JComponent build(CPanelTreeNode node, CPanelDialog dlg, boolean visible, CPanel panel)
   {
      // String.valueOf takes any type and turns a null window type into the text "null".
      return new JLabel(String.valueOf(node.getWindowType()));
   }
}

package candle.kjr.panel;

import javax.swing.JComponent;
import javax.swing.JList;

/**
* Builds a JList; parms lists its items, comma separated.
*/
public class JListProducer extends CPanelComponentProducer
{
   static final long serialVersionUID = 262144L;

   public JComponent build(CPanelTreeNode node, CPanelDialog dlg, boolean visible, CPanel panel)
   {
      // Missing or blank parms give an empty list. Items are trimmed strings.
      return new JList(parms(node));
   }
}

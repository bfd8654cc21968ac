package candle.kjr.panel;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.tree.TreeModel;

/**
* Builds an empty JTree; the handler gives it its model.
*/
public class JTreeProducer extends CPanelComponentProducer
{
   static final long serialVersionUID = 262144L;

   public JComponent build(CPanelTreeNode node, CPanelDialog dlg, boolean visible, CPanel panel)
   {
      // The cast picks the TreeModel constructor, since a bare null is ambiguous among JTree's
      // overloads.
      return new JTree((TreeModel)null);
   }
}

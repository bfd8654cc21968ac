package candle.kjr.panel;

import javax.swing.JComponent;
import javax.swing.JSplitPane;

/**
* Builds a JSplitPane with the node's orientation, one touch and continuous
* layout settings; the first child node is the left (top) side, the second
* the right (bottom) side.
*/
public class JSplitPaneProducer extends CPanelComponentProducer
{
   static final long serialVersionUID = 262144L;

   public JComponent build(CPanelTreeNode node, CPanelDialog dlg, boolean visible, CPanel panel)
   {
      // getJSPOrientation must give HORIZONTAL_SPLIT or VERTICAL_SPLIT; JSplitPane throws
      // IllegalArgumentException for anything else.
      JSplitPane p = new JSplitPane(node.getJSPOrientation());
      p.setOneTouchExpandable(node.getJSPOneTouchProperty());
      p.setContinuousLayout(node.getJSPContinuousLayoutProperty());
      return buildChildren(p, node, dlg, visible, panel);
   }
}

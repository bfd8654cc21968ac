/*
 * Builds a JCheckBox labelled with the node's title, or with an empty label when the node has no
 * title.
 */
package candle.kjr.panel;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

/**
* Builds a JCheckBox showing the node's title.
*/
public class JCheckBoxProducer extends CPanelComponentProducer
{
   static final long serialVersionUID = 262144L;

   public JComponent build(CPanelTreeNode node, CPanelDialog dlg, boolean visible, CPanel panel)
   {
      return new JCheckBox(title(node));
   }
}

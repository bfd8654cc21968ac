/*
 * Builds a JLabel showing the node's title, or an empty label when the node has no title.
 */
package candle.kjr.panel;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
* Builds a JLabel showing the node's title.
*/
public class JLabelProducer extends CPanelComponentProducer
{
   static final long serialVersionUID = 262144L;

   public JComponent build(CPanelTreeNode node, CPanelDialog dlg, boolean visible, CPanel panel)
   {
      return new JLabel(title(node));
   }
}

/*
 * Builds a JButton labelled with the node's title, or with an empty label when the node has no
 * title.
 */
package candle.kjr.panel;

import javax.swing.JButton;
import javax.swing.JComponent;

/**
* Builds a JButton showing the node's title.
*/
public class JButtonProducer extends CPanelComponentProducer
{
   static final long serialVersionUID = 262144L;

   public JComponent build(CPanelTreeNode node, CPanelDialog dlg, boolean visible, CPanel panel)
   {
      return new JButton(title(node));
   }
}

/*
 * Turns a panel node into an empty JTextArea whose rows and columns come from its parms, each 0
 * when absent.
 */
package candle.kjr.panel;

import javax.swing.JComponent;
import javax.swing.JTextArea;

/**
* Builds a JTextArea; parms is "rows,columns".
*/
public class JTextAreaProducer extends CPanelComponentProducer
{
   static final long serialVersionUID = 262144L;

   public JComponent build(CPanelTreeNode node, CPanelDialog dlg, boolean visible, CPanel panel)
   {
      return new JTextArea(parm(node, 0, 0), parm(node, 1, 0));
   }
}

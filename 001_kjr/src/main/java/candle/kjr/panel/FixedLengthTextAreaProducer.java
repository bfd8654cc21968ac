package candle.kjr.panel;

import candle.kjr.swing.FixedLengthPlainDocument;

import javax.swing.JComponent;
import javax.swing.JTextArea;

/**
* Builds a JTextArea holding at most a fixed number of characters; parms is
* "maximum length,rows,columns" (a maximum of 0 is no limit).
*/
public class FixedLengthTextAreaProducer extends CPanelComponentProducer
{
   static final long serialVersionUID = 262144L;

   public JComponent build(CPanelTreeNode node, CPanelDialog dlg, boolean visible, CPanel panel)
   {
      // Parms "200,4,30" gives at most 200 characters in 4 rows of 30 columns. Missing rows or
      // columns become 0.
      return new JTextArea(new FixedLengthPlainDocument(parm(node, 0, 0)), null, parm(node, 1, 0), parm(node, 2, 0));
   }
}

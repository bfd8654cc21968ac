package candle.kjr.panel;

import javax.swing.JComponent;
import javax.swing.JRadioButton;

/**
* Builds a JRadioButton showing the node's title.  The handler groups the
* radio buttons of one container.
*/
public class JRadioButtonProducer extends CPanelComponentProducer
{
   /**
    * No ButtonGroup is made here; the button is exclusive only after the handler groups it.
    */
   static final long serialVersionUID = 262144L;

   public JComponent build(CPanelTreeNode node, CPanelDialog dlg, boolean visible, CPanel panel)
   {
      return new JRadioButton(title(node));
   }
}

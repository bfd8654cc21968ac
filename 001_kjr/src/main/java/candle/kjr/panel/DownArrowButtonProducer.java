package candle.kjr.panel;

import candle.kjr.resources.KjrBundle;
import candle.kjr.resources.KjrIds;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;

/**
* Builds a button showing the down arrow image; the node's title is its
* tooltip.
*/
public class DownArrowButtonProducer extends CPanelComponentProducer
{
   static final long serialVersionUID = 262144L;

   public JComponent build(CPanelTreeNode node, CPanelDialog dlg, boolean visible, CPanel panel)
   {
      JButton b = new JButton(new ImageIcon(KjrBundle.getBundle().getImage(KjrIds.ICON_DOWN_ARROW_IMAGE)));
      b.setToolTipText(node.getTitle());
      return b;
   }
}

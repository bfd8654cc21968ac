package candle.kjr.panel;

import candle.kjr.resources.KjrIds;

import javax.swing.JComponent;

/**
* Builds a button showing the up arrow image; the node's title is its
* tooltip.
*/
public class UpArrowButtonProducer extends CPanelComponentProducer
{
   static final long serialVersionUID = 262144L;

   public JComponent build(CPanelTreeNode node, CPanelDialog dlg, boolean visible, CPanel panel)
   {
      // The image comes from the KjrIds key; the node's title becomes the tooltip.
      return imageButton(node, KjrIds.ICON_UP_ARROW_IMAGE);
   }
}

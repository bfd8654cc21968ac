package candle.kjr.panel;

import javax.swing.JComponent;
import javax.swing.JScrollPane;

/**
* Builds a JScrollPane viewing its child node (the last one, if there are
* more).
*/
public class JScrollPaneProducer extends CPanelComponentProducer
{
   static final long serialVersionUID = 262144L;

   public JComponent build(CPanelTreeNode node, CPanelDialog dlg, boolean visible, CPanel panel)
   {
      return buildChildren(new JScrollPane(), node, dlg, visible, panel);
   }

   /**
    * Each child replaces the viewport view, so with several children only the last one shows.
    */
   protected void addChild(JComponent parent, CPanelTreeNode node, CPanelTreeNode child, JComponent c)
   {
      ((JScrollPane)parent).setViewportView(c);
   }
}

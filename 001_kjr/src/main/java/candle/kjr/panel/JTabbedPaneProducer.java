package candle.kjr.panel;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;

/**
* Builds a JTabbedPane with one tab for each child node, named by the child's
* title (or its name when it has none).
*/
public class JTabbedPaneProducer extends CPanelComponentProducer
{
   static final long serialVersionUID = 262144L;

   public JComponent build(CPanelTreeNode node, CPanelDialog dlg, boolean visible, CPanel panel)
   {
      return buildChildren(new JTabbedPane(), node, dlg, visible, panel);
   }

   /**
    * A child with an empty title is labelled by its node name; each call appends a tab at the end.
    */
   protected void addChild(JComponent parent, CPanelTreeNode node, CPanelTreeNode child, JComponent c)
   {
      ((JTabbedPane)parent).addTab(title(child).length() > 0 ? child.getTitle() : child.getName(), c);
   }
}

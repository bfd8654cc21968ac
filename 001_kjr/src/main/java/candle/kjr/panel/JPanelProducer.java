package candle.kjr.panel;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.GridBagLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
* Builds a JPanel with the node's layout (FlowLayout when none is given) and
* its children; a title becomes a titled border.  A GridLayout has as many
* rows and columns as the grid positions of the children need.
*/
public class JPanelProducer extends CPanelComponentProducer
{
   static final long serialVersionUID = 262144L;

   public JComponent build(CPanelTreeNode node, CPanelDialog dlg, boolean visible, CPanel panel)
   {
      JPanel p = new JPanel();
      // Any other layout type keeps the JPanel default, FlowLayout.
      switch (node.getLayoutType())
      {
         case CPanelTreeNode.IS_BORDERLAYOUT:
            p.setLayout(new BorderLayout());
            break;
         case CPanelTreeNode.IS_CARDLAYOUT:
            p.setLayout(new CardLayout());
            break;
         case CPanelTreeNode.IS_GRIDBAGLAYOUT:
            p.setLayout(new GridBagLayout());
            break;
         case CPanelTreeNode.IS_GRIDLAYOUT:
            // rows starts at 1 because GridLayout(0, 0) throws. A panel with no children therefore
            // gets one row.
            int rows = 1;
            int columns = 0;
            for (int i = 0; i < node.getChildCount(); i++)
            {
               int[] g = ((CPanelTreeNode)node.getChildAt(i)).getGridConstraints();
               // x plus width is the first column past the child. Children at (0,0,1,1) and
               // (1,0,1,1) give 1 row and 2 columns.
               columns = Math.max(columns, g[0] + g[2]);
               rows = Math.max(rows, g[1] + g[3]);
            }
            // When both counts are non-zero, GridLayout follows rows and derives the columns from
            // the number of children.
            p.setLayout(new GridLayout(rows, columns));
            break;
         case CPanelTreeNode.IS_FLOWLAYOUT:
            p.setLayout(new FlowLayout());
            break;
      }
      if (title(node).length() > 0)
      {
         p.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), node.getTitle()));
      }
      // The layout is set before the children are added, so the constraints from addChild match
      // it.
      return buildChildren(p, node, dlg, visible, panel);
   }
}

package candle.kjr.panel;

import candle.kjr.resources.KjrBundle;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.io.Serializable;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;

/**
* Builds the JComponent for one node of a CPanelTreeNode tree.  CPanelDialog
* keeps one producer per window type and calls build() for every node of
* that type.  Containers build their children through the dialog, so a
* whole tree is built by the producers the dialog holds.
*/
public abstract class CPanelComponentProducer implements Serializable
{
   /**
   * Window type this producer builds, e.g. "JButton": by default the class
   * name less "Producer".
   */
   protected String name = getClass().getName().replaceFirst(".*[.$]", "").replaceFirst("Producer$", "");

   /**
   * Producer this one replaced in the dialog, restored when this one is
   * removed.
   */
   CPanelComponentProducer previous = null;

   /** BorderLayout places by CPanelTreeNode.BORDER_* (0 = not set = center) */
   private static final String[] BORDERS = { null, BorderLayout.CENTER, BorderLayout.NORTH,
      BorderLayout.SOUTH, BorderLayout.EAST, BorderLayout.WEST };

   /**
    * Shared by all producers. Changing it breaks reading producers that were serialized with the
    * old value.
    */
   static final long serialVersionUID = 262144L;

   /**
   * Build the component for a node.
   * @param node     node to build
   * @param dlg      dialog building the panel; builds child nodes
   * @param visible  passed on to the children
   * @param panel    panel being built; holds the components by name
   * @return the component, or null for none
   */
   public abstract JComponent build(CPanelTreeNode node, CPanelDialog dlg, boolean visible, CPanel panel);

   /**
   * Build the children of a node, register each by name (and field number)
   * in the panel and place it in the parent.  A child built as null is
   * left out.
   */
   protected JComponent buildChildren(JComponent parent, CPanelTreeNode node, CPanelDialog dlg,
                                      boolean visible, CPanel panel)
   {
      // Children are built and added in node order. FlowLayout and GridLayout place them by this
      // order alone.
      for (int i = 0; i < node.getChildCount(); i++)
      {
         CPanelTreeNode child = (CPanelTreeNode)node.getChildAt(i);
         // Built through the dialog, so each child uses the producer held for its window type, and
         // containers recurse.
         JComponent c = dlg.processWindow(child, visible, panel);
         if (c == null)
         {
            // A skipped child is neither registered by name nor given a field number.
            continue;
         }
         panel.addComponent(child.getName(), c);
         if (child.getFieldNumber() != null)
         {
            // Only children with a field number are also reachable by number.
            panel.addFieldNumberReference(child.getFieldNumber(), child.getName());
         }
         addChild(parent, node, child, c);
      }
      return parent;
   }

   /**
   * Place one built child in its parent, by the layout of the parent node.
   */
   protected void addChild(JComponent parent, CPanelTreeNode node, CPanelTreeNode child, JComponent c)
   {
      Object where = null;
      // Any other layout type, such as flow or grid, gets null constraints, so position comes from
      // add order.
      switch (node.getLayoutType())
      {
         case CPanelTreeNode.IS_BORDERLAYOUT:
            where = BORDERS[child.getBorderPosition()];
            break;
         case CPanelTreeNode.IS_CARDLAYOUT:
            where = child.getName();
            break;
         case CPanelTreeNode.IS_GRIDBAGLAYOUT:
            // Grid constraints are x, y, width, height; insets are top, left, bottom, right. Both
            // arrays need at least four entries.
            int[] g = child.getGridConstraints();
            int[] in = child.getInsets();
            where = new GridBagConstraints(g[0], g[1], g[2], g[3],
               child.getHorizontalWeight(), child.getVerticalWeight(),
               child.getAnchorPosition(), child.getFillPosition(),
               new Insets(in[0], in[1], in[2], in[3]),
               child.getWidthPad(), child.getHeightPad());
            break;
      }
      // A null where is the same as a plain add(c).
      parent.add(c, where);
   }

   /**
   * Title of a node, "" when it has none.
   */
   protected static String title(CPanelTreeNode node)
   {
      // Keeps a missing title from reaching component text as null.
      return (node.getTitle() == null) ? "" : node.getTitle();
   }

   /**
   * The comma separated values of the node's parms attribute.
   */
   protected static String[] parms(CPanelTreeNode node)
   {
      String p = node.getParameters();
      // " 80 , 5 " gives {"80", "5"}; "a,,b" gives {"a", "", "b"}; "a,b," gives {"a", "b"}, since
      // split drops trailing empty strings. Null or blank gives an empty array.
      return (p == null || p.trim().length() == 0) ? new String[0] : p.trim().split("\\s*,\\s*");
   }

   /**
   * The number at one place of the node's parms attribute.
   * @return the number, or dflt when that place is missing or no number
   */
   protected static int parm(CPanelTreeNode node, int index, int dflt)
   {
      String[] p = parms(node);
      try
      {
         // A missing place (ArrayIndexOutOfBoundsException) or a non-number
         // (NumberFormatException) both land in the catch. Parms "80,5" with index 2 gives dflt.
         return Integer.parseInt(p[index]);
      }
      catch (RuntimeException e)
      {
         return dflt;
      }
   }

   /**
   * A button showing the bundle image of imageKey, with the node's title as
   * its tooltip.
   */
   protected static JButton imageButton(CPanelTreeNode node, String imageKey)
   {
      JButton b = new JButton(new ImageIcon(KjrBundle.getBundle().getImage(imageKey)));
      // A null title clears the tooltip instead of showing an empty one.
      b.setToolTipText(node.getTitle());
      return b;
   }
}

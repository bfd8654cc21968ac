package candle.kjr.panel;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
* Builds an empty JTable; parms lists its column names, comma separated.
*/
public class JTableProducer extends CPanelComponentProducer
{
   static final long serialVersionUID = 262144L;

   public JComponent build(CPanelTreeNode node, CPanelDialog dlg, boolean visible, CPanel panel)
   {
      // Zero rows, so the table starts empty with one column per parm.
      return new JTable(new DefaultTableModel(parms(node), 0));
   }
}

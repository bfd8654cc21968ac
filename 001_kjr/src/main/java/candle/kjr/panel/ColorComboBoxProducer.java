/*
 * Builds a new ColorComboBox in the same way for every node, whatever its title or parms.
 */
package candle.kjr.panel;

import candle.kjr.swing.ColorComboBox;

import javax.swing.JComponent;

/**
* Builds a ColorComboBox.
*/
public class ColorComboBoxProducer extends CPanelComponentProducer
{
   static final long serialVersionUID = 262144L;

   public JComponent build(CPanelTreeNode node, CPanelDialog dlg, boolean visible, CPanel panel)
   {
      return new ColorComboBox();
   }
}

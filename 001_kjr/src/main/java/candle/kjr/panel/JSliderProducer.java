package candle.kjr.panel;

import javax.swing.JComponent;
import javax.swing.JSlider;

/**
* Builds a JSlider; parms is "min,max,value" (0,100 when missing; the value
* starts at the minimum).
*/
public class JSliderProducer extends CPanelComponentProducer
{
   static final long serialVersionUID = 262144L;

   public JComponent build(CPanelTreeNode node, CPanelDialog dlg, boolean visible, CPanel panel)
   {
      // The value defaults to the minimum so it stays in range; JSlider throws
      // IllegalArgumentException unless min <= value <= max.
      return new JSlider(parm(node, 0, 0), parm(node, 1, 100), parm(node, 2, parm(node, 0, 0)));
   }
}

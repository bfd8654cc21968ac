package candle.kjr.swing;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;

/***
  The <code>ColorComboBox</code> class lets the user pick one of the standard
  AWT colors from a drop-down list that shows each color as a swatch.  It is a
  plain <code>JComponent</code> holding the combo box; focus changes of the combo
  box are reported to the focus listeners of this component.
***/

public class ColorComboBox extends JComponent {

  private static final Color[] COLORS = {
    Color.black, Color.darkGray, Color.gray, Color.lightGray, Color.white, Color.red,
    Color.orange, Color.yellow, Color.green, Color.cyan, Color.blue, Color.magenta, Color.pink };

  public ColorComboBox() {
    JComboBox combo = new JComboBox(COLORS);
    combo.setRenderer(new DefaultListCellRenderer() {
      public Component getListCellRendererComponent(JList list, Object value, int index,
                                                    boolean isSelected, boolean cellHasFocus) {
        // The label gets a blank text instead of the value, so only the swatch shows.
        JLabel l = (JLabel)super.getListCellRendererComponent(list, " ", index, isSelected, cellHasFocus);
        l.setOpaque(true);
        l.setBackground((Color)value);
        // The cell background is the colour itself, so selection shows as a 2-pixel border in the
        // list's selection colour.
        l.setBorder(BorderFactory.createLineBorder(isSelected ? list.getSelectionBackground() : list.getBackground(), 2));
        return l;
      }
    });
    // Focus events of the inner combo box are reposted with this component as source, so listeners
    // added to ColorComboBox see them.
    combo.addFocusListener(new FocusListener() {
      public void focusGained(FocusEvent e) {
        processFocusEvent(new FocusEvent(ColorComboBox.this, e.getID(), e.isTemporary()));
      }
      public void focusLost(FocusEvent e) {
        processFocusEvent(new FocusEvent(ColorComboBox.this, e.getID(), e.isTemporary()));
      }
    });
    setLayout(new BorderLayout());
    add(combo, BorderLayout.CENTER);
  }

}

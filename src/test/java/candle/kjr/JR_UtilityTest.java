/*
 * Checks that JR_Utility.setEnabled reaches every component under a container, including those in
 * a nested panel and both Swing and AWT labels.
 */
package candle.kjr;

import static org.junit.Assert.*;

import java.awt.Label;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.junit.Test;

public class JR_UtilityTest {
	@Test
	public void setEnabledWalksTheTreeAndSetsLabelsAsAsked() {
		JPanel top = new JPanel(), inner = new JPanel();
		JButton button = new JButton("b");
		JLabel label = new JLabel("l");
		JTextField field = new JTextField();
		Label awtLabel = new Label("a");
		top.add(button);
		top.add(label);
		top.add(inner);
		inner.add(field);
		inner.add(awtLabel);

		JR_Utility.setEnabled(top, false);
		assertFalse(button.isEnabled() || label.isEnabled() || field.isEnabled() || awtLabel.isEnabled());
		// With false as the third argument, both kinds of label stay disabled while the button,
		// the inner panel and the field are enabled again.
		JR_Utility.setEnabled(top, true, false);
		assertTrue(button.isEnabled() && inner.isEnabled() && field.isEnabled());
		assertFalse(label.isEnabled() || awtLabel.isEnabled());
		try {
			// A null root is expected to throw NullPointerException rather than be ignored.
			JR_Utility.setEnabled(null, true);
			fail();
		} catch (NullPointerException ex) {
		}
	}
}

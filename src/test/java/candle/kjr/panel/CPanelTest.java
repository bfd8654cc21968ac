/*
 * Exercises CPanel forms built from XML definitions. Most tests parse the Form.xml resource
 * through XML_DOMParserAdapter into a dialog and its top panel, then move values between the
 * panel's fields and a PanelDataPool keyed by field-number strings. Other tests cover the run-time
 * parser and its reset and default buttons, saving a node tree and parsing it back, range checks,
 * handler and group validity, tabbed groups, and the serializer that turns a folder of definitions
 * into .ser files.
 */
package candle.kjr.panel;

import static org.junit.Assert.*;

import candle.kjr.panel.xml.XMLPanelSerializer;
import candle.kjr.panel.xml.XML_DOMParserAdapter;
import candle.kjr.panel.xml.XML_RunParser;
import candle.kjr.resources.KjrBundle;
import candle.kjr.resources.KjrIds;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.ObjectInputStream;
import java.nio.file.Files;
import java.util.Hashtable;

import javax.swing.*;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CPanelTest {
	/**
	 * Gives each test its own files, which are deleted afterwards.
	 */
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	private CPanelDialog dlg;
	private CPanel panel;

	/** a handler whose data check fails */
	public static class Refusing extends CPanelBaseHandler {
		public boolean isValid() { return false; }
	}

	private static CPanelDialog parse(String xml) {
		return new XML_DOMParserAdapter().xmlToCPanelDialog(new ByteArrayInputStream(xml.getBytes()), new Hashtable(), false);
	}

	@Before public void build() {
		// The form is parsed again before each test, so changes one test makes to the panel do not
		// reach the next.
		dlg = new XML_DOMParserAdapter().xmlToCPanelDialog(getClass().getResourceAsStream("Form.xml"), new Hashtable(), false);
		panel = dlg.getTopPanel();
	}

	private JComponent c(String name) { return panel.getComponent(name); }

	/**
	 * Each array holds alternating key and value entries. Initial pairs go through setInitialValue
	 * and default pairs straight into defaultValues, so {"10", "first"} gives field 10 the initial
	 * value "first".
	 */
	private static PanelDataPool pool(Object[] initial, Object[] defaults) {
		PanelDataPool p = new PanelDataPool();
		for (int i = 0; i < initial.length; i += 2) p.setInitialValue((String) initial[i], initial[i + 1]);
		for (int i = 0; i < defaults.length; i += 2) p.defaultValues.put(defaults[i], defaults[i + 1]);
		return p;
	}

	@Test public void formFromDefinitionIsShownAndMovesData() {
		JFrame f = new JFrame();
		f.getContentPane().add(panel);
		f.pack();
		// The frame is packed and shown so the layout gives the components real sizes, which the
		// two size checks rely on.
		f.setVisible(true);
		try {
			assertTrue(c("text").getWidth() > 0);
			assertTrue(c("check").getHeight() > 0);
			PanelDataPool p = pool(new Object[] {"10", "first"}, new Object[] {"10", "dflt"});
			// setData fills the fields from the pool, getData copies edits back into it, resetData
			// restores the initial values and defaultData shows the defaults.
			panel.setData(p);
			JTextField text = (JTextField) c("text");
			assertEquals("first", text.getText());
			text.setText("edited");
			panel.getData();
			assertEquals("edited", p.getCurrentValue("10"));
			panel.resetData();
			assertEquals("first", text.getText());
			panel.defaultData();
			assertEquals("dflt", text.getText());
			assertTrue(panel.isDataValid());
		} finally {
			// Disposed in finally so a failed assertion does not leave a window open.
			f.dispose();
		}
		// After cleanup the dialog is expected to drop its top panel and the panel to hold no
		// components.
		dlg.cleanup();
		assertNull(dlg.getTopPanel());
		assertEquals(0, panel.getComponentCount());
	}

	@Test public void resetAndDefaultButtonsShowThePoolsValues() throws Exception {
		// The panel from this parser carries buttons named DEFAULT_RESET_BUTTON and
		// DEFAULT_DEFAULT_BUTTON, which the test clicks to restore the initial and default values.
		CPanel p = new XML_RunParser(getClass().getResourceAsStream("Form.xml"), new Hashtable(), true, false).getPanel();
		p.setData(pool(new Object[] {"10", "first"}, new Object[] {"10", "dflt"}));
		JTextField text = (JTextField) p.getComponent("text");
		text.setText("edited");
		((JButton) p.getComponent("DEFAULT_RESET_BUTTON")).doClick();
		assertEquals("first", text.getText());
		text.setText("edited");
		((JButton) p.getComponent("DEFAULT_DEFAULT_BUTTON")).doClick();
		assertEquals("dflt", text.getText());
	}

	@Test public void fieldNumbersBindEachKindOfField() {
		// Fields 11 to 13 are the check box, list and combo box. Fields 14 and 15 both follow the
		// radio buttons: FALSE and 1 leave two selected, and after one is selected they read back
		// TRUE and 0.
		PanelDataPool p = pool(new Object[] {"11", "1", "12", "b", "13", "z", "14", Boolean.FALSE, "15", new Integer(1)},
				new Object[0]);
		panel.setData(p);
		JRadioButton one = (JRadioButton) c("one"), two = (JRadioButton) c("two");
		assertTrue(((JCheckBox) c("check")).isSelected());
		assertEquals("b", ((JList) c("list")).getSelectedValue());
		assertEquals("z", ((JComboBox) c("combo")).getSelectedItem());
		assertTrue(two.isSelected() && !one.isSelected());

		((JCheckBox) c("check")).setSelected(false);
		((JList) c("list")).setSelectedValue("c", false);
		((JComboBox) c("combo")).setSelectedItem("x");
		one.setSelected(true);                       // one group per container
		panel.getData();
		assertEquals("0", p.getCurrentValue("11"));  // the pool's type is kept
		assertArrayEquals(new Object[] {"c"}, (Object[]) p.getCurrentValue("12"));  // multiple selection list
		assertEquals("x", p.getCurrentValue("13"));
		assertEquals(Boolean.TRUE, p.getCurrentValue("14"));
		assertEquals(new Integer(0), p.getCurrentValue("15"));
		((JList) c("list")).clearSelection();
		panel.getData();
		// With no rows selected the list's value is expected to be null, not an empty array.
		assertNull(p.getCurrentValue("12"));
	}

	@Test public void listArrayValueSelectsOnlyTheMatchingRows() {
		// Only "c" is in the list, at row 2; "q" matches nothing and is ignored.
		panel.setData(pool(new Object[] {"12", new Object[] {"c", "q"}}, new Object[0]));
		assertArrayEquals(new int[] {2}, ((JList) c("list")).getSelectedIndices());
	}

	@Test public void savedTreeWithUnsetLayoutAndBorderPositionReadsBack() throws Exception {
		// The box uses a border layout, but its child is added with no position, and the saved
		// form must still parse back with the text field in it.
		CPanelTreeNode root = new CPanelTreeNode("root", "JPanel"), box = new CPanelTreeNode("box", "JPanel");
		box.setLayoutType(CPanelTreeNode.IS_BORDERLAYOUT);
		box.add(new CPanelTreeNode("text", "JTextField"));
		root.add(box);
		File f = tmp.newFile("saved.xml");
		FileWriter w = new FileWriter(f);
		// root.save's output is wrapped in a Form element so the file has a single root element.
		w.write("<Form>\n");
		root.save(w, 0);
		w.write("</Form>\n");
		w.close();
		CPanelDialog d = parse(new String(Files.readAllBytes(f.toPath())));
		assertTrue(d.getTopPanel().getComponent("text") instanceof JTextField);
	}

	@Test public void checkRangeRules() {
		CPanelBaseHandler h = new CPanelBaseHandler();
		JTextField t = new JTextField();
		// A null field or empty text passes only when the last argument is true. The bounds 1 and
		// 10 are inclusive, and out-of-range or non-numeric text fails even when that argument is
		// true.
		assertTrue(h.checkRange(null, 1, 10, true));
		assertFalse(h.checkRange(null, 1, 10, false));
		assertTrue(h.checkRange(t, 1, 10, true));
		assertFalse(h.checkRange(t, 1, 10, false));
		t.setText("1");
		assertTrue(h.checkRange(t, 1, 10, false));
		t.setText("10");
		assertTrue(h.checkRange(t, 1, 10, false));
		t.setText("11");
		assertFalse(h.checkRange(t, 1, 10, true));
		t.setText("x");
		assertFalse(h.checkRange(t, 1, 10, true));
	}

	@Test public void mistakesInDefinitionsGiveTheCodesOwnResult() {
		assertEquals("Gauge", ((JLabel) c("gauge")).getText());
		// An unclosed definition is expected to give no dialog at all.
		assertNull(parse("<Form><Component type=\"JPanel\" name=\"p\">"));
		CPanel refusing = parse("<P><HandlerClass className=\"candle.kjr.panel.CPanelTest$Refusing\"/>"
				+ "<Component type=\"JPanel\" name=\"p\"/></P>").getTopPanel();
		assertFalse(refusing.isDataValid());
		// A group built with no layouts stays valid while its panels are valid; adding the
		// refusing panel makes the whole group invalid.
		CPanelGroup g = new CPanelGroup(KjrBundle.getBundle(), new Object[0], false);
		g.add(panel);
		assertTrue(g.isValid());
		g.add(refusing);
		assertFalse(g.isValid());
	}

	@Test public void panelGroupPutsPanelsInTabs() {
		CPanelGroup g = new CPanelGroup(KjrBundle.getBundle(),
				new Object[] {KjrIds.PANEL_INSTRUCTION_LAYOUT, KjrIds.PANEL_EXPRESSION_BUILDER_LAYOUT}, false);
		JTabbedPane tabs = g.getTabbedPane();
		assertEquals(2, tabs.getTabCount());
		assertEquals("Instructions", tabs.getTitleAt(0));
		assertEquals("Expression", tabs.getTitleAt(1));
		assertEquals("Build the expression from values and operators.", tabs.getToolTipTextAt(1));
		assertNotNull(((CPanel) tabs.getComponentAt(0)).getComponent("instructionText"));
		assertNotNull(((CPanel) tabs.getComponentAt(1)).getComponent("expressionText"));
		g.cleanup();
	}

	@Test public void serializerWritesGoodDefinitionsThatCreateAgain() throws Exception {
		// Broken.xml is cut off mid-element, so the serializer is expected to skip it, writing no
		// Broken.ser while still writing Form.ser.
		File in = tmp.newFolder("in"), out = tmp.newFolder("out");
		Files.copy(getClass().getResourceAsStream("Form.xml"), new File(in, "Form.xml").toPath());
		FileWriter w = new FileWriter(new File(in, "Broken.xml"));
		w.write("<Form><Component type=\"JPanel\"");
		w.close();
		XMLPanelSerializer.main(new String[] {in.getPath(), out.getPath()});
		assertFalse(new File(out, "Broken.ser").exists());
		ObjectInputStream s = new ObjectInputStream(new FileInputStream(new File(out, "Form.ser")));
		CPanelDialog d = (CPanelDialog) s.readObject();
		s.close();
		// The deserialized dialog is created before use; afterwards it is expected to have a top
		// panel with the default Reset button, the text field and a base handler.
		d.create(new Hashtable(), true);
		CPanel p = d.getTopPanel();
		assertEquals("Reset", ((JButton) p.getComponent("DEFAULT_RESET_BUTTON")).getText());
		assertTrue(p.getComponent("text") instanceof JTextField);
		assertTrue(p.getClassHandler() instanceof CPanelBaseHandler);
	}
}

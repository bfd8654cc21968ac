package candle.kjr.panel;

import candle.kjr.swing.ColorComboBox;
import candle.kjr.swing.DurationSpinner;
import candle.kjr.trace.Unit;
import candle.kjr.util.Interpreter;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JViewport;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.text.JTextComponent;

/**
* Base class handler for advanced panel behaviour.
* This class attempts to do as much as possible at the generic level.
* You can just quickly hand-code your specialized stuff.
*/

public class CPanelBaseHandler implements CPanelHandler, FocusListener, Serializable {

	// Internal objects

	private static Unit unit = null;
	protected Hashtable context = null;
	protected CPanelDialog xDi = null;
	protected CPanel tPanel = null;
	private JComponent needsFocus = null;
	private PanelDataPool thePool = null;

	static final long serialVersionUID = 0x40000L;					// class version key

	/**
	 * Empty constructor.
	 */

	public CPanelBaseHandler() {
		// no action
	}

	/**
	 * Get my owning panel, for use in your handler code.
	 * @return	the panel
	 */

	public CPanel tPanel() {
		return tPanel;
	}

	// generic Driller to dig into components

	private void driller(Component o) {
		if (o instanceof JTextComponent) {
			((JTextComponent) o).addFocusListener(this);
		}
		if (o instanceof JComboBox) {
			JComboBox c = (JComboBox) o;
			// Combo box lists opened on these panels show at most four rows before scrolling.
			c.setMaximumRowCount(4);								// update this for the combo box
			if (tPanel != null) c.addFocusListener(this);
		}
		else
		if (o instanceof ColorComboBox) {
			ColorComboBox c = (ColorComboBox) o;					// update this for the combo box
			if (tPanel != null) c.addFocusListener(this);
		}
		else
		if (o instanceof JSlider) {
			JSlider c = (JSlider) o;								// update this for the slider
			if (tPanel != null) c.addFocusListener(this);
		}
		else
		if (o instanceof JScrollPane) {
			JScrollPane s = (JScrollPane) o;
			JViewport v = s.getViewport();
			if (v != null) {
				Component c = v.getView();
				if (c != null) driller(c);
			}
		}
		else
		if (o instanceof JPanel || o instanceof JTabbedPane || o instanceof JSplitPane) {
			JComponent jp = (JComponent) o;
			// Radio buttons are grouped per container: every JRadioButton that is a direct child
			// of the same panel, tab or split pane joins one ButtonGroup, so they become mutually
			// exclusive.
			radioSetup(jp);
			int j = jp.getComponentCount();
			for (int i=0; i<j; i++) {
				Component c = jp.getComponent(i);
				driller(c);
			}
		}
	}

	// sets up any radio button groups on a panel

	private void radioSetup(JComponent jp) {
		// The group is created only when the first radio button is found, so containers without
		// radio buttons get no group.
		ButtonGroup bGroup = null;
		int j = jp.getComponentCount();
		for (int i=0; i<j; i++) {
			Component c = jp.getComponent(i);
			if (c instanceof JRadioButton) {
				JRadioButton t = (JRadioButton) c;
				if (bGroup == null) bGroup = new ButtonGroup();
				bGroup.add(t);
			}
		}
	}

	/**
	 * Stores my reference to the panel, so I can access it dynamically.
	 * The central engine calls this, you don't need to.  While you override it, make sure to recall this one too.
	 * @param	t		the panel I belong to.
	 */

	public void savePanelReference(CPanel t) {
		tPanel = t;
	}

	/**
	 * Perform any post-load work after the panel is built.
	 * The central engine calls this, you don't need to.  While you override it, make sure to recall this one too.
	 */

	public void afterPanelBuilt() {
		CPanel tPanel = this.tPanel();
		// Needs savePanelReference to have run first; with no panel this throws
		// NullPointerException.
		int j = tPanel.getComponentCount();
		for(int i=0; i<j; i++) {
			Component o = tPanel.getComponent(i);
			driller(o);
		}
	}

	/**
	 * Called just after the data pool is attached.
	 * You might use this to tweek things based on new data.
	 */

	public void afterDataLoaded() {
		// no action
	}

	/**
	 * Validates User Entry.
	 * The default handler always returns true.
	 * @return	true if fields are OK
	 */

	public boolean isValid() {
		boolean valid = true;
		return valid;
	}

	/**
	 * Copy all user entry back into the data pool.
	 * The default handler will just copy all fields with a FieldNumberReference
	 * back to their original data pool field, based on the saved FieldNumber key.
	 */

	public void getData() {
		if (thePool != null) {
			CPanel tPanel = this.tPanel();
			Enumeration keys = tPanel.getFieldNumberKeys();
			while (keys.hasMoreElements()) {
				// A key may be a numeric field number or a symbolic name; convertToPoolKey turns
				// it into the key used by the data pool.
				String fldNo = (String) keys.nextElement();				// FFFF or key
				String key = convertToPoolKey(fldNo);					// key or FFFF
				String compName = tPanel.getFieldNumberReference(fldNo);// Field component ID
				Object oVal = thePool.getCurrentValue(key);				// they should match type

				// OK, we have the source - go get the destination

				if (compName != null) {
					JComponent c = tPanel.getComponent(compName);
					if (c != null) {
						// Text components are stored as plain strings whatever type the pool held
						// before.
						if (c instanceof JTextComponent) {				// editable field
							JTextComponent t = (JTextComponent) c;
							thePool.setCurrentValue(key, t.getText());
							continue;
						}
						if (c instanceof JToggleButton) {				// check box or user radio...
							boolean b = ((JToggleButton) c).isSelected();
							// A toggle keeps the type the pool already holds: Boolean when empty
							// or Boolean, "1"/"0" for a String, and Integer 1/0 for any Number.
							if (oVal == null || oVal instanceof Boolean) {
								thePool.setCurrentValue(key, new Boolean(b));
								continue;
							}
							if (oVal instanceof String) {				// set to 0/1
								String s = (b) ? "1":"0";
								thePool.setCurrentValue(key, s);
								continue;
							}
							if (oVal instanceof Number) {				// set to 0/1
								int i = (b) ? 1:0;
								thePool.setCurrentValue(key, new Integer(i));
								continue;
							}
							continue;
						}
						if (c instanceof DurationSpinner) {				// duration spinner
							DurationSpinner s = (DurationSpinner) c;
							int duration = s.getDuration();
							thePool.setCurrentValue(key, new Integer(duration));
							continue;
						}
						if (c instanceof JList) {						// list box
							JList lsb = (JList) c;
							// An empty selection clears the pool value to null; single selection
							// stores one value, other modes store an array.
							if (lsb.isSelectionEmpty()) {
								thePool.setCurrentValue(key, null);
							}
							else
							if (lsb.getSelectionMode() == ListSelectionModel.SINGLE_SELECTION) {
								thePool.setCurrentValue(key, lsb.getSelectedValue());
							}
							else
							{
								thePool.setCurrentValue(key, lsb.getSelectedValues());
							}
							continue;
						}
						if (c instanceof JComboBox) {					// combo box
							JComboBox cb = (JComboBox) c;
							Object selected = cb.getSelectedItem();
							thePool.setCurrentValue(key, selected);
							continue;
						}
						if (c instanceof JSlider) {
							JSlider sl = (JSlider) c;					// slider
							int i = sl.getValue();
							thePool.setCurrentValue(key, new Integer(i));
							continue;
						}
					}
				}
			}
		}
	}

	/**
	 * Stores the original Hashtable context from our caller.
	 * If you set this in your extended class, be sure to recall this when done.
	 * @param context 	the table of initial parameters
	 */

	public void setContext(Hashtable context) {
		this.context = context;
	}

	/**
	 * Perform any pre-load work before the panel is built, but after initialization.
	 * Normally, just lets you access the calling object to perform programmatic manipulation of the panel.
	 * While you override it, make sure to recall this one too.
	 */

	public void beforePanelBuilt(CPanelDialog xDi) {
		this.xDi = xDi;
	}

	/**
	 * Tell the handler of data to display, by specifying a PanelDataPool.
	 * The default handler will copy all data pool fields to matching component (based on FieldNumberReference).
	 * @param o the data pool object
	 */

	public void setData(Object o) {
		if (o instanceof PanelDataPool) {
			thePool = (PanelDataPool) o;								// keep for later if needed
			CPanel tPanel = this.tPanel();
			Enumeration keys = tPanel.getFieldNumberKeys();
			while (keys.hasMoreElements()) {
				String fldNo = (String) keys.nextElement();				// FFFF or key
				String key = convertToPoolKey(fldNo);					// key or FFFF
				String compName = tPanel.getFieldNumberReference(fldNo);// Field component ID

				// OK, we have the source - go get the destination

				if (compName != null) {
					Object oVal = null;
					// The current value (the initial value until one is set) wins; the default is
					// used only when there is none, and the field is left untouched when both are
					// missing.
					oVal = thePool.getCurrentValue(key);				// go for current value
					if (oVal == null) {
						oVal = thePool.getDefaultValue(key);			// otherwise check default
					}
					if (oVal == null) continue;							// otherwise go around

					JComponent c = tPanel.getComponent(compName);
					if (c != null) {
						if (oVal == null) {
							continue;
						} else
						if (c instanceof JTextComponent) {				// editable field
							JTextComponent t = (JTextComponent) c;
							// A text component takes its value as a String; any other type here
							// throws ClassCastException.
							t.setText((String) oVal);
						}
						if (c instanceof JLabel) {						// label field
							JLabel t = (JLabel) c;
							t.setText((String) oVal);
							continue;
						} else
						if (c instanceof JToggleButton) {				// check box or user radio...
							JToggleButton t = (JToggleButton) c;
							boolean b = false;
							if (oVal instanceof Boolean) {
								b = ((Boolean) oVal).booleanValue();
                            }
                            else
                            if (oVal instanceof String) {
                                String s = (String) oVal;
                                // Any non-empty string other than "0" selects the toggle, so
                                // "false" or "no" also select it.
                                b = (s.length() != 0 && !(s.equals("0")));
                            }
                            else
                            if (oVal instanceof Number) {
                                Number n = (Number) oVal;
                                b = (n.intValue() != 0);
                            }
							t.setSelected(b);
							continue;
						} else
						if (c instanceof DurationSpinner) {				// duration spinner
							DurationSpinner s = (DurationSpinner) c;
							if (oVal instanceof Number) {
								int i = ((Number) oVal).intValue();
								s.setDuration(i);
							}
							continue;
						} else
						if (c instanceof JList) {						// list box
							JList lsb = (JList) c;
							// Array values select every matching list entry by index. Entries in
							// the array with no match keep index -1, which selects nothing.
							if (oVal.getClass().isArray()) {
								int i, j;
								ListModel model = lsb.getModel();
								Object [] values = (Object []) oVal;
								int [] indexes = new int[values.length];
								for (j=0; j<values.length; j++) indexes[j] = -1;

								// compare array values to list box values, and remember which elements matched

								for (i=0; i<model.getSize(); i++) {
									for (j=0; j<values.length; j++) {
			        					if (values[j].equals(model.getElementAt(i))) {
			            					indexes[j] = i;
			        					}
			        				}
			    				}
			    				lsb.setSelectedIndices(indexes);
							}
							else {
								lsb.setSelectedValue(oVal, false);
							}
							continue;
						} else
						if (c instanceof JComboBox) {					// combo box
							JComboBox cb = (JComboBox) c;
							cb.setSelectedItem(oVal);
							continue;
						} else
						if (c instanceof JSlider) {						// slider
							JSlider s = (JSlider) c;
							// Sliders expect an Integer in the pool; other number types throw
							// ClassCastException.
							Integer i = (Integer) oVal;
							s.setValue(i.intValue());
							continue;
						}
					}
				}
			}
		}
	}

	// This routine interprets any key, and returns its value if it is not a number,
	// or returns a copy of the key itself if there is no interpretation.  They probably passed a proper key,
	// but we can't tell that.

	private String convertToPoolKey(String key) {
		String s = null;

		// An empty key throws StringIndexOutOfBoundsException here.
		char c = key.charAt(0);
		if (!(Character.isDigit(c))) {
			// Only keys not starting with a digit are looked up; a key starting with a digit is
			// used exactly as given.
			s = (String) Interpreter.getValue(key, null);
		}

		// When the lookup finds nothing, the key itself is used as the pool key.
		if (s == null) s = new String(key);
		return s;
	}

	/**
	 * Reset this panel to its initial values.
	 * The default handler will just reload the data pool, and set the data back.
	 */

	public void resetData() {
		if (thePool != null) {
			// The pool is reset first and then shown again, so the panel shows the restored
			// values.
			thePool.setCurrentValuesFromInitial();
			setData(thePool);
		}
	}

	/**
	 * Reset this panel to its default values.
	 * The default handler will just reload the data pool, and set the data back.
	 */

	public void defaultData() {
		if (thePool != null) {
			thePool.setCurrentValuesFromDefault();
			setData(thePool);
		}
	}

	/**
	 * Focus-gained event support; mostly related to populate method.
	 * If you override this, be sure to call this base handler when done.
	 * @param e 	the focus event
	 */

	public void focusGained(FocusEvent e) {
		Component c = e.getComponent();

		// perform addtional processing for a combo box only

		if (c instanceof JComboBox) {
			JComboBox cb = (JComboBox) c;
			populate(cb);
		}
		if (c instanceof ColorComboBox) {
			JComponent cb = (JComponent) c;
			populate(cb);
			// A ColorComboBox is populated only on its first focus, because the listener is then
			// removed.
			cb.removeFocusListener(this);
		}

		// see if we need to handle a field with problems

		if (needsFocus != null) {
			// Moves focus back to a field that failed checkValidity on focus lost; this runs on
			// the next focus gained.
			needsFocus.grabFocus();
			needsFocus = null;
		}
	}

	/**
	 * Focus-lost event support.
	 * Normally, does a checkValidity, and processes any necessary warnings.
	 * @param e 	the focus event
	 */

	public void focusLost(FocusEvent e) {
		Component c = e.getComponent();
		// The listener is taken off during the check so that focus changes made by checkValidity
		// do not call back into this handler.
		c.removeFocusListener(this);

		if (c instanceof JTextField) {
			JTextComponent t = (JTextComponent) c;
			if (!(checkValidity(t))) {
				needsFocus = t;
			}
		}
		c.addFocusListener(this);
	}

	/**
	 * Called during focus-gained event if we are handling a ColorComboBox field.
	 * Use this to populate the entries in this combo box.
	 * @param jC			the combo box
	 */

	public void populate(JComponent jC) {
	}

	/**
	 * Called during focus-gained event if we are handling a JComboBox field.
	 * Use this to populate the entries in this combo box.
	 * @param jC			the combo box
	 */

	public void populate(JComboBox jC) {
	}

	/**
	 * Called during focus-lost event.
	 * Should return true if the component is valid, false if not.
	 * If false, it attempts to return the focus to the invalid field until it is corrected.
	 * The default handler always returns true, so you can ignore this if you just want to let the user do whatever.
	 * @param c the text component that lost the focus
	 * @return	indicator of the component validity (default handler always returns true)
	 */

	public boolean checkValidity(JTextComponent c) {
		boolean valid = true;
		return(valid);
	}

	/**
	 * Called during focus-lost event.
	 * Use if you care and want to perform field-level testing of range.
	 * checkRange
	 * @param c 			the text component that lost the focus
	 * @param min 			the minimum allowed value
	 * @param max 			the maximum allowed value
	 * @param emptyOK 		if true, a missing or empty field passes the check
	 * @return boolean	 	<b>true</b> if the value is actually a number, and if it falls in the allowed range;
	 *						<b>false</b> if not
	 */

	public boolean checkRange(JTextComponent c, int min, int max, boolean emptyOK) {
		boolean ok = true;
		// A missing component follows the same rule as empty text: it passes only when emptyOK is true.
		if (c == null) return(emptyOK);

		// check for empty

		String s = c.getText();
		if (s.length() < 1) return(emptyOK);

		// check if number

		int i = 0;
		try {
			// Text that is not a whole number fails the check, whatever emptyOK says.
			i = Integer.parseInt(s);
		}
		catch (Exception e) {
			return false;
		}

		// Both limits are included, so min 1 and max 10 accept 1 and 10.
		if (i < min || i > max) ok = false;
		return(ok);
	}

	/**
	 * Called during object shutdown.
	 * Allows you to cleanup any allocated memory
	 * Releases listeners and other information attached to this object.
	 * This event should try to wipe out as much information as possible from this object,
	 * and from any objects underlying it.
	 */

	public void cleanup() {
		CPanel tPanel = this.tPanel();
		// Uses the panel before this.tPanel is cleared below; calling cleanup twice throws
		// NullPointerException.
		int j = tPanel.getComponentCount();
		for(int i=0; i<j; i++) {
			Component o = tPanel.getComponent(i);
			cleaner(o);
		}
		if (context != null) {
			context.clear();
			context = null;
		}
		if (this.tPanel != null) {
			this.tPanel.removeAll();
			this.tPanel = null;
		}
		needsFocus = null;
		thePool = null;
		xDi = null;
	}

	// driller to clean up components

	private void cleaner(Component o) {
		if (o instanceof JTextComponent) {
			((JTextComponent) o).removeFocusListener(this);
		}
		else
		if (o instanceof JComboBox) {
			try {
				JComboBox c = (JComboBox) o;
				if (tPanel != null) c.removeFocusListener(this);
			}
			catch (Exception e) {}
		}
		else
		if (o instanceof ColorComboBox) {
			try {
				ColorComboBox c = (ColorComboBox) o;
				if (tPanel != null) c.removeFocusListener(this);
			}
			catch (Exception e) {}
		}
		else
		if (o instanceof JSlider) {
			try {
				JSlider c = (JSlider) o;
				if (tPanel != null) c.removeFocusListener(this);
			}
			catch (Exception e) {}
		}
		else
		if (o instanceof JScrollPane) {
			JScrollPane s = (JScrollPane) o;
			JViewport v = s.getViewport();
			if (v != null) {
				Component c = v.getView();
				if (c != null) cleaner(c);
			}
		}
		else
		if (o instanceof JPanel || o instanceof JTabbedPane || o instanceof JSplitPane) {
			// The same containers as driller are searched, so listeners inside tabbed or split
			// panes are removed too.
			JComponent jp = (JComponent) o;
			int j = jp.getComponentCount();
			for (int i=0; i<j; i++) {
				Component c = jp.getComponent(i);
				cleaner(c);
			}
		}
	}

}

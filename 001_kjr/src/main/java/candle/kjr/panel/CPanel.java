package candle.kjr.panel;

import candle.kjr.trace.Unit;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
* A full-screen panel that can be displayed in a dialog.
* Component can be added to it by name, and retrieved by that name.
* Also maintains a tie back to the PanelDataPool key.
* Can also associate an actual Java class to the panel for customization,
* when actual business logic is required.
*/

public class CPanel extends JPanel implements Serializable {

	// Internal objects

	static Unit unit = null;
	private Hashtable components = new Hashtable(50);
	private Hashtable fieldNumberReference = new Hashtable(50);		// field number -> component name

	private CPanelHandler classHandler = null;
	private String shortName = null;
	private String longName = null;
	private String iconName = null;
	private boolean cleanUpPerformed = false;

	static final long serialVersionUID = 0x40000L;					// class version key

	/**
	 * Removes me from memory.
	 * Normally, you don't need to worry about this step, as java always
	 * does an automatic final cleanup.
	 * But to rebuild a panel, or even make room for more memory,
	 * it sometimes makes sense to clean up a window whenever you are done with it.
	 * This routine can only be performed once per object - it sets an internal
	 * flag once run and will ignore subsequent calls.
	 */

	public void cleanup() {

		// Check for prior run

		if (cleanUpPerformed) return;

		// The flag is set before any work so a handler that calls back into cleanup, or a later
		// finalize, returns at once instead of repeating it.
		cleanUpPerformed = true;

		//--------------------------------------------------------------------------------
		// First, remove all components from my panel
		//--------------------------------------------------------------------------------

		removeAll();

		//--------------------------------------------------------------------------------
		// Next, my handler
		//--------------------------------------------------------------------------------

		if (classHandler != null) classHandler.cleanup();

		//--------------------------------------------------------------------------------
		// Now erase all my class internals
		//--------------------------------------------------------------------------------

		if (components != null) { components.clear(); components = null; }
		// After this the lookup methods below would throw NullPointerException, so the panel must
		// not be used once cleanup has run.
		if (fieldNumberReference != null) { fieldNumberReference.clear(); fieldNumberReference = null; }
		shortName = null;
		longName = null;
		iconName = null;
		classHandler = null;
		return;
	}

	/**
	 * Java automatic object clean up.
	 * If the cleanup routine above was not already run, this will run it.
	 */

	public void finalize() {
		// Skips the work when cleanup already ran; cleanup itself also checks the flag, so this is
		// only a shortcut.
		if (!(cleanUpPerformed)) {
			cleanup();
		}
	}

	/**
	 * Validates User Entry.
	 * Delegates to the class handler, if there is one.
	 * @return	true if fields are OK
	 */

	public boolean isDataValid() {
		// With no handler every panel counts as valid, so a plain panel never blocks the dialog.
		if (classHandler != null) {
			return (classHandler.isValid());
		}
		else return true;
	}

	/**
	 * Tell this panel with data to display.
	 * Your own class-handler can do pretty much anything here.
	 * @param	data	a PanelDataPool object
	 */

	public void setData(Object data) {
		// Without a handler all the data methods below do nothing, and the data object is not kept
		// by the panel itself.
		if (classHandler != null) classHandler.setData(data);
		return;
	}

	/**
	 * Reset this panel to its initial values.
	 * Your own class-handler can do pretty much anything here.
	 */

	public void resetData() {
		if (classHandler != null) classHandler.resetData();
		return;
	}

	/**
	 * Reset this panel to its default values.
	 * Your own class-handler can do pretty much anything here.
	 */

	public void defaultData() {
		if (classHandler != null) classHandler.defaultData();
		return;
	}

	/**
	 * Copy all user entry back into the data pool.
	 * Your own class-handler can do pretty much anything here.
	 */

	public void getData() {
		if (classHandler != null) classHandler.getData();
		return;
	}

	/**
	 * Perform any necessary work after the data is loaded.
	 * Do not call this. It is used internally, and I mention it here because you might
	 * override this in your handler class.
	 */

	public void afterDataLoaded() {
		if (classHandler != null) classHandler.afterDataLoaded();
		return;
	}

	/**
	 * Set my short name.
	 * Usually this is an enum key.
	 */

	public void setName(String shortName) {
		// This overrides the Component name, so getName returns this short name and toString shows
		// it too.
		this.shortName = shortName;
	}
	public String getName() { return shortName; }

	/**
	 * Set my long name.
	 * Usually this is a full name that could appear in an erro rmessage.
	 */

	public void setLongName(String longName) {
		this.longName = longName;
	}
	public String getLongName() { return longName; }

	/**
	 * Set my icon filename.
	 * Usually this is an enum key.
	 */

	public void setIconName(String iconName) {
		this.iconName = iconName;
	}
	/**
	 * The getter name differs from the setter; both read and write the same iconName field.
	 */
	public String getIconId() { return iconName; }

	/**
	 * Set my class handler.
	 * If you with to associate custom behavior with this panel, you can supply a
	 * class-handler.
	 */

	public void setClassHandler(CPanelHandler classHandler) {
		this.classHandler = classHandler;
	}
	public CPanelHandler getClassHandler() { return classHandler; }

	/**
	* When you add a component to the panel, it stores it internally by
	* the given name.
	* To find it again, you can use getComponent.
	* You will need to cast the result to the actual class: <p><code>
	* JTextField textField = (JTextField) cPanel.getComponent("ThisField");
	* </code></p>
	* @param name	the component name
	* @return		the component reference, or null if not found
	*/

	public JComponent getComponent(String name) {
		// Hashtable rejects null keys, so a null name throws NullPointerException here instead of
		// returning null.
		if (components.containsKey(name)) {
			return (JComponent) components.get(name);
		}
		else
		{
			return null;
		}
	}

	/**
	 * Add a component to my panel.
	 * Note that components are stored by instance name in a hashtable.
	 * Since the hashable is synchronized, this should be thread-safe.
	 * @param name	the component name, which should be unique
	 * @param component	the component instance to add
	 * @return	true	if added, false if not (and if not, it means the name was not unique)
	 */

	public boolean addComponent(String name, JComponent component) {
		// The first component stored under a name wins; a second add with that name returns false
		// and leaves the table as it was.
		if (components.containsKey(name)) return false;		// ensure duplicates are not added
		// This only records the name; it does not place the component on the panel, so it must
		// also be added to the layout elsewhere.
		components.put(name, component);
		return true;
	}

	/**
	 * Retrieve all components in use by this panel.
	 * Use the hashtable enumerator to step through them.
	 * You will want to cast them back to their actual class:
	 * <p><code>
	 * Enumeration e = cPanel.getAllComponents();
	 * while (e.hasMoreElements()) {
	 *     JComponent c = (JComponent) e.nextElement();
	 * }
	 * </code></p>
	 * @return Enumeration containing all components on this panel
	 */

	public Enumeration getAllComponents() { return components.elements(); }

	/**
	 * Retrieve all component names used by this panel.
	 * Use the hashtable enumerator to step through them.
	 * You can then use them to retrieve the JComponent references.
	 * @return Enumeration containing all component names on this panel
	 */

	public Enumeration getComponentKeys() { return components.keys(); }

	/**
	 * Add a field number reference on this panel.
	 * By setting up this information, you can use the panel support routines
	 * to automatically perform a lot you would normally have to do manually.
	 * You can store a reference here from a fieldnumber string back to a component name
	 * stored on this panel.
	 * The FieldNumbers are constants, that identify the field this component "access".
	 * @param fieldNumber	the field reference identifier
	 * @param name			the local name of the component on this panel
	 */

	public void addFieldNumberReference(String fieldNumber, String name) {
		// Unlike addComponent this overwrites an existing mapping, so the last name given for a
		// field number is kept.
		fieldNumberReference.put(fieldNumber, name);
		return;
	}

	/**
	 * Retrieve a component name off this panel, based on field reference.
	 * Use to look up a component  name back using the fieldnumber reference.
	 * The FieldNumbers are constants, that identify the field this component "access".
	 * This returns the stored reference from a referenceNumber back to a component name
     * stored on this panel.
	 * @param fieldNumber	the field reference identifier
	 * @return	the name of the component on this panel
	 */

	public String getFieldNumberReference(String fieldNumber) {
		String ref = null;
		if (fieldNumberReference.containsKey(fieldNumber)) {
			ref = (String) fieldNumberReference.get(fieldNumber);
		}
		return ref;
	}

	/**
	 * Retrieve a component name off this panel, based on field reference.
	 * Use to look up a component  name back using the fieldnumber reference.
	 * The FieldNumbers are constants, that identify the field this component "access".
	 * This returns the stored reference from a referenceNumber back to a component name
     * stored on this panel.  This can take just the fieldNumber instead of a string.
	 * @param fieldNumber	the field reference identifier
	 * @return	the name of the component on this panel
	 */

	public String getFieldNumberReference(int fieldNumber) {
		String ref = null;
		try {
			// The int is turned into its decimal text, so 12 looks up the key "12"; references
			// stored under any other spelling will not match.
			ref = getFieldNumberReference(Integer.toString(fieldNumber));
		}
		catch (Exception e) {
			// just hide these
		}
		return ref;
	}

	/**
	 * Retrieve all field-number references used by this panel.
	 * Use the hashtable enumerator to step through them.
	 * These are the component names stored on this panel.
	 * @return Enumeration containing all field-number references on this panel
	 */

	public Enumeration getAllFieldNumbers() { return fieldNumberReference.elements(); }

	/**
	 * Retrieve all field-number keys used by this panel.
	 * Use the hashtable enumerator to step through them.
	 * You can then use them to retrieve the component name, and also the actual JComponent reference.
	 * The FieldNumbers are constants, that identify the field this component "access".
	 * @return Enumeration containing all field-number keys on this panel
	 */

	public Enumeration getFieldNumberKeys() { return fieldNumberReference.keys(); }

	/**
	 * Retrieve the number of keys as an integer.
	 * @return	the number of keys
	 */

	public int getNumberOfFieldNumberKeys() {
		// Counts field-number mappings, not components; the two tables can hold different numbers
		// of entries.
		return fieldNumberReference.size();
	}

	/**
	 * String representation of this object.  Effectively, the object short name.
	 * @return  the short name
	 */

	public String toString() {
		// Returns null when no short name has been set.
		return getName();
	}
}

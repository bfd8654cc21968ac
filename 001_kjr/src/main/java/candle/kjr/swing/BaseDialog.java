package candle.kjr.swing;

import candle.kjr.trace.Unit;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Subclasses get busy and ready nesting, ESC and window-close mapped to CANCEL, and focus helpers.
 * The dialog listens to its own key and window events.
 */
public abstract class BaseDialog extends JDialog implements DocumentListener, FocusListener, KeyListener, WindowListener
{
	/** The <i>Cancel</i> result from this dialog. @see #getAction @see #close*/
	public static final int CANCEL = 0;
	/** The <i>OK</i> result from this dialog. @see #getAction @see #close */
	public static final int OK = 1;

	private static final String FONT_FACE = "SansSerif";
	private static final int FONT_SIZE = 12;
	/**
	 * One Font instance is shared by all dialogs, so the base font stays consistent.
	 */
	private static Font font = new Font(FONT_FACE, Font.PLAIN, FONT_SIZE);

	static Unit unit = null;
	
	/** The frame that is parent to this dialog.*/
	private Container frame = null;
	/** The number of times <code>busy</code> has been called. @see #busy @see #ready */
	private int depth = 0;
	/** The set of controls disabled by a call to <code>busy</code>*/
	private Vector controls = null;
	/** The result from the user, either OK or CANCEL.*/
	private int action = CANCEL;

	/**
	* Sets up the dialog and registers it as its own key and window listener.
	* @param <I>parent</I> The parent container for this dialog.
	* @param <I>modal</I> Whether this is a modal dialog <I>true</I> or 
	* modeless <I>false</I>.
	*/
	public BaseDialog(Container parent, boolean modal)
	{
		// A parent with no Frame ancestor passes a null owner, which gives an ownerless dialog.
		super(getFrame(parent), modal);
		frame = parent;
		depth = 0;
		controls = new Vector();
		action = CANCEL;
		setFont(getBaseFont());
		// DISPOSE_ON_CLOSE together with windowClosing calling close means that dispose can run
		// twice on a close. That is harmless for a JDialog.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		addKeyListener(this);
		addWindowListener(this);
	}

	/**
	 * Adds the component to the list of components which will be disabled 
	 * during a busy operation.
	 * @see #busy
	 * @param The component to be disabled.
	 */
	public void addControl(Component component)
	{
		// Duplicates are skipped so that each control is toggled only once.
		if (!controls.contains(component))
			controls.addElement(component);
	}

	/**
	 * Disables all the installed controls and changes the cursor to <I>wait</I>
	 * on the first of nested calls. Each call must be matched with a call
	 * to <code>ready</code>.
	 * @return The current level of nested calls to busy.
	 */
	public int busy()
	{
		// The post-increment means only the call from depth 0 to 1 disables controls. For example,
		// three nested calls give depths 1, 2 and 3, and only the first one acts.
		if (depth++ < 1)
		{
			Component component = null;
			Enumeration enumeration = controls.elements();

			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			while (enumeration.hasMoreElements()) 
			{
				component = (Component) enumeration.nextElement();
				component.setEnabled(false);
			}
		}	
		return depth;
	}

	/**
	 * Empty implementation to satisfy interface contract.
	 * @param event The event occuring. 
	 */
	public void changedUpdate(DocumentEvent event){ }

	/**
	 * Any cleanup operations should take place here.
	 */
	public void cleanup()
	{
		frame = null;
		removeKeyListener(this);
		removeWindowListener(this);
	}

	/**
	 * Performs scheduling the dialog for destruction, calls <code>dispose</code>.
	 * Derived classes should override this method to perform other operations, 
	 * such as saving of user settings.
	 * @param <I>how</I> One of <code>CANCEL</code> or <code>OK</code>, which
	 * specifies what action the user selected to close the dialog.
	 * @see #busy
	 * @see #ready
	 */
	public void close(int how)
	{
		action = how;
		setVisible(false);
		dispose();
	}
	
	/**
	 * Cleans up after this dialog is no longer being used.
	 */
	public void end()
	{
		cleanup();
	}

	/**
	 * Selects the entire contents of a text field, or opens the drop-down
	 * of a combo-box, whenever it gains focus.
	 * @param <I>event</I> The event causing this method to be invoked.
	 */
	public void focusGained(FocusEvent event)
	{
		// Temporary focus changes, such as a menu or another window, are ignored so the selection
		// and popup state are not reset.
		if (!event.isTemporary())
		{
			Component component = event.getComponent();
			if (component instanceof JTextField)
				((JTextField) component).selectAll();
			else
			if (component instanceof JComboBox)
				((JComboBox) component).showPopup();
		}
	}

	/**
	 * Ensures the drop-down portion of the combo-box is closed when
	 * the component loses focus.
	 * @param <I>event</I> The event causing this method to be invoked.
	 */
	public void focusLost(FocusEvent event)
	{
		if (!event.isTemporary())
		{
			Component component = event.getComponent();
			if (component instanceof JComboBox)
				((JComboBox) component).hidePopup();
		}
	}

	/**
	 * The result from this dialog.
	 * @see <b>CANCEL</b>
	 * @see <b>OK</b>
	 */
	public int getAction()
	{
		return action;
	}
	
	/**
	 * The base font used by this class. 
	 * Derived classes should utilize this font as a start value in their views,
	 * in order to provide consistent font attributes within each application.  
	 * @see java.awt.Font
	 */
	public Font getBaseFont()
	{
		return font;
	}

	/**
	* The current busy depth. When this level reaches '0' again, control components
	* are enabled and the cursor is restored to the default cursor. 
	* @return The current level of nested calls to busy.
	*/
	public int getBusy()
	{
		return depth;
	}

	/**
	 * Returns the first Frame that is a parent to the specified Container.
	 * @param <I>container</I> The container of the interest. 
	 * @return The <I>Frame</I> object if found, otherwise <I>null</I>.
	 */
	public static Frame getFrame(Container container)
	{
		// This walks up the containment chain. A null container, or one with no Frame ancestor,
		// returns null.
		while ((container != null) && !(container instanceof Frame))
			container = container.getParent();
		if (container != null)
			return (Frame) container;
		else
			return null;
	}	
	
	/**
	 * Stub implementation to comply with interface contract, provided
	 * for the benefit of derived classes which should override this
	 * method in order to be notified when a document changes.
	 * @param event The event occuring. 
	 * @see #synchronize
	 * @see #busy
	 * @see #ready
	 * @see javax.swing.text.Document
 	 * @see javax.swing.event.DocumentListener
	 */
	public void insertUpdate(DocumentEvent event){ }

	/**
	* Whether the dialog is processing the busy transaction, i.e. nested
	* calls to <code>busy</code>.
	* @return <i>true</i> if depth greater than zero, otherwise <i>false</i>.
	* @see #busy
	* @see #ready
	*/
	public boolean isBusy()
	{
		return (depth > 0);
	}
	
	/**
	 * Sets the action to be <code>CANCEL</code> and performs a 
	 * close if user presses <i>escape</i> with focus on dialog.
	 * @param <I>event</I> The event causing this method to be invoked.
	 * @see #close
	 */
	public void keyPressed(KeyEvent event)
	{
		switch (event.getKeyCode())
		{
			case KeyEvent.VK_ESCAPE:
				close(CANCEL);
				break;
		} 
	}

	/**
	 * Empty implementation to satisfy interface contract.
	 * @param event The event occuring. 
	 */
	public void keyReleased(KeyEvent event){ }

	/**
	 * Empty implementation to satisfy interface contract.
	 * @param event The event occuring. 
	 */
	public void keyTyped(KeyEvent event){ }

	/**
	 * Enables all the installed controls, changes the cursor to <I>default</I>
	 * and synchronizes the dialog once every call to <code>busy</code> has
	 * been matched. The depth never drops below zero.
	 * @return The current level of nested calls to busy.
	 * @see #busy
	 * @see #synchronize
	 */
	public int ready()
	{
		// The pre-decrement means controls are re-enabled only when the outermost busy is matched.
		// Extra calls clamp depth back to 0 and still re-enable the controls and call synchronize.
		if (--depth < 1)
		{
			Component component = null;
			Enumeration enumeration = controls.elements();

			setCursor(Cursor.getDefaultCursor());
			depth = 0;
			while (enumeration.hasMoreElements())
			{
				component = (Component) enumeration.nextElement();
				component.setEnabled(true);
			}
			// synchronize runs after the controls are enabled, so subclasses can set their final
			// enabled state.
			synchronize();
		}
		return depth;
	}

	/**
	 * Removes the component from the list of components which will be disabled 
	 * during a busy operation.
	 * @param The component not to be disabled.
	 * @see #busy
	 * @see #ready
	 */
	public void removeControl(Component component)
	{
		controls.removeElement(component);
	}

	/**
	 * Empty implementation to satisfy interface contract.
	 * @param event The event occuring. 
	 */
	public void removeUpdate(DocumentEvent event){ }

	/**
	 * Sets the keyboard focus to the component requested and brings
	 * its enclosing window to the front.
	 * @param component - The component to receive the focus.
	 */
	public void setFocus(Component component)
	{
		if (component != null)
		{
			// Focus is requested before the window is raised. toFront is applied only to the
			// nearest enclosing Window.
			component.requestFocus();
			Component parent = null;
			for (parent = component; parent != null; parent = parent.getParent())
			{
				if (parent instanceof Window)
				{
					((Window) parent).toFront();
					break;
				}
			}
		}
	}

	/**
	 * Intended for derived classes to utilize in synchronizing the state of the
	 * dialog with the state of the associated engine. Called when the busy
	 * depth returns to zero.
	 * @see #ready
	 */
	public void synchronize(){ }

	/**
	 * Empty implementation to satisfy interface contract.
	 * @param event The event occuring. 
	 */
	public void windowActivated(WindowEvent event){ }

	/**
	 * Empty implementation to satisfy interface contract.
	 * @param event The event occuring. 
	 */
	public void windowClosed(WindowEvent event){ }

	/**
	 * Normal window close event results in the same result code as would be 
	 * obtained by pushing the <I>Cancel</I> button.
	 * @param event The event occuring. 
	 */
	public void windowClosing(WindowEvent event)
	{
		close(CANCEL);
	}

	/**
	 * Empty implementation to satisfy interface contract.
	 * @param event The event occuring. 
	 */
	public void windowDeactivated(WindowEvent event){ }
	
	/**
	 * Empty implementation to satisfy interface contract.
	 * @param event The event occuring. 
	 */
	public void windowDeiconified(WindowEvent event){ }

	/**
	 * Empty implementation to satisfy interface contract.
	 * @param event The event occuring. 
	 */
	public void windowIconified(WindowEvent event){ }

	/**
	 * Places focus in the component returned by <code>getInitialFocusComponent</code>
	 * when first opened.
	 * @param event The notification event.
	 * @see java.awt.Component#requestFocus
	 */
	public void windowOpened(WindowEvent event) 
	{
		Component component = getInitialFocusComponent();
		if (component != null)
			component.requestFocus();
	}
	
	/**
	 *  Returns the component intended to receive initial focus. null represents no component
	 * (in which case the normal traversal method will be used to determine the component).
	 * Derived classes should override this method to specify the component to which focus should be
	 * initially moved.
	 */
	public Component getInitialFocusComponent() { return null; }
}

package candle.kjr.swing;

import candle.kjr.resource.Bundle;
import candle.kjr.resources.KjrBundle;
import candle.kjr.resources.KjrIds;
import candle.kjr.trace.Unit;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.EventListenerList;

/**
 * Composite component showing an editable current object index
 * out of a maximum object index.
 */
public class CTnOFmComponent extends JComponent implements KjrIds
{
	/**
	 * The text field lets the user edit an index that runs from 1 up to the maximum. On Enter,
	 * listeners are told about the new index.
	 */
	static Unit unit = null;

	/** Name of this component's unit.*/
	private String objectUnitName;
	/** The maximum object index allowed. */
	private Integer maxObjectIndex;
	/** The current object index. */
	private Integer currentObjectIndex;
	/** The listeners for this component.*/
	private EventListenerList listenerList;
	/** The bundle of resources for this application.*/
	private Bundle resources;

	/** The "object_unit" label. Describes this component.*/
	private JLabel objUnit;
	/** The maximum object index. */
	private JLabel maxObj;
	/** The current object index. */
	private JTextField curObj;
	
	/** This component's KeyListeners. */
	private KeyListener myKeyListener;
	/**
	* Creates a new CTnOFmComponent and sets the object_unit name.
	* @param <I>objectUnitName</I> Name of the object unit.
	*/
	public CTnOFmComponent(String objectUnitName)
	{
		// This starts with a maximum of 1.
		this(objectUnitName, 1);
	}
	
	/**
	* Creates a new CTnOFmComponent, sets the object_unit name and
	* the maximum number of objects.
	* @param <I>objectUnitName</I> Name of the object unit.
	* @param <I>maxObjectIndex</I> The maximum number of objects 
	* supported by this unit.
	*/
	public CTnOFmComponent(String objectUnitName, int maxObjectIndex)
	{
		super();
		resources = KjrBundle.getBundle();
		// A null name throws a NullPointerException here.
		this.objectUnitName = new String(objectUnitName);
		this.maxObjectIndex = new Integer(maxObjectIndex);
		currentObjectIndex = new Integer(1);
		// layoutPane reads maxObjectIndex and currentObjectIndex, so both must be set first.
		layoutPane();
		listenerList = new EventListenerList();
	}

	private void layoutPane()
	{
		setLayout(new BorderLayout(6, 0));
		JPanel panel = new JPanel(new GridBagLayout());
		panel.setBackground(SystemColor.menu);
		add(panel, BorderLayout.EAST);

		GridBagConstraints constraints = new GridBagConstraints();
		constraints.anchor = GridBagConstraints.WEST;
		constraints.weightx = 0.0;
		constraints.weighty = 0.0;
		constraints.fill = GridBagConstraints.NONE;
		constraints.gridx = GridBagConstraints.RELATIVE;

		String temp = maxObjectIndex.toString();
		JLabel ofLabel = new JLabel(resources.getString(PANEL_OF_TEXT));
		objUnit = new JLabel(objectUnitName);
		maxObj = new JLabel(temp);
		curObj = new JTextField(currentObjectIndex.toString());
		// This adds one extra column. For example, a maximum of 42 gives 3 columns.
		curObj.setColumns(temp.length() + 1);
		curObj.setHorizontalAlignment(JTextField.RIGHT);
		panel.add(objUnit, constraints);
		panel.add(curObj, constraints);
		panel.add(ofLabel, constraints);
		panel.add(maxObj, constraints);
		
		// Typed keys filter out non-digits. Pressed keys handle Enter to commit and Escape to
		// revert.
		myKeyListener = new KeyListener()
		{
			public void keyTyped(KeyEvent event) 
			{
				processKeyTyped(event);
			}

			public void keyPressed(KeyEvent event) 
			{
				processKeyPressed(event);		
			}
				
			public void keyReleased(KeyEvent event) 
			{ 
				// not used.
			}
		};
		curObj.addKeyListener(myKeyListener);
	}

	/**
	* Sets the this component's object_unit name. This is used by other
	* components to inform this component of an object_unit name change.
	* @param <I>objectUnitName</I> The unit name to use for this component.
	* @return A reference to the <I>old</I> object_unit name.
	*/
	public String setObjectUnitName(String objectUnitName)
	{
		String old = new String(this.objectUnitName);
		this.objectUnitName = new String(objectUnitName);

		objUnit.setText(objectUnitName);
		invalidate();
		validate();
		repaint();
		
		return old;
	}
	
	/**
	* Sets the current object index, clamped to the range 1 to the maximum
	* object index (when the maximum is positive).
	* @param <I>currentObjectIndex</I> The object index used for this component.
	* @return The <I>old</I> current object index.
	*/
	public int setCurrentObjectIndex(int currentObjectIndex)
	{
		Integer temp = this.currentObjectIndex;
		this.currentObjectIndex = new Integer(currentObjectIndex);
		// A maximum of 0 or below means no upper bound, and only the minimum of 1 applies.
		if ((maxObjectIndex > 0) && (currentObjectIndex > maxObjectIndex.intValue()))
		{
			this.currentObjectIndex = new Integer(maxObjectIndex.intValue());
		}
		if (currentObjectIndex < 1)
		{
			this.currentObjectIndex = new Integer(1);
		}

		curObj.setText(this.currentObjectIndex.toString());
		invalidate();
		validate();
		repaint();
		
		return temp.intValue();
	}
	
	/**
	* Sets the maximum object index. This is used by other components to inform
	* this component of the maximum number of objects this unit supports.
	* A negative value is shown as its magnitude followed by "+".
	* @param <I>maxObjectIndex</I> The object number used for this component.
	* @return The <I>old</I> maximum object index.
	*/
	public int setMaximumObjectIndex(int maxObjectIndex)
	{
		Integer temp = this.maxObjectIndex;
		this.maxObjectIndex = new Integer(maxObjectIndex);
		boolean isMinus = false;
		// A negative maximum means the count is open-ended. For example, -50 is displayed as "50+"
		// and does not cap the current index.
		if (maxObjectIndex < 0)
		{
			isMinus = true;
			maxObjectIndex = -maxObjectIndex;
		}
		
		// A positive maximum gets a trailing space, so it has the same width as the "+" form.
		String text = new Integer(maxObjectIndex).toString() + (isMinus ? "+" : " ");
		maxObj.setText(text);
		curObj.setColumns(text.length());
		
		invalidate();
		validate();
		repaint();
		return temp.intValue();
	}
		
	/**
	 * Adds a CTnOFmComponentListener to the list.
	 * @param <I>listener</I> The new listener.
	 */
	public void addComponentListener(CTnOFmComponentListener listener)
	{
		listenerList.add(CTnOFmComponentListener.class, listener);
	}
	
	/**
	 * Removes a CTnOFmComponentListener from the list.
	 * @param <I>listener</I> The listener to remove.
	 */
	public void removeComponentListener(CTnOFmComponentListener listener)
	{
		listenerList.remove(CTnOFmComponentListener.class, listener);
	}
	
	/**
	 * Notifies the registered listeners that the object index changed.
	 * @param index The new object index.
	 */
	protected void fireComponentListener(int index)
	{
		CTnOFmComponentEvent event = new CTnOFmComponentEvent(this, index);

		// Process the listeners last to first, notifying
		// those that are interested in this event
		Object[] listeners = listenerList.getListenerList();
		// The listener list stores pairs of type and listener, so it steps by 2 from the last
		// pair.
		for (int i = listeners.length-2; i>=0; i-=2)
		{
			if (listeners[i]==CTnOFmComponentListener.class)
           ((CTnOFmComponentListener)listeners[i+1]).objectIndexChanged(event);
		}
	}		
	
	/**
	 * Handles the <i><b>keyPressed</b></i> event for this component.
	 */
	private void processKeyPressed(KeyEvent event)
	{
		switch (event.getKeyCode())
		{
			case KeyEvent.VK_ENTER:
				// An empty or blank field is ignored, and the current index stays as it is.
				if (curObj.getText().trim().length() > 0)
				{
					// An entry past int range, or pasted text that is no number, is dropped and the
					// current index kept. The value is clamped before listeners see it.
					try
					{
						setCurrentObjectIndex(new Integer(curObj.getText()));
					}
					catch (NumberFormatException ex)
					{
						curObj.setText(currentObjectIndex.toString());
					}
					// Listeners receive the clamped index, not the raw text.
					fireComponentListener(currentObjectIndex.intValue());
					event.consume();
				}
				break;
				
			case KeyEvent.VK_ESCAPE:			// restore to original value.
				curObj.setText(currentObjectIndex.toString());
				event.consume();
				break;
		}
	}

	/**
	 * Event control for the object index field. Only numerals are
	 * acceptable.
	 */
	private void processKeyTyped(KeyEvent event)
	{
		char c = event.getKeyChar();
		int code = event.getKeyCode();
		// Digits, Enter and Backspace pass through. Any other typed character is consumed and
		// beeps. Keyed events report VK_UNDEFINED as the code, so the code checks below rarely
		// match.
		switch (c)
		{
			case '0':
			case '1':
			case '2':
			case '3':
			case '4':
			case '5':
			case '6':
			case '7':
			case '8':
			case '9':
			case KeyEvent.VK_ENTER:
			case KeyEvent.VK_BACK_SPACE:
				return;
				
			default:
				if (code != KeyEvent.VK_ESCAPE)		// ends edits.
				{
					if (code != KeyEvent.VK_LEFT)		// move cursor within text field.
					{
						if (code != KeyEvent.VK_RIGHT)		// move cursor within text field.
						{
							event.consume();
							Toolkit.getDefaultToolkit().beep();
						}
					}
				}
				return;
		}
	}

	/**
	* Clean up. Removes all references held by this object.
	*/
	protected void finalize()
	{
		listenerList = null;
		resources = null;

		objUnit = null;
		maxObj = null;

		// This uses curObj before nulling it, so curObj must still be set at this point.
		curObj.removeKeyListener(myKeyListener);
		myKeyListener = null;
		curObj = null;
	}
	
	/**
	 * Key listeners are attached to the index text field.
	 */
	public void addKeyListener(KeyListener listener) 
	{ 
		// Listeners go to the text field, not to this component, because the field holds the
		// keyboard focus. This override runs before curObj exists only if a superclass constructor
		// calls it.
		curObj.addKeyListener(listener); 
	}
	
	public void removeKeyListener(KeyListener listener) 
	{ 
		curObj.removeKeyListener(listener); 
	}
}

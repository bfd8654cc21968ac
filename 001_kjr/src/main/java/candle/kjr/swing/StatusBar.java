package candle.kjr.swing;

import candle.kjr.trace.Unit;

import com.objectspace.jgl.Array;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Simple status display made of left and right slots. Each component is
 *  wrapped in its own lowered-bevel panel and laid out in a single row;
 *  left components are laid out in the order added, right components in
 *  reverse order after them.
 *
 * The layout is rebuilt every time a component is added, replaced or removed.
 */

public class StatusBar extends JPanel {

static Unit unit = null;

	// side of the bar a component is placed on
	public static final int LEFT = 0;
	public static final int RIGHT = 1;

	// methods for sizing a slot
	public static final int FIXED = 0;
	public static final int FLOAT = 1;
	public static final int PERCENT = 2;

	// methods for justifying each component within its slot
	public static final int LEFT_JUSTIFIED = 0;
	public static final int RIGHT_JUSTIFIED = 1;

	private Array leftComponents = null;
	private Array rightComponents = null;
	private Array leftHandles = null;
	private Array rightHandles = null;
	private Font stdFont = new Font("dialog", Font.PLAIN, 12);
	/**
	 * Set by the left pass of updateLayout and read by the right pass of the same call; it keeps
	 * the value from the last active left slot, and is false if no left slot is active.
	 */
	private boolean lastLeftWasFloat = false;

	public StatusBar() {
		super();
		setLayout(new GridBagLayout());
	}

	/**
	 * After cleanup the bar can be reused; the next addComponent recreates the lists.
	 */
	public void cleanup() {
		if (leftComponents != null) {
			leftComponents.clear();
			leftComponents = null;
			leftHandles.clear();
			leftHandles = null;
		}
		if (rightComponents != null) {
			rightComponents.clear();
			rightComponents = null;
			rightHandles.clear();
			rightHandles = null;
		}
	}

	/**
	 * Returns the slot handle for the component on the given side, or null if it was never added
	 * there.
	 */
	public Object findComponent(Component comp, int position) {
		Handle handle = null;
		switch (position) {
			case LEFT :
				if (leftComponents != null) {
					int index = leftComponents.indexOf(comp);
					if (index != -1) {
						handle = (Handle) leftHandles.at(index);
					}
				}
				break;
			case RIGHT :
				if (rightComponents != null) {
					int index = rightComponents.indexOf(comp);
					if (index != -1) {
						handle = (Handle) rightHandles.at(index);
					}
				}
				break;
			default :
				throw new IllegalArgumentException(
					"Position must be LEFT or RIGHT");
		}
		return handle;
	}

	/**
	 * Add a {@link Component} to the given side of the bar, or resize it to
	 *  its preferred size if it is already there. The slot position defaults
	 *  to {@link #LEFT_JUSTIFIED}. The layout is rebuilt and the slot handle
	 *  is returned.
	 */
	public Object addComponent(Component comp, int position) {
		return addComponent(comp, position, LEFT_JUSTIFIED);
	}

	public Object addComponent(Component comp, int position, int slotPosition) {
		Handle handle = null;
		switch (position) {
			case LEFT :
				if (leftComponents == null) {
					leftComponents = new Array();
					leftHandles = new Array();
				}
				int index = leftComponents.indexOf(comp);
				if (index != -1) {
					// this component is already on display, just resize it
					handle = (Handle) leftHandles.at(index);
					Dimension size = comp.getPreferredSize();
					// Re-adding an existing component sizes its slot to the preferred size plus 10
					// pixels of width, e.g. a 90x16 label gives a 100x16 slot.
					handle.width = size.width + 10;
					handle.height = size.height;
				} else {
					// add another component to the display
					leftComponents.add(comp);
					// The handle records the list index, so slots are never removed from the
					// lists; deactivating instead keeps every later handle's index valid.
					handle = new Handle(LEFT, leftComponents.size() - 1);
					leftHandles.add(handle);
				}
				break;
			case RIGHT :
				if (rightComponents == null) {
					rightComponents = new Array();
					rightHandles = new Array();
				}
				index = rightComponents.indexOf(comp);
				if (index != -1) {
					// this component is already on display, just resize it
					handle = (Handle) rightHandles.at(index);
					Dimension size = comp.getPreferredSize();
					handle.width = size.width + 10;
					handle.height = size.height;
				} else {
					// add another component to the display
					rightComponents.add(comp);
					handle = new Handle(RIGHT, rightComponents.size() - 1);
					rightHandles.add(handle);
				}
				break;
			default :
				throw new IllegalArgumentException(
					"Position must be LEFT or RIGHT");
		}
		// Re-adding a component that was removed through its handle reactivates the same slot
		// instead of creating a new one.
		handle.isActive = true;
		handle.slotPosition = slotPosition;
		updateLayout();
		return handle;
	}

	/**
	 * The handle must come from addComponent; width and height become the slot's preferred and
	 * minimum size in wrap.
	 */
	public void setSlotSize(Object slotHandle,
		Dimension minSize,
		int method) {
		if (slotHandle == null) {
			throw new NullPointerException("Object handle must be specified");
		} else if (slotHandle instanceof Handle) {
			((Handle) slotHandle).method = method;
			((Handle) slotHandle).height = minSize.height;
			switch (method) {
				case FIXED :
				case FLOAT :
					((Handle) slotHandle).width = minSize.width;
					break;
				case PERCENT :
					((Handle) slotHandle).width =
						(minSize.width <= 100) ? minSize.width : 100;
					break;
				default :
					throw new IllegalArgumentException("Invalid sizing method");
			}
			updateLayout();
		} else {
			throw new IllegalArgumentException("Invalid handle");
		}
	}

	/**
	 * Replace the component in the slot given by the handle returned from
	 *  addComponent()
	 */
	public void setComponent(Object slotHandle, Component comp) {
		setComponent(slotHandle, comp, LEFT_JUSTIFIED);
	}

	public void setComponent(Object slotHandle,
		Component comp,
		int slotPosition) {
		Array comps;
		if (slotHandle == null || comp == null) {
			throw new NullPointerException(
				"Slot handle and Component must be specified");
		} else if (slotHandle instanceof Handle) {
			Handle handle = (Handle) slotHandle;
			handle.slotPosition = slotPosition;
			if (handle.position == LEFT) {
				comps = leftComponents;
			} else {
				comps = rightComponents;
			}
			// Overwrites the entry at the handle's index in place, so the handle stays bound to
			// the same slot; the old component is simply dropped from the list.
			comps.put(handle.index, comp);
			updateLayout();
		} else {
			throw new IllegalArgumentException(
				"slot handle is not a StatusBar.Handle");
		}
	}

	/**
	 * Deactivates the slot; it stays in the lists so its handle remains valid
	 */
	public void removeComponent(Object slotHandle) {
		if (slotHandle == null) {
			throw new NullPointerException("Slot handle must be specified");
		} else if (slotHandle instanceof Handle) {
			((Handle) slotHandle).isActive = false;
			updateLayout();

		} else {
			throw new IllegalArgumentException(
				"handle is not a StatusBar.Handle");
		}
	}

	/**
	 * Does nothing if the component is not found on that side.
	 */
	public void removeComponent(Component comp, int position) {
		if (comp == null) {
			throw new NullPointerException(
				"Component to remove must be specified");
		}
		Handle handle = null;
		switch (position) {
			case LEFT :
				if (leftComponents != null) {
					int index = leftComponents.indexOf(comp);
					if (index != -1) {
						handle = (Handle) leftHandles.at(index);
					}
				}
				break;
			case RIGHT :
				if (rightComponents != null) {
					int index = rightComponents.indexOf(comp);
					if (index != -1) {
						handle = (Handle) rightHandles.at(index);
					}
				}
				break;
			default :
				throw new IllegalArgumentException(
					"Position must be LEFT or RIGHT");
		}

		if (handle != null) {
			removeComponent(handle);
		}
	}

	/**
	 * Defaults to Dialog, Plain, 12
	 */
	public Font getFont() {
		return stdFont;
	}

	/**
	 * Rebuilds the bar from scratch: every active component is wrapped in
	 *  its own panel and added to a single grid row.
	 */
	private void updateLayout() {
		// Every rebuild starts from an empty panel, so all wrapper panels are recreated each time.
		removeAll();
		lastLeftWasFloat = false;

		// left side: components in the order they were added
		GridBagConstraints gbc = new GridBagConstraints();
		// RELATIVE places each add in the next column of the single row, so the add order fixes
		// the left-to-right order.
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		if (leftComponents != null) {
			int numLeft = leftComponents.size();
			for (int nLeft = 0; nLeft < numLeft; ++nLeft) {
				Object leftComp = leftComponents.at(nLeft);
				Handle leftHandle = (Handle) leftHandles.at(nLeft);
				if (leftHandle.isActive) {
					Component comp = (Component) leftComp;
					// brute force - check and set every time layout is modified
					comp.setFont(stdFont);
					switch (leftHandle.method) {
						case FIXED :
							gbc.weightx = 0;
							lastLeftWasFloat = false;
							break;
						case FLOAT :
							gbc.weightx = 1.0;
							lastLeftWasFloat = true;
							break;
						case PERCENT :
							// treated like FLOAT
							gbc.weightx = 1.0;
							lastLeftWasFloat = true;
							break;
					}
					add(wrap(comp, leftHandle), gbc);
				}
			}
		}

		// right side: components in reverse order, after the left ones
		if (rightComponents != null) {
			int numRight = rightComponents.size();
			boolean firstRight = true;
			// Walks backwards so the first right component added ends up at the far right edge.
			for (int nRight = numRight - 1; nRight >= 0; --nRight) {
				Object rightComp = rightComponents.at(nRight);
				Handle rightHandle = (Handle) rightHandles.at(nRight);
				if (rightHandle.isActive) {
					Component comp = (Component) rightComp;
					// brute force - check and set every time layout is modified
					comp.setFont(stdFont);
					switch (rightHandle.method) {
						case FIXED :
							// The filler is added only when the last-added active right component
							// is FIXED and no left slot (the last active one) floats, so leftover
							// width goes to the blank label and the fixed right slots stay pushed
							// to the east edge.
							if (firstRight && !lastLeftWasFloat) {
								// put a filler into the layout to take the leftover space
								JLabel dummyLabel = new JLabel(" ");
								gbc.weightx = 1.0;
								add(dummyLabel, gbc);
							}
							gbc.weightx = 0;
							break;
						case FLOAT :
							gbc.weightx = 1.0;
							break;
						case PERCENT :
							// treated like FLOAT
							gbc.weightx = 1.0;
							break;
					}
					add(wrap(comp, rightHandle), gbc);
					firstRight = false;
				}
			}
		}

		// Force the GridBagLayout to recompute with the new children before painting.
		invalidate();
		validate();
		repaint();

	}

	protected JPanel wrap(Component comp, Handle handle) {
		JPanel buffer = new JPanel(new BorderLayout());
		buffer.setBorder(BorderFactory.createLoweredBevelBorder());
		// A width of 0 means no size was set; the wrapper then takes its size from the component.
		if (handle.width != 0) {
			Dimension preferredSize = new Dimension(handle.width, handle.height);
			buffer.setPreferredSize(preferredSize);
			buffer.setMinimumSize(preferredSize);
			buffer.setSize(preferredSize);
		}
		// Any value other than the two justification constants adds nothing, leaving the slot
		// empty.
		switch (handle.slotPosition) {
			case LEFT_JUSTIFIED :
				buffer.add(comp, BorderLayout.WEST);
				break;
			case RIGHT_JUSTIFIED :
				buffer.add(comp, BorderLayout.EAST);
				break;
		}
		return buffer;
	}

	private class Handle {
		int position;
		int index;
		int width;
		int height;
		int method;
		int slotPosition;
		boolean isActive;

		Handle(int pos, int num) {
			position = pos;
			index = num;
			width = 0;
			height = 0;
			method = FLOAT;
			isActive = true;
			slotPosition = LEFT_JUSTIFIED;
		}

		/**
		 * Two handles are equal when they point to the same side and index, independent of size or
		 * state.
		 */
		public boolean equals(Object obj) {
			if (obj == this)
				return true;

			boolean eq = false;
			if (obj instanceof Handle) {
				eq =
					(((Handle) obj).position == position
						&& ((Handle) obj).index == index);
			}
			return eq;
		}

		public String toString() {
			StringBuffer buf = new StringBuffer("StatusBar handle: ");
			buf.append(
				"index=" + index);
			buf.append(
				", position=" + ((position == RIGHT) ? "Right" : "Left"));
			buf.append(
				", width=" + width);
			buf.append(
				", height=" + height);
			buf.append(
				", sizing method="
					+ ((method == FIXED) ? "Fixed" : "Float"));
			buf.append(
				", slot position="
					+ ((slotPosition == LEFT_JUSTIFIED)
						? "LEFT_JUSTIFIED"
						: "RIGHT_JUSTIFIED"));
			buf.append(
				", Slot is " + (isActive ? "" : "not ") + "active");
			return buf.toString();
		}
	}

}

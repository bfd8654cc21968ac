package candle.kjr.panel;

import candle.kjr.resource.Bundle;
import candle.kjr.trace.Unit;

import com.objectspace.jgl.SList;

import java.util.Enumeration;

import javax.swing.ImageIcon;
import javax.swing.JTabbedPane;

/**
* CPanelGroup gives the ability to bundle CPanel objects.  These
* bundles can be packaged in a tabbed pane, frames or
* dialog boxes.<p>
* The example below will take two entries (FRAME1 and FRAME2)
* and package them into a JTabbedPane:<p>
* <code>
* String myControlArray[] = { "FRAME1", "FRAME2" };<p>
* CPanelGroup myTest = new CPanelGroup(bundle, myControlArray, false);<br>
* JTabbedPane myPane = myTest.getTabbedPane();<br>
* </code><p>
* @see candle.kjr.panel.CPanel
*/
public class CPanelGroup
{
	/**
	* Trace unit for this class
	*/
	static Unit unit = null;

	/**
	 * Bundle used to load the panels and
	 * their tab icons.
	 */
	private Bundle bundle;

	/**
	* Collection of CPanels
	*/
	private SList panels;

	/**
	* Private constructor - no one should ever
	* use this
	*/
	private CPanelGroup() { }

	/**
	* This constructor will take the array of names
	* for CPanels and package them into a group.
	* If any of the requested panels cannot be located,
	* a NullPointerException will be thrown.
	* @param bundle      bundle used to load the panels
	* @param panelNames ordered collection of names for panels
	*                    requested
	* @param viewMode   view mode passed to the bundle for
	*                   every panel
	*/
	public CPanelGroup(Bundle bundle, Object[]  panelNames, boolean viewMode)
	{
		this.panels = new SList();
		this.bundle = bundle;
		CPanel myCPanel = null;

		// build the group
		for (int loop = 0; loop < panelNames.length; loop++)
		{
			// load a panel
			myCPanel = bundle.getPanel((String)panelNames[loop], viewMode);
			add(myCPanel);
		}
	}


	/**
	* Add another panel to the group
	* @param panel another panel to add to the group
	*/
	public void add(CPanel panel)
	{
		if (panel != null)
		{
			this.panels.add(panel);
		}
		else
		{
			// Null is refused here, so every later loop can cast and use each element without
			// checking.
			throw new NullPointerException("Required parameter 'panel' is null");
		}
	}


	/**
	* Get elements of the group
	* @return Enumeration with elements of the group
	*/
	public Enumeration elements()
	{
		return this.panels.elements();
	}


	/**
	* Package the panels as a JTabbedPane.  The tab name comes
	* from the panel name, the icon from the icon id and the
	* tooltip from the long name.
	* @return tabbed Pane that package the panels
	*/
	public JTabbedPane getTabbedPane()
	{
		JTabbedPane myPane = new JTabbedPane();
		CPanel tabPanel = null;
		ImageIcon tabIcon = null;
		String tabIconId = null;
		String tabToolTipText = null;

		Enumeration loop = panels.elements();

		while (loop.hasMoreElements())
		{
			tabPanel = (CPanel)loop.nextElement();

			// load the icon for the panel
			tabIconId = tabPanel.getIconId();
			tabToolTipText = tabPanel.getLongName();

			if (tabToolTipText != null)
			{
				// An empty tooltip is turned into null, so the tab shows no tooltip instead of an
				// empty one.
				if (tabToolTipText.length() < 1)
				{
					tabToolTipText = null;
				}
			}

			tabIcon = null;
			if (tabIconId != null)
			{
				// An icon is loaded only for a non-empty ID; otherwise the tab has no icon.
				if (tabIconId.length() > 0)
				{
					tabIcon = new ImageIcon(this.bundle.getImage(tabIconId));
				}
			}

			// add to tabbed pane

			myPane.addTab(tabPanel.getName(),
			              tabIcon,
			              tabPanel,
			              tabToolTipText);
		}

		return myPane;
	}


	/**
	* Is every panel in the group valid?
	* See description of CPanel.isDataValid( ) for more
	* information about this determination
	* @return <i>true</i> - every panel is valid<br>
	*         <i>false</i> - at least one panel is not valid
	*/
	public boolean isValid()
	{
		boolean goodPanel = true;
		Enumeration loop = this.panels.elements();

		CPanel theTest = null;
		// The loop stops at the first panel that is not valid, so the panels after it are not
		// checked.
		while(goodPanel &&
		      loop.hasMoreElements())
		{
			theTest = (CPanel)loop.nextElement();
			goodPanel = theTest.isDataValid();
		}

		return goodPanel;
	}


	/**
	* Roll all data into the panels. See CPanel.setData( ) for
	* more information about the types of input.
	*/
	public void setData(Object theObject)
	{
		Enumeration loop = this.panels.elements();
		while (loop.hasMoreElements())
		{
			((CPanel)loop.nextElement()).setData(theObject);
		}
	}


	/**
	* Reset contents of the panels.  See CPanel.resetData( ) for
	* more information about this operation.
	*/
	public void resetData()
	{
		Enumeration loop = this.panels.elements();
		while (loop.hasMoreElements())
		{
			((CPanel)loop.nextElement()).resetData();
		}
	}


	/**
	* Default contents of the panels.  See CPanel.defaultData( ) for
	* more information about this operation.
	*/
	public void defaultData()
	{
		Enumeration loop = this.panels.elements();
		while (loop.hasMoreElements())
		{
			((CPanel)loop.nextElement()).defaultData();
		}
	}


	/**
	* Gets data of the panels.
	* See CPanel.getData( ) for more information about this
	* operation.
	*/
	public void getData()
	{
		Enumeration loop = this.panels.elements();
		while (loop.hasMoreElements())
		{
			((CPanel)loop.nextElement()).getData();
		}
	}






	/**
	* Set once cleanup( ) has been performed.
	*/
	private boolean cleanUpPerformed = false;

	/**
	 * Clean up the contents
	 * of this group.  This should be performed
	 * when the using code is finished with this group.
	 */
	public void cleanup()
	{
		// This guard lets both cleanup() and finalize() call it, and runs the work only once.
		if ( this.cleanUpPerformed == true )
		{
			return;
		}

		this.cleanUpPerformed = true;

		CPanel theTest = null;

		if (this.panels != null)
		{
			Enumeration loop = this.panels.elements();
			while (loop.hasMoreElements())
			{
				theTest = (CPanel)loop.nextElement();
				theTest.cleanup();
			}

			this.panels.clear();
			// After cleanup the list is null, so elements(), getTabbedPane() and the data methods
			// throw a NullPointerException.
			this.panels = null;
		}

		this.bundle = null;
	}


	/**
	* Calls cleanup( ) if it has not been performed yet
	*/
	public void finalize()
	{
		// This is only a fallback, because finalize() runs when the collector chooses, or not at
		// all. Callers should call cleanup() themselves.
		if ( this.cleanUpPerformed == false )
		{
			cleanup();
		}
	}


	/**
	* Standard serial version ID
	*/
	static final long serialVersionUID = 262144L;

}

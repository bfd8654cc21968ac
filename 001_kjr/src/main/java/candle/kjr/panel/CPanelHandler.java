package candle.kjr.panel;

import java.io.Serializable;
import java.util.Hashtable;

/**
* Custom behaviour of a CPanel.  CPanelDialog creates the handler named
* in the panel definition, calls setContext and beforePanelBuilt before
* the tree is built, then savePanelReference and afterPanelBuilt.  The
* CPanel hands its data calls and cleanup on to the handler.
* @see candle.kjr.panel.CPanelBaseHandler
*/
public interface CPanelHandler extends Serializable
{
	/**
	 * Called before beforePanelBuilt, with the context the panel was requested with.
	 */
	public void setContext(Hashtable context);

	public void beforePanelBuilt(CPanelDialog dialog);

	public void savePanelReference(CPanel panel);

	public void afterPanelBuilt();

	public void cleanup();

	/**
	* Validates user entry.
	* @return true if the fields are OK
	*/
	public boolean isValid();

	/**
	 * data is the panel's data pool.
	 */
	public void setData(Object data);

	public void resetData();

	public void defaultData();

	/**
	 * Copies the fields into the data from setData; the example's handler writes the pool's
	 * current values.
	 */
	public void getData();

	public void afterDataLoaded();
}

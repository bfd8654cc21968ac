package com.ibm.eNetwork.HOD.msg;

import java.io.Serializable;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * NCoDMsgLoader gives the national language text of a message key. The
 * messages of a bundle are kept in the resource file
 * com/ibm/eNetwork/HOD/msg/&lt;bundle&gt;.properties.
 */
public class NCoDMsgLoader implements Serializable
{
	private String bundleName;
	/**
	 * transient, so get reloads the bundle after deserialization.
	 */
	private transient ResourceBundle bundle;

	public NCoDMsgLoader(String bundleName)
	{
		this.bundleName = bundleName;
	}

	/**
	 * Returns the text of the given key, or the key itself when the bundle
	 * does not hold it.
	 */
	public String get(String key)
	{
		try
		{
			// Loaded on first use; if loading fails, the next call tries again.
			if (bundle == null)
				bundle = ResourceBundle.getBundle("com.ibm.eNetwork.HOD.msg." + bundleName); //$NON-NLS-1$
			return bundle.getString(key);
		}
		catch (MissingResourceException e)
		{
			return key;
		}
	}
}

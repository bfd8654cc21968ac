/*
 * Static access to one fixed ResourceBundle, loaded lazily on first use, with typed getters for
 * objects, accelerator strings and formatted strings. Every getter reaches the bundle through
 * getObject; missing bundles, missing keys and wrong value types are logged through Utility.log
 * and replaced by fallbacks rather than thrown. String formatting follows the same null-to-empty
 * argument rules and MessageFormat handling as Bundle.
 */
package candle.kjr.resource;

import candle.kjr.util.AcceleratorString;
import candle.kjr.util.Utility;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Resources
{
  private static final String bundleBaseName 
     = "candle.kjr.resources.KplMapResourceBundle";
  private static final String imagePathName = "candle/kjr/resources";

  /**
   * Cached after the first successful load and shared by every caller.
   */
  private static ResourceBundle bundle = null;

  public static ResourceBundle getBundle()
  {
    // A failed load leaves bundle null, so each later call tries again and logs the error again.
    if (bundle == null)
      {
      try {
          bundle = ResourceBundle.getBundle(bundleBaseName);
      } catch (MissingResourceException ex) {
        Utility.log("ERROR: " + bundleBaseName + " could not be loaded");  //NON-NLS-1$  //NON-NLS-2$  //NON-NLS-3$
      }
    }
    return bundle;
  }

  //
  // Object retrieval
  //
  public static Object getObject(String key)
  {
    Object rc = null;
    ResourceBundle bundle = Resources.getBundle();
    // With no bundle loaded, every key yields null without a per-key log message.
    if (bundle != null) {
      try {
          rc = bundle.getObject(key);
      }
      catch (MissingResourceException e) {
          Utility.log("ERROR: Resource " + key + " could not be found");  //NON-NLS-1$  //NON-NLS-2$  //NON-NLS-3$
          rc = null;
      }
    }
    return rc;
  }

  public static AcceleratorString getAcceleratorString(String key)
  {
    AcceleratorString str = null;
    Object obj = getObject(key);
    // A value of the wrong type is logged twice: once for its type and once for the fallback.
    if (obj instanceof AcceleratorString) {
        str = (AcceleratorString) obj;
    } else {
        if (obj != null) {
            Utility.log("ERROR: Resource " + key + " is not an instance of class AcceleratorString");  //NON-NLS-1$  //NON-NLS-2$  //NON-NLS-3$
        }
        Utility.log("ERROR: Using null AcceleratorString in place of resource " + key);  //NON-NLS-1$  //NON-NLS-2$
        // The fallback is an AcceleratorString of a single space, so callers never get null.
        str = new AcceleratorString(" ");
    }
    return str;
  }

  public static int getAccelerator(String key)
  {
    int rc = 0;
    Object obj = getObject(key);
    if (obj instanceof AcceleratorString) {
        // Returns 0 whenever the key is missing or holds another type.
        rc = ((AcceleratorString)obj).getAccelerator();
    } else {
        if (obj != null) {
            Utility.log("ERROR: Resource " + key + " is not an instance of class AcceleratorString");  //NON-NLS-1$  //NON-NLS-2$  //NON-NLS-3$
        }
        Utility.log("ERROR: Using null Accelerator in place of resource " + key);  //NON-NLS-1$  //NON-NLS-2$
    }
    return rc;
  }

  //
  // String retrieval
  //
  public static String getString(String key)
  {
    // A missing key gives an empty string, never null.
    String str = "";
    Object obj = getObject(key);
    if (obj != null) {
        str = obj.toString();
    }
    return str;
  }

  public static String getString(String key, Object arg0)
  {
    // Null arguments become empty strings before formatting.
    return getString(key, new Object[] {(arg0 != null) ? arg0 : ""});  //NON-NLS-1$
  }

  public static String getString(String key, Object arg0, Object arg1)
  {
    return getString(key, new Object[] {
        (arg0 != null) ? arg0 : "", (arg1 != null) ? arg1 : ""});  //NON-NLS-1$  //NON-NLS-2$
  }

  public static String getString(String key, Object arg0, Object arg1, Object arg2)
  {
    return getString(key, new Object[] {
        (arg0 != null) ? arg0 : "", (arg1 != null) ? arg1 : "",  //NON-NLS-1$  //NON-NLS-2$
        (arg2 != null) ? arg2 : ""});  //NON-NLS-1$
  }

  public static String getString(String key, Object arg0, Object arg1, Object arg2, Object arg3)
  {
    return getString(key, new Object[] {
        (arg0 != null) ? arg0 : "", (arg1 != null) ? arg1 : "",  //NON-NLS-1$  //NON-NLS-2$
        (arg2 != null) ? arg2 : "", (arg3 != null) ? arg3 : ""});  //NON-NLS-1$  //NON-NLS-2$
  }

  public static String getString(String key, Object[] args)
  {
    String str = getString(key);
    // Empty or missing strings are returned as they are; e.g. "Saved {0} of {1}" with 2 and 5
    // becomes "Saved 2 of 5".
    if (!str.equals("")) {
        try {
            str = MessageFormat.format(str, args);
        } catch (IllegalArgumentException ex) {
            // The unformatted pattern is returned after the failure is logged with the key and the
            // argument count.
            Utility.log("ERROR: Illegal argument exception for message id: " + key + " with " + args.length + " arguments.");  //NON-NLS-1$  //NON-NLS-2$  //NON-NLS-3$
        }
    }
    return str;
  }
}

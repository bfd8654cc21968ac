/*
 * Static registry of Bundle objects keyed by id, plus a process-wide current locale. Keys of the
 * form "prefix:key" are resolved by splitId to a registered bundle and a key within it, and every
 * getString and getImage variant delegates to that bundle. A key whose bundle is not registered
 * yields null rather than an exception. The table and the single instance are created in the
 * static block when the class loads.
 */
package candle.kjr.resource;

import candle.kjr.trace.Unit;
import candle.kjr.util.SingletonManager;

import com.objectspace.jgl.Pair;

import java.awt.Image;
import java.util.Hashtable;
import java.util.Locale;

public class BundleManager
{
   static Unit unit              = null;

   //
   // Construction
   //
   private BundleManager()
   {
      // The only instance is created in the static block and registered with SingletonManager.
      SingletonManager.add(this);

   }

   //
   // List handling
   //
   public static void addBundle(Bundle bundle)
   {
      if (bundle != null)
      {
         String id = bundle.getId();
         // The first bundle registered under an id is kept; later bundles with the same id are
         // silently ignored.
         if (bundles.get(id) == null)
         {
            bundles.put(id, bundle);
         }
      }
      else
      {
         throw new NullPointerException(
         "Required parameter 'bundle' is null");
      }
   }

   public static Bundle getBundle(String id)
   {
      return (Bundle)bundles.get(id);
   }
   
   public static Locale getCurrentLocale()
   {
      // Lazily takes the platform default; setting null makes the next call read the default
      // again.
      if (currentLocale == null)
         currentLocale = Locale.getDefault();
      return currentLocale;
   }
   
   public static void setCurrentLocale(Locale locale)
   {
      currentLocale = locale;
   }

   //
   // String retrieval
   //
   public static String getString(String key)
   {
      String val = null;
      Pair p = splitId(key);
      // Unlike Bundle.getString, this returns null when no bundle is registered for the prefix.
      if (p != null)
         val = ((Bundle)p.first).getString((String)p.second);
      return val;
   }

   public static String getString(String key, Object arg0)
   {
      String val = null;
      Pair p = splitId(key);
      if (p != null)
         val = ((Bundle)p.first).getString((String)p.second,arg0);
         
      return val;
   }

   public static String getString(String key, Object arg0, Object arg1)
   {
      String val = null;
      Pair p = splitId(key);
      if (p != null)
         val = ((Bundle)p.first).getString((String)p.second,arg0,arg1);
      return val;
   }

   public static String getString(String key, Object arg0, Object arg1, Object arg2)
   {
      String val = null;
      Pair p = splitId(key);
      if (p != null)
         val = ((Bundle)p.first).getString((String)p.second,arg0,arg1,arg2);
      return val;
   }

   public static String getString(
      String key, Object arg0, Object arg1, Object arg2, Object arg3)
   {
      String val = null;
      Pair p = splitId(key);
      if (p != null)
         val = ((Bundle)p.first).getString((String)p.second,arg0,arg1,arg2,arg3);
      return val;
   }

   public static String getString(String key, Object[] args)
   {
      String val = null;
      Pair p = splitId(key);
      if (p != null)
         val = ((Bundle)p.first).getString((String)p.second,args);
      return val;
   }

   //
   // Image retrieval
   //
   public static Image getImage(String key)
   {
      Image val = null;
      Pair p = splitId(key);
      if (p != null)
         val = ((Bundle)p.first).getImage((String)p.second);
      return val;
   }

   //
   // Utilities
   //
   // Splits "prefix:key" into its bundle and key; two-letter prefixes get a
   // leading "k", and keys without a prefix use the "kfw" bundle.
   public static Pair splitId(String key)
   {
      Pair p = null;
      // The key must not be null.
      int index = key.indexOf(':');
      String prefix = null;
      if (index != -1)
      {
         prefix = key.substring(0,index).toLowerCase();
         // index is the colon's position, so 2 means a two-character prefix: "AB:title" becomes
         // prefix "kab" and key "title", while "kfw:title" keeps "kfw".
         if (index == 2) {
           prefix = new StringBuffer().append("k").append(prefix).toString();
         }
         key = key.substring(index+1);
      }
      else
      {
         prefix = "kfw";  //NON-NLS-1$
      }
      
      // Returns null when the prefix names no registered bundle.
      Bundle bundle = BundleManager.getBundle(prefix);
      if (bundle != null)
      {
         p = new Pair(bundle, key);
      }
      return p;
   }
   
   //
   // Members
   //
   private static Hashtable bundles;
   private static BundleManager self;
   private static Locale currentLocale;
   
   static final long serialVersionUID = 0x40000L;
   
   /**
    * bundles is created before the instance so the table exists before any addBundle call.
    */
   static
   {
      bundles = new Hashtable();
      self = new BundleManager();
   }
}

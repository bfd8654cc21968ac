/*
 * Wraps a Java ResourceBundle, looked up by name and optional locale, together with an ordered
 * list of ResourceLoaderPeer objects that turn looked-up definitions into panels and images. Every
 * typed getter starts with getObject; panels and images then go through loadResource, while
 * strings are optionally formatted with MessageFormat. Failures are absorbed rather than thrown: a
 * missing bundle or key yields null, an empty string or a fallback value. Version queries are
 * delegated to the underlying bundle when it implements Versioned.
 */
package candle.kjr.resource;

import candle.kjr.panel.CPanel;
import candle.kjr.panel.CPanelGroup;
import candle.kjr.trace.Unit;
import candle.kjr.util.MnemonicString;
import candle.kjr.util.Versioned;

import com.objectspace.jgl.Array;
import com.objectspace.jgl.Pair;

import java.awt.Image;
import java.awt.Toolkit;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

public class Bundle implements Versioned
{
   static Unit unit         = null;

   /**
    * Key under which BundleManager stores this bundle; defaults to the bundle name.
    */
   private String id;
   private String resourceBase;
   /**
    * Loaders are asked in the order they were added.
    */
   private Vector loaders;
   /**
    * Stays null when the named bundle cannot be found; getObject then returns null for every key.
    */
   private ResourceBundle bundle;
   
   static final long serialVersionUID = 0x40000L;

   //   
   // Construction
   //
   public Bundle(String name)
   {
      this(null, name, null, null);
   }
   public Bundle(String name, String resrcBase)
   {
      this(null, name, null, resrcBase);
   }
   
   public Bundle(String name, Locale locale)
   {
      this(null, name, locale, null);
   }
   
   public Bundle(String id, String name, Locale locale)
   {
      this(id, name, locale, null);
   }
   
   public Bundle(String id, String name, Locale locale, String resrcBase)
   {
      if (id == null)
      {
         id = name;
      }
      this.id = id;
      
      // Without an explicit base, the package of the bundle name is used as a path, e.g. "a.b.Res"
      // gives "a/b".
      if (resrcBase == null && name != null)
      {
         int index = name.lastIndexOf('.');
         resrcBase = name.substring(0,index);
         resrcBase = resrcBase.replace('.','/');
      }
      this.resourceBase = resrcBase;
      this.loaders = new Vector();
      
      // A missing bundle is swallowed here, so construction succeeds and later lookups simply find
      // nothing.
      try
      {
         if (locale != null)
         {
            this.bundle = ResourceBundle.getBundle(name, locale);
         }
         else
         {
            this.bundle = ResourceBundle.getBundle(name);
         }
      }
      catch (MissingResourceException ex)
      {
      }
   }

   public String getId()
   {
      return id;
   }
   
   public String getResourceBase()
   {
      return resourceBase;
   }
   
   //
   // Resource handling
   //
   public void addResourceLoader(ResourceLoaderPeer loader)
   {
      // Null loaders are skipped; the same loader can be added more than once and will then be
      // asked twice.
      if (loader != null)
      {
         loaders.addElement(loader);
      }
   }

   public Object loadResource(Object id, Class cls)
   {
      // The first loader returning non-null wins and later loaders are not asked; null means no
      // loader handled the id.
      Object rc = null;
      for (Enumeration j = loaders.elements(); j.hasMoreElements(); )
      {
         ResourceLoaderPeer loader = (ResourceLoaderPeer)j.nextElement();
         if ((rc = loader.load(this, id, cls)) != null)
            break;
      }
      return rc;
   }

   //
   // Object retrieval
   //
   public Object getObject(String key)
   {
      // A missing key is turned into null instead of a MissingResourceException.
      Object rc = null;
      if (bundle != null)
      {
         try
         {
            rc = bundle.getObject(key);
         }
         catch (MissingResourceException e)
         {
            rc = null;
         }
      }
      return rc;
   }
   
   public CPanel getPanel(String key, boolean finishCfg)
   {
      CPanel panel = null;
      // def may be null when the key is missing; it is still passed on to the loaders.
      Object def = getObject(key);
      try
      {
         // The id given to loaders is a Pair of the definition and the flag; any exception,
         // including a failed cast of the result, yields null.
         panel = (CPanel)loadResource(
            new Pair(def, new Boolean(finishCfg)),
            CPanel.class);
      }
      catch (Exception ex)
      {
      }
      return panel;
   }
   
   public CPanel getPanel(String key, Hashtable h, boolean finishCfg)
   {
      CPanel panel = null;
      Object def = getObject(key);
      // The three-argument form packs definition, parameter table and flag into slots 0, 1 and 2
      // of one array id.
      Array loadParms = new Array(3);
      loadParms.put(0,def);
      loadParms.put(1, h);
      loadParms.put(2, new Boolean(finishCfg));
      try
      {
         panel = (CPanel)loadResource(
            loadParms,
            CPanel.class);
      }
      catch (Exception ex)
      {
      }
      return panel;
   }
   
   public CPanelGroup getPanelGroup(String key, boolean finishCfg)
   {
      CPanelGroup group = null;
      Object def = getObject(key);
      
      try
      {
         // The resource must be an Object array; another type causes a ClassCastException, which
         // is caught, and null is returned.
         group = new CPanelGroup(this, (Object[])def, finishCfg);
      }
      catch (Exception ex)
      {
      }
      return group;
   }
   
   public Image getImage(String key)
   {
      Image image = null;
      Object imgRes = getObject(key);

      // Anything you find loading an image will do
      try
      {
         image = (Image)loadResource(imgRes, Image.class);
      }
      catch (Exception ex)
      {
         // Ignore and use blank image
      }


      // When no loader produced an image, a toolkit image is used so callers are not given null.
      if (image == null)
      {
        image = Toolkit.getDefaultToolkit().getImage("");
      }

      return image;
   }

   public MnemonicString getMnemonicString(String key)
   {
      MnemonicString str = null;
      Object obj = getObject(key);
      // A missing key or a value of another type yields a MnemonicString of a single space.
      if (obj instanceof MnemonicString)
      {
         str = (MnemonicString)obj;
      }
      else
      {
         str = new MnemonicString(" ");
      }
      return str;
   }

   public int getMnemonic(String key)
   {
      int rc = 0;
      Object obj = getObject(key);
      // Returns 0 when the key is missing or not a MnemonicString.
      if (obj instanceof MnemonicString)
      {
        MnemonicString tempObj = (MnemonicString)obj;
        rc = tempObj.getMnemonic();
      }
      return rc;
   }

   //
   // String retrieval
   //
   public String getString(String key) 
   {
      // A missing key gives an empty string, never null.
      String str = "";
      Object obj = getObject(key);
      if (obj != null)
         str = obj.toString();
      return str;
   }

   public String getString(String key, Object arg0)
   {
      // Null arguments are replaced by empty strings so they do not appear as "null" in the
      // formatted text.
      return getString(key, new Object[] {(arg0!=null)?arg0:""});
   }

   public String getString(String key, Object arg0, Object arg1)
   {
      return getString(key, new Object[] {
         (arg0!=null)?arg0:"", (arg1!=null)?arg1:""});
   }

   public String getString(String key, Object arg0, Object arg1, Object arg2)
   {
      return getString(key, new Object[] {
         (arg0!=null)?arg0:"", (arg1!=null)?arg1:"",
         (arg2!=null)?arg2:""});
   }

   public String getString(String key, Object arg0, Object arg1, Object arg2, Object arg3)
   {
      return getString(key, new Object[] {
         (arg0!=null)?arg0:"", (arg1!=null)?arg1:"",
         (arg2!=null)?arg2:"", (arg3!=null)?arg3:""});
   }

   public String getString(String key, Object[] args)
   {
      String str = getString(key);
      // Empty or missing strings skip formatting; e.g. "Found {0} panels" with arg 3 becomes
      // "Found 3 panels".
      if (!str.equals(""))
      {
         try
         {
            // A malformed pattern throws IllegalArgumentException, which leaves the unformatted
            // text as the result.
            str = MessageFormat.format(str, args);
         }
         catch(IllegalArgumentException ex)
         {
         }
      }
      return str;
   }

   //
   // Versioned implementation
   // 
   public Object getVersion()
   {
      Object rc;
      // A null bundle also fails this test, so a missing bundle reports version -1.
      if (bundle instanceof Versioned)
      {
         rc = ((Versioned)bundle).getVersion();
      }
      else
      {
         rc = new Integer(-1);
      }
      return rc;
   }

   public int compareVersion(Object rhs)
   {
      int rc;
      if (bundle instanceof Versioned)
      {
         rc = ((Versioned)bundle).compareVersion(rhs);
      }
      else
      {
         // Without a versioned bundle every comparison reports -1.
         rc = -1;
      }
      return rc;
   }

}

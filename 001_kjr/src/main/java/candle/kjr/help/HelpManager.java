/*
 * Resolves help page IDs and attribute names to help URLs and help text, and opens pages through a
 * HelpLoader. All state is static: a page table merged from each product's help.properties,
 * per-product caches of attribute files, and a base location. That base is the working directory
 * as a file URL when no applet is registered, or the applet's codebase otherwise.
 * initialize(HelpLoader) must run before loadTopic does anything, and it reads the applet from
 * JR_AppContext, so setApplet must come first for applet mode. Relative page files go under a
 * locale-named subfolder when that folder holds the file on local disk.
 */
package candle.kjr.help;

import candle.kjr.JR_AppContext;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;
import candle.kjr.util.Affinity;
import candle.kjr.util.PropertiesLoader;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;

public class HelpManager {
  
  static Unit      unit   = null;
  static { unit = new Unit("HelpManager", "candle.kjr.help", "1.2"); }
  
  /**
   * Set by initialize(HelpLoader) or setLoader; both loadTopic methods do nothing while it is
   * null.
   */
  private static HelpLoader      _loader  = null;
  /**
   * Replaced on every initialize(): a DefaultBrowserLoader without an applet, an
   * AppletDocumentLoader with one.
   */
  private static HelpLoader      _browser = null;
  /**
   * One table merged from every product loaded so far, with keys such as "<id>.page",
   * "<id>.anchor" and "<id>.application.loader".
   */
  private static Properties      htmlPages = null;
  /**
   * Products whose help.properties has been requested; each value equals its key, and only the
   * keys are tested.
   */
  private static Hashtable       packages = null;
  private static final String    helpPropertiesFile     = "help.properties";
  private static final String    helpAttributePropertiesFile     = "help_attribute.properties";
  private static final String    productPropertiesFile     = "products.properties";
  private static final String    helpPropertiesPath     = "/properties";
  private static final String    helpResourcesPath      = "/resources/help";
  private static final String    frameworkPropertiesPath= "candle/fw/properties";
  private static final String    packagesBase           = "candle/";
  /**
   * The directory part of the working directory's absolute path, with no trailing separator.
   */
  private static String           currentDirName         = null;
  private static java.net.URL            codeBase               = null;
  private static final String    FILE_PROTOCOL          = "file:";
  private static final String    HTTP_PROTOCOL          = "http:";
  // an absolute path that starts with '/' needs "file://" before it to make "file:///path"
  private static final String    FILE_PREFIX            = FILE_PROTOCOL + (java.io.File.separatorChar == '/' ? "//" : "/");
  private static final String    PAGE_SUFFIX            = ".page";
  private static final String    LOADER_SUFFIX          = ".loader";
  private static final String    ANCHOR_SUFFIX          = ".anchor";
  /**
   * Part of loader keys; in application mode the key for page "abc.x" is
   * "abc.x.application.loader".
   */
  private static final String    APPLICATION_MODE       = ".application";
  private static final String    BROWSER_MODE           = ".browser";
  private static final String    DEFAULT_BROWSER        = "default";
  private static final String    INTERNAL_BROWSER       = "internal";
  /**
   * Product code mapped to the Properties of attribute help URLs.
   */
  private static Hashtable       attrTable              = null;
  /**
   * Product code mapped to a table of attribute group to Properties of help text.
   */
  private static Hashtable       attrTextTable              = null;
  private static Properties productProps = null;
  private static boolean isApplication    = true;
  private static java.applet.Applet applet = null;
  
  private static String loaderMode = null;
  /**
   * Loaded lazily from products.properties; it maps "mask.<affinity>" to a product code.
   */
  private static Properties appMap;
  
  public static void initialize (HelpLoader loader) {
    
    Function f = unit.entry(entryOf.Public, "initialize(HelpLoader)");
    _loader = loader;
    
    // The applet is read only here, so a later setApplet has no effect until this method is called
    // again.
    applet = JR_AppContext.getApplet();
    
    initialize();
    
    f.exit();
  } // initialize
  
  private static void initialize () {
    
    Function f = unit.entry(entryOf.Public, "init()");
    if (applet == null) {
      
      // "X" need not exist; getAbsolutePath resolves it against the working directory, and its
      // parent is that directory.
      java.io.File dummyFile = new java.io.File("X");
      java.io.File currentDirNameFileObject =
          new java.io.File(dummyFile.getAbsolutePath());
      currentDirName = new java.io.File (currentDirNameFileObject.getParent()).getPath ();
      
      _browser = new DefaultBrowserLoader();
      
      loaderMode = APPLICATION_MODE;
      
    } else {
      
      codeBase = applet.getCodeBase();
      
      _browser = new AppletDocumentLoader();
      
      loaderMode = BROWSER_MODE;
    }
    
    f.exit();
    return;
    
  } // initialize
  
  /**
   * An instance method, yet it writes the static loader shared by all callers.
   */
  public void setLoader (HelpLoader loader) {
    
    _loader = loader;
    
    return;
    
  } // setLoader
  
  public HelpLoader getLoader () {
    
    return _loader;
    
  } // getLoader
  
  public static void loadTopic (String pageID) {
    
    Function f = unit.entry(entryOf.Public, "loadTopic(String)");
    if (_loader != null) {
      
      String url = null;
      // Passing false means a default-browser page in application mode gets a bare path without
      // the "file:" prefix.
      if ((url = idToURL(pageID, false)) != null) {
        _loader.loadTopic(url, null);
      }
      
    }
    
    f.exit();
    return;
    
  } // loadTopic
  
  public static void loadTopic (String pageID, String window) {
    
    Function f = unit.entry(entryOf.Public, "loadTopic(String,String)");
    if (_loader != null) {
      
      String url = null;
      if ((url = idToURL(pageID, false)) != null) {
        // htmlPages is non-null here, because idToURL returns a URL only when the table exists.
        String pageLoader = pageID + loaderMode + LOADER_SUFFIX;
        // use the default browser if the page's loader entry asks for it
        String loaderSource = htmlPages.getProperty (pageLoader, null);
        // Only a prefix test: any loader value beginning with "default" sends the page to the
        // browser loader.
        if ((loaderSource !=null) && (loaderSource.regionMatches (0, DEFAULT_BROWSER, 0, DEFAULT_BROWSER.length()))) {
          _browser.loadTopic (url, null, window);
        } else {
          _loader.loadTopic (url, null, window);
        }
      }
      
    }
    
    f.exit();
    return;
    
  } // loadTopic
  
  public static String attributeURL(String affinity, String attribute) {
    
    Affinity affinityClass = null;
    try {
      affinityClass=new Affinity(affinity);
    }
    catch (candle.kjr.util.AffinityException ae) {
      // An affinity that does not parse yields null instead of a URL.
      return null;
    }
    // Features and versions are cleared so that the "mask." lookup uses the bare affinity string.
    affinityClass.clearAllFeatures();
    affinityClass.clearAllVersions();
    
    if (appMap == null) {
      PropertiesLoader loader = new PropertiesLoader();
      appMap = loader.getProperties(frameworkPropertiesPath, productPropertiesFile);
    }
    String product = appMap.getProperty("mask."+ affinityClass.toString(), "fw");
    
    String defaultString = null;
    //get the product code and the attribute url
    if (product.equals("kfw")) product = "fw";
    
    Properties attrs = null;
    
    if (attrTable == null)
      attrTable = new Hashtable();
    
    // A file that does not load is cached as an empty Properties, so it is not read again.
    if ((attrs = (Properties) attrTable.get(product)) == null ) {
      PropertiesLoader loader = new PropertiesLoader();
      attrs = loader.getProperties(packagesBase + product + helpPropertiesPath, helpAttributePropertiesFile);
      if (attrs == null)
        attrs = new Properties();
      
      attrTable.put(product, attrs);
    }
    
    String url = attrs.getProperty(attribute, defaultString);
    
    if (url != null) {
      url = baseURL(product) + url;
    } else {
      // this is the default url for all attributes.
      // URL e.g. attr_endpoint.htm#NAME
      
      int groupEnd = attribute.indexOf(".");
      int otherEnd = attribute.length();
      
      char[] group1 = new char[groupEnd];
      attribute.getChars(0, groupEnd, group1, 0);
      String group = new String(group1);
      
      char[] other1 = new char[otherEnd - (groupEnd+1)];
      attribute.getChars(groupEnd + 1, otherEnd, other1, 0);
      String other = new String(other1);
      url = baseURL(product) + "attr_" +group.toLowerCase() + ".htm#" + other.toUpperCase();
    }
    
    return url;
  } // attributeURL
  
  /**
   * Splits at the first dot and looks up the text after it in the group's attribute file. The name
   * must contain a dot.
   */
  public static String attributeHelpString(String affinity, String attribute) {
    int groupEnd = attribute.indexOf(".");
    int otherEnd = attribute.length();
    
    char[] group1 = new char[groupEnd];
    attribute.getChars(0, groupEnd, group1, 0);
    String group = new String(group1);
    
    char[] other1 = new char[otherEnd - (groupEnd+1)];
    attribute.getChars(groupEnd + 1, otherEnd, other1, 0);
    String other = new String(other1);
    
    return helpString(affinity, group, other);
  }
  
  /**
   * Looks up the group name itself as the key inside that group's file, so "Endpoint.Name" reads
   * key "Endpoint" from attr_Endpoint.
   */
  public static String groupHelpString(String affinity, String attribute) {
    int groupEnd = attribute.indexOf(".");
    
    char[] group1 = new char[groupEnd];
    attribute.getChars(0, groupEnd, group1, 0);
    String group = new String(group1);
    
    return helpString(affinity, group, group);
  }
  
  private static String helpString(String affinity, String attributeGroup, String attribute) {
    Affinity affinityClass = null;
    try {
      affinityClass=new Affinity(affinity);
    }
    catch (candle.kjr.util.AffinityException ae) {
      return null;
    }
    affinityClass.clearAllFeatures();
    affinityClass.clearAllVersions();
    
    if (appMap == null) {
      PropertiesLoader loader = new PropertiesLoader();
      appMap = loader.getProperties(frameworkPropertiesPath, productPropertiesFile);
    }
    String product = appMap.getProperty("mask."+ affinityClass.toString(), "fw");
    String tempProduct = "fw";
    if (product == null || product.equals("kfw"))
      product = tempProduct;
    
    String defaultString = null;
    
    Hashtable table = null;
    Properties attrs = null;
    
    if (attrTextTable == null)
      attrTextTable = new Hashtable();
    
    // Two-level cache: by product, then by group. Each group file is read at most once per
    // product, and a failed read is cached as empty.
    if ((table = (Hashtable) attrTextTable.get(product)) == null ) {
      table = new Hashtable();
      attrTextTable.put(product, table);
    }
    
    if ((attrs = (Properties) table.get(attributeGroup)) == null ) {
      PropertiesLoader loader = new PropertiesLoader();
      // getHelpBundle picks the locale folder by checking for the file on disk, and
      // PropertiesLoader then reads "/attr_<group>.properties" under the returned path.
      attrs = loader.getProperties(getHelpBundle(packagesBase + product + helpResourcesPath, "attr_" + attributeGroup + ".properties"),"/attr_" + attributeGroup + ".properties");
      if (attrs == null)
        attrs = new Properties();
      
      table.put(attributeGroup, attrs);
    }
    
    String helpString = attrs.getProperty(attribute, defaultString);
    return helpString;
    
  }
  
  // this method takes the package name and assembles
  // the base URL string of its help resources
  private static String baseURL( String packagePrefix) {
    if (applet == null) {
      return FILE_PREFIX + currentDirName + "/" + packagesBase + packagePrefix + "/" + helpResourcesPath + "/";
    } else {
      return codeBase.toString()+ "/" + packagesBase + packagePrefix + "/" + helpResourcesPath + "/";
    }
    
  }
  
  public static String idToURL(String pageID) {
    return idToURL (pageID, true);
  } // idToURL
  
  public static String idToURL(String pageID, boolean addPrefix) {
    
    Function f = unit.entry(entryOf.Public, "idToURL(String, boolean)");
    String newURL = null;
    String product = null;
    // initialize properties for beginning of package prefix to the page id
    initialize();
    
    product = pageID.substring(0, 3);
    //  Hack for kfw. kfw.help.xxxx should be in package\fw\properties
    if (product.equals("kfw")) product = "fw";
    // make sure properties for package are loaded -- need package
    
    loadProperties(product);
    
    if ((htmlPages != null) && (pageID != null)) {
      
      String pageIDinfo = pageID + PAGE_SUFFIX;
      String localURL = htmlPages.getProperty(pageIDinfo, newURL);
      // append an anchor text
      if (localURL != null) {
        String anchorIDinfo = pageID + ANCHOR_SUFFIX;
        String anchorText = null;
        anchorText = htmlPages.getProperty(anchorIDinfo, null);
        
        // Values already starting with "http:" or "file:" are used as given, with only the anchor
        // appended.
        if ((localURL.regionMatches(0, HTTP_PROTOCOL, 0, HTTP_PROTOCOL.length())) ||
            (localURL.regionMatches(0, FILE_PROTOCOL, 0, FILE_PROTOCOL.length()))) {
          if (anchorText != null) {
            newURL = localURL + "#" + anchorText;
          } else {
            newURL = localURL;
          }
          
        } else {
          newURL = null;
          String loaderIDinfo = pageID + loaderMode + LOADER_SUFFIX;
          String loaderSource = htmlPages.getProperty (loaderIDinfo, null);
          // addPrefix matters only in this branch and only without an applet; the other relative
          // branch always adds the file prefix.
          if ((loaderSource != null) && (loaderSource.regionMatches(0, DEFAULT_BROWSER, 0, DEFAULT_BROWSER.length()))) {
            if (applet == null) {
              if (addPrefix)
                newURL = FILE_PREFIX +currentDirName + "/";
              else
                newURL = currentDirName + "/";
            }else {
              newURL = codeBase.toString();
            }
            
            if (anchorText != null) {
              // The locale folder is chosen by the page file alone; the anchor follows it.
              newURL =
                  getHelpBundle(newURL + packagesBase + product + helpResourcesPath, localURL)
                  + "/" + localURL + "#" + anchorText;
            } else {
              newURL =
                  getHelpBundle(newURL + packagesBase + product + helpResourcesPath,localURL)
                  +"/" +  localURL;
            }
          } else {
            if (applet == null)
              newURL = FILE_PREFIX + currentDirName + "/";
            else
              newURL = codeBase.toString();
            
            if (anchorText != null) {
              newURL =
                  getHelpBundle(newURL +packagesBase + product + helpResourcesPath, localURL)
                  + "/" +  localURL + "#" + anchorText;
            } else {
              newURL =
                  getHelpBundle(newURL +packagesBase + product + helpResourcesPath,localURL)
                  + "/" + localURL;
            }
          }
        }
      }
    }
    return ((String) f.exitFunction(newURL));
  } // idToURL
  
  private static void loadProperties (String source) {
    
    // check source validity
    if (source == null) {
      return;
    }
    // A product's file is read once, and it is marked before reading, so a failed read is not
    // retried.
    if ((packages != null) && (packages.get(source) != null)) {
      return;
    }
    // make sure help property table exists
    if (packages == null) {
      packages = new Hashtable();
    }
    
    // add entry for package
    
    packages.put(source, source);
    // retrieve the properties
    String packagePropertiesPath = packagesBase + source + helpPropertiesPath;
    PropertiesLoader loader = new PropertiesLoader();
    if (htmlPages == null) {
      // If this first read returns null, htmlPages stays null and the next product's file becomes
      // the base table.
      htmlPages = loader.getProperties(packagePropertiesPath, helpPropertiesFile);
    } else {
      // A package file that does not load adds no pages.
      Properties extendedProps = loader.getProperties(packagePropertiesPath, helpPropertiesFile);
      if (extendedProps == null)
        extendedProps = new Properties();
      Enumeration enumeration = extendedProps.propertyNames();
      while(enumeration.hasMoreElements()) {
        String key = (String) enumeration.nextElement();
        // A later product's keys overwrite identical keys from products loaded earlier.
        htmlPages.put(key, extendedProps.getProperty(key));
      }
    }
    
    return;
    
  } // loadProperties
  
  /**
   * Returns path + "/" + the default locale string (for example "…/en_US") when the bundle file
   * exists there, and path unchanged otherwise.
   */
  private static String getHelpBundle (String path, String helpBundle) {
    
    Function fn = unit.entry(entryOf.Public, "getHelpBundle(String, String)");
    Locale ll = Locale.getDefault();
    String ln = path + "/" + ll.toString ();
    String lc  = new String (ln);
    if (lc.indexOf (FILE_PROTOCOL) != -1) {
      // Drops everything through the second character after the first colon. "file:/C:\dir"
      // becomes "C:\dir", while a path without "file:", such as an http codebase path, is tested
      // unchanged.
      lc = lc.substring (lc.indexOf (":")+2); // strip off file protocol
    }
    java.io.File f = new java.io.File (lc + "/" + helpBundle);
    if ( f.exists () != false) { path = ln; }
    if (fn.isTracing(classOf.Detail)) {
      fn.print("Load help file : " + helpBundle + " where " + path);
    }
    
    return ((String) fn.exitFunction(path));
    
  } // getHelpBundle
  
}

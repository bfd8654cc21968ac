package candle.kjr.help;

import candle.kjr.JR_AppContext;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;
import candle.kjr.util.Affinity;
import candle.kjr.util.AffinityException;
import candle.kjr.util.PropertiesLoader;

import java.applet.Applet;
import java.io.File;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;

/**
 * HelpManager determines the correct method to display help by product and calls a HelpLoader to display help
 * for a given help ID. It also provides a method to obtain a URL for a given help ID.
 */
public class HelpManager {
    static Unit unit;
    private static HelpLoader _loader = null;
    private static HelpLoader _browser = null;
    private static Properties htmlPages = null;
    private static Hashtable packages = null;
    private static final String helpPropertiesFile = "help.properties";
    private static final String helpAttributePropertiesFile = "help_attribute.properties";
    private static final String productPropertiesFile = "products.properties";
    private static final String helpPropertiesPath = "/properties";
    private static final String helpResourcesPath = "/resources/help";
    private static final String frameworkPropertiesPath = "candle/fw/properties";
    private static final String packagesBase = "candle/";
    private static String currentDirName = null;
    private static URL codeBase = null;
    private static final String FILE_PROTOCOL = "file:";
    private static final String HTTP_PROTOCOL = "http:";
    private static final String FILE_PREFIX = "file:/";
    private static final String PAGE_SUFFIX = ".page";
    private static final String LOADER_SUFFIX = ".loader";
    private static final String ANCHOR_SUFFIX = ".anchor";
    private static final String APPLICATION_MODE = ".application";
    private static final String BROWSER_MODE = ".browser";
    private static final String DEFAULT_BROWSER = "default";
    private static final String INTERNAL_BROWSER = "internal";
    private static Hashtable attrTable = null;
    private static Hashtable attrTextTable = null;
    private static Properties productProps = null;
    private static boolean isApplication = true;
    private static Applet applet = null;
    private static String loaderMode = null;
    private static Properties appMap = null;

    static {
        unit = new Unit("HelpManger", "candle.kjr.help", "1.2");
    }

    /**
     * This method initializes the HelpManager with a specific HelpLoader object.  The applet
     * is taken from JR_AppContext; without an applet the default browser loader is used for
     * application mode, otherwise the applet document loader is used.
     * @param loader HelpLoader the default help loader
     * @see HelpLoader, DefaultBrowserLoader, AppletDocumentLoader
     */
    public static void initialize(HelpLoader loader) {
        Function f = unit.entry(entryOf.Public, "initialize(String,String,String,HelpLoader)");
        _loader = loader;
        // Read once per call here, and whether it is null chooses application or browser mode in
        // every later initialize().
        applet = JR_AppContext.getApplet();
        initialize();
        f.exit();
    }

    private static void initialize() {
        Function f = unit.entry(entryOf.Public, "init()");
        if (applet == null) {
            // The absolute path of the relative name "X" is the working directory plus "/X", e.g.
            // /home/app/X. Its parent, /home/app, becomes currentDirName.
            File xfile = new File("X");
            File yfile = new File(xfile.getAbsolutePath());
            // Directory containing the current working directory's entry.
            yfile = new File(yfile.getParent());
            currentDirName = yfile.getPath();
            _browser = new DefaultBrowserLoader();
            loaderMode = APPLICATION_MODE;
        }
        else {
            codeBase = applet.getCodeBase();
            _browser = new AppletDocumentLoader();
            loaderMode = BROWSER_MODE;
        }
        f.exit();
    }

    /**
     * Sets the HelpLoader used to display help topics.
     */
    public void setLoader(HelpLoader loader) {
        // The loader field is static, so this instance method replaces the loader for every
        // caller.
        _loader = loader;
    }

    /**
     * Returns the HelpLoader used to display help topics.
     */
    public HelpLoader getLoader() {
        return _loader;
    }

    /**
     * This method loads the help context's URL using the default HelpLoader object set after
     * initialization.
     * @param id String the help id
     * @see HelpLoader, DefaultBrowserLoader, AppletDocumentLoader
     */
    public static void loadTopic(String id) {
        Function f = unit.entry(entryOf.Public, "loadTopic(String)");

        // Does nothing until a loader has been set. The per-id loader property is not consulted
        // here, so a URL without the file:/ prefix always goes to this loader.
        if (_loader != null) {
            String url = null;
            if ((url = idToURL(id, false)) != null) {
                _loader.loadTopic(url, null);
            }
        }
        f.exit();
    }

    /**
     * This method loads the help context's URL in the given target.  If the help properties
     * name the default browser as loader for this id, the browser loader is used, otherwise
     * the HelpLoader set at initialization.
     *
     * @param id       String the help id
     * @param target   String optional browser target e.g., name of frame or tab to receive page
     * @see HelpLoader, DefaultBrowserLoader, AppletDocumentLoader
     */
    public static void loadTopic(String id, String target) {
        Function f = unit.entry(entryOf.Public, "loadTopic(String,String)");

        if (_loader != null) {
            String url = null, propertyName = null;
            String loader = null;
            if ((url = idToURL(id, false)) != null) {
                // For example, id kfw100 in application mode gives the key
                // kfw100.application.loader.
                propertyName = new StringBuffer().append(id).append(loaderMode).append(LOADER_SUFFIX).toString();
                // idToURL returns non-null only after htmlPages has been loaded, so it is never
                // null here.
                loader = htmlPages.getProperty(propertyName, (String) null);
                // This is a case-sensitive prefix match, so any loader value beginning with
                // "default" selects the browser loader.
                if (loader != null && loader.regionMatches(0, DEFAULT_BROWSER, 0, DEFAULT_BROWSER.length())) {
                    _browser.loadTopic(url, null, target);
                }
                else {
                    _loader.loadTopic(url, null, target);
                }
            }
        }
        f.exit();
    }

    /**
     * This method returns the formatted URL for a given attribute name and affinity.  The
     * attribute properties file of the product mapped from the affinity is searched first;
     * otherwise the URL is built from the group and attribute parts of the name.
     * @param affinityString Affinity to find the product mask for
     * @param attributeName String attribute name e.g., emstypes.RequireWARemGtw
     * @return String attribute URL, or null if the affinity is invalid
     */
    public static String attributeURL(String affinityString, String attributeName) {
        // The affinity string must parse, otherwise no URL is built.
        Affinity affinity = null;
        try {
            affinity = new Affinity(affinityString);
        }
        catch (AffinityException ae) {
            return (null);
        }
        // Features and versions are cleared so that the mask key depends only on what remains of
        // the affinity.
        affinity.clearAllFeatures();
        affinity.clearAllVersions();
        // Load the affinity mapping file if needed.
        if (appMap == null) {
            // The mapping file is read once and shared with helpString.
            appMap = new PropertiesLoader().getProperties(frameworkPropertiesPath, productPropertiesFile);
        }
        // The default if the property was not found is fw, the framework.
        String appProduct = appMap.getProperty(new StringBuffer().append("mask.").append(affinity.toString()).toString(), "fw");
        // Product affinity version patch
        if (appProduct.equals("kfw")) {
            appProduct = "fw";
        }
        if (attrTable == null) {
            attrTable = new Hashtable();
        }
        Properties p = null;
        // Attribute properties are cached per product. A missing file is cached as an empty set
        // and is never read again.
        if ((p = (Properties) attrTable.get(appProduct)) == null) {
            // The product's attribute properties have not been loaded yet.
            p = new PropertiesLoader().getProperties(
                new StringBuffer().append(packagesBase).append(appProduct).append(helpPropertiesPath).toString(),
                helpAttributePropertiesFile);
            // Cache the properties, an empty set if none were found.
            if (p == null) {
                p = new Properties();
            }
            attrTable.put(appProduct, p);
        }
        String attrValue = null;
        String internalURL = null;
        attrValue = p.getProperty(attributeName, (String) null);
        if (attrValue != null) {
            internalURL = new StringBuffer().append(baseURL(appProduct)).append(attrValue).toString();
        }
        else {
            // Split the name at the first dot into group and attribute and build
            // the URL as attr_<group>.htm#<ATTRIBUTE>.
            int length = 0;
            int i = 0;
            // The name must contain a dot, otherwise i is -1 and the array allocation throws. For
            // example, emstypes.RequireWARemGtw gives baseURL +
            // "attr_emstypes.htm#REQUIREWAREMGTW".
            i = attributeName.indexOf(".");
            length = attributeName.length();
            char[] left = null;
            left = new char[i];
            attributeName.getChars(0, i, left, 0);
            String groupName = new String(left);
            left = new char[length - (i + 1)];
            attributeName.getChars(i + 1, length, left, 0);
            String attrName = new String(left);
            internalURL = new StringBuffer().append(baseURL(appProduct)).append("attr_").append(groupName.toLowerCase()).append(".htm#").append(
                attrName.toUpperCase()).toString();
        }
        return (internalURL);
    }

    /**
     * This method returns the attribute help text string for a given attribute name and affinity.
     * @param affinityString Affinity to find the product mask for
     * @param attributeName String attribute name e.g., emstypes.RequireWARemGtw
     * @return String attribute help text
     */
    public static String attributeHelpString(String affinityString, String attributeName) {
        int i = 0;
        int length = 0;
        // The name must contain a dot. Case is kept, so emstypes.RequireWARemGtw looks up the key
        // RequireWARemGtw in attr_emstypes.properties.
        i = attributeName.indexOf(".");
        length = attributeName.length();
        char[] left = null;
        left = new char[i];
        attributeName.getChars(0, i, left, 0);
        String groupName = new String(left);
        left = new char[length - (i + 1)];
        attributeName.getChars(i + 1, length, left, 0);
        String attrName = new String(left);
        return (helpString(affinityString, groupName, attrName));
    }

    /**
     * This method returns the group help text string for the group of a given attribute name
     * and affinity.
     * @param affinityString Affinity to find the product mask for
     * @param groupName String attribute name whose part before the first dot is the group
     * @return String group help text
     */
    public static String groupHelpString(String affinityString, String groupName) {
        int i = 0;
        int length = 0;
        i = groupName.indexOf(".");
        length = groupName.length();
        char[] left = null;
        left = new char[i];
        groupName.getChars(0, i, left, 0);
        String grp = new String(left);
        // The group is used as both bundle and key, e.g. emstypes.X looks up the key emstypes in
        // attr_emstypes.properties. The name must contain a dot.
        return (helpString(affinityString, grp, grp));
    }

    /**
     * This method returns the help text string for a given group and key and affinity,
     * read from the product's attr_&lt;group&gt;.properties help bundle.
     * @param affinityString Affinity to find the product mask for
     * @param groupName String name of the group e.g., emstypes
     * @param attributeName String key within the group e.g., RequireWARemGtw
     * @return String help text
     */
    private static String helpString(String affinityString, String groupName, String attributeName) {
        Affinity affinity = null;
        try {
            affinity = new Affinity(affinityString);
        }
        catch (AffinityException ae) {
            return (null);
        }
        affinity.clearAllFeatures();
        affinity.clearAllVersions();
        // Load the affinity mapping file if needed.
        if (appMap == null) {
            appMap = new PropertiesLoader().getProperties(frameworkPropertiesPath, productPropertiesFile);
        }
        // The default if the property was not found is fw, the framework.
        String appProduct = appMap.getProperty(new StringBuffer().append("mask.").append(affinity.toString()).toString(), "fw");
        // Product affinity version patch
        if (appProduct == null || appProduct.equals("kfw")) {
            appProduct = "fw";
        }
        if (attrTextTable == null) {
            attrTextTable = new Hashtable();
        }
        Hashtable h = null;
        // Help text is cached per product and then per group, and a missing bundle is cached as an
        // empty set.
        if ((h = (Hashtable) attrTextTable.get(appProduct)) == null) {
            h = new Hashtable();
            attrTextTable.put(appProduct, h);
        }
        Properties p = null;
        if ((p = (Properties) h.get(groupName)) == null) {
            // The group's help text has not been loaded yet.
            p = new PropertiesLoader().getProperties(
                getHelpBundle(new StringBuffer().append(packagesBase).append(appProduct).append(helpResourcesPath).toString(),
                new StringBuffer().append("attr_").append(groupName).append(".properties").toString()),
                new StringBuffer().append("/attr_").append(groupName).append(".properties").toString());
            // Cache the properties, an empty set if none were found.
            if (p == null) {
                p = new Properties();
            }
            h.put(groupName, p);
        }
        String attrValueString = null;
        attrValueString = p.getProperty(attributeName, (String) null);
        return (attrValueString);
    }

    /**
     * Returns the base help URL of the product passed, e.g., fw.
     */
    private static String baseURL(String product) {
        if (applet == null) {
            return (new StringBuffer().append(FILE_PREFIX).append(currentDirName).append("/").append(packagesBase).append(product).toString()
                    + new StringBuffer().append("/").append(helpResourcesPath).append("/").toString());
        }
        else {
            return (new StringBuffer().append(codeBase.toString()).append("/").append(packagesBase).append(product).toString()
                    + new StringBuffer().append("/").append(helpResourcesPath).append("/").toString());
        }
    }

    /**
     * This method returns the formatted URL for a given help ID, with the file URL prefix.
     * @see idToURL(String,boolean)
     * @param id String the help id
     * @return String the URL
     */
    public static String idToURL(String id) {
        return (idToURL(id, true));
    }

    /**
     * This method returns the formatted URL for a given help ID.
     * @param id String help identifier
     * @param filePrefix boolean true if the file URL prefix is desired for default-browser pages
     * @return String the URL, or null if the id could not be resolved
     */
    public static String idToURL(String id, boolean filePrefix) {
        Function f = unit.entry(entryOf.Public, "idToURL(String, boolean)");
        String pages = null;
        String page = null;
        String url = null;
        String loader = null;
        String anchor = null;
        String product = null;
        String appProduct;
        // Runs on every call, so the mode and a new browser loader always follow the applet
        // captured by the last initialize(HelpLoader).
        initialize();
        // Product affinity version patch
        product = id.substring(0, 3);
        appProduct = product;
        if (product.equals("kfw")) {
            appProduct = "fw";
        }
        // Every product's keys are merged into the one htmlPages table, so a key repeated in a
        // later product overwrites the earlier value.
        loadProperties(appProduct);
        // The help properties may not have been loaded.
        if (htmlPages != null) {
            if (id != null) {
                pages = new StringBuffer().append(id).append(PAGE_SUFFIX).toString();
                page = htmlPages.getProperty(pages, (String) null);
                if (page != null) {
                    // Look up an optional anchor for the page.
                    anchor = new StringBuffer().append(id).append(ANCHOR_SUFFIX).toString();
                    anchor = htmlPages.getProperty(anchor, (String) null);
                    // Only pages beginning with http: or file: are taken as complete URLs. Any
                    // other value is resolved against the help directory.
                    if (page.regionMatches(0, HTTP_PROTOCOL, 0, HTTP_PROTOCOL.length()) || page.regionMatches(
                        0, FILE_PROTOCOL, 0, FILE_PROTOCOL.length())) {
                        // A fully-qualified URL only needs the anchor attached.
                        if (anchor != null) {
                            url = new StringBuffer().append(page).append("#").append(anchor).toString();
                        }
                        else {
                            url = page;
                        }
                    }
                    else {
                        // Dealing with a relative path.
                        pages = new StringBuffer().append(id).append(loaderMode).append(LOADER_SUFFIX).toString();
                        loader = htmlPages.getProperty(pages, (String) null);
                        if (loader != null && loader.regionMatches(0, DEFAULT_BROWSER, 0, DEFAULT_BROWSER.length())) {
                            if (applet == null) {
                                // filePrefix only matters for default-browser pages in application
                                // mode. The other branch always adds file:/.
                                if (filePrefix) {
                                    pages = new StringBuffer().append(FILE_PREFIX).append(currentDirName).append("/").toString();
                                }
                                else {
                                    pages = new StringBuffer().append(currentDirName).append("/").toString();
                                }
                            }
                            else {
                                pages = codeBase.toString();
                            }
                            if (anchor != null) {
                                // The result is <base>candle/<product>/resources/help, plus the
                                // locale directory if found, followed by /page#anchor.
                                url = new StringBuffer().append(getHelpBundle(new StringBuffer().append(pages).append(packagesBase).append(appProduct
                                    ).append(helpResourcesPath).toString(),
                                    new StringBuffer().append(page).append("#").append(anchor).toString())).append("/").append(page).append("#").append(
                                    anchor).toString();
                            }
                            else {
                                url = new StringBuffer().append(getHelpBundle(new StringBuffer().append(pages).append(packagesBase).append(appProduct
                                    ).append(helpResourcesPath).toString(),
                                    page)).append("/").append(page).toString();
                            }
                        }
                        else {
                            // Build the URL from the current directory or the applet code base.
                            if (applet == null) {
                                pages = new StringBuffer().append(FILE_PREFIX).append(currentDirName).append("/").toString();
                            }
                            else {
                                pages = codeBase.toString();
                            }
                            // Use the localized help directory if present.
                            if (anchor != null) {
                                url = new StringBuffer().append(getHelpBundle(new StringBuffer().append(pages).append(packagesBase).append(appProduct
                                    ).append(helpResourcesPath).toString(),
                                    new StringBuffer().append(page).append("#").append(anchor).toString())).append("/").append(page).append("#").append(
                                    anchor).toString();
                            }
                            else {
                                url = new StringBuffer().append(getHelpBundle(new StringBuffer().append(pages).append(packagesBase).append(appProduct
                                    ).append(helpResourcesPath).toString(),
                                    page)).append("/").append(page).toString();
                            }
                        }
                    }
                }
            }
        }
        // If url is null here, then the id could not be resolved.
        return ((String) f.exitFunction(url));
    }

    /**
     * This method loads the help properties of a product.
     * If the product has already been loaded, it returns.  Otherwise, the
     * product's properties are added to the help pages.
     * @param product String product name
     * @see #loadTopic( String id )
     */
    private static void loadProperties(String product) {
        if (product == null) {
            return;
        }
        // Check whether product properties file already loaded.
        if (packages != null && packages.get(product) != null) {
            return;
        }
        if (packages == null) {
            packages = new Hashtable();
        }
        packages.put(product, product);
        String branch = new StringBuffer().append(packagesBase).append(product).append(helpPropertiesPath).toString();
        PropertiesLoader l = new PropertiesLoader();
        // The first product's properties object becomes htmlPages itself, and later products are
        // copied into it.
        if (htmlPages == null) {
            htmlPages = l.getProperties(branch, helpPropertiesFile);
        }
        else {
            // The help properties file is assumed to exist for every product.
            Properties p = l.getProperties(branch, helpPropertiesFile);
            for (Enumeration e = p.propertyNames(); e.hasMoreElements(); ) {
                String key = (String) e.nextElement();
                htmlPages.put(key, p.getProperty(key));
            }
        }
    }

    private static String getHelpBundle(String helpDir, String filename) {
        Function f = unit.entry(entryOf.Public, "getHelpBundle(String, String)");

        Locale currentLocale = Locale.getDefault();
        // For example, helpDir + "/en_US" under the US English default locale.
        String localizedDirectory = new StringBuffer().append(helpDir).append("/").append(currentLocale.toString()).toString();
        String newDir = new String(localizedDirectory);
        if (newDir.indexOf(FILE_PROTOCOL) != -1) {
            // Strip everything up to the first ':' and the character after it
            newDir = newDir.substring(newDir.indexOf(":") + 2);
        }
        File fl = new File(new StringBuffer().append(newDir).append("/").append(filename).toString());
        // If the localized file is absent, the unlocalized directory is returned.
        if (fl.exists()) {
            helpDir = localizedDirectory;
        }
        if (f.isTracing(classOf.Detail)) {

            f.print(new StringBuffer().append("Load help file : ").append(filename).append(" where ").append(helpDir).toString());
        }
        return ((String) f.exitFunction(helpDir));
    }

}

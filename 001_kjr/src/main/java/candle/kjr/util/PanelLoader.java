package candle.kjr.util;

import candle.kjr.JR_AppContext;
import candle.kjr.panel.CPanel;
import candle.kjr.panel.xml.XML_RunParser;
import candle.kjr.resource.Bundle;
import candle.kjr.resource.ResourceLoaderPeer;
import candle.kjr.trace.Unit;

import com.objectspace.jgl.Array;
import com.objectspace.jgl.Pair;

import java.applet.Applet;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;

/**
*
* <p>Title: 			PanelLoader</p>
* <p>Description: 	Loads panels/forms from XML and serialized form</p>
*
*/

public class PanelLoader implements ResourceLoaderPeer {
    static transient Unit unit = null;
    private Hashtable panelCache;

	static final long serialVersionUID = 0x040000;

    /**
    * Default constructor
    */
    public PanelLoader(){
    	super();
    	panelCache = new Hashtable();
    }
    public PanelLoader(int initialCapacity){
    	super();
    	panelCache = new Hashtable(initialCapacity);
    }
    public PanelLoader(int initialCapacity,float loadFactor){
    	super();
    	panelCache = new Hashtable(initialCapacity,loadFactor);
    }
    /**
    * Gets panel with the specified folder and file path
    *
    * @param  folderName     folder that holds the panel resource
    * @param  filePath       file path for the panel including panelname
    * @param  registerPanel  flag which registers the panel as a named resource
    * @return        the panel or null if there isn't one
    */
    public CPanel getPanel(String folderName,String filePath,boolean registerPanel)  {
       return getPanel(folderName,filePath,null,registerPanel);
    }
    /**
    * Gets panel with the specified folder and file path and a set of panel options
    *
    * @param  folderName     folder that holds the panel resource
    * @param  filePath       file path for the panel including panelname
    * @param  aclSet         panel options passed to the parser
    * @param  registerPanel  flag which registers the panel as a named resource
    * @return        the panel or null if there isn't one
    */
    public CPanel getPanel(String folderName, String filePath, Hashtable aclSet, boolean registerPanel)  {
       StringBuffer sb=null;
       CPanel panel=null;
       try {
           sb = new StringBuffer();
           // Builds "/folder/path". For example, "forms" and "main.xml" give "/forms/main.xml". A
           // null folder becomes the text "null" in the path.
           sb.append("/").append(folderName).append("/").append(filePath);
           panel=getPanel(sb.toString(),aclSet,registerPanel);
       }catch(Exception ex) {
          //do nothing and return null if any errors occurred
       }
       return panel;
    }
    /**
    * Gets panel with the specified panelName
    *
    * @param  resourceName   resource name for the panel, must name an XML resource
    * @param  registerPanel  (Boolean) flag which registers panel and
    *                        all panel components as a named resources
    *                        to be managed by the ResourceManager.
    * @return             the panel or null if there isn't one
    */
    public CPanel getPanel(String resourceName, boolean registerPanel)  {
       CPanel panel=null;
       try {
           panel=getPanel(resourceName,(Hashtable)null,registerPanel);
       }catch(Exception ex) {
          //do nothing and return null if any errors occurred
       }
       return panel;
    }
    /**
    * Gets panel with the specified panelName
    *
    * @param  resourceName   resource name for the panel, must name an XML resource
    * @param  panelOptions  database connections, or other contained parms in need
    * @param  registerPanel  (Boolean) flag which registers panel and
    *                        all panel components as a named resources
    *                        to be managed by the ResourceManager.
    * @return             the panel or null if there isn't one
    */
    public CPanel getPanel(String resourceName, Hashtable panelOptions, Boolean registerPanel)  {
    	// A null Boolean throws NullPointerException here. This overload has no catch of its own.
    	return getPanel(resourceName,panelOptions,registerPanel.booleanValue());
    }

    /**
    * Gets panel with the specified panelName
    *
    * @param  resourceName   resource name for the panel, must name an XML resource
    * @param  panelOptions  database connections, or other contained parms in need
    * @param  registerPanel  (Boolean) flag which registers panel and
    *                        all panel components as a named resources
    *                        to be managed by the ResourceManager.
    * @return             the panel or null if there isn't one
    */
    public CPanel getPanel(String resourceName, Hashtable panelOptions, boolean registerPanel)  {
       CPanel panel=null;
       String myPanelName=resourceName;
       try {
		// Class-path lookups need an absolute name, so a leading '/' is added. A null name passes
		// through here and fails later, which the outer catch turns into null.
		if ((myPanelName != null) && (!myPanelName.startsWith("/"))){
	        	myPanelName = "/"+myPanelName;
		}
               // Lookup order: the exact name, then all lower case, then all upper case, on the
               // class path. Last comes the applet code base. The first stream found wins.
               InputStream istream = this.getClass().getResourceAsStream(myPanelName);
               if (istream == null){
                   String tryPanelName=myPanelName.toLowerCase();
                   istream = this.getClass().getResourceAsStream(tryPanelName);
                   if (istream == null){
     		      tryPanelName=myPanelName.toUpperCase();
                      istream = this.getClass().getResourceAsStream(tryPanelName);
                      if (istream == null){
                          try {
                              Applet applet = JR_AppContext.getApplet();
                              tryPanelName = myPanelName;
                              if ( tryPanelName.charAt(0) == '/'){
                                  tryPanelName=tryPanelName.substring(1);
                              }
                              // Outside an applet context this fallback is skipped, and a missing
                              // resource ends with a null panel.
                              if (applet != null){
                                      URL panelurl = new URL(applet.getCodeBase(),tryPanelName);
                                      istream = panelurl.openStream();
                              }
                          }catch(MalformedURLException mfue) {
                              //do nothing
                          }catch(Exception ex2) {
                              //do nothing
                          }
                      }
                   }
               }
               // The stream is read as a serialized panel only when the name ends in ".ser", in
               // any case. Anything else is read as XML. If every lookup failed, istream is null,
               // getPanelFromFile throws, and this method returns null.
               panel = getPanelFromFile(istream,panelOptions,registerPanel, myPanelName.toLowerCase().endsWith(".ser"));
       }catch(Exception ex) {
          //do nothing and return null if any errors occurred
       }
       return panel;
    }
    /**
    * Gets a panel from an input stream and a set of panel options
    *
    * @param parser         input stream
    * @param panelOptions   panel options passed to the parser
    * @param registerPanel  flag which registers the panel as a named resource
    * @param isSerialized   true if the stream holds a serialized panel
    * @return        the panel or null if there isn't one
    */
    public CPanel getPanelFromFile(InputStream parser, Hashtable panelOptions, boolean registerPanel, boolean isSerialized)
    {
       CPanel panel=null;
       // Unlike the getPanel methods, a null stream is reported to the caller by an exception
       // rather than returned as null.
       if (parser == null){
         throw new NullPointerException("stream == null");
       }
       XML_RunParser xmlParser = null;
       try {
          xmlParser=new XML_RunParser(parser,panelOptions,registerPanel,isSerialized);
          // A panel is returned only when the parser reports success. A parse that finishes
          // without success yields null with no exception.
          if (xmlParser.parseWasSuccessful()) {
                panel=xmlParser.getPanel();
          }
        }catch(Exception ex) {
          ex.printStackTrace();//do nothing and return null if any errors occurred
       }
       return panel;
    }
    /**
     * Loads an AWT resource from a Bundle, returning the result.
     * <p>This loader supports <code>CPanel</code>. The peer will
     * load a panel's XML source external to the JAR file.  The
     * source filepath should exist in the client browser.
     * <p>The <code>CPanel</code>'s name should be specified by
     * the <code>'id'</code> in the <code>Bundle</code>.
     * <p>Special options can be passed to this loader by using either a
     * <code>Pair</code> or a <code>Array</code>, which may have a fixed or
     * dynamic size depending on the needs of this loader peer. In the case of
     * a <code>Pair</code>, the <code>first</code> item in the pair will be used
     * as the name of the <code>CPanel</code> instance while the
     * <code>second</code> item will be the <code>boolean</code> value
     * indicating if the <code>cPanel</code> should register itself upon
     * successful completion of it's creation.
     *
     * @param b Bundle that hosts the resource specification
     * @param o Object used by this loader peer as options.
     * @param cls Class type that we're attempting to load
     *
     * @return The allocated <code>Object</code> loaded from the
     *         resources specified in the <code>Bundle</code> or
     *         <i>null</i> if unable to load the panel.
     **/
     public Object load(Bundle b, Object o, Class cls) {
    	Object localReturnObj=null;
	String panelName=null;
	boolean registerPanelFlag=false;
	String folderName=null;
	Hashtable aclValues=null;
    	try {// return null on exceptions
		// A request is served only when cls is CPanel or one of its supertypes. Any other cls, or
		// a null bundle, returns null.
		if ((b != null) && (cls.isAssignableFrom(CPanel.class))) {
   			if (o instanceof Pair) {
				// Pair item contains panel name at first, boolean flag for registration second
				panelName = (String)((Pair)o).first;
				registerPanelFlag = ((Boolean)((Pair)o).second).booleanValue();
				folderName = b.getResourceBase();
				localReturnObj = getPanel(folderName,panelName,registerPanelFlag);
			} else if (o instanceof Array) {
				// yes, we have an Array here, filepath name is at position 0
				panelName=(String)((Array)o).at(0);
				aclValues=(Hashtable)((Array)o).at(1);
				registerPanelFlag = ((Boolean)((Array)o).at(2)).booleanValue();
				folderName = b.getResourceBase();
				localReturnObj = getPanel(folderName,panelName,aclValues,registerPanelFlag);
			}
		}
    	}catch(Exception ex) { // exceptions on load return null object reference
    	}
	return(localReturnObj);
    }
}

package candle.kjr.util;

import candle.kjr.JR_AppContext;
import candle.kjr.resource.Bundle;
import candle.kjr.resource.ResourceLoaderPeer;
import candle.kjr.trace.Unit;

import java.applet.Applet;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Properties;

/**
*
* <p>Title: 			PropertiesLoader</p>
* <p>Description: 	Loads properties resources</p>
*
*/

public class PropertiesLoader implements ResourceLoaderPeer
{
    static transient Unit unit = null;
	
	static final long serialVersionUID = 0x040000;

    /**
    * Default constructor
    */
    public PropertiesLoader()
	{
       super();
    }
    /**
    * Gets properties with the specified folder and resource name
    *
    * @param folderName          folder that holds the properties resource
    * @param panelResourceName   resource name for the properties resource
    * @return Properties		  the properties or null if there aren't any
    */
    public Properties getProperties(String folderName, String panelResourceName)
	{
       Properties colorProperties=null;
       try {
           // Builds "/folder/name". For example, "cfg" and "colors.properties" give
           // "/cfg/colors.properties".
           colorProperties=getProperties("/"+folderName+ "/" +panelResourceName);
       }catch(Exception ex) {
          // do nothing and return null if any errors occurred
       }
       return colorProperties;
    }
    /**
    * Gets properties with the specified resource name
    *
    * @param aFolderFileName   resource name for the properties resource
    * @return Properties		 the properties or null if there aren't any
    */
    public Properties getProperties(String aFolderFileName)
	{
       Properties colorProperties=null;
       try {
		// Class-path lookup needs an absolute name. A null name falls through to toLowerCase and
		// throws, and the catch returns null.
		if ((aFolderFileName != null) && (!aFolderFileName.startsWith("/"))){
			aFolderFileName = "/"+aFolderFileName;
		}
               // Same lookup order as for panels: the exact name, lower case, upper case, then the
               // applet code base with the leading '/' removed.
               InputStream inStream = this.getClass().getResourceAsStream(aFolderFileName);
               if (inStream == null){
                   String tryaFolderFileName=aFolderFileName.toLowerCase();
                   inStream = this.getClass().getResourceAsStream(tryaFolderFileName);
                   if (inStream == null){
     		      tryaFolderFileName=aFolderFileName.toUpperCase();
                      inStream = this.getClass().getResourceAsStream(tryaFolderFileName);
                      if (inStream == null){
                          try
						  {
                              Applet applet = JR_AppContext.getApplet();
                              tryaFolderFileName = aFolderFileName;
                              if ( tryaFolderFileName.charAt(0) == '/'){
                                  tryaFolderFileName=tryaFolderFileName.substring(1);
                              }
                              if (applet != null){
                                      URL panelurl = new URL(applet.getCodeBase(),tryaFolderFileName);
                                      inStream = panelurl.openStream();
                              }
                          }catch(MalformedURLException mfue)
						  {
                              //do nothing
                          }catch(Exception ex2)
						  {
                              //do nothing
                          }
                      }
                   }
               }
               // If every lookup failed, inStream is null and getPropertiesFromFile throws. The
               // result is then null.
               try {
                   colorProperties = getPropertiesFromFile(inStream);
               } finally {
                   if (inStream != null) inStream.close();
               }
       }
	   catch(Exception ex)
	   {
          //do nothing and return null if any errors occurred
       }
       return colorProperties;
    }
    /**
    * Loads properties from an input stream
    *
    * @param aStream   input stream
    * @return          the loaded properties
    * @exception IOException if the stream can't be read
    */
    public Properties getPropertiesFromFile(InputStream aStream) throws IOException
	{
       Properties colorProperties=null;
	   colorProperties = new Properties();
       // The Properties object is created before the null check, but a null stream still throws
       // rather than returning an empty set.
       if (aStream == null){
         throw new NullPointerException("stream == null");
       }
	   try
	   {
		// The stream is not closed here; the caller keeps ownership of it.
		colorProperties.load(aStream);
       }
	   catch(IOException ioEx)
	   {
		throw ioEx;
       }
       return colorProperties;
    }
    /**
     * Loads a resource from a Bundle, returning the result.
     * <p>This loader supports <code>Properties</code>. The options
     * object must be a <code>String</code> naming the properties
     * resource within the bundle's resource base.
     *
     * @param b Bundle that hosts the resource specification
     * @param o Object used by this loader peer as options.
     * @param cls Class type that we're attempting to load
     *
     * @return The allocated <code>Object</code> loaded from the
     *         resources specified in the <code>Bundle</code> or
     *         <i>null</i> if unable to load the properties.
     **/
     public Object load(Bundle b, Object o, Class cls)
	 {
    	Object colorProperties=null;
		String panelName=null;
		String folderName=null;
    	try {// return null on exceptions
			if (b != null) 
			{
   				// Serves only callers asking for Properties or a supertype, with a String option
   				// naming the file. Any other combination returns null.
   				if ((cls.isAssignableFrom(Properties.class)) && (o instanceof String))
				{
					panelName = (String)o;
					folderName = b.getResourceBase();
					colorProperties = getProperties(folderName,panelName);
				} 
			}
    	}
    	catch(Exception ex) 
		{ 
			// exceptions on load return null object reference
			colorProperties=null;
    	}
		return(colorProperties);
    }
}

package candle.kjr.util;

import candle.kjr.JR_AppContext;
import candle.kjr.resource.Bundle;
import candle.kjr.resource.ResourceLoaderPeer;
import candle.kjr.trace.Unit;

import java.applet.Applet;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.UnsupportedAudioFileException;

/**
*
* <p>Title: 			SoundLoader</p>
* <p>Description: 	Loads sounds from WAV or MIDI file</p>
*
*
*/

public class SoundLoader implements ResourceLoaderPeer
{
    static transient Unit unit = null;
    private Hashtable resourceCache;
    private URL resourceBaseURL = null;  // usufull for applet contexts

	static final long serialVersionUID = 0x040000;

    /**
    * Default constructor
    */
    public SoundLoader()
	{
		super();
		resourceCache = new Hashtable();
		initialize();
    }

	public SoundLoader(int initialCapacity)
	{
		super();
		resourceCache = new Hashtable(initialCapacity);
		initialize();
    }

	public SoundLoader(int initialCapacity, float loadFactor)
	{
		super();
		resourceCache = new Hashtable(initialCapacity,loadFactor);
		initialize();
    }
    /**
    * Try to establish the context of the JVM (application or applet)
	* try to establish the base of the URL that is the resource tree
    */
    private void initialize()
	{
		Applet applet = null;
		applet = JR_AppContext.getApplet();
		// Outside an applet resourceBaseURL stays null until setResourceBasePath is called. Until
		// then a URL fallback without an explicit base URL fails and yields null.
		if ((applet != null) && (resourceBaseURL == null))
		{
			try
			{
				resourceBaseURL = new URL(applet.getCodeBase().toString());
			}
			catch (Exception ex)
			{
				//Java console exception - could not instantiate URL object
			}
		}
    }
	/**
	* returns a sound object loaded from the resource base (or the passed URL)
	* and caches it under its resource name
	*/
    public SoundObject getSound(String folderName, String soundFileName, boolean isAbsoluteSound, boolean registerSound,URL url)
	{
		SoundObject sound = null;
		if ((soundFileName != null) && (soundFileName != ""))
		{
			// When isAbsoluteSound is false, the call is repeated with true, so both flag values
			// load the same way: from the resource base URL, or from url if one is given.
			if (isAbsoluteSound)
			{
				String tempResourceName = null;
				// An empty folder yields "/name". For example, "" and "beep.wav" give "/beep.wav".
				tempResourceName = folderName + "/" + soundFileName;
				if (!tempResourceName.startsWith("/")) 
				{
					tempResourceName = "/"+tempResourceName;
				}
				boolean nameConflict = false;
		    		if (sound == null){
						try
						{
							AudioInputStream sStream = openAudioInputStream(tempResourceName,url);
							sound = new SoundObject(sStream);
							// register if necessary
							if ((!registerSound) && (resourceCache.get(tempResourceName) != null))
							{
								nameConflict = true;
							}
							if (!nameConflict) 
							{
								resourceCache.put(tempResourceName,sound);
							}
						}
						catch (Exception ex)
						{
							// do nothing
						}
					}
				}
				else
				{
					sound = getSound(folderName,soundFileName,true,registerSound,url);
				}
			}
			return(sound);
	}
    /**
    * returns a sound object for the sound file within the passed folder
    */
    public SoundObject getSound(String folderName, String soundFileName)
   {
      SoundObject sound=null;
      try {
         String tempResourceName=null;
         tempResourceName=folderName+ "/" +soundFileName;
         sound=getSound(tempResourceName);
      }catch(Exception ex) {
        // do nothing and return null if any errors occurred
      }
      return sound;
   }
    /**
     * returns a sound object with an instantiated data in memory buffer
     * This object can then be played by using this object to instantiate
     * a playSound object (the relationship is encapsulated in the sound object
     */
    public SoundObject getSound(String soundFileName)
	{
		SoundObject sound=null;
		AudioInputStream sStream = null;
		// Guard null soundFileName name
		if (soundFileName != null) 
		{ // Guard '/' prefixed strings
			if (!soundFileName.startsWith("/")) 
			{
				soundFileName = "/"+soundFileName;
	  		}
      	}
	      // check if we already have a sound object in cache
    	  	sound=(SoundObject)resourceCache.get(soundFileName);
      		if (sound == null) 
		{ // load the sound fresh from the source
       			try 
			{
				// Same lookup order as the other loaders: the exact name, lower case, upper case,
				// then the resource base URL.
				InputStream istream = this.getClass().getResourceAsStream(soundFileName);
                    		if (istream == null){
                        		String tryImageName=soundFileName.toLowerCase();
                        		istream = this.getClass().getResourceAsStream(tryImageName);
                        		if (istream == null){
                            			tryImageName=soundFileName.toUpperCase();
                            			istream = this.getClass().getResourceAsStream(tryImageName);
                            			if (istream == null){
							// check if we have a resource base (might be an applet?)
							sStream = openAudioInputStream(soundFileName,null);
                        			}
                    			}
               		}
	       			if (istream != null) 
				{
		   			sStream = getSoundFromFile(istream);
	       			}
	       			// Only sounds whose format AudioSystem recognises are cached. A failed load is
	       			// retried on the next call.
	       			if (sStream != null) 
				{
		   			Thread.yield();
		   			sound = new SoundObject(sStream);
		   			resourceCache.put(soundFileName,sound); // load sound into resourceCache
	       			}
          		}catch(Exception ex){
			// do nothing and return null if any errors occurred
         	}
      	}
		return(sound);
	}
    /**
    * Reads a sound from an input stream into memory and opens it as an audio stream
    *
    * @param stream   input stream
    * @return        the sound or null if its format isn't supported
    */
    public AudioInputStream getSoundFromFile(InputStream stream) throws IOException
    {
       BufferedInputStream bis = null;
       ByteArrayOutputStream baos = null;
       AudioInputStream soundStream = null;
       final byte[][] soundBytes = new byte[1][];
       try 
	{
		if (stream == null)
		  throw new NullPointerException("stream == null");
		  bis = new BufferedInputStream(stream);
		  baos = new ByteArrayOutputStream(1024);
		  int n = 0;
		  soundBytes[0] = new byte[1024];
		  // The whole stream is copied into memory so AudioSystem gets a ByteArrayInputStream,
		  // which supports the mark and reset it needs for format detection. The loop stops when
		  // read returns 0 or -1.
		  while ((n = bis.read(soundBytes[0])) > 0) 
		  {
			baos.write(soundBytes[0],0,n);
		  }
		  bis.close();
		  baos.flush();
	 	  soundBytes[0]=baos.toByteArray();
		}catch(IOException ioEx)
		{
			throw ioEx;
		}
		if (soundBytes[0] == null)
			throw new NullPointerException("sound not found");
		// An empty source is reported as an exception rather than as an unsupported format.
		if (soundBytes[0].length == 0)
			throw new NullPointerException("sound is zero-length");
		
		try {
			soundStream = AudioSystem.getAudioInputStream(new ByteArrayInputStream(soundBytes[0]));
    		} catch (UnsupportedAudioFileException e) { }
		return soundStream;
	}
		
    private AudioInputStream openAudioInputStream(String filePath, URL altBaseURL)
    {
	AudioInputStream audioInput = null;
	if (filePath != null) {
		try {
			if (!filePath.startsWith("/")) 
			{
				filePath = "/"+filePath;
			}
			// With no resource base and no altBaseURL the URL is malformed, and the method returns
			// null.
			String baseURLString = String.valueOf(resourceBaseURL);
			String appRootURLString = null;
			// Consider possible 'default' resource base path
			String tempResourceBasePath = baseURLString;
			if ((altBaseURL != null) && (!altBaseURL.toString().equals(""))) 
			{
				// altBaseURL overrides the resource base
				tempResourceBasePath = altBaseURL.toString();
			}
			tempResourceBasePath = tempResourceBasePath.trim();
			if (tempResourceBasePath.endsWith("/") && (tempResourceBasePath.length() > 1)) 
			{
				tempResourceBasePath = tempResourceBasePath.substring(0,tempResourceBasePath.length()-1);
			}
			appRootURLString=tempResourceBasePath+filePath;
			// URL was constructed, create InputStream from URL
			audioInput = AudioSystem.getAudioInputStream(new URL(appRootURLString));
		}catch(FileNotFoundException fnfe) 
		{
			// the app root + filepath was not found
		}catch(Exception ex) 
		{
		}
	}
	return audioInput;
    }
     /**
     * Loads a sound resource from a Bundle, returning the result.
     * <p>This loader supports <code>SoundObject</code>. The options
     * object must be a <code>String</code> naming the sound file
     * within the bundle's resource base.
     *
     * @param b Bundle that hosts the resource specification
     * @param o Object used by this loader peer as options.
     * @param cls Class type that we're attempting to load
     *
     * @return The allocated object loaded from the resources specified in the Bundle
     **/
     public Object load(Bundle b, Object o, Class cls) {
        SoundObject sound=null;
        try {// return null on exceptions
            if ((b != null) && (cls.isAssignableFrom(SoundObject.class))) {
                    if (o instanceof String) {
                        String soundName = (String)o;
                        // An empty or null resource base gives a name like "/x.wav" or
                        // "null/x.wav".
                        sound = getSound(b.getResourceBase(),soundName);
                    }
            }
        }catch(Exception ex) { // exceptions on load return null object reference
        }
      return sound;
    }
    /**
     * Sets the optional base URL used in finding sounds.
     * @param path	the base URL for finding unqualified sound paths
     * @exception MalformedURLException if the path that is passed can't be parsed
     */
    public void setResourceBasePath(String path) throws MalformedURLException
	{
		URL tempURL=null;
		try
		{
			if (path != null)
			{
				// resourceBaseURL changes only when the path parses. A null path leaves it
				// unchanged.
				tempURL=new URL(path);
				// if succesfuly parsed, set resource base opath to path
	  			resourceBaseURL = tempURL;
			}
		}
		catch (MalformedURLException mue)
		{
			// cant parse URL from path
			throw mue;
		}
    }
    /*
    * returns the base path (as a String) used to find sounds
    */
    public String resourceBasePath()
   {
     if (resourceBaseURL != null) {
        return resourceBaseURL.toString();
     }
     return null;
   }
    protected void finalize() throws Throwable 
	{
	super.finalize();
    }
}

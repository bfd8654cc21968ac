package candle.kjr.util;

import candle.kjr.trace.Unit;

import java.applet.Applet;
import java.applet.AudioClip;
import java.net.MalformedURLException;
import java.net.URL;

import javax.sound.sampled.AudioInputStream;

/**
 * SoundManager
 * Sound Management singleton, controls Sound Loader and
 * gloabl sound state across application
 *
 */

public class SoundManager
{
    static transient Unit unit = null;
    private static SoundManager singleton = null;
    private static SoundLoader soundLoader;
    private static SoundTask soundTask;
    
    public static final boolean MUTE_DEFAULT = true;
    /**
     * Sound starts muted, so playSound does nothing until setMuteSound(false) is called.
     */
    private static boolean muteSound = MUTE_DEFAULT;
    private static int PLAY_SOUND_INTERVAL = 10;
    
    public static final boolean STREAM_SOUND_DEFAULT = false;
    public static final boolean PLAY_IMMEDIATELY_DEFAULT = false;

	static final long serialVersionUID = 0x040000;

    // static initializer to ensure make() gets called
    static
    {
        // The singleton is built when the class loads. Any failure is swallowed, so getManager can
        // return null and the static play methods then do nothing.
        make();
    }
     private static void make()
    {
      if (singleton == null)
      {
         try
               {
                   new SoundManager();
               }
               catch(Exception ex)
               {
               }
      }
    }
    private void initialize() throws InstantiationException
    {
        // The loader is registered with SingletonManager before the task is created. A later
        // failure therefore still leaves the loader registered while singleton stays null.
        soundLoader=new SoundLoader();
        if (soundLoader != null){
            SingletonManager.add(soundLoader);
	    if (soundLoader.resourceBasePath() == null) {
	    }
        }else{
          throw new InstantiationException("SoundManager can't instantiate SoundLoader. No Sound Support!");
        }
 	soundTask = new SoundTask();
	if (soundTask != null) { 
		singleton = this;     
		SingletonManager.add(singleton);
	}else{
		throw new InstantiationException("SoundManager can't instantiate SoundTask. No Sound Support!");
	}
    }
    /**
    * private constructor  (singleton pattern)
	* initialize sound objects and register if necessary
    */
    private SoundManager() throws InstantiationException
    {
       initialize();
    }

    /**
     * static method that returns the singleton soundManager object
     * @return the static singleton soundManager
     */
    public static SoundManager getManager()
    {
        return singleton;
    }

    /**
    * Sets the application-specific path for finding sounds on a local or remote file system
    * @param path the base path for loading sound files
    * @exception MalformedURLException if the path that is passed can't be parsed
    */
    public static void setResourceBaseURL(String path) throws MalformedURLException
    {
       try
       {
          // Fails with NullPointerException when static initialisation could not create the
          // loader.
          if (soundLoader != null)
          {
							soundLoader.setResourceBasePath(path);
          }
          else
          {
							throw new NullPointerException("No soundLoader!");
          }
       }
       catch(java.net.MalformedURLException mue)
       {
          //cant parse URL from path
          throw mue;
       } // end try
    } // end method setResourceBaseURL(String)

    /**
     * entry point to the singleton
     * This static playSound() method hands this sound to the
     * sound task to actually be played.
     *
     * @param soundName symbolic name for sound from a configured sound source
     */
    public static void playSound(String soundName)
    {
	playSound(soundName, STREAM_SOUND_DEFAULT,"",PLAY_IMMEDIATELY_DEFAULT,null);
    }
    /**
     * entry point to the singleton
     * This static playSound() method hands this sound to the
     * sound task to actually be played.
     *
     * @param soundName symbolic name for sound from a configured sound source
     * @param playImmediately play this sound immediately instead of through the sound task
     */
    public static void playSound(String soundName, boolean playImmediately)
    {
        playSound(soundName,STREAM_SOUND_DEFAULT,"",playImmediately,null);
    }
    /**
     * entry point to the singleton
     * This static playSound() method hands this sound to the
     * sound task to actually be played.
     *
     * @param soundName symbolic name for sound from a configured sound source
     * @param streamSound stream from a file source (else from configured media source)
     * @param playImmediately play this sound immediately instead of through the sound task
     */
    public static void playSound(String soundName, boolean streamSound, boolean playImmediately)
    {
        playSound(soundName,streamSound,"",playImmediately,null);
    }
    /**
     * entry point to the singleton
     * This static playSound() method hands this sound to the
     * sound task to actually be played.
     *
     * @param soundName symbolic name for sound from a configured sound source
     * @param streamSound stream from a file source (else from configured media source)
     * @param groupName the group name with which to colate this sound and its priority
     */
    public static void playSound(String soundName, boolean streamSound, String groupName)
    {
	playSound(soundName,streamSound,groupName,PLAY_IMMEDIATELY_DEFAULT,null);
    }
    /**
     * entry point to the singleton
     * This static playSound() method hands this sound to the
     * sound task to actually be played.
     *
     * @param soundName symbolic name for sound to either uri or configured sound source
     * @param streamSound stream from a file source (else from configured media source)
     * @param groupName the group name with which to colate this sound and its priority
     * @param playImmediately play this sound immediately instead of through the sound task
     */
    public static void playSound(String soundName, boolean streamSound, String groupName, boolean playImmediately)
    {
	playSound(soundName,streamSound,groupName,playImmediately,null);
    }
    /**
     * entry point to the singleton
     * This static playSound() method hands this sound to the
     * sound task to actually be played.
     *
     * @param soundName symbolic name for sound from to either uri or configured sound source
     * @param streamSound stream from a file source (else from configured media source)
     * @param groupName the group name with which to colate this sound and its priority
     * @param playImmediately play this sound immediately instead of through the sound task
     * @param url a relative path to a resource (NOT specifying the filename)
     */
    public static void playSound(String soundName, boolean streamSound, String groupName, boolean playImmediately, URL url)
    {
        SoundObject soundObject = null;

        // Passed as registerSound, so each load replaces the cached sound of the same name.
        boolean refreshSound = true;   // We always refresh the sound, which is the default behaviour

        try {
             if (soundLoader != null)
               if(muteSound == false)
               {
                  // The folder is empty, so soundName is taken relative to the resource base, or
                  // to url when one is given.
                  soundObject = soundLoader.getSound("",soundName,streamSound,refreshSound,url);
                  if (soundObject != null)
                  {
			// Add sound to the sound background task
			if (soundTask != null) 
			{
				int updateRate = 0;
				soundObject.setSoundName(soundName);
				// Immediate sounds play directly on the calling thread's request and never enter
				// the sound task. The group name is ignored for them.
				if (playImmediately)
				{
			      		updateRate = 999;
			      		soundObject.playAsClip();
				}
				else
				{
					// Queued sounds are keyed by name and group, which is the pair cancelSound
					// matches on.
					soundTask.addSound(soundObject,updateRate,groupName);
				}
		    	}
                  } // end IF we got a soundObject
               } // end IF sound is not muted
        } // end try
        catch(Exception ex) 
		{
         		// do nothing and return if any errors occurred
	 	} // end catch
    }
    /**
    * Cancel scheduled sound objects identified by soundName AND groupname combination
    * @param soundName symbolic name for sound from to either uri or configured sound source
    * @param groupName the group name with which to colate this sound and its priority
    **/
    public static void cancelSound(String soundName,String groupName)
    {
	// Only sounds still held by the task can be cancelled. Sounds played immediately are not
	// affected.
	if (soundTask != null) {
		soundTask.removeSound(soundName, groupName);
    	}
    }
    /**
    * Sets global muteSound flag
    * If muteSound is true then NO sounds will play
    * @param muteSoundFlag global flag
    **/
    public static void setMuteSound(boolean muteSoundFlag)
    {
	muteSound = muteSoundFlag;
	if (muteSound) 
	{
	}
    }
    /**
    * Gets global muteSound flag
    **/
    public static boolean getMuteSound()
    {
	return muteSound;
    }
    /**
    * Sets sound task update interval
    * @param interval update interval
    **/
    public static void setSoundInterval(int interval)
    {
        // The value is only stored and returned here. No range is checked.
        PLAY_SOUND_INTERVAL = interval;
    }

    /**
    * Gets sound task update interval
    **/
    public static int getSoundInterval()
    {
        return PLAY_SOUND_INTERVAL;
    }
    /**
    * Plays an Applet audioClip as an AudioClip
    * used for ASYNC sounds
    * @param fileName audioclip file name
    * @param objectName folder of the audioclip below the resource base
    **/
    public static void playAsAudioClip(String fileName, String objectName)
    {
	AudioClip audio = null;
	URL codeBase = null;
	URL soundURL = null;
	try
	{
		if (soundLoader != null)
		{
			String resourceBasePath = soundLoader.resourceBasePath();
			if (resourceBasePath != null) 
			{
				codeBase = new URL(resourceBasePath);
			}
		}
		if (codeBase != null)
		{
			StringBuffer sound = new StringBuffer();
			// The URL is "<base>/<objectName>/<fileName>". A base that already ends in '/' gives a
			// double slash.
			sound.append(codeBase.toString()).append("/").append(objectName).append("/").append(fileName);
			soundURL = new URL(sound.toString());
			// found soundURL, play sound asynchronously
			audio = Applet.newAudioClip(soundURL);
			if (audio != null) 
			{
				audio.play();
			}
		}
	}catch (Exception ex) 
	{
		// clip not played, note this failure in java console and do nothing
	}
    } // end playAsAudioClip(fileName, String objectName)
    /**
    * Placeholder for playing an AudioInputStream as a clip; does nothing.
    * @param clip audio stream
    **/
    public static void playAsClip(AudioInputStream clip)
    {
    } // end playAsClip(AudioInputStream)
}

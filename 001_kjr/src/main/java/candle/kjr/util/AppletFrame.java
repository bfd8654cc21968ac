package candle.kjr.util;

import candle.kjr.resource.Resources;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.WindowConstants;

/**
 * AppletFrame enables you to develop Applets and run them as standalone 
 * applications.
 */
public class AppletFrame
  extends JFrame
  implements AppletContext, WindowListener
{
  /** Common Message Catalog for AppletFrame class. */
  public static final    String   CLASSID                        = "AppltFrm";

	public static final		 int			UNKNOWN 						= 0;
	public static final		 int			APPLET 							= 1;
	public static final		 int			APPLICATION 				= 2;

	public static final		 String		CODE  							= "CODE";
	public static final		 String		CODEBASE  					= "CODEBASE";

	/** 
	 * Constructor for AppletFrame. 
	 * @param	applet		the Applet that to be run.
	 */
	private AppletFrame(Applet applet)
	{
		// The OS name is read here only to pick a browser command; on Windows it stays null, so
		// showDocument reports no browser until setBrowser is called.
		String os = System.getProperty("os.name");
		// The stub must be set before init() runs, because getCodeBase, getDocumentBase and
		// getParameter on the applet all go through it.
		applet.setStub(new Stub());

		// This constructor publishes itself as the single static frame; calling it again replaces
		// the earlier frame for every static method.
		_frame		= this;
		_applet		= applet;
		_browser	= null;
		_params		= new Properties();
		_applets	= new Hashtable();

		if (os.startsWith("Windows"))
			_browser = null;
	}

	/**
	 * Execute the Applet that was passed to AppletFrame.
	 * 
	 * @param <code>properties</code>		the Properties containing possible
	 * 																	<code>HTML</code> parameters to be passed to 
	 * 																	the Applet. If no parameters are required	
	 * 																	pass in a Properties instance with no data.
	 * @see AppletFrame#setApplet
	 */
	private void _execute(Properties properties, Image icon)
	{
		JComponent content		= (JComponent)getContentPane();
		Dimension screenSize	= getToolkit().getScreenSize();
		Class			aclass		= _applet.getClass();

		_params							= properties;

		// Default size is 80% of the screen width with a 4:3 ratio, e.g. a 1600 wide screen gives
		// 1280 by 960.
		int width							= (int)(screenSize.width * .80);
		int height						= (int)(width * .75);

		try
		{
			// WIDTH and HEIGHT parameters override the defaults; if either is not a number, the
			// exception is logged and the values parsed so far are kept.
			width						= (new Integer(_params.getProperty(WIDTH, Integer.toString(width)))).intValue();
			height					= (new Integer(_params.getProperty(HEIGHT, Integer.toString(height)))).intValue();
		}
		catch(NumberFormatException exception)
		{
			Utility.log(Resources.getString(MSG_INVALID_WIDTH_OR_HEIGHT));
		}
		// Sizes larger than the screen are clamped, and the clamped value is written back so the
		// applet's getParameter sees the size actually used.
		if (width > screenSize.width)
		{
			width						= screenSize.width;
			_params.put(WIDTH, Integer.toString(width));
		}
		if (height > screenSize.height)
		{
			height						= screenSize.height;
			_params.put(HEIGHT, Integer.toString(height));
		}
		if (icon != null)
			setIconImage(icon);

		setSize(width, height);
		// Centers the frame; after clamping, both offsets are zero or positive.
		setLocation((screenSize.width - width) / 2,
								(screenSize.height - height) / 2);
		// Closing is handled in windowClosing so the applet is stopped and destroyed before the
		// frame is disposed.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(this);

		content.setLayout(new GridLayout(1, 1));
		content.add(_applet);
		// An empty NAME registers the applet under the applet object itself rather than under a
		// string key.
		addApplet(_applet, _params.getProperty(NAME, ""));		

		// CODE and CODEBASE are set before init() so the applet can read them as parameters.
		_params.put(CODE, aclass.getName() + ".class");
		_params.put(CODEBASE, _applet.getCodeBase().toString());
		// Lifecycle order follows a browser: init, then show the frame, then start.
		_applet.init();

		setTitle(_applet.getName());

		setVisible(true);

		_applet.start();
	}

  /**
   * Add an additional Applet component to the frame.
   *
   * @param <code>applet</code> the Applet component to add.
   */
	public static void addApplet(Applet applet)
	{
		addApplet(applet, "");
	}

  /**
   * Add an additional Applet component to the frame with a specific id.
   *
   * @param <code>applet</code>	the Applet to add.
   * @param <code>id</code>      the id to associate with the Applet.
   */
	public static void addApplet(Applet applet, String id)
	{
		// Does nothing until a frame has been created in APPLICATION mode.
		if (_frame != null)
		{
			Object key = id;

			// An empty or null id makes the applet its own key, so getApplet(String) cannot find
			// it by name.
			if (id == null || id.length() < 1)
				key = applet;

			_frame._applets.put(key, applet);
		}
	}

  /**
   * Execute the Applet that was passed to AppletFrame.
   * 
   * @param <code>properties</code>	the Properties containing possible
   * 																<code>HTML</code> parameters to be passed to 
   * 																the Applet. If no parameters are required	
   * 																pass in a Properties instance with no data.
   */
	public static void execute(Properties properties)
	{
		execute(properties, null);
	}

  /**
   * Execute the Applet that was passed to AppletFrame.
   * 
   * @param <code>properties</code>	the Properties containing possible
   * 																<code>HTML</code> parameters to be passed to 
   * 																the Applet. If no parameters are required	
   * 																pass in a Properties instance with no data.
   * @param <code>icon</code>        the Image to display in the frame taskbar.
   */
	public static void execute(Properties properties, Image icon)
	{
		// If no frame exists, one is built from the static _applet, which setApplet sets only in
		// APPLET mode; a null _applet fails in the constructor.
		if (_frame == null)
			new AppletFrame(_applet);

		_frame._execute(properties, icon);
	}

  /**
   * The Applet that is associated with the current application context.
   * 
   * @return Applet
   */
	public static Applet getApplet()
	{
		// Wait for it (up to 30 seconds).
		for (int i = 0; _applet == null && i < TIMEOUT / SLEEP; i++)
		{
			try
			{
				Thread.sleep(SLEEP);
			}
			catch (InterruptedException ex)
			{
			}
		}
		return _applet;
	}


	/**
	 * Gets the applet associated with the specified name.
	 * 
	 * @param 	<code>name</code>		The applet name.
	 * @return	Applet							The prior applet.
	 */
	public Applet getApplet(String name)
	{
		return (Applet)_applets.get(name);
	}

	public Enumeration getApplets()
	{
		return(_applets.elements());
	}

	public static AppletFrame getAppletFrame()
	{
		return _frame;
	}

	/**
	 * Gets an {@link AudioClip} object.
	 * 
	 * @return AudioClip		return null because we are not using it.
	 */
	public AudioClip getAudioClip(URL url)
	{
		return null;
	}

	/**
	 * Gets the browser command used for html viewing.
	 * 
	 * @return the browser command, or null if none is set.
	 */
	public static String getBrowser()
	{
		return _browser;
	}

	/**
	 * Retrieves an image.
	 * 
	 * @return Image		the Image 
	 */
	public Image getImage(URL url)
	{
		return getToolkit().getImage(url);
	}

  /**
   * Returns a file URL based on a base URL path.
   *
   * @return URL		the file URL, or null
   */
	public static URL getDocumentFile(String name)
	{
		// Returns null when no applet is set or the name cannot form a URL against the document
		// base.
		URL url = null;

		if (_applet != null)
		{
			try
			{
				url = new URL(_applet.getDocumentBase(), name);
			}
			catch (MalformedURLException mue)
			{
			}
		}
		return url;
	}

	public static boolean isApplet()
	{
		return (_mode == APPLET);
	}

	public static boolean isApplication()
	{
		return (_mode == APPLICATION);
	}

  /**
   * Remove an Applet component from the frame.
   *
   * @param <code>applet</code> the Applet component to remove.
   */
	public static void removeApplet(Applet applet)
	{
		removeApplet(applet, "");
	}

  /**
   * Remove an Applet component with a specific id from the frame.
   *
   * @param <code>applet</code>	The Applet component to remove.
   * @param <code>id</code>      The id to associate with the Applet.
   */
	public static void removeApplet(Applet applet, String id)
	{
		if (_frame != null)
		{
			// contains() checks values, so removal is skipped unless this applet is registered
			// under some key; the key to remove must match the one used in addApplet.
			if (_frame._applets.contains(applet))
			{
				Object key = id;

				if (id == null || id.length() < 1)
					key = applet;

				_frame._applets.remove(key);
			}
		}
	}

	/**
	 * Sets up an AppletFrame for use with an Applet.
	 * 
	 * @param <code>applet</code> The Applet that is to be associated with the frame.
	 * @param <code>mode</code>		The application mode (APPLET or APPLICATION)
	 */
	public static void setApplet(Applet applet, int mode)
	{
		_mode = mode;

		if (mode == APPLICATION)
			new AppletFrame(applet);
		else
			_applet = applet;
	}

	/**
	 * Sets the browser property to be used for html viewing
	 * 
	 * @param	<code>browser</code>	The browser to be used.
	 */
	public static void setBrowser(String browser)
	{
		_browser = browser;
	}

	/***************************************************************************/
	/*                          AppletContext methods                          */
	/***************************************************************************/

	/**
	 * Associates a stream with a key.
	 * 
	 * <p>Streams are not supported; this does nothing.</p>
	 * 
	 * @param	key		the stream key.
	 * @param	stream	the stream to associate with the key.
	 */
	public void setStream(String key, InputStream stream)
	{
	}

	/**
	 * Gets a stream.
	 * 
	 * <p>Streams are not supported; always returns null.</p>
	 *  
	 * @param	key		the stream key.
	 */
	public InputStream getStream(String key)
	{
		return null;
	}

	/**
	 * Returns the stream keys in this applet context.
	 * 
	 * <p>Returns null, because streams are not supported.</p>
	 * 
	 * @return Iterator 	always null.
	 */
	public Iterator getStreamKeys()
	{
		return null;
	}

  /**
   * Displays the Document.
   *
   * @param	<code>url</code>			The url of the template document to load and display.
   */
	public void showDocument(URL url)
	{
		showDocument(url, "_self");
	}

  /**
   * Displays the Document.
   *
   * @param	<code>url</code>			The url of the template document to load and display.
   * @param	<code>target</code>		The target window (either, _self, _blank or another HTML frame 
   * 													name as defined in the currently file being displayed).
   */
	public void showDocument(URL url, String target)
	{
		if (_browser != null && _browser.length() > 0)
		{
			Runtime					run					= Runtime.getRuntime();
			String					command			= null;
			int							j						= 0;

			String	fileName = Utility.getStandardFilename(url);
			String	file			= fileName;

			if ((j = _browser.indexOf("%1")) >= 0)
			{
				command		= _browser.substring(0, j++);
				command		+= fileName;
				command		+= _browser.substring(++j);
			}
			else
			{
				// Without a placeholder, the command shown in messages quotes a file name
				// containing spaces and appends it after a space.
				if (fileName.indexOf(' ') >= 0)
					fileName = "\"" + fileName + "\"";

				command		= _browser + " " + fileName;
			}

			try
			{
				// The browser command is split on whitespace, a quoted part staying one argument;
				// the file name is one argument, in place of %1 or after the command.
				java.util.Vector args = new java.util.Vector();
				java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"([^\"]*)\"|(\\S+)").matcher(_browser);
				while (m.find())
					args.add((m.group(1) != null ? m.group(1) : m.group(2)).replace("%1", file));
				if (j < 0)
					args.add(file);
				run.exec((String[])args.toArray(new String[0]));
			}
			catch(IOException ioe)
			{
				System.err.println(Resources.getString(MSG_UNABLE_TO_LAUNCH_BROWSER, command));
				ioe.printStackTrace();
			}
		}
		else
		{
			System.err.println(Resources.getString(MSG_BROWSER_NOT_DEFINED));
		}
	}

	/**
	 * Displays the Status.
	 * 
	 * <p>Status display is not supported; this does nothing.</p>
	 *
	 * @param	<code>status</code>			The status string to display.
	 */
	public void showStatus(String status)
	{
	}

	/***************************************************************************/
	/*                            WindowListener methods                       */
	/***************************************************************************/
	
    /**
     * Invoked when the Window is set to be the active Window.
     */
    public void windowActivated(WindowEvent event)
    {
    }

    /**
     * Invoked when a Window has been closed as the result of calling dispose on the window.
     */
    public void windowClosed(WindowEvent event)
    {
    }

    /**
     * Invoked when the user attempts to close the window from the window's system menu.
     */
    public void windowClosing(WindowEvent event)
    {
      // Uses the static applet, which can block up to 30 seconds if it is not yet set.
      Applet applet = getApplet();
      applet.stop();
      applet.destroy();
      dispose();
    }

    /**
     * Invoked when a Window is no longer the active Window.
     */
    public void windowDeactivated(WindowEvent event)
    {
    }

    /**
     * Invoked when a window is changed from a minimized to a normal state.
     */
    public void windowDeiconified(WindowEvent event)
    {
    }

    /**
     * Invoked when a window is changed from a normal to a minimized state.
     */
    public void windowIconified(WindowEvent event)
    {
    }

    /**
     * Invoked the first time a window is made visible.
     */
    public void windowOpened(WindowEvent event)
    {
    }

	/***************************************************************************/
	/*                          Non-AppletContext methods                      */
	/***************************************************************************/

	/**
	 * Inner class implementing AppletStub interface.
	 */
	 private class Stub implements AppletStub
	{
		public void appletResize(int width, int height)
		{
			setSize(width, height);
		}

		public AppletContext getAppletContext()
		{
			return AppletFrame.this;
		}

		public URL getCodeBase()
		{
			URL url = null;

			try
			{
				// E.g. 		file:/D|/Java/JRRefresh
				String userDir = "file:/" + System.getProperty("user.dir", ".").replace(':', '|');
				userDir = Utility.getStandardFilename(userDir);
				url = new URL(userDir);

			}
			catch(Exception ex)
			{
			}
			return url;
		}

		public URL getDocumentBase()
		{
			URL url = null;

				// Package name
			// E.g. 		candle/kjr/util
			String packageName = getApplet().getClass().getName();
			int i;

			if ((i = packageName.lastIndexOf('.')) >= 0)
				packageName = packageName.substring(0, i);

			packageName = packageName.replace('.', '/');
			packageName = packageName + ".html";

			try
			{
				// E.g. 		file:/D|/Java/JRRefresh/candle/kjr/util.html
				String userDir = "file:/" + System.getProperty("user.dir", ".").replace(':', '|') + "/" + packageName;
				userDir = Utility.getStandardFilename(userDir);
				url = new URL(userDir);

			}
			catch(Exception ex)
			{
			}
			return url;
		}

		public String getParameter(String name)
		{
			// A missing parameter or null name returns null.
			String param = null;

			if (_params != null && name != null)
			{
				param = _params.getProperty(name);
			}
			return param;
		}

		public boolean isActive()
		{
			return true;
		}
	};	

	/***************************************************************************/
	/*                             Data Members                                */
	/***************************************************************************/

	/** Constants for interface parameters. */
	private static final	 String		HEIGHT 						= "HEIGHT";
	private static final	 String		NAME  							= "NAME";
	private static final	 String		WIDTH  							= "WIDTH";

	private static final int 				SLEEP 							= 1000;
	private static final int 				TIMEOUT 						= 30000;

	/**
	 * Defaults to APPLICATION until setApplet states otherwise.
	 */
	private static			 int			_mode							= APPLICATION;
	private static			 AppletFrame	_frame 					= null;
	private static			 Applet			_applet							= null;
	private static			 String			_browser						= null;
	private							 Properties	_params							= null;
	private							 Hashtable	_applets						= null;

  /*-------------------------------------------------------------------------*/
  /* Messages                                                                */
  /*-------------------------------------------------------------------------*/
	public static final   	String	MSG_INVALID_WIDTH_OR_HEIGHT			= CLASSID + "100";
	public static final  	String	MSG_UNABLE_TO_LAUNCH_BROWSER		= CLASSID + "102";
	public static final  	String	MSG_BROWSER_NOT_DEFINED					= CLASSID + "104";

}

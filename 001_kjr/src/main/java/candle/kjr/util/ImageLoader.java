package candle.kjr.util;

import candle.kjr.JR_AppContext;
import candle.kjr.resource.Bundle;
import candle.kjr.resource.ResourceLoaderPeer;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;

import java.applet.Applet;
import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Panel;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;

import javax.swing.ImageIcon;

/**
 * ImageLoader loads and caches Images for run-time resources.
 */
public class ImageLoader
  implements ResourceLoaderPeer
{
	static	Unit	unit = null;
	static { unit = new Unit("ImageLoader", "candle.kjr.util", "1.0"); }

	/** 
	 * Constructs a ImageLoader with a default capacity.
	 */
	public ImageLoader()
	{
		super();
		_imgCache = new Hashtable();
	}

	/** 
	 * Constructs a ImageLoader with the specified capacity.
	 * 
	 * @param initialCapacity the capacity
	 */
	public ImageLoader(int initialCapacity)
	{
		super();
		_imgCache = new Hashtable(initialCapacity);
	}

	/** 
	 * Constructs a ImageLoader with the specified capacity 
	 * and load factor.
	 * 
	 * @param initialCapacity the capacity
	 * @param loadFactor       the fill-ratio for a thread-safe caches
	 */
	public ImageLoader(int initialCapacity, float loadFactor)
	{
		super();
		_imgCache = new Hashtable(initialCapacity, loadFactor);
	}

	/** 
	 * Returns the cached <code>Image</code> for a image name.
	 * 
	 * @param dir 					the directory associated with the Image
	 * @param name					then name associated with the Image
	 * @return					 	returns a Image or null
	 */
	public  java.awt.Image getImage(String dir, String name)
	{
		Image	img = null;

		try
		{
			// Builds "/dir/name"; any failure is swallowed and gives null.
			img = getImage("/" + dir + "/" + name);
		}
		catch (Exception e)
		{
		}

		return img;
	}

	/** 
	 * Returns the cached <code>Image</code> for a image path, such as
	 * <code>Icons/Pound.gif</code>. When loading this image, you have to
	 * specify a fully qualified path under CLASSPATH.
	 * 
	 * @param id  the image id
	 * @return the <code>Image</code>
	 */
	public  BufferedImage getImage(String id)
	{
		Function	function	= unit.entry(entryOf.Public, "getImage(String)");
		BufferedImage img		= null;
		String		s			= null;
		Toolkit		tk	=			Toolkit.getDefaultToolkit();

		// Resource ids are made absolute so getResourceAsStream resolves them from the classpath
		// root, and the cache key has the same form.
		if (id != null && !id.startsWith("/"))
			id = "/" + id;

		img = (BufferedImage)_imgCache.get(id);

		if (img == null)
		{
			try
			{
				// Load the Image from .classes file (.jar).
				InputStream in = getClass().getResourceAsStream(id);

				// Lookup order: exact path, all lower case, all upper case, then a URL relative to
				// the applet's code base.
				if (in == null)
				{
					// Try lower case path.
					s = id.toLowerCase();
					in = getClass().getResourceAsStream(s);

					if (in == null)
					{
						// Try upper case path.
						s = id.toUpperCase();
						in = getClass().getResourceAsStream(s);

						if (in == null)
						{
							Applet applet = null;

							// Catch all Applet exceptions... Try file origins 
							// of the Applet.
							try
							{
								applet = JR_AppContext.getApplet();

								//Load the Image from the same directory
								// as the Applet (possibly a .JAR file)...
								// The leading '/' is dropped so the id resolves relative to the
								// code base; the cache key keeps it.
								if (applet != null)
									in = new URL(applet.getCodeBase(), id.substring(1)).openStream();

							}
							catch (MalformedURLException mue)
							{
								// Image was not found.
							}
							catch (Exception e)
							{
								// Image was not found.
							}
						}
					}
				}
				if (in != null)
					img = getImageFromFile(in, tk);

				if (img != null)
				{
					// Make sure the image is loading.
					Thread.yield();
					mediaTracker.addImage(img, 0);

					// Waits at most 100 ms for the image to load before caching it.
					mediaTracker.waitForAll(100);
					mediaTracker.removeImage(img, 0);
					_imgCache.put(id, img);
				}
			}
			catch (Exception e)
			{
				function.print("EXCEPTION: '" +e.toString() +"', loading image id: " + id);
			}
		}
		return (BufferedImage)function.exitFunction(img);
	}
	
	public BufferedImage getImageFromFile (InputStream in, Toolkit tk)
		 throws IOException
	{
		BufferedImage	bufferedImage = null;
		byte[][]	data = null;

		try
		{
			// Put data into a byte array. This is used to create an image.

			if (in == null)
				throw new NullPointerException("stream == null");

			data = new byte[1][];

			BufferedInputStream bufIn = new BufferedInputStream(in);

			ByteArrayOutputStream ostream = new ByteArrayOutputStream(BUFFER_SIZE);
			data[0] = new byte[BUFFER_SIZE];
			int length;

			// Copies the whole stream into memory in 1024-byte chunks.
			while ((length = bufIn.read(data[0])) > 0)
				ostream.write(data[0], 0, length);

			bufIn.close();

			ostream.flush();
			data[0] = ostream.toByteArray();
		}
		catch (IOException ioe)
		{
			throw ioe;
		}
		finally
		{
			if (in != null)
				in.close();
		}

		if (data[0] == null)
			throw new NullPointerException("image not found");

		// Empty data is reported as NullPointerException, not IOException.
		if (data[0].length == 0)
			throw new NullPointerException("image is zero-length");

		Image image = null;
		image = tk.createImage(data[0]);					   // Create image from data[0].
		ImageIcon icon = new ImageIcon(image);				   // Capture the image in an imageIcon.
		int width = icon.getIconWidth();
		int height = icon.getIconHeight();
		// Redraws into an ARGB image with Src compositing so transparency is kept; ImageIcon waits
		// for the image so the width and height are known.
		bufferedImage = new BufferedImage( width, height, BufferedImage.TYPE_INT_ARGB );
		Graphics2D g2 = bufferedImage.createGraphics();
		g2.setComposite(AlphaComposite.Src);
		g2.drawImage(image, 0, 0, null);				
		g2.dispose();
		return bufferedImage;	
	}
	
	/** 
	 * Returns the <code>Image</code> for a image path.
	 * @param bundle		the resource bundle for this loader.
	 * @param resource	the resource handle or id.
	 * @param hint			the resource type to load (must accept java.awt.Image).
	 * @return Image		the Image, or null if it could not be loaded.
	 */
	public Object load(Bundle bundle, Object resource, Class hint)
	{
		Image	img = null;

		try
		{
			// Loads only for a non-null bundle, a String resource, and a hint that accepts
			// java.awt.Image; otherwise returns null.
			if (bundle != null 
					&& hint.isAssignableFrom(Image.class)
					&& (resource instanceof String))
			{
				img = getImage(bundle.getResourceBase(), (String)resource);
			}
		}
		catch (Exception e)
		{
		}

		return img;
	}

	/***************************************************************************/
	/*                             Data Members                                */
	/***************************************************************************/

	private static final  int						BUFFER_SIZE					= 1024;
	private static 				 MediaTracker mediaTracker				= new MediaTracker(new Panel());
	private 							 Hashtable	_imgCache						= null;
	static final long serialVersionUID = 262144L;
}

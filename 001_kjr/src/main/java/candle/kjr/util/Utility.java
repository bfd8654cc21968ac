package candle.kjr.util;

import java.io.File;
import java.net.URL;
import java.net.URLDecoder;

/**
 * Logging and file name helpers.
 */
public class Utility {
	public static void log(String message) {
		System.err.println(message);
	}

	/**
	 * The local file name of a file: URL; other URLs are returned in full.
	 */
	public static String getStandardFilename(URL url) {
		if (!"file".equals(url.getProtocol()))
			return url.toExternalForm();
		// A drive written "C|" becomes "C:". Example: "/C|/dir/a%20b.txt" decodes to "C:/dir/a
		// b.txt".
		String path = url.getPath().replace('|', ':');
		try {
			// If decoding fails the path is kept undecoded.
			path = URLDecoder.decode(path, "UTF-8");
		} catch (Exception ex) {
		}
		// Drops the slash before a drive letter, so "/C:/x" becomes "C:/x".
		if (path.length() > 2 && path.charAt(0) == '/' && path.charAt(2) == ':')
			path = path.substring(1);
		return new File(path).getPath();
	}

	/**
	 * A file: URL string in standard form, "file:/path" with a drive written
	 * "D:"; other names are returned unchanged.
	 */
	public static String getStandardFilename(String name) {
		// The prefix test ignores case. Example: "FILE:\\\\C|\\a" becomes "file:/C:/a".
		if (!name.regionMatches(true, 0, "file:", 0, 5))
			return name;
		String path = name.substring(5).replace('|', ':').replace('\\', '/');
		int i = 0;
		while (i < path.length() && path.charAt(i) == '/')
			i++;
		return "file:/" + path.substring(i);
	}
}

/*
 * Exercises AppletFrame through its static entry points: setApplet registers an applet, execute
 * builds and shows a frame from a Properties table, and getAppletFrame returns that frame. The
 * first test checks the applet's lifecycle calls, its parameters and code base, the shutdown on
 * window close, and the message for an unparseable WIDTH. The second checks that showDocument runs
 * the command set by setBrowser, and that a missing or failing command is reported on System.err.
 * AppletFrame's state is static, so each test registers its applet before using it.
 */
package candle.kjr.util;

import static org.junit.Assert.*;

import java.applet.Applet;
import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Properties;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AppletFrameTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Each lifecycle call is appended to calls in order, so a test can assert the exact sequence;
	 * init also records the GREETING and CODE parameters as the frame hands them over.
	 */
	public static class TinyApplet extends Applet {
		Vector calls = new Vector();
		public void init() { calls.add("init " + getParameter("GREETING") + " " + getParameter("CODE")); }
		public void start() { calls.add("start"); }
		public void stop() { calls.add("stop"); }
		public void destroy() { calls.add("destroy"); }
	}

	/**
	 * width is passed as raw text, so a non-numeric value reaches the frame's error path while
	 * HEIGHT stays a valid 150.
	 */
	private static AppletFrame launch(TinyApplet applet, String width) {
		AppletFrame.setApplet(applet, AppletFrame.APPLICATION);
		Properties props = new Properties();
		props.put("WIDTH", width);
		props.put("HEIGHT", "150");
		props.put("GREETING", "hello");
		AppletFrame.execute(props);
		return AppletFrame.getAppletFrame();
	}

	/** Runs r and returns what it wrote to System.err. */
	private static String err(Runnable r) {
		// The old stream is put back in finally, so System.err is restored even when r throws;
		// autoflush makes every write land in out.
		PrintStream old = System.err;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setErr(new PrintStream(out, true));
		try {
			r.run();
		} finally {
			System.setErr(old);
		}
		return out.toString();
	}

	@Test
	public void runsTheAppletInAWindowAndStopsItOnClose() throws Exception {
		TinyApplet applet = new TinyApplet();
		AppletFrame frame = launch(applet, "300");
		assertTrue(frame.isVisible());
		assertEquals(300, frame.getWidth());
		// CODE is the applet's class file name, which the frame supplies although launch never
		// puts it in props.
		assertEquals("[init hello candle.kjr.util.AppletFrameTest$TinyApplet.class, start]", applet.calls.toString());
		// The code base is the working directory; a "/" is appended because File.toURI ends a
		// directory's path with a slash.
		assertEquals(new File(System.getProperty("user.dir")).toURI().getPath(), applet.getCodeBase().getPath() + "/");
		frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
		// Closing the window runs stop and then destroy, after the init and start already
		// recorded.
		assertEquals("[stop, destroy]", applet.calls.subList(2, 4).toString());
		assertFalse(frame.isDisplayable());

		final TinyApplet other = new TinyApplet();
		String log = err(new Runnable() {
			public void run() {
				launch(other, "wide").dispose();
			}
		});
		assertTrue(log.indexOf("Invalid WIDTH or HEIGHT") >= 0);
		// The bad size is logged, yet the applet is still initialised and started.
		assertEquals("start", other.calls.get(1));
	}

	@Test
	public void showDocumentRunsTheBrowserCommand() throws Exception {
		final TinyApplet applet = new TinyApplet();
		AppletFrame.setApplet(applet, AppletFrame.APPLICATION);
		File dir = tmp.getRoot();
		final File first = new File(dir, "first.html"), second = new File(dir, "second page.html");
		final File third = new File(tmp.newFolder("a b"), "third.html");
		final java.net.URL url = first.toURI().toURL();
		// "%1" is replaced by the file's path, while the plain "touch" below gets the path
		// appended; names with spaces check that the path arrives as one argument.
		AppletFrame.setBrowser("touch %1");
		applet.getAppletContext().showDocument(url);
		applet.getAppletContext().showDocument(third.toURI().toURL());
		AppletFrame.setBrowser("touch");
		applet.getAppletContext().showDocument(second.toURI().toURL(), "_blank");
		// The command runs in another process, so this polls up to 100 times at 50 ms each, about
		// 5 seconds.
		for (int i = 0; i < 100 && !(first.exists() && second.exists() && third.exists()); i++)
			Thread.sleep(50);
		assertTrue(first.exists() && second.exists() && third.exists());

		AppletFrame.setBrowser(null);
		assertTrue(err(new Runnable() {
			public void run() {
				applet.getAppletContext().showDocument(url);
			}
		}).indexOf("No browser is defined") >= 0);
		AppletFrame.setBrowser("/no/such/browser");
		assertTrue(err(new Runnable() {
			public void run() {
				applet.getAppletContext().showDocument(url);
			}
		}).indexOf("with the command: /no/such/browser " + first.getPath()) >= 0);
	}
}

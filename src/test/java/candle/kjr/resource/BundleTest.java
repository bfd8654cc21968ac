/*
 * Tests resource bundles. It covers KjrBundle's strings with argument substitution, mnemonics,
 * images and panel layouts, and BundleManager's lookup of registered bundles by the prefix before
 * a colon. It also covers the two resource loaders: PropertiesLoader, which reads files under a
 * bundle's base path, and ImageLoader, which loads images relative to the applet code base held by
 * JR_AppContext.
 */
package candle.kjr.resource;

import static org.junit.Assert.*;

import candle.kjr.JR_AppContext;
import candle.kjr.panel.CPanel;
import candle.kjr.resources.KjrBundle;
import candle.kjr.resources.KjrIds;
import candle.kjr.util.ImageLoader;
import candle.kjr.util.PropertiesLoader;

import java.applet.Applet;
import java.awt.Image;
import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.Hashtable;
import java.util.Properties;

import javax.swing.JTextArea;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Implementing KjrIds lets the resource-id constants be used unqualified.
 */
public class BundleTest implements KjrIds {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	@Test public void kjrBundleGivesStringsMnemonicsImagesAndPanels() {
		Bundle b = KjrBundle.getBundle();
		assertEquals("Link Wizard - Edit Link(L7)", b.getString(TITLE_EDIT_LINK_TEXT, "L7"));
		// A null argument is expected to leave the placeholder empty, giving "()".
		assertEquals("Link Wizard - Define New Link()", b.getString(TITLE_DEFINE_NEW_LINK_TEXT, (Object) null));
		// The mnemonic marker is removed from the text and B is reported as the mnemonic; a label
		// without one gives 0.
		assertEquals("< Back", b.getMnemonicString(BUTTON_BACK_TEXT).toString());
		assertEquals('B', b.getMnemonic(BUTTON_BACK_TEXT));
		assertEquals(0, b.getMnemonic(BUTTON_RESET_TEXT));
		String[] images = {ICON_WIZARD_IMAGE, ICON_BACK_ARROW_IMAGE, ICON_FORWARD_ARROW_IMAGE,
				ICON_UP_ARROW_IMAGE, ICON_DOWN_ARROW_IMAGE};
		// The id is the failure message, so a failure shows which icon is not 16 pixels wide.
		for (int i = 0; i < images.length; i++) assertEquals(images[i], 16, b.getImage(images[i]).getWidth(null));
		CPanel instr = b.getPanel(PANEL_INSTRUCTION_LAYOUT, new Hashtable(), false);
		assertTrue(instr.getComponent("instructionText") instanceof JTextArea);
		CPanel expr = b.getPanel(PANEL_EXPRESSION_BUILDER_LAYOUT, true);
		assertNotNull(expr.getComponent("expressionText"));
		assertNotNull(expr.getComponent("DEFAULT_HELP_BUTTON"));
		assertNull(b.getPanel(PANEL_LINK_TARGET_LAYOUT, false));   // no definition shipped
	}

	@Test public void bundleManagerFindsBundlesByPrefix() {
		Bundle kjr = KjrBundle.getBundle();
		// The prefix lookup also accepts "KJR:" further down, so case is expected not to matter.
		assertSame(kjr, BundleManager.getBundle("kjr"));
		BundleManager.addBundle(new Bundle("kjr", "candle.kjr.resources.KplMapResourceBundle", null));
		assertSame(kjr, BundleManager.getBundle("kjr"));              // the first one stays
		// Registering a "kab" bundle is what lets the "ab:" lookup below resolve.
		BundleManager.addBundle(new Bundle("kab", "candle.kjr.resources.KplMapResourceBundle", null));
		assertEquals("Link Wizard - Edit Link(x)", BundleManager.getString("KJR:" + TITLE_EDIT_LINK_TEXT, "x"));
		assertEquals("Unable to launch the browser with the command: go",
				BundleManager.getString("ab:AppltFrm102", "go"));     // two letters get a "k"
		assertEquals(16, BundleManager.getImage("kjr:" + ICON_WIZARD_IMAGE).getWidth(null));
		// An unregistered prefix gives null rather than an exception.
		assertNull(BundleManager.getString("zz:AppltFrm102"));
	}

	@Test public void propertiesLoaderReadsFromTheBundleBase() {
		// The last argument is the base path under which PropertiesLoader looks for
		// test.properties; loadResource picks the loader by the requested class.
		Bundle b = new Bundle("kprops", "candle.kjr.resources.KjrBundle", null, "candle/kjr/resource");
		b.addResourceLoader(new ImageLoader());
		b.addResourceLoader(new PropertiesLoader());
		Properties p = (Properties) b.loadResource("test.properties", Properties.class);
		assertEquals("blue", p.getProperty("color"));
		assertNull(b.loadResource("missing.properties", Properties.class));
		// PropertiesLoader asked for an Image gives null.
		assertNull(new PropertiesLoader().load(b, "test.properties", Image.class));
	}

	@Test public void imageLoaderCachesCodeBaseImagesAndSurvivesBadOnes() throws Exception {
		// The code base folder holds a real 16-pixel gif and a zero-byte gif, so one test can
		// cover both a good image and a bad one.
		File base = tmp.newFolder(), icons = new File(base, "Icons");
		icons.mkdir();
		Files.copy(getClass().getResourceAsStream("/candle/kjr/resources/images/wizard.gif"), new File(icons, "pic.gif").toPath());
		new File(icons, "empty.gif").createNewFile();
		final URL codeBase = base.toURI().toURL();
		JR_AppContext.setApplet(new Applet() {
			public URL getCodeBase() { return codeBase; }
		});
		// appInstance is reached by reflection so the finally block can reset it to null and keep
		// this applet out of other tests.
		Field applet = JR_AppContext.class.getDeclaredField("appInstance");
		applet.setAccessible(true);
		try {
			ImageLoader loader = new ImageLoader();
			Image first = loader.getImage("Icons/pic.gif");
			assertEquals(16, first.getWidth(null));
			new File(icons, "pic.gif").delete();
			// The file is already deleted, so getting the same Image back, even with a leading
			// slash, shows it came from the loader's cache.
			assertSame(first, loader.getImage("/Icons/pic.gif"));
			// An empty file is expected to give null rather than throw.
			assertNull(loader.getImage("Icons/empty.gif"));
		} finally {
			applet.set(null, null);
		}
	}
}

/*
 * Tests how HelpManager turns help ids into page URLs and routes requests to a loader. Before each
 * test a recording HelpLoader is installed that appends each request to shown, as url, params and,
 * for the three-argument form, window, joined by spaces. The tests then compare shown with the
 * expected entries to tell which requests reached that loader and through which method.
 */
package candle.kjr.help;

import candle.kjr.util.Affinity;

import java.io.File;
import java.net.URI;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;

/** Runs with the classes folder as working directory, where application mode finds the pages. */
public class HelpManagerTest {
  /**
   * JUnit builds a new test object for each method, so every test starts with an empty record.
   */
  private final Vector shown = new Vector();

  @Before public void start() {
    HelpManager.initialize(new HelpLoader() {
      public void loadTopic(String url, String params) { shown.addElement(url + " " + params); }
      public void loadTopic(String url, String params, String window) {
        shown.addElement(url + " " + params + " " + window);
      }
    });
  }

  @Test public void wizardHelpIdNamesTheShippedPageAndReachesTheLoader() throws Exception {
    String url = HelpManager.idToURL("kfw.dialog.linkwizard");
    File page = new File(new URI(url));
    assertTrue(url, page.isFile());
    // The id resolves to a file: URI whose path is the absolute path of the page under the working
    // directory.
    assertEquals(new File("candle/fw/resources/help/linkwizard.htm").getAbsolutePath(), page.getPath());

    HelpManager.loadTopic("kfw.dialog.linkwizard", null);   // the wizard's Help button
    HelpManager.loadTopic("kfw.dialog.linkwizard");
    // Vector.toString gives "[a, b]". The first entry, with two nulls, shows the two-argument
    // loadTopic reaching the loader's three-argument method, and the second shows the one-argument
    // loadTopic reaching its two-argument method.
    assertEquals("[" + url + " null null, " + url + " null]", shown.toString());
  }

  @Test public void defaultLoaderEntryGoesToTheBrowserLoader() {
    // An id handled by the browser loader never reaches the installed loader. With false, idToURL
    // is expected to give a plain absolute path instead of a URI.
    HelpManager.loadTopic("tst.help.browser", "help");
    assertTrue(shown.isEmpty());
    assertEquals(new File("candle/tst/resources/help/browser.htm").getAbsolutePath(),
        HelpManager.idToURL("tst.help.browser", false));
  }

  @Test public void unknownIdGivesNoUrlAndShowsNothing() {
    assertNull(HelpManager.idToURL("kfw.no.such.topic"));
    HelpManager.loadTopic("kfw.no.such.topic", null);
    HelpManager.loadTopic("kfw.no.such.topic");
    assertTrue(shown.isEmpty());
  }

  @Test public void attributeUrlFallsBackToTheGroupPage() {
    String url = HelpManager.attributeURL(Affinity.globalAffinity().toString(), "Endpoint.Name");
    // For Endpoint.Name the expected URL is the group page attr_endpoint.htm with NAME as the
    // anchor.
    assertTrue(url, url.startsWith("file:///") && url.endsWith("/resources/help/attr_endpoint.htm#NAME"));
    // An affinity of "!" is expected to yield no URL.
    assertNull(HelpManager.attributeURL("!", "Endpoint.Name"));
  }
}

/*
 * Drives the link wizard end to end over the example's in-memory workplace. It opens the wizard
 * modal without blocking, finds named components on the slide shown, types, selects and clicks,
 * then checks the links the workplace holds. Every touch of Swing goes through edt, which runs the
 * work on the event thread and hands back its result or exception. open and test poll for windows,
 * because the wizard and its message boxes block the thread that shows them. tearDown disposes
 * whatever is still showing, so one test's windows never reach the next.
 */
package candle.kjr.swing.wizard.link;

import static org.junit.Assert.*;

import candle.kjr.example.LinkWizardExample;
import candle.kjr.example.LinkWizardExample.Link;
import candle.kjr.example.LinkWizardExample.Workplace;
import candle.kjr.help.HelpManager;
import candle.kjr.model.LinkSourcePeer;
import candle.kjr.panel.CPanel;
import candle.kjr.resources.KjrBundle;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.URI;
import java.util.Enumeration;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Drives the real LinkWizard as a user would, over the example's in-memory workplace. */
public class LinkWizardTest
{
  /**
   * Rebuilt before each test. The tests rely on it starting with one link, "Recent", which has id
   * 1 and the history target.
   */
  Workplace workplace;
  LinkWizard wizard;

  @Before
  public void setUp() throws Exception
  {
    workplace = new Workplace();
  }

  @After
  public void tearDown() throws Exception
  {
    // Also closes message boxes and wizards left open when a test failed partway.
    for (Window w : Window.getWindows())
      if (w.isShowing())
        edt(() -> { w.dispose(); return null; });
  }

  /**
   * invokeAndWait cannot return a value or a checked exception, so the result and any exception
   * travel back in the two references. An exception is rethrown on the test thread and fails the
   * test there.
   */
  static <T> T edt(Callable<T> c) throws Exception
  {
    AtomicReference<T> r = new AtomicReference<>();
    AtomicReference<Exception> x = new AtomicReference<>();
    SwingUtilities.invokeAndWait(() -> {
      try { r.set(c.call()); } catch (Exception e) { x.set(e); }
    });
    if (x.get() != null)
      throw x.get();
    return r.get();
  }

  /** Shows the modal wizard without blocking the test. */
  void open(Callable<LinkWizard> make) throws Exception
  {
    wizard = edt(make);
    // setVisible on a modal dialog returns only when it closes, so it is posted and not waited
    // for.
    SwingUtilities.invokeLater(() -> wizard.setVisible(true));
    // Polls up to 200 times, 20 ms apart, which is about 4 seconds, before the assert below gives
    // up.
    for (int i = 0; i < 200 && !edt(() -> wizard.isShowing()); i++)
      Thread.sleep(20);
    assertTrue(wizard.isShowing());
  }

  void openOnSource() throws Exception
  {
    open(() -> new LinkWizard(null, workplace, workplace.source, null, null));
  }

  /**
   * Searches depth first, checking a component before its children, and returns the first match or
   * null.
   */
  static Component find(Container c, java.util.function.Predicate<Component> p)
  {
    for (Component k : c.getComponents()) {
      if (p.test(k))
        return k;
      if (k instanceof Container) {
        Component f = find((Container)k, p);
        if (f != null)
          return f;
      }
    }
    return null;
  }

  AbstractButton button(String name) throws Exception
  {
    return edt(() -> (AbstractButton)find(wizard.getContentPane(), k -> name.equals(k.getName())));
  }

  /** Clicks a wizard button, or a button of the panel shown. */
  void click(String name) throws Exception
  {
    // Names starting "WizardDialog." are the dialog's own buttons; any other name is looked up on
    // the slide now shown.
    AbstractButton b = name.startsWith("WizardDialog.") ? button(name) : (AbstractButton)shown(name);
    // A disabled button would let doClick do nothing, so the assert reports it by name instead.
    assertTrue(name + " enabled", edt(() -> b.isEnabled()));
    edt(() -> { b.doClick(); return null; });
  }

  boolean enabled(String name) throws Exception
  {
    AbstractButton b = button(name);
    return edt(() -> b.isEnabled());
  }

  /** A named component of a panel on the slide now shown, laid out where the user sees it. */
  Component shown(String name) throws Exception
  {
    return edt(() -> {
      // Panels of other slides can hold a component of the same name, hidden or not laid out;
      // isShowing and a positive width pick the current slide's.
      CPanel p = (CPanel)find(wizard.getContentPane(), k -> k instanceof CPanel && k.isShowing()
        && ((CPanel)k).getComponent(name) != null && ((CPanel)k).getComponent(name).getWidth() > 0);
      return (p == null) ? null : p.getComponent(name);
    });
  }

  void type(String field, String text) throws Exception
  {
    JTextComponent t = (JTextComponent)shown(field);
    edt(() -> { t.setText(text); return null; });
  }

  String text(String field) throws Exception
  {
    JTextComponent t = (JTextComponent)shown(field);
    return edt(() -> t.getText());
  }

  void selectInList(String name, Object value) throws Exception
  {
    // Lists are matched anywhere in the content pane, not only on the shown slide.
    JList l = edt(() -> (JList)find(wizard.getContentPane(), k -> name.equals(k.getName())));
    edt(() -> { l.setSelectedValue(value, true); return null; });
  }

  void selectRow(String tree, int row) throws Exception
  {
    JTree t = (JTree)shown(tree);
    edt(() -> { t.setSelectionRow(row); return null; });
  }

  @Test
  public void createLink() throws Exception
  {
    openOnSource();
    assertFalse(enabled("WizardDialog._delete"));
    click("WizardDialog._next");                            // "Define New Link" is selected
    assertFalse(enabled("WizardDialog._next"));             // blank name
    assertFalse(enabled("WizardDialog._finish"));
    // A name of blanks counts as empty, so Next stays disabled.
    type("nameField", "   ");
    assertFalse(enabled("WizardDialog._next"));
    type("nameField", "Overload");
    type("descriptionField", "count past the limit");
    click("WizardDialog._next");
    assertFalse(enabled("WizardDialog._finish"));           // no target yet
    selectInList("targetList", workplace.targets.get("details"));
    click("WizardDialog._next");
    selectRow("propertyTree", 1);                           // Threshold
    type("expressionText", "Limit * 2");
    click("WizardDialog._finish");
    assertFalse(edt(() -> wizard.isShowing()));
    // The one stored link plus the one just defined.
    assertEquals(2, workplace.links.size());
    Link l = (Link)workplace.links.elementAt(1);
    assertEquals(Integer.valueOf(2), l.id);                 // id 1 in use, addLink said 2
    assertEquals("Overload", l.name);
    assertEquals("count past the limit", l.description);
    assertEquals("events", l.sourceId);
    assertEquals("details", l.targetId);
    assertEquals("Limit * 2", l.properties.get("Threshold"));
  }

  @Test
  public void editLinkFromList() throws Exception
  {
    Link stored = (Link)workplace.links.elementAt(0);
    openOnSource();
    selectInList("LinkListSlide.linkList", stored);
    assertTrue(enabled("WizardDialog._delete"));
    click("WizardDialog._next");
    // Next copies the selected link's fields into the definition slide.
    assertEquals("Recent", text("nameField"));
    type("nameField", "Last day");
    click("WizardDialog._next");
    selectRow("propertyTree", 1);                           // Hours
    assertEquals("Errors * 8", text("expressionText"));
    type("expressionText", "Errors * 24");
    click("WizardDialog._finish");
    assertEquals(1, workplace.links.size());
    Link l = (Link)workplace.links.elementAt(0);
    assertNotSame(stored, l);                               // replaceLink put the edited link in
    assertEquals("Last day", l.name);
    assertEquals("history", l.targetId);
    assertEquals("Errors * 24", l.properties.get("Hours"));
  }

  @Test
  public void editOneGivenLink() throws Exception
  {
    // The wizard is given a copy, not the stored object; the asserts below expect that copy to
    // replace the stored link.
    Link given = ((Link)workplace.links.elementAt(0)).copy();
    open(() -> new LinkWizard(null, workplace, given, null, null));
    assertEquals("Recent", text("nameField"));
    assertTrue(enabled("WizardDialog._finish"));
    type("descriptionField", "errors of the last day");
    click("WizardDialog._next");
    selectRow("propertyTree", 1);
    type("expressionText", "Errors");
    click("WizardDialog._finish");
    assertEquals(1, workplace.links.size());
    assertSame(given, workplace.links.elementAt(0));
    assertEquals("errors of the last day", given.description);
    assertEquals("Errors", given.properties.get("Hours"));
  }

  @Test
  public void deleteLink() throws Exception
  {
    openOnSource();
    // Delete closes the wizard at once, without going through the slides.
    selectInList("LinkListSlide.linkList", workplace.links.elementAt(0));
    click("WizardDialog._delete");
    assertFalse(edt(() -> wizard.isShowing()));
    assertEquals(0, workplace.links.size());
  }

  @Test
  public void cancelChangesNothing() throws Exception
  {
    String before = workplace.listLinks();
    openOnSource();
    selectInList("LinkListSlide.linkList", workplace.links.elementAt(0));
    click("WizardDialog._next");
    type("nameField", "Changed");
    click("WizardDialog._next");
    selectRow("propertyTree", 1);
    type("expressionText", "1");
    selectRow("propertyTree", 0);                           // saves the edit into the wizard's copy
    click("WizardDialog._cancel");
    assertFalse(edt(() -> wizard.isShowing()));
    // listLinks gives the whole stored state as text, so any change made by the wizard would show
    // up in the compare.
    assertEquals(before, workplace.listLinks());
  }

  /** Define New Link, name it, pick the Details target and go on to the context slide. */
  void toContextSlide() throws Exception
  {
    openOnSource();
    click("WizardDialog._next");
    type("nameField", "Overload");
    click("WizardDialog._next");
    selectInList("targetList", workplace.targets.get("details"));
    click("WizardDialog._next");
  }

  void pick(String term) throws Exception
  {
    JTree t = (JTree)shown("valueTree");
    edt(() -> {
      // Every node is visited, and each one whose text equals term is selected in turn, so the
      // last match stays selected.
      Enumeration e = ((DefaultMutableTreeNode)t.getModel().getRoot()).depthFirstEnumeration();
      while (e.hasMoreElements()) {
        DefaultMutableTreeNode n = (DefaultMutableTreeNode)e.nextElement();
        if (n.toString().equals(term))
          t.setSelectionPath(new TreePath(n.getPath()));
      }
      return null;
    });
  }

  /** Clicks Test and returns what the message box says. */
  Object test() throws Exception
  {
    AbstractButton b = (AbstractButton)shown("testButton");
    // The click opens a modal message box, so it is posted rather than run through edt, which
    // would wait on it.
    SwingUtilities.invokeLater(() -> b.doClick());
    // Polls about 4 seconds for another showing JDialog, reads its message, disposes it and
    // returns; if none shows, the test fails.
    for (int i = 0; i < 200; i++) {
      Thread.sleep(20);
      for (Window w : Window.getWindows())
        if (w != wizard && w.isShowing() && w instanceof JDialog) {
          JOptionPane p = edt(() -> (JOptionPane)find(((JDialog)w).getContentPane(), k -> k instanceof JOptionPane));
          edt(() -> { w.dispose(); return null; });
          return p.getMessage();
        }
    }
    fail("no message");
    return null;
  }

  @Test
  public void expressionBuilder() throws Exception
  {
    toContextSlide();
    selectRow("propertyTree", 1);
    JTree values = (JTree)shown("valueTree");
    // The value tree's tool tip must be exactly the bundle's text.
    assertEquals(KjrBundle.getBundle().getString("KJRk001"), edt(() -> values.getToolTipText()));
    pick("Count");
    pick("+");
    pick("Limit");
    assertEquals("Count + Limit", text("expressionText"));
    assertEquals("22.0", test());
    click("clearButton");
    assertEquals("", text("expressionText"));
    // The tool-bar shortcut is found by its tool tip among buttons now showing.
    AbstractButton shortcut = edt(() -> (AbstractButton)find(wizard.getContentPane(),
      k -> k instanceof AbstractButton && k.isShowing() && "Count = 12.0".equals(((AbstractButton)k).getToolTipText())));
    edt(() -> { shortcut.doClick(); return null; });   // the tool bar offers the terms used
    assertEquals("Count", text("expressionText"));
    type("expressionText", "Count +");
    // An unfinished expression makes Test show the bundle's message, not a value.
    assertEquals(KjrBundle.getBundle().getString("KJRl001"), test());
    click("WizardDialog._finish");
    // Finish stores the text as typed, whatever Test showed.
    assertEquals("Count +", ((Link)workplace.links.elementAt(1)).properties.get("Threshold"));
  }

  @Test
  public void helpPrintsThePageUrl() throws Exception
  {
    HelpManager.initialize(new LinkWizardExample.HelpPrinter());
    PrintStream out = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    // The help printer writes the page URL to System.out, so output is captured while Help is
    // clicked.
    System.setOut(new PrintStream(printed, true));
    try {
      openOnSource();
      click("WizardDialog._help");
    } finally {
      // Restored in finally so a failing click does not leave System.out redirected for later
      // tests.
      System.setOut(out);
    }
    String url = printed.toString().trim();
    // The printed URL must be a file: URI naming a file that exists.
    assertTrue(url, url.startsWith("file:") && new File(new URI(url)).isFile());
  }

  @Test
  public void instructionPanel() throws Exception
  {
    toContextSlide();                                       // the target's root node is selected
    assertEquals(workplace.info.get("kfw.target.details"), text("instructionText"));
  }

  @Test
  public void sourceWithoutLinkListOpens() throws Exception
  {
    Workplace none = new Workplace() { public JList getLinkList(LinkSourcePeer s) { return null; } };
    open(() -> new LinkWizard(null, none, none.source, null, null));
    // Without a link list the first slide gives nothing to go on with.
    assertFalse(enabled("WizardDialog._next"));
  }

  @Test
  public void contextSlideWithoutPanelSynchronizes() throws Exception
  {
    edt(() -> {
      LinkWizard w = new LinkWizard(null, workplace, workplace.source, null, null);
      JButton b = new JButton();
      // Builds the context slide with no panel and the same button in all four places; the test
      // passes if synchronize throws nothing.
      new LinkContextSlide(w, workplace, null).synchronize(b, b, b, b);
      w.dispose();
      return null;
    });
  }
}

/*
 * Runs the link wizard over an in-memory workplace and prints the workplace's links once the modal
 * wizard returns. Workplace holds one Source, three Targets, the source's named numeric values,
 * the info texts and the links. Link, Source and Expression each keep a reference back to it to
 * look up values and info. The wizard is handed copies of stored links from getLink. A Link's
 * editor panels carry an Expression in a PanelDataPool, and saveEditorPanelData writes that
 * Expression's text back into the link's properties.
 */
package candle.kjr.example;

import candle.kjr.help.HelpLoader;
import candle.kjr.help.HelpManager;
import candle.kjr.model.ExpressionPeer;
import candle.kjr.model.LinkPeer;
import candle.kjr.model.LinkSourcePeer;
import candle.kjr.model.LinkTargetPeer;
import candle.kjr.model.WorkplacePeer;
import candle.kjr.panel.CPanel;
import candle.kjr.panel.CPanelBaseHandler;
import candle.kjr.panel.PanelDataPool;
import candle.kjr.resources.KjrBundle;
import candle.kjr.swing.wizard.link.LinkTargetSlide;
import candle.kjr.swing.wizard.link.LinkWizard;

import com.objectspace.jgl.Pair;

import java.awt.BorderLayout;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * The library's example: opens the LinkWizard over a small in-memory workplace (one link source
 * with a few values, three targets with properties) and prints the workplace's links when the
 * wizard closes. Help prints the url of the wizard's help page.
 */
public class LinkWizardExample
{
  public static void main(String[] args)
  {
    // HelpPrinter is installed as the help loader before the wizard is built.
    HelpManager.initialize(new HelpPrinter());
    Workplace workplace = new Workplace();
    LinkWizard wizard = new LinkWizard(null, workplace, workplace.source, null, null);
    wizard.setVisible(true);   // modal: returns when the wizard closes
    // Prints the seeded link and any links the wizard left in the Vector, one line each.
    System.out.print(workplace.listLinks());
    // Ends the process even though Swing's event thread is still running.
    System.exit(0);
  }

  /** The host's help loader: prints the url of the page that a browser would show. */
  public static class HelpPrinter implements HelpLoader
  {
    /**
     * Prints only the url; params are dropped.
     */
    public void loadTopic(String url, String params) { System.out.println(url); }
    /**
     * The window name is dropped and the call goes to the two-argument form.
     */
    public void loadTopic(String url, String params, String window) { loadTopic(url, params); }
  }

  /** The workplace: its links, one source and the targets, all in memory. */
  public static class Workplace implements WorkplacePeer
  {
    public Source source = new Source(this);
    /**
     * Targets keyed by their id string, as getLinkTarget looks them up.
     */
    public Hashtable targets = new Hashtable();
    /**
     * Links in the order they were added, which listLinks and getLinkList follow.
     */
    public Vector links = new Vector();
    Hashtable values = new Hashtable();   // the source's values, by name
    /**
     * Info texts keyed by info id, read by makeInformationPanel.
     */
    public Hashtable info = new Hashtable();

    public Workplace()
    {
      // Value names that Expression.value resolves and getNextTermTree lists.
      values.put("Count", new Double(12));
      values.put("Limit", new Double(10));
      values.put("Errors", new Double(3));
      addTarget(new Target("details", "Details", new String[] { "Threshold", "Filter" }));
      addTarget(new Target("history", "History", new String[] { "Hours" }));
      addTarget(new Target("summary", "Summary", new String[] { "Rows" }));
      info.put("kfw.slide.linkdefine", "Pick a link to change, or define a new link.");
      info.put("kfw.slide.linkname", "Name the link and describe it.");
      // Seeded link 1 from source "events" to "history"; its Hours expression evaluates to 3 * 8 =
      // 24.
      Link link = new Link(this);
      link.id = new Integer(1);
      link.sourceId = source.getId();
      link.targetId = "history";
      link.name = "Recent";
      link.properties.put("Hours", "Errors * 8");
      links.addElement(link);
    }

    void addTarget(Target t)
    {
      targets.put(t.id, t);
      // The "kfw.target." + id key matches the infoId that getEditorPanel sets for a target's root
      // node.
      info.put("kfw.target." + t.id, "The link opens the " + t.name + " view; select a property to set its value.");
    }

    public String listLinks()
    {
      StringBuffer sb = new StringBuffer();
      for (int i = 0; i < links.size(); i++)
        sb.append(((Link)links.elementAt(i)).describe()).append('\n');
      return sb.toString();
    }

    /**
     * Matches by id, not by object, so a copy made by getLink finds its stored original; -1 when
     * no stored link has that id.
     */
    int indexOf(LinkPeer link)
    {
      for (int i = 0; i < links.size(); i++)
        if (((Link)links.elementAt(i)).id.equals(link.getId()))
          return i;
      return -1;
    }

    public LinkPeer makeLink() { return new Link(this); }
    public LinkSourcePeer getLinkSource(Object id) { return source.getId().equals(id) ? source : null; }
    public LinkTargetPeer getLinkTarget(Object id) { return (id == null) ? null : (LinkTargetPeer)targets.get(id); }

    public int addLink(LinkPeer link)
    {
      // A link whose id is already stored gives 2 and is not added; otherwise it is appended and 0
      // returned.
      if (indexOf(link) >= 0)
        return 2;
      links.addElement(link);
      return 0;
    }

    /**
     * The edited copy takes the slot of the stored link with the same id.
     */
    public void replaceLink(LinkPeer link) { links.setElementAt(link, indexOf(link)); }
    public void removeLink(LinkPeer link) { links.removeElementAt(indexOf(link)); }

    public JComponent makeInformationPanel(String id)
    {
      JTextArea text = new JTextArea((String)info.get(id));
      text.setEditable(false);
      text.setLineWrap(true);
      text.setWrapStyleWord(true);
      // Not opaque, so the parent's background shows behind the text.
      text.setOpaque(false);
      return text;
    }

    public void destroyInformationPanel(JComponent infoPanel) { }

    /**
     * Only links whose sourceId equals src's id are listed, in stored order.
     */
    public JList getLinkList(LinkSourcePeer src)
    {
      DefaultListModel model = new DefaultListModel();
      for (int i = 0; i < links.size(); i++)
        if (src.getId().equals(((Link)links.elementAt(i)).sourceId))
          model.addElement(links.elementAt(i));
      return new JList(model);
    }

    /**
     * The cast holds for lists from getLinkList, whose model is a DefaultListModel.
     */
    public void insertElementAt(JList list, Object value, int index)
    {
      ((DefaultListModel)list.getModel()).insertElementAt(value, index);
    }

    /** The wizard edits a copy, so Cancel leaves the stored link as it was. */
    public LinkPeer getLink(JList list, Object value)
    {
      // Any value that is not a Link gives null.
      return (value instanceof Link) ? ((Link)value).copy() : null;
    }

    /**
     * Each call gives a new expression with empty text and the caret at 0.
     */
    public ExpressionPeer makeExpression(LinkPeer link) { return new Expression(this, ""); }
  }

  /** A link: name, target and the values (expressions) it gives the target's properties. */
  public static class Link implements LinkPeer
  {
    Workplace workplace;
    public Integer id;
    public Object sourceId, targetId, mode;
    public String name, description;
    public Hashtable properties = new Hashtable();

    Link(Workplace workplace) { this.workplace = workplace; }

    /**
     * The properties Hashtable is cloned, so adding or removing keys on the copy leaves the stored
     * link's map alone; the id is kept so replaceLink finds the original.
     */
    public Link copy()
    {
      Link l = new Link(workplace);
      l.id = id; l.sourceId = sourceId; l.targetId = targetId; l.mode = mode;
      l.name = name; l.description = description;
      l.properties = (Hashtable)properties.clone();
      return l;
    }

    public String describe()
    {
      // The seeded link gives "1 Recent (null) -> history {Hours=Errors * 8}", since it has no
      // description.
      return id + " " + name + " (" + description + ") -> " + targetId + " " + properties;
    }

    /**
     * The JList from getLinkList shows the link by its name.
     */
    public String toString() { return name; }

    public Object getId() { return id; }
    public void setId(int id) { this.id = new Integer(id); }
    public Object getSourceId() { return sourceId; }
    public void setSourceId(Object id) { sourceId = id; }
    public Object getTargetId() { return targetId; }
    public void setTargetId(Object id) { targetId = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    /**
     * "single" is the mode a new link starts with.
     */
    public void setDefaultSelectionMode() { mode = "single"; }
    public Object getSelectionMode() { return mode; }
    public PanelDataPool makePanelDataPool() { return new PanelDataPool(); }
    public void cleanup() { }

    /** The target at the root, its properties below. */
    public JTree getAttributeTree(LinkTargetPeer target, Object options)
    {
      // The target must be a Target; a property node's user object is its property name.
      Target t = (Target)target;
      DefaultMutableTreeNode root = new DefaultMutableTreeNode(t.name);
      for (int i = 0; i < t.properties.length; i++)
        root.add(new DefaultMutableTreeNode(t.properties[i]));
      // Keys the link holds that the target does not declare, such as those from addSymbolAssign,
      // get nodes after the declared ones, in Hashtable order.
      for (Enumeration e = properties.keys(); e.hasMoreElements();) {
        Object key = e.nextElement();
        if (!java.util.Arrays.asList(t.properties).contains(key))
          root.add(new DefaultMutableTreeNode(key));
      }
      return new JTree(root);
    }

    /** The root shows the target's instructions (KJRj002), a property its expression (KJRj003). */
    public CPanel getEditorPanel(Object node, Hashtable context)
    {
      DefaultMutableTreeNode n = (DefaultMutableTreeNode)node;
      Hashtable ctx = new Hashtable(context);   // a panel's cleanup clears its context
      // The root node shows the target's info text through infoId.
      if (n.isRoot()) {
        ctx.put("infoId", "kfw.target." + targetId);
        return KjrBundle.getBundle().getPanel("KJRj002", ctx, false);
      }
      // A property without a value starts as an empty expression.
      PanelDataPool pool = makePanelDataPool();
      String text = (String)properties.get(n.getUserObject());
      pool.setInitialValue("expression", new Expression(workplace, (text == null) ? "" : text));
      CPanel panel = KjrBundle.getBundle().getPanel("KJRj003", ctx, false);
      panel.setData(pool);
      // Kept on the panel so saveEditorPanelData can reach the same pool and Expression later.
      panel.putClientProperty("pool", pool);
      return panel;
    }

    public void saveEditorPanelData(CPanel panel, Object node)
    {
      PanelDataPool pool = (PanelDataPool)panel.getClientProperty("pool");
      // Root-node panels carry no "pool", so nothing is saved for them.
      if (pool != null) {
        Expression e = (Expression)pool.getInitialValue("expression");
        // Text is stored trimmed, so "  Count + 1 " becomes "Count + 1"; blank text removes the
        // property.
        if (e.text.trim().length() > 0)
          properties.put(((DefaultMutableTreeNode)node).getUserObject(), e.text.trim());
        else
          properties.remove(((DefaultMutableTreeNode)node).getUserObject());
      }
    }

    public void addSymbolAssign(JTree tree, String symbol, String value)
    {
      properties.put(symbol, value);
      DefaultTreeModel model = (DefaultTreeModel)tree.getModel();
      DefaultMutableTreeNode root = (DefaultMutableTreeNode)model.getRoot();
      // The new node goes after the root's existing children, matching the key just put in
      // properties.
      model.insertNodeInto(new DefaultMutableTreeNode(symbol), root, root.getChildCount());
    }
  }

  /** The one link source; its target selector lists the targets and their views. */
  public static class Source implements LinkSourcePeer
  {
    Workplace workplace;

    Source(Workplace workplace) { this.workplace = workplace; }

    /**
     * The id that getLinkSource matches and the seeded link's sourceId uses.
     */
    public Object getId() { return "events"; }

    public CPanel getLinkTargetSelectorPanel(Hashtable context)
    {
      // The context must hold the wizard's LinkTargetSlide under "slide".
      final LinkTargetSlide slide = (LinkTargetSlide)context.get("slide");
      // Targets appear in Hashtable order, each shown by its name.
      final JList list = new JList(new Vector(workplace.targets.values()));
      final JComboBox views = new JComboBox(new String[] { "Table", "Chart" });
      final CPanel panel = new CPanel();
      list.setName("targetList");
      panel.setLayout(new BorderLayout());
      panel.add(list, BorderLayout.CENTER);
      panel.add(views, BorderLayout.SOUTH);
      CPanelBaseHandler handler = new CPanelBaseHandler() {
        PanelDataPool pool;
        public void setData(Object data) { pool = (PanelDataPool)data; }
        // Writes the selected Target and view into the pool passed to setData; the target is null
        // when nothing is selected.
        public void getData() {
          pool.setCurrentValue("target", list.getSelectedValue());
          pool.setCurrentValue("view", views.getSelectedItem());
        }
      };
      // The handler and panel are linked both ways, so the panel's data calls reach this handler.
      handler.savePanelReference(panel);
      panel.setClassHandler(handler);
      list.addListSelectionListener(new ListSelectionListener() {
        public void valueChanged(ListSelectionEvent e) {
          slide.getData();      // tells the wizard the target, which adds the context slide
          slide.requestSync();
        }
      });
      return panel;
    }
  }

  public static class Target implements LinkTargetPeer
  {
    public String id, name;
    public String[] properties;
    /**
     * Set by the wizard through setView and setSelectionMode.
     */
    public Object view, mode;

    Target(String id, String name, String[] properties)
    {
      this.id = id; this.name = name; this.properties = properties;
    }

    public Object getId() { return id; }
    public void setView(Object view) { this.view = view; }
    public void setSelectionMode(Object mode) { this.mode = mode; }
    public String toString() { return name; }
  }

  /** An expression over the source's values: numbers and value names joined by + - * /. */
  public static class Expression implements ExpressionPeer
  {
    Workplace workplace;
    public String text;
    /**
     * The index into text where insertTerm inserts.
     */
    int caret;
    /**
     * The tree from the last getNextTermTree call; cleared by freeNextTermTree.
     */
    JTree tree;

    Expression(Workplace workplace, String text)
    {
      this.workplace = workplace;
      this.text = text;
      caret = text.length();
    }

    /**
     * The caret is clamped to the new text, so a caret of 9 over "Count" becomes 5.
     */
    public void setFromExternalString(String s) { text = s; caret = Math.min(caret, s.length()); }
    public void selectTermAt(int position) { caret = position; }
    public Pair toExternalString() { return new Pair(text, new Integer(caret)); }

    /** Inserts the term at the caret; value names come back with an icon and help for the tool bar. */
    public Pair insertTerm(Object node)
    {
      DefaultMutableTreeNode n = (DefaultMutableTreeNode)node;
      String term = (String)n.getUserObject();
      String before = text.substring(0, caret);
      // A space is added after text that does not end in one: with "Count" and caret 5, inserting
      // "+" gives "Count +" and caret 7.
      if (before.length() > 0 && !before.endsWith(" "))
        term = " " + term;
      text = before + term + text.substring(caret);
      caret += term.length();
      // Value names return the leaf icon and help such as "Count = 12.0"; operators return null.
      if (workplace.values.containsKey(n.getUserObject()))
        return new Pair(UIManager.getIcon("Tree.leafIcon"), n.getUserObject() + " = " + workplace.values.get(n.getUserObject()));
      return null;
    }

    public JTree getNextTermTree()
    {
      DefaultMutableTreeNode root = new DefaultMutableTreeNode("Terms");
      DefaultMutableTreeNode vals = new DefaultMutableTreeNode("Values");
      DefaultMutableTreeNode ops = new DefaultMutableTreeNode("Operators");
      for (Enumeration e = workplace.values.keys(); e.hasMoreElements();)
        vals.add(new DefaultMutableTreeNode(e.nextElement()));
      String[] o = { "+", "-", "*", "/" };
      for (int i = 0; i < o.length; i++)
        ops.add(new DefaultMutableTreeNode(o[i]));
      root.add(vals);
      root.add(ops);
      // The tree is also kept in the tree field until freeNextTermTree.
      return tree = new JTree(root);
    }

    public void freeNextTermTree() { tree = null; }

    /** Works the terms left to right and gives a Double; anything else is an error. */
    public Object evaluate() throws Exception
    {
      // Delimiters come back as tokens of one character, so "Errors * 8" gives Errors, space, *,
      // space, 8.
      StringTokenizer st = new StringTokenizer(text, "+-*/ ", true);
      double v = 0;
      char op = '+';
      boolean wantValue = true;
      while (st.hasMoreTokens()) {
        String t = st.nextToken();
        if (t.equals(" "))
          continue;
        // Values and operators must alternate, starting with a value; a leading "-" or two values
        // in a row throw.
        if (wantValue == ("+-*/".indexOf(t) >= 0))
          throw new Exception("Cannot read \"" + t + "\"");
        if (!wantValue) {
          op = t.charAt(0);
          wantValue = true;
          continue;
        }
        double d = value(t);
        // Folds left to right with no precedence: "Count + Limit * 2" gives (12 + 10) * 2 = 44,
        // and dividing by zero gives an infinite Double.
        v = (op == '+') ? v + d : (op == '-') ? v - d : (op == '*') ? v * d : v / d;
        wantValue = false;
      }
      // Empty text or a trailing operator ends here.
      if (wantValue)
        throw new Exception("Missing a value at the end");
      return new Double(v);
    }

    double value(String word) throws Exception
    {
      // A word that starts with a digit is parsed as a number, so "3x" throws
      // NumberFormatException; any other word must be a value name.
      if (Character.isDigit(word.charAt(0)))
        return Double.parseDouble(word);
      Double v = (Double)workplace.values.get(word);
      if (v == null)
        throw new Exception("No value named " + word);
      return v.doubleValue();
    }
  }
}

package candle.kjr.swing;

import candle.kjr.model.ExpressionPeer;
import candle.kjr.model.LinkPeer;
import candle.kjr.model.WorkplacePeer;
import candle.kjr.panel.CPanel;
import candle.kjr.panel.CPanelBaseHandler;
import candle.kjr.panel.CPanelComponentProducer;
import candle.kjr.panel.CPanelDialog;
import candle.kjr.panel.CPanelTreeNode;
import candle.kjr.panel.PanelDataPool;
import candle.kjr.resource.Bundle;
import candle.kjr.resources.KjrBundle;
import candle.kjr.resources.KjrIds;
import candle.kjr.swing.wizard.Slide;
import candle.kjr.trace.Unit;

import com.objectspace.jgl.DList;
import com.objectspace.jgl.DListIterator;
import com.objectspace.jgl.Pair;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.text.JTextComponent;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/***
  The <code>ExpressionBuilderPanelHandler</code> is the panel handler for a panel in which the user
  can compose an expression.  The panel displays a tree of available terms to use in building
  the expression.  Selecting a leaf of the tree adds that term to the expression, and recently
  used terms are offered as shortcut buttons on the tool bar.  The expression can also be
  edited manually, cleared, or test-evaluated.
***/
public class ExpressionBuilderPanelHandler extends CPanelBaseHandler implements KjrIds {

  //==============================================================
  // Constants
  //==============================================================

  private static Unit unit = null;

  //==============================================================
  // Public Methods
  //==============================================================

  /***
    Nothing to do once the data is loaded.
  ***/
  public void afterDataLoaded() { }

  /***
    Validate the state of the data in this panel.
    @return boolean return true if the data is valid
  ***/
  public boolean isValid() {
    return (true);
  }

  /***
    Invoke the setView state of the superclass, cache the context info for use later
    and reset the data;  also, instantiate the component producers for the value tree
    and the tool bar.
  ***/
  public void beforePanelBuilt(CPanelDialog panelBeingBuilt) {
    super.beforePanelBuilt(panelBeingBuilt);

    // If a context was given, unpack the context data for later use
    if (context != null) {
      slide = (Slide)context.get("slide");
      workplace = (WorkplacePeer)context.get("workplace");
      link = (LinkPeer)context.get("link");
    }

    panelBeingBuilt.add(new ValueTreeProducer(), "ValueTree");
    panelBeingBuilt.add(new ToolBarProducer(), "ToolBar");
  }

  /***
    Invoke the setView state of the superclass, obtain references to the panel's
    components, set up the shortcut buttons of the tool bar, add a listener to the
    selection model of the value tree, add listeners to the text area and add
    listeners to the clear and test buttons.
  ***/
  public void afterPanelBuilt() {
    super.afterPanelBuilt();

    expressionText = (JTextArea)tPanel.getComponent("expressionText");
    expressionText.setLineWrap(true);
    expressionText.setWrapStyleWord(true);

    clearButton = (JButton)tPanel.getComponent("clearButton");
    testButton = (JButton)tPanel.getComponent("testButton");
    valueTree = (JTree)tPanel.getComponent("valueTree");
    toolBar = (JPanel)tPanel.getComponent("toolBar");

    toolButtonListener = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        int index;
        // The action command is the slot index set on the button when the tool bar was built, so
        // it always parses to 0 through TOOL_SLOTS - 1.
        index = Integer.valueOf(e.getActionCommand()).intValue();
        node = shortcuts[index];
        addTerm(node);
      }
    };

    for (int i=0; i < TOOL_SLOTS; i++) {
      JButton b = new JButton();
      toolButtons[i] = b;
      shortcuts[i] = null;
      // Every slot starts in the usage list, pushed to the front in turn, so slot 0 ends at the
      // back and is the first slot reused; the list's front holds the most recently used slot.
      shortcutUsageList.pushFront(new Integer(i));
      b.setActionCommand(String.valueOf(i));
      b.setVisible(false);
      b.setEnabled(false);
      b.setMaximumSize(BUTTON_SIZE);
      b.setPreferredSize(BUTTON_SIZE);
      toolBar.add(b);
      b.addActionListener(toolButtonListener);
    }

    // Push the clear button towards the right end of the tool bar
    toolBar.add(Box.createHorizontalGlue());
    clearButton.setMaximumSize(BUTTON_SIZE);
    toolBar.add(clearButton);

    // Place the test button to the immediate right of the clear button
    testButton.setMaximumSize(BUTTON_SIZE);
    toolBar.add(testButton);

    // If all went well getting the context, add the listeners to this panel's components
    if ( (context != null) && (valueTree != null) ) {
      // Instantiate a tree selection listener
      valueTreeListener = new TreeSelectionListener() {
        public void valueChanged(TreeSelectionEvent e) {
          node = getSelectedNode(valueTree);
          // Only leaves are added as terms; selecting an inner node just expands nothing and is
          // discarded.
          if (node != null && valueTree.getModel().isLeaf(node)) // add selected leaf node
            addTerm(node); // add to the expression
          // Clearing the selection lets the same leaf be picked again, since reselecting a
          // still-selected node would fire no event; the clear itself fires this listener once
          // more with a null node, which does nothing.
          valueTree.clearSelection();
        }
      };

      // Add the tree selection listener to the value tree's selection model
      valueTree.addTreeSelectionListener(valueTreeListener);

      testButtonListener = new ActionListener() {
        public void actionPerformed(ActionEvent event) {
          testExpression(event);
        }
      };
      testButton.addActionListener(testButtonListener);

      clearButtonListener = new ActionListener() {
        public void actionPerformed(ActionEvent event) {
          expressionText.setText("");
          // Reflect the change in the underlying expression model
          expression.setFromExternalString(expressionText.getText());
        }
      };
      clearButton.addActionListener(clearButtonListener);

      caretListener = new CaretListener() {
        public void caretUpdate(CaretEvent e) {
          // Caret and document events both rewrite the expression from the text, so they lock on
          // the expression to keep a parse and a term selection from interleaving.
          synchronized (expression) {
            expression.setFromExternalString(expressionText.getText());
            selectTermAt(e.getDot());
          }
        }
      };
      expressionText.addCaretListener(caretListener);

      documentListener = new DocumentListener() {
        // Gives notification that an attribute or set of attributes changed.
        public void changedUpdate(DocumentEvent e){
          synchronized (expression) {
            expression.setFromExternalString(expressionText.getText());
          }
        }
        // Gives notification that there was an insert into the document.
        public void insertUpdate(DocumentEvent e){
          synchronized (expression) {
            expression.setFromExternalString(expressionText.getText());
          }
        }
        // Gives notification that a portion of the document has been removed.
        public void removeUpdate(DocumentEvent e){
          synchronized (expression) {
            expression.setFromExternalString(expressionText.getText());
          }
        }
      };
      expressionText.getDocument().addDocumentListener(documentListener);
    }
  }

  /***
    Add the term to the expression, show the updated expression text and offer the
    term as a shortcut button on the tool bar.
  ***/
  private void addTerm(Object node) {
    // A null result means the term brings no icon and help text, and such a term is never offered
    // as a shortcut.
    Pair helpMessageAndIcon = expression.insertTerm(node);

    Pair externalTextAndPos = expression.toExternalString();
    // Setting the text fires the document listener, which reparses the text back into the
    // expression before the caret is moved.
    expressionText.setText((String)externalTextAndPos.first);
    expressionText.setCaretPosition(((Integer)externalTextAndPos.second).intValue());
    expressionText.repaint();

    // The usage list is walked from most to least recently used; a term that already has a slot is
    // moved to the front and keeps its button unchanged.
    if ( helpMessageAndIcon != null ) {
      int i = -1;
      DListIterator it = shortcutUsageList.begin();
      while (it.hasMoreElements()) {
        Integer no = (Integer)it.get();
        int j = no.intValue();
        Object any = shortcuts[j];
        if ( (any != null) && any.equals(node) ) {
          i = j;
          // Removing by the iterator's index and pushing the same Integer to the front keeps each
          // slot number in the list exactly once.
          shortcutUsageList.pushFront(shortcutUsageList.remove(it.index()));
          break;
        } else {
          it.advance();
        }
      }
      // Not yet a shortcut: reuse the least recently used slot
      if (i == -1) {
        // The back of the list is the least recently used slot; with 10 slots, the eleventh
        // distinct term replaces whichever slot was used longest ago.
        i = ((Integer) shortcutUsageList.popBack()).intValue();
        shortcutUsageList.pushFront(new Integer(i));
        shortcuts[i] = node;
        toolButtons[i].setVisible(true);
        toolButtons[i].setEnabled(true);
        toolButtons[i].setIcon((Icon)helpMessageAndIcon.first);
        toolButtons[i].setToolTipText((String)helpMessageAndIcon.second);
      }
    }
  }

  /***
    Set the expression termTree to represent the point marked by the caret
  ***/
  private void selectTermAt(int dot) {
    expression.selectTermAt(dot);
  }

  /***
    Expand selected rows of the value tree
  ***/
  private void expandValueTree() {
    // Rows are expanded in order, so after row 0 opens, rows 2 and 3 are counted among its newly
    // shown children.
    valueTree.expandRow(0);
    valueTree.expandRow(2);
    valueTree.expandRow(3);
  }

  /***
    Test whether the expression is in a form for full evaluation
  ***/
  private void testExpression(ActionEvent event) {
    String msg = "";
    Object result;
    try {
      result = expression.evaluate();
      if (result == null)
        msg = "null";
      else
        msg = result.toString();
    } catch (Exception ex) {
      // Any exception from evaluation is reported as one bundled message rather than its detail.
      msg = bundle.getString(MSG_SYNTAX_ERROR_TEXT);
    }
    // The dialog is parented on the wizard slide, which is null when no context was given.
    JOptionPane.showMessageDialog(slide, msg, bundle.getString(TITLE_EXPRESSION_VALUE_TEXT), JOptionPane.PLAIN_MESSAGE);
  }

  /***
    Get the selected path's node.
  ***/
  private Object getSelectedNode(JTree tree) {
    Object path = null, node = null;
    path = tree.getSelectionPath();
    if (path != null) {
      node = ((TreePath)path).getLastPathComponent();
    }
    return node;
  }

  /***
    Get the data that the panel has edited.
  ***/
  public void getData() {
    super.getData();
  }

  /***
    Take the expression from the panel data and show it in the expression text.
    @param data the new set data
  ***/
  public void setData(Object data) {
    super.setData(data);
    if (data instanceof PanelDataPool) {
      panelData = (PanelDataPool)data;
      expression = (ExpressionPeer)panelData.getInitialValue("expression");
      // Only the text is taken from the expression; the caret position it returns is not applied
      // here.
      Pair externalTextAndPos = expression.toExternalString();
      expressionText.setText((String)externalTextAndPos.first);
    } else {
      panelData = null;
    }
  }

  /***
    Provide an empty implementation because population is performed by a component producer.
  ***/
  public void populate(JComponent unusedCmp) { }
  public void populate(JComboBox unusedCmp) { }

  /***
    Check the validity of a named field.
    @param fld the field to check
    @return boolean return true if the field passes, return false if it fails
  ***/
  public boolean checkValidity(JTextComponent fld) {
    return (true);
  }

  /***
    Allow the garbage collector to free storage by emptying references.
  ***/
  public void cleanup() {
    super.cleanup();
    if (toolBar != null) {
      toolBar.removeAll();
      toolBar = null;
    }
    if (shortcutUsageList != null) {
      shortcutUsageList.clear();
      shortcutUsageList = null;
    }
    if (valueTree != null) {
      valueTree.removeTreeSelectionListener(valueTreeListener);
      valueTreeListener = null;
      // Provide help freeing the term tree back to the free list
      if (expression != null) expression.freeNextTermTree();
      valueTree = null;
    }
    if (clearButton != null) {
      clearButton.removeActionListener(clearButtonListener);
      clearButtonListener = null;
      clearButton = null;
    }
    if (testButton != null) {
      testButton.removeActionListener(testButtonListener);
      testButtonListener = null;
      testButton = null;
    }
    if (expressionText != null) {
      expressionText.removeCaretListener(caretListener);
      caretListener = null;
      expressionText.getDocument().removeDocumentListener(documentListener);
      documentListener = null;
      expressionText = null;
    }
    bundle = null;
    slide = null;
    workplace = null;
    link = null;
    expression = null;
    shortcuts = null;
    toolButtonListener = null;
    toolButtons = null;
    node = null;
    panelData = null;
    // The call is made directly and any throwable is ignored, so cleanup always returns normally.
    try { this.finalize(); } catch (Throwable t) { }
  }

  //==============================================================
  // Inner Classes
  //==============================================================

  private class ValueTreeProducer extends CPanelComponentProducer {

    public ValueTreeProducer() {
      super();
      this.name = "ValueTree";
    }

    public JComponent build
      (CPanelTreeNode node, CPanelDialog dialog, boolean show, CPanel cPanel) {
    // Check to see if the context was provided --- return dummy tree if not
    if (workplace == null) {
      return new JTree();
    } else {
      // Each build makes a new expression for the link, replacing any one built before.
      expression = workplace.makeExpression(link); // released in cleanup()
      valueTree = expression.getNextTermTree();    // freed in cleanup()
    }

    // Check to see there is a value tree to display
    if (valueTree != null) {
      valueTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
      valueTree.setToolTipText(bundle.getString(TREE_LINK_SOURCE_VALUE_TIP));
      valueTree.setRootVisible(false);
      valueTree.setShowsRootHandles(true);

      // Expand rows from the root down
      expandValueTree();
    }

    // May return null when the expression has no term tree to show.
    return valueTree;
  }

  }

  private class ToolBarProducer extends CPanelComponentProducer {

    public ToolBarProducer() {
      super();
      this.name = "ToolBar";
    }

    public JComponent build
      (CPanelTreeNode node, CPanelDialog dialog, boolean show, CPanel cPanel) {
      JPanel cmp = new JPanel();
      cmp.setLayout(new BoxLayout(cmp, BoxLayout.X_AXIS));
      return (cmp);
    }

  }

  private Bundle bundle = KjrBundle.getBundle();
  private JTextArea expressionText;
  private CaretListener caretListener;
  private DocumentListener documentListener;
  private Slide slide;
  private WorkplacePeer workplace;
  private LinkPeer link;
  private ExpressionPeer expression;
  private JPanel toolBar;
  private JTree valueTree;
  private TreeSelectionListener valueTreeListener;
  private JButton testButton;
  private ActionListener testButtonListener;
  private JButton clearButton;
  private ActionListener clearButtonListener;
  private static final Dimension BUTTON_SIZE = new Dimension(16, 16);
  private static final int TOOL_SLOTS = 10;
  private JButton[] toolButtons = new JButton[TOOL_SLOTS];
  private Object[] shortcuts = new Object[TOOL_SLOTS];
  private DList shortcutUsageList = new DList();
  private ActionListener toolButtonListener;
  private Object node;
  private PanelDataPool panelData;
}

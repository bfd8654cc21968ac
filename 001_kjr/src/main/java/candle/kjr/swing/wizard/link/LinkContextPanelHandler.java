/*
 * Builds the link-context wizard page: a split pane with the link target's attribute tree on the
 * left and, on the right, an editor panel for the selected tree node. Before the build, the
 * handler reads the wizard, slide, workplace, link, source and target from the shared context
 * table and registers producers for the tree and the split pane. After the build, it fetches the
 * named components, places them in the split pane and wires the tree-selection and new-button
 * listeners. A selection change first saves the previous editor panel's data into the link, then
 * asks the link for the next editor; getData does the same save for the editor still open. cleanup
 * removes the listeners and clears the references.
 */
package candle.kjr.swing.wizard.link;

import candle.kjr.model.LinkPeer;
import candle.kjr.model.LinkSourcePeer;
import candle.kjr.model.LinkTargetPeer;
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

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.text.JTextComponent;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class LinkContextPanelHandler extends CPanelBaseHandler implements KjrIds

   {

   /** Trace unit */
	static Unit unit = null;

   public LinkContextPanelHandler()
      {
   }

   /* (non-Javadoc)
    * @see candle.kjr.panel.CPanelBaseHandler#beforePanelBuilt(candle.kjr.panel.CPanelDialog)
    */
   public void beforePanelBuilt(final CPanelDialog dlg)
      {
      super.beforePanelBuilt(dlg);
      // Without a context table the link fields stay null and no listeners are attached later, but
      // the producers are still registered; PropertyTreeProducer then builds a plain JTree because
      // target is null.
      if (this.context != null)
         {
         // These keys match the Hashtable built by LinkContextSlide, where source and target are
         // only put when the workplace found them, so either can be null here.
         this.wizard = (LinkWizard)this.context.get("wizard");
         this.slide = (Slide)this.context.get("slide");
         this.workplace = (WorkplacePeer)this.context.get("workplace");
         this.link = (LinkPeer)this.context.get("link");
         this.source = (LinkSourcePeer)this.context.get("source");
         this.target = (LinkTargetPeer)this.context.get("target");
         }
      // Registering before the build lets the dialog call these producers; PropertyTreeProducer
      // reads target and link, so it relies on the context lookups just done.
      dlg.add(new PropertyTreeProducer(), "PropertyTree");
      dlg.add(new SplitPaneProducer(), "SplitPane");
      }

   /* (non-Javadoc)
   * @see candle.kjr.panel.CPanelBaseHandler#afterPanelBuilt()
   */
   public void afterPanelBuilt()
      {
      super.afterPanelBuilt();
      // Components are fetched by their layout names; a component of another type makes the cast
      // throw ClassCastException.
      JPanel propertyTreePanel = (JPanel)tPanel.getComponent("propertyTreePanel");
      this.propertyTree = (JTree)tPanel.getComponent("propertyTree");
      this.newButton = (JButton)tPanel.getComponent("newPropertyButton");
      this.settingsPanel = (JPanel)tPanel.getComponent("settingsPanel");
      // The split pane from SplitPaneProducer is filled here, after the build, when both child
      // panels can be looked up; the divider starts 220 pixels from the left.
      JSplitPane tmp = (JSplitPane)tPanel.getComponent("splitPane");
      tmp.setLeftComponent(propertyTreePanel);
      tmp.setRightComponent(this.settingsPanel);
      tmp.setDividerLocation(220);

      if (this.context != null)
         {
         this.propertyTreeListener =
            new TreeSelectionListener()
               {
               public void valueChanged(TreeSelectionEvent e)
                  {
                  LinkContextPanelHandler.this.setPropertyEditorPanel(e);
                  }
               };
         this.propertyTree.addTreeSelectionListener(this.propertyTreeListener);
         this.newButtonListener = new ActionListener()
               {
               public void actionPerformed(ActionEvent e)
                  {
                  LinkContextPanelHandler.this.addNewSymbol(e);
                  }
               };
         this.newButton.addActionListener(this.newButtonListener);
         // Selecting row 0 fires the listener registered just above, so an editor is shown at
         // once; with the root visible, row 0 is the root.
         this.propertyTree.setSelectionRow(0);
         }
      }

   /**
    * Saves the current editor panel and shows the editor for the newly selected node.
    * @param ev
    */
   private void setPropertyEditorPanel(final TreeSelectionEvent ev)
      {
      // The outgoing editor is saved into the link before node and editorPanel are replaced, so
      // its values reach the link; it is then cleaned up.
      if ((this.node != null) && (this.editorPanel != null))
         {
         this.link.saveEditorPanelData(this.editorPanel, this.node);
         this.editorPanel.cleanup();
         }
      // With no selection node becomes null and the settings area is left empty.
      this.node = this.getSelectedNode(this.propertyTree);
      this.settingsPanel.removeAll();
      if (this.node != null)
         {
         // The link chooses the editor for the node; a null result leaves the settings area blank.
         this.editorPanel = this.link.getEditorPanel(this.node, this.context);
         if (this.editorPanel != null)
            this.settingsPanel.add(this.editorPanel, BorderLayout.CENTER);
         }
      // revalidate queues a fresh layout so the newly added editor is sized and shown.
      this.settingsPanel.invalidate();
      this.settingsPanel.revalidate();
      }

   /**
    * @param e
    */
   private void addNewSymbol(final ActionEvent e)
      {
      // Prompt for a new assignment variable and add it to the current link
      String newKey =
         JOptionPane.showInputDialog(this.slide, this.bundle.getString(LABEL_NAME_TEXT),
            this.bundle.getString(TITLE_ENTER_VALUE_TEXT),
            JOptionPane.PLAIN_MESSAGE);
      // A null result means the input dialog was cancelled; an empty or already used key is passed
      // on, since no check is made here.
      if (newKey != null)
         {
         this.link.addSymbolAssign(this.propertyTree, newKey, "");
         }
      }

   /**
    * @param tree
    * @return
    */
   private Object getSelectedNode(final JTree tree)
      {
      // With single selection the last path component is the selected node; null is returned when
      // nothing is selected.
      Object selNode = null;
      TreePath selPath = tree.getSelectionPath();
      if (selPath != null)
         {
         selNode = selPath.getLastPathComponent();
         }
      return selNode;
      }

   /* (non-Javadoc)
    * @see candle.kjr.panel.CPanelBaseHandler#getData()
    */
   public void getData()
      {
      // Saves only after setData received a PanelDataPool, writing the open editor's values into
      // the link without a selection change.
      super.getData();
      if (this.panelData != null)
         {
         if ((this.node != null) && (this.editorPanel != null))
            this.link.saveEditorPanelData(this.editorPanel, this.node);
         }
      }

   /* (non-Javadoc)
    * @see candle.kjr.panel.CPanelBaseHandler#setData(java.lang.Object)
    */
   public void setData(final Object newData)
      {
      // Any other value, including null, clears panelData, and getData then skips saving.
      super.setData(newData);
      if (newData instanceof PanelDataPool)
         this.panelData = (PanelDataPool)newData;
      else
         this.panelData = null;
      }

   /* (non-Javadoc)
    * @see candle.kjr.panel.CPanelBaseHandler#populate(javax.swing.JComponent)
    */
   public void populate(final JComponent component)
      {
      // no-op
      }

   /* (non-Javadoc)
    * @see candle.kjr.panel.CPanelBaseHandler#populate(javax.swing.JComboBox)
    */
   public void populate(final JComboBox target)
      {
      // no-op
      }

   /**
    * This page adds no validation of its own.
    */
   public boolean isValid()
      {
      return true;
      }

   /* (non-Javadoc)
    * @see candle.kjr.panel.CPanelBaseHandler#checkValidity(javax.swing.text.JTextComponent)
    */
   public boolean checkValidity(final JTextComponent c)
      {
      return true;
      }

   public void afterDataLoaded()
      {
      // no-op
      }

   /* (non-Javadoc)
    * @see candle.kjr.panel.CPanelBaseHandler#cleanup()
    */
   public void cleanup()
      {
      // Listeners are removed before the tree and button fields are nulled, because removal needs
      // those references.
      super.cleanup();
      if (this.propertyTreeListener != null)
         {
         this.propertyTree.removeTreeSelectionListener(this.propertyTreeListener);
         this.propertyTreeListener = null;
         }
      if (this.newButtonListener != null)
         {
         this.newButton.removeActionListener(this.newButtonListener);
         this.newButtonListener = null;
         }
      // The open editor and the link both get cleanup before their references are dropped.
      if (this.editorPanel != null)
         {
         this.editorPanel.cleanup();
         this.editorPanel = null;
         }
      if (this.link != null)
         {
         this.link.cleanup();
         this.link = null;
         }

      this.bundle = null;
      this.wizard = null;
      this.slide = null;
      this.workplace = null;
      this.source = null;
      this.target = null;
      this.propertyTree = null;
      this.newButton = null;
      this.settingsPanel = null;
      this.node = null;
      this.panelData = null;
      }

   /**
    * Builds the left-hand tree: the link's attribute tree for the target, or a blank JTree when no
    * target was found.
    */
   private class PropertyTreeProducer extends CPanelComponentProducer
      {
      public PropertyTreeProducer()
         {
         super();
         this.name = "PropertyTree";
         }

      public JComponent build(final CPanelTreeNode node, final CPanelDialog dlg, final boolean design,
         final CPanel contextPanel)
         {
         JTree tree = null;
         if (LinkContextPanelHandler.this.target == null)
            {
            tree = new JTree();
            }
         else
            {
            // The tree is kept in propertyTree as well as returned, with single selection so
            // getSelectedNode sees one node.
            LinkContextPanelHandler.this.propertyTree =
               LinkContextPanelHandler.this.link.getAttributeTree(LinkContextPanelHandler.this.target, null);
            LinkContextPanelHandler.this.propertyTree.getSelectionModel()
               .setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
            LinkContextPanelHandler.this.propertyTree
               .setToolTipText(LinkContextPanelHandler.this.bundle.getString(TREE_LINK_TARGET_PROPERTY_TIP));
            LinkContextPanelHandler.this.propertyTree.setRootVisible(true);
            LinkContextPanelHandler.this.propertyTree.setShowsRootHandles(false);
            tree = LinkContextPanelHandler.this.propertyTree;
            }
         return tree;
         }
      }

   /**
    * Returns an empty horizontal split pane with a 2-pixel divider; afterPanelBuilt fills both
    * sides.
    */
   private class SplitPaneProducer extends CPanelComponentProducer
      {

      public SplitPaneProducer()
         {
         super();
         this.name = "SplitPane";
         }

      public JComponent build(final CPanelTreeNode node, final CPanelDialog dlg, final boolean design,
         final CPanel contextPanel)
         {
         JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
         splitPane.setDividerSize(2);
         return splitPane;
         }

      }

   private Bundle bundle = KjrBundle.getBundle();

   private LinkWizard wizard;
   private Slide slide;
   private WorkplacePeer workplace;
   private LinkSourcePeer source;
   private LinkTargetPeer target;
   private LinkPeer link;

   private JTree propertyTree;
   private JButton newButton;
   private JPanel settingsPanel;
   private TreeSelectionListener propertyTreeListener;
   private ActionListener newButtonListener;
   /**
    * Node whose editor is showing; saving needs both it and editorPanel.
    */
   private Object node;
   private CPanel editorPanel;
   /**
    * Set by setData; null unless a PanelDataPool was supplied.
    */
   private PanelDataPool panelData;
   }

package candle.kjr.model;

import candle.kjr.panel.CPanel;
import candle.kjr.panel.PanelDataPool;

import java.util.Hashtable;

import javax.swing.JTree;

/**
 * A link from a source to a target; implemented by the library's caller.
 */
public interface LinkPeer
{
   /** The id, or null until the link is added to the workplace. */
   public Object getId();

   /**
    * Takes an int, while getId returns an Object. The example wraps it in an Integer, and ids are
    * compared with equals.
    */
   public void setId(int id);

   /**
    * In the example, getLinkList lists the link only when this equals the source's getId.
    */
   public Object getSourceId();

   public void setSourceId(Object sourceId);

   /** The target's id, or null when no target is chosen. */
   public Object getTargetId();

   public void setTargetId(Object targetId);

   /**
    * The example also shows this name in the link list.
    */
   public String getName();

   public void setName(String name);

   public String getDescription();

   public void setDescription(String description);

   public void setDefaultSelectionMode();

   /**
    * The example gives "single" after setDefaultSelectionMode.
    */
   public Object getSelectionMode();

   /** A data pool for the link's wizard panels. */
   public PanelDataPool makePanelDataPool();

   /** Releases what the link holds for editing. */
   public void cleanup();

   /** A tree of the target's attributes as used by this link. */
   public JTree getAttributeTree(LinkTargetPeer target, Object options);

   /** An editor for a node of the attribute tree, or null. */
   public CPanel getEditorPanel(Object node, Hashtable context);

   /** Takes the edits of an editor made by getEditorPanel into the link. */
   public void saveEditorPanelData(CPanel editorPanel, Object node);

   /** Adds a symbol assignment to the link and to the tree. */
   public void addSymbolAssign(JTree tree, String symbol, String value);
}

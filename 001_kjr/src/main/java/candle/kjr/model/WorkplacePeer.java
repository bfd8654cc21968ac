package candle.kjr.model;

import javax.swing.JComponent;
import javax.swing.JList;

/**
 * The workplace that holds links; implemented by the library's caller.
 */
public interface WorkplacePeer
{
   /** A new link not yet added to the workplace (null id). */
   public LinkPeer makeLink();

   /** The link source with this id, or null. */
   public LinkSourcePeer getLinkSource(Object sourceId);

   /** The link target with this id, or null. */
   public LinkTargetPeer getLinkTarget(Object targetId);

   /** Adds the link; returns 2 when its id is already in use. */
   public int addLink(LinkPeer link);

   /** Stores the edited link in place of the one with the same id. */
   public void replaceLink(LinkPeer link);

   /**
    * The example finds the link by id, so an edited copy removes the stored link; an id that is
    * not stored makes its Vector throw.
    */
   public void removeLink(LinkPeer link);

   /** A component showing the information for this id. */
   public JComponent makeInformationPanel(String infoId);

   /** Releases a component made by makeInformationPanel. */
   public void destroyInformationPanel(JComponent infoPanel);

   /** A list of the links of this source, or null. */
   public JList getLinkList(LinkSourcePeer source);

   /** Inserts value into the list made by getLinkList at index. */
   public void insertElementAt(JList list, Object value, int index);

   /** The link shown by value in the list, or null when value is not a link. */
   public LinkPeer getLink(JList list, Object value);

   /** A new expression for the link. */
   public ExpressionPeer makeExpression(LinkPeer link);
}

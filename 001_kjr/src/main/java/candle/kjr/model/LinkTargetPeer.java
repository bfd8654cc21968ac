package candle.kjr.model;

/**
 * The target end of a link; implemented by the library's caller.
 */
public interface LinkTargetPeer
{
   /**
    * The id a link stores as its target id, and the one getLinkTarget looks up.
    */
   public Object getId();

   public void setView(Object view);

   public void setSelectionMode(Object mode);
}

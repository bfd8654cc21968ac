package candle.kjr.model;

import candle.kjr.panel.CPanel;

import java.util.Hashtable;

/**
 * The source end of links; implemented by the library's caller.
 */
public interface LinkSourcePeer
{
   /**
    * Compared with equals against the source ids of links.
    */
   public Object getId();

   /** A panel for choosing the link's target, view and mode, or null. */
   public CPanel getLinkTargetSelectorPanel(Hashtable context);
}

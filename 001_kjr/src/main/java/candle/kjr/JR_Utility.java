/*
 * Helpers for AWT and Swing component trees: one enables or disables every component below a
 * container, optionally sparing labels, and one forces garbage collection with finalization.
 */
package candle.kjr;

import java.awt.Component;
import java.awt.Container;

public class JR_Utility {
  
  public static void setEnabled( Container container, 
      boolean enable) 
  {
    
    // Passes true for disable_label, so labels change along with every other component.
    setEnabled( container, enable, true);
    
  } // setEnabled
  
  /**
   * Walks the container tree, setting every child; labels are set only when disable_label is true,
   * otherwise they keep their state.
   */
  public static void setEnabled( Container  container,
      boolean        enable,
      boolean        disable_label ) throws NullPointerException
  {
    
    if (container == null) {
      throw new NullPointerException("Container object is null");
    }
    
    Component[] comps = container.getComponents();
    // The loop is bounded by the component count read here, and indexes the array fetched just
    // before it.
    int numcomps = container.getComponentCount();
    for (int i = 0; i < numcomps; i++) {
      Component child = comps[i];
      if (disable_label ||
          ((!(child instanceof javax.swing.JLabel)) &&
          (!(child instanceof java.awt.Label)))
          ) {
        child.setEnabled( enable );
      }
      // The recursion reaches any child that is a Container, labels included, because a JLabel is
      // itself a Container. The container passed in is never changed, only its descendants.
      if (child instanceof Container) {
        setEnabled( (Container) child, enable, disable_label);
      }
    }
    
  } // setEnabled
  
  public static void gc( ) {
    
    // The second collection can reclaim objects whose finalizers ran in the call between the two
    // collections.
    System.gc();
    System.runFinalization();
    System.gc();
    
  } // gc
  
}

package com.ibm.eNetwork.beans.HOD.event;

import java.util.EventObject;

/**
 * Tells that the presentation space changed between two screen positions. The positions count
 * from 1 and both are part of the change.
 */
public class PSEvent extends EventObject
{
   /**
    * Both bounds are inclusive: start 3 and end 5 cover three positions, 3, 4 and 5.
    */
   private int start;
   private int end;

   public PSEvent(Object source, int start, int end)
   {
      super(source);
      this.start = start;
      this.end = end;
   }

   public int getStart()
   {
      return start;
   }

   public int getEnd()
   {
      return end;
   }
}

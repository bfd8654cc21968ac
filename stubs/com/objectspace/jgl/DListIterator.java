/*
 * Stand-in for the outside JGL collections library (com.objectspace.jgl), which no registry
 * serves: only the members this project calls.
 */
package com.objectspace.jgl;

/**
 * A position in a DList: get reads the element there, advance moves to the next one.
 */
public class DListIterator
{
   private DList list;
   private int index;

   DListIterator(DList list, int index)
   {
      this.list = list;
      this.index = index;
   }

   /** True while the position is on an element. */
   public boolean hasMoreElements()
   {
      return index < list.storage.size();
   }

   public Object get()
   {
      return list.storage.get(index);
   }

   public void advance()
   {
      index++;
   }

   /** The position's index from the front of the list. */
   public int index()
   {
      return index;
   }
}

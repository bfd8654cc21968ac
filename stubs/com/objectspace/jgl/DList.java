/*
 * Stand-in for the outside JGL collections library (com.objectspace.jgl), which no registry
 * serves: only the members this project calls, built on java.util.
 */
package com.objectspace.jgl;

import java.io.Serializable;
import java.util.LinkedList;

/**
 * A doubly linked list of Objects. Serializable because a panel handler holds one.
 */
public class DList implements Serializable
{
   private static final long serialVersionUID = 1L;

   LinkedList storage = new LinkedList();

   public void pushFront(Object object)
   {
      storage.addFirst(object);
   }

   /** Removes and returns the last element; throws when empty. */
   public Object popBack()
   {
      return storage.removeLast();
   }

   /** Removes and returns the element at index. */
   public Object remove(int index)
   {
      return storage.remove(index);
   }

   public void clear()
   {
      storage.clear();
   }

   /** An iterator positioned at the first element. */
   public DListIterator begin()
   {
      return new DListIterator(this, 0);
   }
}

/*
 * Stand-in for the outside JGL collections library (com.objectspace.jgl), which no registry
 * serves: only the members this project calls, built on java.util.
 */
package com.objectspace.jgl;

import java.util.LinkedList;

/**
 * A first-in first-out queue: add puts at the back, pop takes from the front.
 */
public class Queue
{
   private LinkedList storage = new LinkedList();

   public void add(Object object)
   {
      storage.addLast(object);
   }

   /** Removes and returns the front element; throws when empty. */
   public Object pop()
   {
      return storage.removeFirst();
   }

   public boolean isEmpty()
   {
      return storage.isEmpty();
   }
}

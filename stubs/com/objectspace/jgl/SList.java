/*
 * Stand-in for the outside JGL collections library (com.objectspace.jgl), which no registry
 * serves: only the members this project calls, built on java.util.
 */
package com.objectspace.jgl;

import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedList;

/**
 * A singly linked list of Objects.
 */
public class SList
{
   LinkedList storage = new LinkedList();

   /** Adds the object at the back. */
   public void add(Object object)
   {
      storage.addLast(object);
   }

   public void pushBack(Object object)
   {
      storage.addLast(object);
   }

   public void pushFront(Object object)
   {
      storage.addFirst(object);
   }

   /** Removes and returns the first element; throws when empty. */
   public Object popFront()
   {
      return storage.removeFirst();
   }

   /** Removes and returns the last element; throws when empty. */
   public Object popBack()
   {
      return storage.removeLast();
   }

   public void clear()
   {
      storage.clear();
   }

   public Enumeration elements()
   {
      return Collections.enumeration(storage);
   }

   /** An iterator positioned at the first element. */
   public SListIterator begin()
   {
      return new SListIterator(storage.iterator());
   }

   /** True for an SList holding equal elements in the same order. */
   public boolean equals(Object object)
   {
      return (object instanceof SList) && storage.equals(((SList)object).storage);
   }

   public int hashCode()
   {
      return storage.hashCode();
   }
}

/*
 * Stand-in for the outside JGL collections library (com.objectspace.jgl), which no registry
 * serves: only the members this project calls, built on java.util.
 */
package com.objectspace.jgl;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/**
 * A growable, indexed sequence of Objects. Serializable because Swing components and panel
 * handlers hold one.
 */
public class Array implements Serializable
{
   private static final long serialVersionUID = 1L;

   private Vector storage;

   public Array()
   {
      storage = new Vector();
   }

   /** An array of size elements, each null. */
   public Array(int size)
   {
      storage = new Vector(size);
      storage.setSize(size);
   }

   /** Adds the object at the back. */
   public void add(Object object)
   {
      storage.addElement(object);
   }

   public void pushBack(Object object)
   {
      storage.addElement(object);
   }

   /** Removes and returns the first element. */
   public Object popFront()
   {
      Object front = storage.firstElement();
      storage.removeElementAt(0);
      return front;
   }

   public Object at(int index)
   {
      return storage.elementAt(index);
   }

   /** Replaces the element at index. */
   public void put(int index, Object object)
   {
      storage.setElementAt(object, index);
   }

   public void replaceAt(int index, Object object)
   {
      storage.setElementAt(object, index);
   }

   /** Index of the first element equal to object, or -1. */
   public int indexOf(Object object)
   {
      return storage.indexOf(object);
   }

   public boolean contains(Object object)
   {
      return storage.contains(object);
   }

   /** Removes every element equal to object and returns how many were removed. */
   public int remove(Object object)
   {
      int count = 0;
      while (storage.removeElement(object))
         count++;
      return count;
   }

   public int size()
   {
      return storage.size();
   }

   public void clear()
   {
      storage.removeAllElements();
   }

   public Enumeration elements()
   {
      return storage.elements();
   }
}

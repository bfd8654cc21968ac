/*
 * Stand-in for the outside JGL collections library (com.objectspace.jgl), which no registry
 * serves: only the members this project calls, built on java.util.
 */
package com.objectspace.jgl;

import java.util.Enumeration;
import java.util.Iterator;

/**
 * A forward position in an SList; nextElement returns the element and moves past it.
 */
public class SListIterator implements Enumeration
{
   private Iterator position;

   SListIterator(Iterator position)
   {
      this.position = position;
   }

   public boolean hasMoreElements()
   {
      return position.hasNext();
   }

   public Object nextElement()
   {
      return position.next();
   }

   /** True when the iterator is past the last element. */
   public boolean atEnd()
   {
      return !position.hasNext();
   }
}

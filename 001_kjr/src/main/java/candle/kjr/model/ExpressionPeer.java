package candle.kjr.model;

import com.objectspace.jgl.Pair;

import javax.swing.JTree;

/**
 * An expression built from terms; implemented by the library's caller.
 */
public interface ExpressionPeer
{
   /** Parses the text into the expression. */
   public void setFromExternalString(String text);

   /** Marks the term at this text position for the next-term tree. */
   public void selectTermAt(int position);

   /** Inserts a node of the term tree; returns its Icon (first) and help text (second), or null. */
   public Pair insertTerm(Object node);

   /** The text (first) and the caret position as an Integer (second). */
   public Pair toExternalString();

   /**
    * The value of the expression. It throws when the text cannot be read; the example returns a
    * Double.
    */
   public Object evaluate() throws Exception;

   /** The tree of terms that may come next. */
   public JTree getNextTermTree();

   /** Releases the tree from getNextTermTree. */
   public void freeNextTermTree();
}

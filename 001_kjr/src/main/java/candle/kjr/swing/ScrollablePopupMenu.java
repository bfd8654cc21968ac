package candle.kjr.swing;

import candle.kjr.trace.Unit;

import com.objectspace.jgl.Array;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Point;
import java.awt.SystemColor;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JWindow;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * ScrollablePopupMenu. This is basically a JWindow that looks like and acts like
 * a popup menu.
 */
public class ScrollablePopupMenu extends JWindow implements FocusListener, ListSelectionListener,
      MouseMotionListener, ChangeListener, KeyListener
{

   /**
    * Class name tracing unit.
    */
   static Unit unit = null;

   /**
    * The popup menu item font
    */
   private static Font popupFont = new Font("SansSerif", Font.PLAIN, 12);

   /**
    * The list.
    */
   private JList theList = null;

   /**
    * The scroller.
    */
   private JScrollPane scroller = null;

   /**
    * The model.
    */
   private DefaultListModel myModel = null;

   /**
    * The list of popup listeners.
    */
   private Array listeners = null;

   /**
    * Has this popup been created yet?
    */
   private boolean created = false;

   /**
    * Is the list currently being modified for select before a popup kicks in?
    */
   private boolean justPositioning = false;

   /**
    * The row count set by setVisibleElementCount; show lowers the list's count below it only while
    * there are fewer items.
    */
   private int visibleCount;

   /**
    * Fired events.
    */
   private static final int WILL_BE_VISIBLE = 0;

   private static final int WILL_BE_INVISIBLE = 1;

   private static final int POPUP_CANCELED = 2;

   private static final int CELL_WIDTH_PADDING = 10;

   private static final int BORDER_TOP_INDENT = 5;

   private static final int BORDER_LEFT_INDENT = 10;

   private static final int BORDER_BOTTOM_INDENT = 5;

   private static final int BORDER_RIGHT_INDENT = 20;

   /**
    * Creates a new instance of ScrollablePopupMenu with no parent
    */
   public ScrollablePopupMenu()
   {
      // A null parent is passed straight to JWindow, which then uses Swing's shared hidden owner
      // frame.
      this(null);
   }

   /**
    * Creates a new instance of ScrollablePopupMenu with parent.
    */
   public ScrollablePopupMenu(Frame parent)
   {
      super(parent);

      listeners = new Array();
      myModel = new DefaultListModel();
      theList = new JList(myModel);
      // The empty border's right indent is wider than the left, which leaves room on the right of
      // each item.
      theList.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createRaisedBevelBorder(),
            BorderFactory.createEmptyBorder(BORDER_TOP_INDENT, BORDER_LEFT_INDENT,
                  BORDER_BOTTOM_INDENT, BORDER_RIGHT_INDENT)));
      theList.setBackground(SystemColor.menu);
      theList.setFont(popupFont);
      // The renderer draws the AbstractButton items held in the model as plain menu rows.
      theList.setCellRenderer(new PopupItemCellRenderer(this));
      scroller = new JScrollPane(theList);
      // There is single selection only, so selectItem and mouseMoved replace the current selection
      // rather than adding to it.
      theList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      visibleCount = theList.getVisibleRowCount();
      // Any mouse press on the list clicks the selected button and closes the popup. Added once,
      // here, so that an item runs once however often the popup is shown.
      theList.addMouseListener(new MouseAdapter()
      {
         @Override
         public void mousePressed(MouseEvent e)
         {
            clickSelectedAndDismiss();
         }
      });

      Container c = getContentPane();
      c.setLayout(new BorderLayout());
      c.add(scroller, "Center");
   }

   /**
    * Clean up.
    */
   @Override
   public void finalize() throws Throwable
   {
      listeners.clear();
      listeners = null;
      myModel.clear();
      myModel = null;
      scroller.removeAll();
      scroller = null;
      theList = null;
      dispose();
      super.finalize();
   }

   /**
    * Set number of elements visible at any one time. Scrollbar will neatly
    * handle the rest.
    */
   public void setVisibleElementCount(int count)
   {
      // Zero and negative counts are ignored, so the previous row count stays in place.
      if (count > 0)
         theList.setVisibleRowCount(visibleCount = count);
   }

   /**
    * Get number of elements visible at any one time.
    */
   public int getVisibleElementCount()
   {
      return theList.getVisibleRowCount();
   }

   /**
    * Add a button.
    * 
    * @param button the button.
    */
   public void add(AbstractButton button)
   {
      button.setFont(theList.getFont());
      myModel.addElement(button);
      String text = button.getText();
      // Items are sized by their text plus icon plus padding. For example, 60 px of text and a 16
      // px icon give a cell 86 px wide.
      int width = theList.getFontMetrics(theList.getFont()).stringWidth(text);
      Icon icon = button.getIcon();
      if (icon != null)
         width += icon.getIconWidth();
      width += CELL_WIDTH_PADDING;
      // The fixed cell width only ever grows, so the widest button added so far sets the width of
      // every row.
      if (width > theList.getFixedCellWidth())
         theList.setFixedCellWidth(width);
      // The window is re-packed so that it fits the possibly wider cells.
      pack();
   }

   /**
    * Remove a button.
    */
   public void remove(int index)
   {
      // Unlike add and removeAll, this does not re-pack, so the window keeps its current size.
      myModel.removeElementAt(index);
   }

   /**
    * Remove all buttons.
    */
   public void removeAll()
   {
      myModel.clear();
      pack();
   }

   /**
    * Get count of elements.
    */
   public int getComponentCount()
   {
      return myModel.size();
   }

   /**
    * Show the popup at the given offset from the source component.
    */
   public void show(Component src, int x, int y)
   {
      // Adjust for not enough buttons
      int bcount = myModel.size();
      // The visible row count is lowered to the item count. For example, 3 buttons with a row
      // count of 8 show 3 rows; 10 buttons shown later get the 8 rows again.
      if (Math.min(bcount, visibleCount) != theList.getVisibleRowCount())
      {
         theList.setVisibleRowCount(Math.min(bcount, visibleCount));
         theList.revalidate();
      }

      // Make sure we add up our height and width and store it so that
      // we don't flicker at start of select.
      pack();

      // Put us in at the right place
      Point loc = src.getLocationOnScreen();
      // x and y are offsets from the source's screen position.
      loc.x += x;
      loc.y += y;

      // Make sure that we raise to selected item
      theList.addListSelectionListener(this);
      theList.addMouseMotionListener(this);
      scroller.getViewport().addChangeListener(this);

      // Make us visible
      setLocation(loc);
      // Listeners are told before the window appears, so they can still adjust it.
      firePopupMenuListener(WILL_BE_VISIBLE);
      this.setVisible(true);

      // Must be late
      this.addFocusListener(this);
      this.addKeyListener(this);
      this.requestFocus();
      // Selecting the first row is deferred until after the window is shown. justPositioning stops
      // valueChanged from treating this selection as a click.
      SwingUtilities.invokeLater(new Runnable()
      {
         @Override
         public void run()
         {
            // Raise to first item
            justPositioning = true;
            setSelectedIndex(0);
         }
      });

   }

   /**
    * Set the selected index.
    * 
    * @param index the index.
    */
   public void setSelectedIndex(int index)
   {
      theList.setSelectedIndex(index);
      // The new selection is scrolled into view, so keyboard or hover movement past the visible
      // rows follows the selection.
      theList.ensureIndexIsVisible(index);
   }

   /**
    * Get the selected index.
    * 
    * @return the selected index.
    */
   public int getSelectedIndex()
   {
      return theList.getSelectedIndex();
   }

   /**
    * Add a popup menu listener
    * 
    * @param listener the listener.
    */
   public void addPopupMenuListener(PopupMenuListener listener)
   {
      listeners.add(listener);
   }

   /**
    * Remove a popup menu listener
    * 
    * @param listener the listener.
    */
   public void removePopupMenuListener(PopupMenuListener listener)
   {
      listeners.remove(listener);
   }

   /**
    * Fire an event.
    * 
    * @param type the type to fire.
    */
   private void firePopupMenuListener(int type)
   {
      // When no listeners are registered, no event object is created.
      if (listeners.size() > 0)
      {
         PopupMenuEvent event = new PopupMenuEvent(this);
         PopupMenuListener listener;
         for (Enumeration e = listeners.elements(); e.hasMoreElements();)
         {
            listener = (PopupMenuListener) e.nextElement();
            // Each listener's exceptions are swallowed, so one failing listener does not keep the
            // others from being notified.
            try
            {
               switch (type)
               {
                  case WILL_BE_VISIBLE:
                     listener.popupMenuWillBecomeVisible(event);
                     break;
                  case WILL_BE_INVISIBLE:
                     listener.popupMenuWillBecomeInvisible(event);
                     break;
                  case POPUP_CANCELED:
                     listener.popupMenuCanceled(event);
                     break;
                  default:
                     throw new IllegalStateException("Bad event passed to firePopupMenuListener");
               }
            }
            catch (Exception ex)
            {
            }
         }
         listener = null;
      }
   }

   /**
    * Override to accept esc/up/down/enter
    */
   @Override
   public void keyPressed(KeyEvent e)
   {
      // Escape fires popupMenuCanceled first, and then closePopup fires
      // popupMenuWillBecomeInvisible.
      switch (e.getKeyCode())
      {
         case KeyEvent.VK_ENTER:
            clickSelectedAndDismiss();
            break;
         case KeyEvent.VK_ESCAPE:
            firePopupMenuListener(POPUP_CANCELED);
            closePopup();
            break;
         case KeyEvent.VK_UP:
            selectItem(-1);
            break;
         case KeyEvent.VK_DOWN:
            selectItem(1);
            break;
      }
   }

   /**
    * Override to absorb.
    */
   @Override
   public void keyReleased(KeyEvent e)
   {
   }

   /**
    * Override to absorb.
    */
   @Override
   public void keyTyped(KeyEvent e)
   {
   }

   /**
    * Override to accept loss of focus
    */
   @Override
   public void focusLost(FocusEvent e)
   {
      // The first focus loss after show only sets the flag and does not dismiss the popup. Any
      // later loss cancels and closes it. closePopup clears the flag for the next show.
      if (!created)
         created = true;
      else
      {
         firePopupMenuListener(POPUP_CANCELED);
         closePopup();
      }
   }

   /**
    * Override to absorb.
    */
   @Override
   public void focusGained(FocusEvent e)
   {
   }

   /**
    * Override to fire select of top.
    */
   @Override
   public void valueChanged(ListSelectionEvent e)
   {

      // If we are adjusting the list, then ignore the event
      if (e.getValueIsAdjusting())
         return;

      // If we are just positioning don't worry
      if (justPositioning)
         justPositioning = false;

      // Otherwise doo it
      else
         clickSelectedAndDismiss();
   }

   /**
    * Click the selected and dismiss ourselves.
    */
   final void clickSelectedAndDismiss()
   {
      // With no selection, the index is -1, so nothing is clicked but the popup still closes.
      int index = getSelectedIndex();
      AbstractButton button = null;
      if (index >= 0)
      {
         button = (AbstractButton) myModel.elementAt(index);
      }
      if (button != null)
         button.doClick();
      closePopup();
   }

   /**
    * Select an item relative to the current position.
    * 
    * @param offset the relative position
    */
   private void selectItem(int offset)
   {
      // Check we have a place to go
      int top = getSelectedIndex();
      int maxindex = myModel.getSize();

      // Work out where we're going to (wrap 'round)
      int bottom = top;
      // With nothing selected, Down jumps to the first item and Up jumps to the last.
      if (top < 0)
      {
         if (offset > 0)
            bottom = 0;
         else
            bottom = maxindex - 1;
      }
      else
      {
         // Movement wraps around. With 5 items, Down from 4 gives 0 and Up from 0 gives 4. With an
         // empty model, the result is -1.
         bottom = top + offset;
         if (bottom < 0)
            bottom = maxindex - 1;
         else if (bottom >= maxindex)
            bottom = 0;
      }

      // This is single select only so set new selection (it makes us visible)
      justPositioning = true;
      setSelectedIndex(bottom);
   }

   /**
    * Mouse moved
    */
   @Override
   public void mouseMoved(MouseEvent e)
   {
      Object src = e.getSource();
      if (src instanceof JList)
      {
         JList list = (JList) src;
         // Hovering moves the selection without clicking. Points outside any row give -1 and are
         // ignored.
         int index = list.locationToIndex(e.getPoint());
         if (index > -1)
         {
            justPositioning = true;
            setSelectedIndex(index);
         }
      }
   }

   /**
    * Absorbed.
    */
   @Override
   public void mouseDragged(MouseEvent e)
   {
   }

   /**
    * Absorb scroller changes.
    */
   @Override
   public void stateChanged(ChangeEvent e)
   {
   }

   /**
    * Shut ourselves down properly.
    */
   private void closePopup()
   {
      // The listeners are removed before hiding, so the focus loss caused by hiding does not fire
      // a second cancel.
      this.removeFocusListener(this);
      this.removeKeyListener(this);
      theList.removeListSelectionListener(this);
      theList.removeMouseMotionListener(this);
      scroller.getViewport().removeChangeListener(this);
      created = false;
      firePopupMenuListener(WILL_BE_INVISIBLE);
      setVisible(false);
   }

   /**
    * Renders buttons as menu items.
    */
   private static class PopupItemCellRenderer extends DefaultListCellRenderer
   {

      /**
       * The popup menu.
       */
      private final ScrollablePopupMenu popupMenu;

      private PopupItemCellRenderer(ScrollablePopupMenu popupMenu)
      {
         this.popupMenu = popupMenu;
      }

      @Override
      public Component getListCellRendererComponent(JList list, Object value, int index,
            boolean isSelected, boolean hasFocus)
      {
         // The renderer instance is reused for every row, so the previous row's icon must be
         // cleared first.
         setIcon(null);

         if (isSelected)
         {
            setBackground(list.getSelectionBackground());
            setForeground(list.getSelectionForeground());
         }
         else
         {
            setBackground(list.getBackground());
            setForeground(list.getForeground());
         }

         // This is a JMenu Item
         if (value instanceof AbstractButton)
         {
            AbstractButton button = (AbstractButton) value;
            // Button rows take only the icon and text from the button. Colours come from the list,
            // and the enabled state comes from the list rather than the button.
            setIcon(button.getIcon());
            setText(button.getText());
            setEnabled(list.isEnabled());
            setFont(list.getFont());
            return this;
         }
         // Values that are not buttons fall back to the default list rendering.
         return super.getListCellRendererComponent(list, value, index, isSelected, hasFocus);
      }
   }
}

/*
 * Drives three modal dialogs as a user would, through the Gui helpers. Each dialog is opened from
 * invokeLater, leaving the test thread free to wait in Gui.showing until it appears, then act on
 * it inside Gui.edt and wait in Gui.idle for it to close. It covers EntryAssistDialog inserting a
 * formatted choice at the caret, NamedValueEditorDialog copying table edits back into a JGL Array
 * of Pairs only on OK, and TextStylePane reporting font and colour changes to its listeners.
 */
package candle.kjr.swing;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.*;
import java.util.Vector;

import javax.swing.*;
import javax.swing.text.JTextComponent;
import javax.swing.text.Position;

import org.junit.After;
import org.junit.Test;

import com.objectspace.jgl.Array;
import com.objectspace.jgl.Pair;

/** EntryAssistDialog, NamedValueEditorDialog and TextStylePane (modal dialogs shown from invokeLater). */
public class DialogsTest
{
   /**
    * Set by tests that show a frame, and disposed on the event thread after each test.
    */
   private JFrame frame;

   @After
   public void close() throws Exception
   {
      if (frame != null)
         Gui.edt(() -> frame.dispose());
   }

   @Test
   public void doubleClickListsTheChoicesAndOkInsertsAtTheCaret() throws Exception
   {
      JTextField field = new JTextField("x = ;", 20);
      // Single-element arrays let the lambdas hand results back to the test thread.
      int[] caret = new int[1];
      EntryAssistDialog[] dlg = new EntryAssistDialog[1];
      Rectangle[] at = new Rectangle[2];
      Gui.edt(() -> {
         frame = Gui.frame(field);
         dlg[0] = new EntryAssistDialog(frame, new EntryAssistDialog.DataHandler() {
            // Records the caret at the moment the dialog asks for choices; the choices 1 and 42
            // are shown as <1> and <42>.
            public Vector getChoices(JTextComponent t) { caret[0] = t.getCaretPosition(); return new Vector(java.util.Arrays.asList(1, 42)); }
            public String formatValue(Object o) { return "<" + o + ">"; }
         });
         field.addMouseListener(dlg[0]);
         // Pixel positions of offsets 0 and 4, taken once the frame is showing, so the synthetic
         // clicks land on those offsets.
         at[0] = field.getUI().modelToView(field, 0, Position.Bias.Forward);
         at[1] = field.getUI().modelToView(field, 4, Position.Bias.Forward);
      });
      // double-click at 4 and pick by double-click; Ctrl+click at 0 and Cancel; Ctrl+click at 0 and Enter
      String[] after = {"x = <42>;", "x = <42>;", "<1>x = <42>;"};
      for (int round = 0; round < 3; round++)
      {
         final int r = round;
         // Posted with invokeLater because the click opens a modal dialog, which would block an
         // invokeAndWait until it closed.
         SwingUtilities.invokeLater(() -> {
            Rectangle p = at[r == 0 ? 1 : 0];
            // Round 0 double-clicks at offset 4 with no modifier; rounds 1 and 2 single-click at
            // offset 0 with Ctrl held.
            field.dispatchEvent(Gui.mouse(field, MouseEvent.MOUSE_CLICKED, p.x, p.y + 2, r == 0 ? 2 : 1, r == 0 ? 0 : InputEvent.CTRL_DOWN_MASK));
         });
         Gui.showing(EntryAssistDialog.class, JList.class);
         Gui.edt(() -> {
            assertEquals(r == 0 ? 4 : 0, caret[0]);
            assertEquals("Select Value", dlg[0].getTitle());
            JList list = Gui.find(dlg[0], JList.class, 0);
            // OK stays disabled until a row is selected.
            assertFalse(Gui.button(dlg[0], "OK").isEnabled());
            // Round 0 selects row 1 (42) and double-clicks it. Round 1 selects row 0 but cancels,
            // so the text is unchanged. Round 2 selects row 0 (1) and presses Enter, inserting
            // "<1>" at offset 0.
            list.setSelectedIndex(r == 0 ? 1 : 0);
            Rectangle cell = list.getCellBounds(1, 1);
            if (r == 0)
               list.dispatchEvent(Gui.mouse(list, MouseEvent.MOUSE_CLICKED, cell.x + 2, cell.y + 2, 2, 0));
            else if (r == 1)
               Gui.button(dlg[0], "Cancel").doClick();
            else
               Gui.key(list, KeyEvent.VK_ENTER, 0);
         });
         Gui.idle();
         assertFalse(dlg[0].isVisible());
         assertEquals(after[round], field.getText());
      }
   }

   /**
    * Opens the editor over pairs, types value into row 1's value cell through the table's cell
    * editor, presses the named button and returns the dialog's action; column 0 holds the names
    * and must not be editable.
    */
   private static int edit(Array pairs, String value, String button) throws Exception
   {
      NamedValueEditorDialog[] dlg = new NamedValueEditorDialog[1];
      Gui.edt(() -> dlg[0] = new NamedValueEditorDialog(null, true, "Edit", "Name", "Value", pairs, true));
      SwingUtilities.invokeLater(() -> dlg[0].setVisible(true));
      Gui.showing(NamedValueEditorDialog.class, JTable.class);
      Gui.edt(() -> {
         JTable table = Gui.find(dlg[0], JTable.class, 0);
         assertEquals("port", table.getValueAt(1, 0));
         assertFalse(table.isCellEditable(1, 0));
         table.editCellAt(1, 1);
         ((JTextField) table.getEditorComponent()).setText(value);
         Gui.button(dlg[0], button).doClick();
      });
      Gui.idle();
      assertFalse(dlg[0].isVisible());
      return dlg[0].getAction();
   }

   @Test
   public void okCopiesTheEditedValuesBackAndCancelLeavesThem() throws Exception
   {
      Array pairs = new Array();
      pairs.add(new Pair("host", "alpha"));
      pairs.add(new Pair("port", "80"));
      assertEquals(BaseDialog.OK, edit(pairs, "8080", "OK"));
      assertEquals("8080", ((Pair) pairs.at(1)).second);
      // Cancel returns CANCEL and keeps the 8080 from the earlier OK, and the untouched host row
      // stays alpha.
      assertEquals(BaseDialog.CANCEL, edit(pairs, "9090", "Cancel"));
      assertEquals("8080", ((Pair) pairs.at(1)).second);
      assertEquals("alpha", ((Pair) pairs.at(0)).second);
   }

   @Test
   public void textStyleChoicesReachTheListenersAndFont() throws Exception
   {
      StringBuilder told = new StringBuilder();
      TextStylePane[] pane = new TextStylePane[1];
      Gui.edt(() -> {
         TextStylePane p = pane[0] = new TextStylePane(new Font("Serif", Font.PLAIN, 12), Color.black, Color.white, true, true, true);
         frame = Gui.frame(p);
         p.addTextStyleChangeListener(new TextStyleChangeListener() {
            public void fontChanged(TextStyleChangeEvent e) { told.append('f'); }
            public void fgColorChanged(TextStyleChangeEvent e) { told.append("fg"); }
            public void bgColorChanged(TextStyleChangeEvent e) { told.append("bg"); }
         });
         // Choosing 20 in the second combo box and ticking the first check box is expected to give
         // bold Serif 20, with the listener told of a font change at least once.
         Gui.find(p, JComboBox.class, 1).setSelectedItem(20);
         Gui.find(p, JCheckBox.class, 0).doClick();
         Font chosen = new Font("Serif", Font.BOLD, 20);
         assertEquals(chosen, p.font());
         assertTrue(told.toString().matches("f+"));
         p.setFGColor(Color.red);               // keeps the user's choice
         assertEquals(chosen, p.font());
         told.setLength(0);
         p.setFont(new Font("Monospaced", Font.ITALIC, 16));
         assertEquals(new Font("Monospaced", Font.ITALIC, 16), p.font());
      });
      // colour buttons: OK on the chooser sets and tells, Cancel changes nothing
      String ok = UIManager.getString("ColorChooser.okText"), cancel = UIManager.getString("ColorChooser.cancelText");
      // Four rounds: Foreground then Background, each answered OK and then Cancel, always with
      // green chosen; only the two OK rounds add to told, giving "fgbg".
      for (String button : new String[] {"Foreground", "Background"})
         for (String answer : new String[] {ok, cancel})
         {
            SwingUtilities.invokeLater(() -> {
               // Clicked from invokeLater because the button opens a modal colour chooser.
               for (JButton b : Gui.all(pane[0], JButton.class))
                  if (b.getText().startsWith(button))
                     b.doClick();
            });
            JDialog chooser = Gui.showing(JDialog.class, JColorChooser.class);
            Gui.edt(() -> {
               Gui.find(chooser, JColorChooser.class, 0).setColor(Color.green);
               Gui.button(chooser, answer).doClick();
            });
            Gui.idle();
         }
      assertEquals("fgbg", told.toString());
      // The Cancel round after each OK leaves both colours green.
      assertEquals(Color.green, pane[0].fgColor());
      assertEquals(Color.green, pane[0].bgColor());
   }
}

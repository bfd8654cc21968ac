package candle.kjr.swing;

import candle.kjr.resource.Resources;
import candle.kjr.util.Colors;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.JTextComponent;

/**
 *  EntryAssistDialog
 */
public class EntryAssistDialog extends JDialog implements ActionListener, ListSelectionListener, MouseListener
{
    /**
     *  Interface which gets implemented by a consumer of the EntryAssistDialog.
     */
    public interface DataHandler { 

        /** 
         *  Get choices to be listed as a Vector of Java Objects
         *  @return List of choices as a Vector of Objects
         */
        public Vector getChoices(JTextComponent text); 
        
        /**
         *  Convert Java Object to String
         *  @param select Java Object selected
         *  @return Converted text
         */
        public String formatValue(Object select);
    }; 
    
    // COMPONENTS //////////////////////////////////////////////////////////////////////
    
    public static final int COMP_OK_BUTTON      = 0;
    /**
     * These IDs select which component setToolTipText(int, String) changes.
     */
    public static final int COMP_CANCELBUTTON   = 1;
    public static final int COMP_CHOICE_LIST    = 2;
    
    // STRINGS /////////////////////////////////////////////////////////////////////////
    public static final String CLASSID  = "EntryAstDlg";
    
    /**
     * These keys are looked up through Resources.getString. Each is CLASSID followed by a numeric
     * suffix.
     */
    public static final String BUTTON_OK_TEXT   = CLASSID+"100";
    public static final String BUTTON_OK_TIP    = CLASSID+"102";
    
    public static final String BUTTON_CANCEL_TEXT   = CLASSID+"104";
    public static final String BUTTON_CANCEL_TIP    = CLASSID+"106";
    
    public static final String LIST_CHOICES_BORDER_TEXT   = CLASSID+"200";
    public static final String LIST_CHOICES_TIP  = CLASSID+"202";
    
    public static final String TITLE_SELECT_VALUE   = CLASSID+"302";
    
    // CONSTANTS ///////////////////////////////////////////////////////////////////////
    public static final int CANCEL = 0;
    public static final int OK     = CANCEL+1;
    
    // VARIABLES ///////////////////////////////////////////////////////////////////////
    
    private DataHandler _handler = null;
    private Vector _choices = null;
    private JTextComponent _text = null;
    private JList _choiceList = null;
    private JButton _ok = null;
    private JButton _cancel = null;
    
    // CONSTRUCTORS ////////////////////////////////////////////////////////////////////
    
    /** 
     *  Creates new form
     *  @param f Parent frame
     *  @param dh Handler supplying and formatting the choices
     */
    public EntryAssistDialog(Frame f, DataHandler dh)
    {
        // The dialog is modal, so show() in mouseClicked blocks until the dialog closes.
        super(f, true);
        
        JComponent cp = (JComponent)getContentPane();
        
        Dimension screen = getToolkit().getScreenSize();
        Dimension size = new Dimension(350,250);
        
        _handler = dh;
        
        // The 350x250 default is reduced to the screen size on any axis where the screen is
        // smaller.
        if(size.height > screen.height)
            size.height = screen.height;
        if(size.width > screen.width)
            size.width = screen.width;       
        setSize(size);
        
        setResizable(true);
        
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        
        setTitle(Resources.getString(TITLE_SELECT_VALUE));
        
        //
        // create OK and Cancel buttons
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout( new BoxLayout(buttonPanel,BoxLayout.X_AXIS) ); 
        buttonPanel.setBorder( BorderFactory.createEmptyBorder(5,3,3,3) );
        //
        // OK button
        _ok = new JButton(Resources.getString(BUTTON_OK_TEXT));
        _ok.setToolTipText(Resources.getString(BUTTON_OK_TIP));
        // OK stays disabled until a list item is selected (see doChoices).
        _ok.setEnabled(false);
        _ok.addActionListener(this);
        //
        // Cancel button
        _cancel = new JButton(Resources.getString(BUTTON_CANCEL_TEXT));
        _cancel.setToolTipText(Resources.getString(BUTTON_CANCEL_TIP));
        _cancel.addActionListener(this);
        //
        // make all buttons the same size
        Dimension d1 = _ok.getPreferredSize();
        Dimension d2 = _cancel.getPreferredSize();
        // Both buttons get the wider of their two preferred widths. The Dimension from OK is
        // reused, so the height comes from OK.
        if(d2.width > d1.width)
            d1.width = d2.width;
        _ok.setPreferredSize(d1);
        _ok.setSize(d1);
        _cancel.setPreferredSize(d1);
        _cancel.setSize(d1);
        //
        // add components to horizontal box with struts
        buttonPanel.add(_ok);
        buttonPanel.add(Box.createHorizontalStrut(5));
        buttonPanel.add(_cancel);
        buttonPanel.add( Box.createHorizontalGlue() );  // mop up any straggling space
        
        //
        // create a scroll pane
        _choiceList = new JList(new DefaultListModel());  // JList
        _choiceList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        _choiceList.setToolTipText(Resources.getString(LIST_CHOICES_TIP));
        _choiceList.addListSelectionListener(this);
        _choiceList.addMouseListener(this);
        _choiceList.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(KeyEvent k) { EntryAssistDialog.this.keyPressed(k); } });
        
        JScrollPane sp = new JScrollPane(_choiceList);
        sp.setBorder(BorderFactory.createLoweredBevelBorder());
        
        //
        // create container panel for list
        JPanel listPanel = new JPanel(new GridLayout(1,1));
        listPanel.setBorder( BorderFactory.createEmptyBorder(0,5,5,5) );
        listPanel.add(sp);
        
        //
        // create overall panel
        JPanel overall = new JPanel(new GridLayout(1,1));
        overall.setBorder( BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), Resources.getString(LIST_CHOICES_BORDER_TEXT)) );
        overall.add(listPanel);
        
        //
        // Place components
        cp.setLayout( new BorderLayout() );
        cp.setBackground( Colors.dialogBackground() );
        cp.setBorder( BorderFactory.createEmptyBorder(0,5,5,5) );
        cp.add(overall, BorderLayout.CENTER);
        cp.add(buttonPanel, BorderLayout.SOUTH);
    }
    
    // METHODS /////////////////////////////////////////////////////////////////////////
    
    /**
     *  Set tooltip text for given component of dialog
     *  @param compID Component
     *  @param text Tooltip text
     */
    public void setToolTipText(int compID, String text)
    {
        switch(compID) {
            case COMP_OK_BUTTON:
                _ok.setToolTipText(text);
                break;
            case COMP_CANCELBUTTON:
                _cancel.setToolTipText(text);
                break;
            case COMP_CHOICE_LIST:
                _choiceList.setToolTipText(text);
                break;
        }
    }
    
    /**
     *  Clear all tooltip text.
     */
    public void clearAllTips()
    {
        _ok.setToolTipText(null);
        _cancel.setToolTipText(null);
        _choiceList.setToolTipText(null);
    }
    
    /**
     *  List choices in list component.
     */
    private void _listChoices()
    {
        _choiceList.setListData(_choices);
        // The list is painted at once, so new choices show before the modal show() call takes
        // over.
        _choiceList.paintImmediately(_choiceList.getBounds());
    }
    
    /**
     *  Button click monitor.
     *  @param e Events sent exclusively from buttons.
     */
    public void actionPerformed(ActionEvent e)
    {
        Component source;
        
        source = (Component)e.getSource();
        
        if(source == _ok)
            doOk(e);
        else if(source == _cancel)
            doCancel(e);
    }
    
    /**
     *  Close the dialog by hiding and disposing it. 
     */
    public void close(int cmd)
    {
        setVisible(false);
        dispose();
    }
    
    /**
     *  Enable the OK button when a choice is selected.
     *  @param e Event generated when selecting an item from the list.
     */
    public void doChoices(ListSelectionEvent e)
    {
        boolean enable;
        //
        if(!e.getValueIsAdjusting()) {
            // Changes while the selection is still being adjusted are ignored; only the final
            // selection state sets whether OK is enabled.
            enable = !_choiceList.isSelectionEmpty();
            //
            // OK links to choices selection
            _ok.setEnabled(enable);
        }
    }
    
    /**
     *  Cancel just closes the dialog without doing anything.
     *  @param e Event generated from clicking the Cancel button.
     */
    public void doCancel(AWTEvent e) 
    {
        //
        // close dialog
        close(CANCEL);
    }
    
    /**
     *  OK pastes the selected value into the text and closes the dialog.
     *  @param e Event generated from clicking the OK button.
     */
    public void doOk(AWTEvent e) 
    {
        Object value;
        //
        // act only if source text exists
        if((_text != null)  && (_handler != null)) {
            // 
            // copy data to text 
            value = _choiceList.getSelectedValue();
            
            //
            // paste value in
            _text.replaceSelection(_handler.formatValue(value));
        }
        close(OK);
    }

    /**
     *  Monitor only double-clicks to initialize text.
     *  @param e Mouse events from the choice list or a text component.
     */
    public void mouseClicked(MouseEvent e)
    {
        Component source;
        boolean doubleClick = false;
        //
        // handle select mouse button actions
        if(SwingUtilities.isLeftMouseButton(e)) {
            // Holding Ctrl makes a single left click count as a double click.
            int clicks = e.isControlDown()? 2 : e.getClickCount();
            switch(clicks) {
                case 2:
                    //
                    // record double clicks
                    doubleClick = true;
                    break;
                default:
            }
        }
        //
        // react to source of click
        source = (Component)e.getSource();
        if(source == _choiceList) {                                 // events from choices list
            if(doubleClick)
				// simulate clicking the OK button
                _ok.doClick();

        } else if(source instanceof JTextComponent) {               // events from a text field
            if((_handler != null) && doubleClick) {
                //
                // position dialog
                _text = (JTextComponent)source;
                Rectangle r = _text.getBounds();
                Point ml = e.getPoint();
                Point ul = new Point(_text.getLocationOnScreen());
                int height = r.height;
                // The dialog opens just below the text component, at the horizontal position of
                // the click.
                ul.y += height;
                ul.x += ml.x;
                setLocation(ul);
                //
                // place caret at the clicked position
                int pos = _text.viewToModel(ml);
                int maxpos = _text.getDocument().getLength();
                // The caret position is limited to the document length before it is set, because
                // setCaretPosition rejects positions past the end.
                if(pos > maxpos)
                    pos = maxpos;
                _text.setCaretPosition(pos);
                // 
                // get choices
                _choices = _handler.getChoices(_text);
                // The handler receives the text with its caret already moved, so it can pick
                // choices based on that position.
                _listChoices();
                //
                // show the dialog
                show();
            }
        }
    }
    
    //
    // Don't do anything with Mouse events, but we need the methods to satisfy the interface.
    public void mouseEntered(MouseEvent e)     {}
    public void mouseExited(MouseEvent e)      {}
    public void mousePressed(MouseEvent e)     {}
    public void mouseReleased(MouseEvent e)    {}
    
    /**
     *  Process direct keyboard input, namely Enter and Escape or Cancel.
     *  @param e Keyboard event.
     */
    public void keyPressed(KeyEvent e) 
    {
        switch( e.getKeyCode() ) {
            case KeyEvent.VK_ENTER:
                // Enter and Cancel go through doClick, so they follow the same path as clicking
                // the buttons, including OK's enabled check.
                _ok.doClick();
                break;
            case KeyEvent.VK_ESCAPE:
            case KeyEvent.VK_CANCEL:
                _cancel.doClick();
                break;
        }
    }
    
    /**
     *  Monitor list selection events and respond accordingly.
     */
    public void valueChanged(ListSelectionEvent e)
    {
        Object source;
        
        source = e.getSource();

        // Only selection changes from the choice list update the OK button.
        if(source == _choiceList) 
            doChoices(e);
    }
}

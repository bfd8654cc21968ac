package candle.kjr.swing;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.plaf.basic.BasicArrowButton;

/**
 *  Prompt user for 4 values: seconds, minutes, hours, and days
 */
public class DurationSpinner extends JComponent
{
    /**
     *  Handle mouse clicks on spinner buttons.
     *  Use mouse-press to trigger spin and mouse-release to end spin.
     */
    static class myMouser extends MouseAdapter
    {
        private final DurationSpinner owner;
        
        /**
         * The owner is passed in because this nested class is static and has no implicit reference
         * to the enclosing spinner.
         */
        myMouser(DurationSpinner owner) 
        {
            this.owner = owner;  // refer to enclosing class
        }
        
        /**
         *  Mouse button pressed.
         */
        public void mousePressed(MouseEvent e)
        {
            // The direction is +1 when the press came from the up arrow and -1 for any other
            // button this listener is attached to.
            int dir;
            BasicArrowButton button;
            
            // The cast holds only while this listener is added to BasicArrowButton instances
            // alone, as initComponent does.
            button = (BasicArrowButton)e.getComponent();
            if(button == owner.upSpinner)
                dir = SpinnerField.SPIN_UP;
            else 
                dir = SpinnerField.SPIN_DOWN;
            //
            // start spin only if field is enabled
            if(owner.currentField.isEnabled()) 
                owner.currentField.startSpin(dir);
        }
        
        /**
         *  Mouse released.
         */
        public void mouseReleased(MouseEvent e)
        {
            // if current field is enabled, end spin
            if(owner.currentField.isEnabled()) {
                // After the spin stops, the total is read back and written again so that
                // setDuration clamps it to the min/max limits and renormalises every field.
                owner.currentField.endSpin();
                owner.setDuration( owner.getDuration() );
            }
        }
    }
    
    /**
     *  Handle gaining and losing focus between fields
     */
    static class myFocuser extends FocusAdapter
    {
        private final DurationSpinner owner;
        
        /**
         * The owner is passed in because this nested class is static and has no implicit reference
         * to the enclosing spinner.
         */
        myFocuser(DurationSpinner owner) 
        {
            this.owner = owner;  // refer to enclosing class
        }
        
        /**
         *  Focus was regained by a field.
         *  Make that field current for usual processing.
         *  Select all text in entry field.
         */
        public void focusGained(FocusEvent e) 
        {
            //
            // update currentField
            if(e.getComponent() instanceof SpinnerField) {
                // Whichever field gains focus becomes the target of later key and arrow-button
                // spins.
                owner.currentField = (SpinnerField)e.getComponent();
                owner.currentField.setSelectionStart(0);
                // All of the field's text is selected, so the next digit typed replaces the whole
                // value through keyTyped's selection branch.
                owner.currentField.setSelectionEnd( owner.currentField.getRawText().length() );
            }
        }
        
        /**
         *  Focus was lost by a text field.
         *  Make sure that field is updated.
         */
        public void focusLost(FocusEvent e) 
        {
            // remove focus and update current field in case 
            // text+data are out of synch and user gives focus elsewhere
            if( owner.currentField.getRawText().equals("") )
                owner.currentField.setText( owner.currentField.getText() );
            //
            // attempt to reconcile
            owner.setDuration( owner.getDuration() );
        }
    }
    
    /**
     *  SpinAdapter which monitors propogating overflow/underflow events between fields.
     */
    class mySpinner extends SpinAdapter
    {
        //
        //// overrides /////////////////
        //
        /**
         * Overflow from a field in time.
         * Advance the nearest enabled field toward days, in order of seconds,
         * minutes, hours, and days.  Disabled fields are skipped, and past
         * days nothing is carried.
         */
        public void spinnerOverFlow(SpinEvent e)
        {
            // Carry handling: a field that wraps past its maximum passes the overflow to a
            // neighbouring enabled field.
            SpinnerField field;
            
            // find nearest available unit toward days, not going round past days
            field = _getTarget( e.getField(), NEXT );
            while( field != null && field != days && !field.isEnabled() )
                field = _getTarget( field, NEXT );
            // and then advance it
            if( field != null && field.isEnabled() ) 
                field.spinUp();
        }
        
        /**
         * Underflow from a field in time.
         * Decrement the nearest enabled field toward days, in order of seconds,
         * minutes, hours, and days.  Disabled fields are skipped, and past
         * days nothing is borrowed.
         */
        public void spinnerUnderFlow(SpinEvent e)
        {
            // Borrow handling: a field that wraps below its minimum takes one unit from a
            // neighbouring enabled field.
            SpinnerField field;
            
            // find nearest available unit toward days, not going round past days
            field = _getTarget( e.getField(), NEXT );
            while( field != null && field != days && !field.isEnabled() )
                field = _getTarget( field, NEXT );
            // and then decrement it
            if( field != null && field.isEnabled() )
                field.spinDown();
        }
    }
    
    /**
     *  Return the nearest available field to the one indicated.
     *  Skip disabled units unless all other fields are disabled, in which 
     *  case the original field is returned.
     *  @param field Which field you need the target of: days, hours, minutes, or seconds.
     *  @param dir Direction of search: NEXT toward days, otherwise toward seconds 
     *  @return Nearest available unit in given direction.
     */ 
    private SpinnerField getTarget(SpinnerField field, int dir)
    {
        // This walks the ring of fields from the given one and stops at the first enabled field.
        // If it gets back to the starting field first, the search ends there, so the loop always
        // ends after at most four steps.
        SpinnerField temp;
        boolean running;
        //
        temp = field;
        running = true;
        while( running ) {
            // The flag is cleared on each pass and set again only while the field reached is
            // disabled and is not the starting one.
            running = false;
            //
            // advance to next level in direction specified
            temp = _getTarget(temp, dir);
            //
            // if current selection is disabled
            if( !temp.isEnabled() ) {
                //
                // if not back to start, keep searching
                if(temp != field) 
                    running = true;
            }
        }
        //
        return temp;
    }
    
    /**
     *  Return the nearest field to the one indicated, wrapping around at the ends.
     *  @param field Which field you need the target of: days, hours, minutes, or seconds.
     *  @param dir Direction of search: NEXT toward days, otherwise toward seconds 
     *  @return Nearest unit in given direction, null if the field is not one of the four.
     */ 
    private SpinnerField _getTarget(SpinnerField field, int dir)
    {
        // The four fields form a ring: secs -> mins -> hours -> days -> secs in the NEXT direction
        // and the reverse in the other. Any field outside the four gives null.
        SpinnerField next;
        //
        // set default target
        next = null;
        //
        // get next field in given direction
        if(dir == NEXT) {
            //
            // traverse toward days field
            if(field == secs)
                next = mins;
            else if(field == mins)
                next = hours;
            else if(field == hours)
                next = days;
            else if(field == days)
                next = secs;
        } else {
            //
            // traverse toward seconds field
            if(field == secs)
                next = days;
            else if(field == mins)
                next = secs;
            else if(field == hours)
                next = mins;
            else if(field == days)
                next = hours;
        }
        //
        return next;
    }
    
    // spinner types
    public static final int SECONDS = 0;
    /**
     * These unit codes are the index values accepted by setEnabled(int, boolean) and
     * isEnabled(int).
     */
    public static final int MINUTES = 1; 
    public static final int HOURS = 2;
    public static final int DAYS = 3;
    //
    // internal search directions
    private static final int PREV = 0;
    /**
     * Any value other than NEXT walks toward seconds in _getTarget.
     */
    private static final int NEXT = 1; 
    //
    // placement buttons
    private BasicArrowButton upSpinner;   // increment
    private BasicArrowButton downSpinner; // decrement
    //
    // input fields
    private SpinnerField days;  // SpinnerField for days
    private SpinnerField hours; // SpinnerField for hours
    private SpinnerField mins;  // SpinnerField for minutes
    private SpinnerField secs;   // SpinnerField for seconds
    //
    // field management
    private SpinnerField currentField;         // currently selected SpinnerField
    private myMouser mouser;         // spinner mouse event handler
    private myFocuser focuser;       // keyboard focus handler
    private myKeyboard keyboarder;   // keyboard input handler
    private mySpinner spinAdapter;   // spin event handler
    // 
    private Dimension fieldDimension;   // size of the spinner fields
    /**
     * This mirrors the component-wide state, so setEnabled can skip repeat calls and avoid adding
     * the mouse listener twice.
     */
    private boolean isEnabled;          // so disable() "knows" if it must remove MouseListener
    private boolean hasSecondsField = true;    // make seconds an option
    private boolean hasDaysField = true;       // make days an option
    //
    // durations
    private int minDuration;       // minimum duration
    /**
     * Both limits are in seconds and are applied only in setDuration, not when a single field is
     * edited.
     */
    private int maxDuration;       // maximum duration
    
    /**
     *  Initialize to given time with optional days and seconds fields.
     *  @param days Initial days.
     *  @param hours Initial hours.  
     *  @param mins Initial minutes.
     *  @param secs Initial seconds.
     *  @param hasDays Optional days field.
     *  @param hasSeconds Optional seconds field.
     */
    public DurationSpinner(int days, int hours, int mins, int secs, boolean hasDays, boolean hasSeconds)
    {        
        hasDaysField = hasDays;
        hasSecondsField = hasSeconds;
        // create main components
        this.days = new SpinnerField(days, 0, 100, 1, false);
        this.hours = new SpinnerField(hours, 0, 23, 1, true);
        this.mins = new SpinnerField(mins, 0, 59, 1, true);
        this.secs = new SpinnerField(secs, 0, 59, 1, true);
        // a field left out is disabled, so no carry or spin reaches it
        this.days.setEnabled(daysEnabled = hasDays);
        this.secs.setEnabled(secsEnabled = hasSeconds);
        //
        // default limits
        minDuration = 0;
        // The default upper limit is the days field's top, 100d 0:00:00: 100 * 86400 = 8,640,000.
        maxDuration = 100*86400;
        
        // initComponent needs all four fields to exist already, because it sizes them, attaches
        // listeners and places them in the layout.
        initComponent();
    }
    
    /**
     *  Initialize to given time with optional seconds.
     *  @param days Initial days.
     *  @param hours Initial hours.  
     *  @param mins Initial minutes.
     *  @param secs Initial seconds.
     *  @param hasSeconds Optional seconds field.
     */
    public DurationSpinner(int days, int hours, int mins, int secs, boolean hasSeconds)
    {
        this(days, hours, mins, secs, true, hasSeconds);
    }
    
    /**
     *  Initialize to given time.
     *  @param days Initial days.
     *  @param hours Initial hours.  
     *  @param mins Initial minutes.
     *  @param secs Initial seconds.
     */
    public DurationSpinner(int days, int hours, int mins, int secs)
    {
        this(days, hours, mins, secs, true);
    }
    
    /**
     *  Initialize to zero.
     */
    public DurationSpinner() 
    {
        this( 0, 0, 0, 0 );
    }
    
    /**
     *  Initialize to zero with optional seconds field.
     *  @param hasSeconds Optional seconds field.
     */
    public DurationSpinner(boolean hasSeconds)
    {
        this( 0, 0, 0, 0, hasSeconds );
        //
        secsEnabled = hasSeconds;
    }

    /**
     *  Initialize to zero with optional days and seconds fields.
     *  @param hasDays Optional days field.
     *  @param hasSeconds Optional seconds field.
     */
    public DurationSpinner(boolean hasDays, boolean hasSeconds)
    {
        this( 0, 0, 0, 0, hasDays, hasSeconds );
        //
        secsEnabled = hasSeconds;
        // The same applies to days when the days field is left out.
        daysEnabled = hasDays;
    }
    
    /**
     *  Set the minimum duration value (in seconds).
     */
    public void setMinDuration(int value)
    {
        // No check is made against maxDuration; the values take effect the next time setDuration
        // runs.
        minDuration = value;
    }
    
    /**
     *  Set the maximum duration value (in seconds).
     */
    public void setMaxDuration(int value)
    {
        maxDuration = value;
    }
    
    /**
     *  Get the minimum duration value (in seconds).
     */
    public int getMinDuration()
    {
        return minDuration;
    }
    
    /**
     *  Get the maximum duration value (in seconds).
     */
    public int getMaxDuration()
    {
        return maxDuration;
    }
    
    /**
     *  Get days value.
     */
    public int getDays()
    {
        return days.getValue();
    }
    
    /**
     *  Get hours value.
     */
    public int getHours()
    {
        return hours.getValue();
    }
    
    /**
     *  Get minutes value.
     */
    public int getMinutes()
    {
        return mins.getValue();
    }
    
    /**
     *  Get seconds value.
     */
    public int getSeconds()
    {
        return secs.getValue();
    }
    
    /**
     *  Get total duration in seconds
     */
    public int getDuration()
    {
        // Example: 1d 2h 3m 4s = 4 + 180 + 7200 + 86400 = 93784 seconds. Values from hidden or
        // disabled fields still count toward the total.
        return getSeconds() + 60*getMinutes() + 3600*getHours() + 3600*24*getDays();
    }
    
    /**
     *  Set total duration in seconds
     */
    public void setDuration(int dur)
    {
        int s;
        //
        // enforce limits
        if( dur > maxDuration )
            dur = maxDuration;
        // The minimum is tested last, so it wins if minDuration > maxDuration.
        if(dur < minDuration)
            dur = minDuration;
        //
        s = dur;
        // determine new values
        int ds = s / (3600*24);
        // The value is split greatest unit first. Example: 93784 -> 1 day, remainder 7384 -> 2
        // hours, remainder 184 -> 3 minutes, 4 seconds.
        s = s % (3600*24);
        int hs = s / 3600;
        s = s % 3600;
        int ms = s / 60;
        s = s % 60;
        //
        // set new values
        days.setValue(ds);
        hours.setValue(hs);
        mins.setValue(ms);
        secs.setValue(s);
    }
    
    /**
     *  Return a String containing the visible values: "dd / hh : mm : ss" with unit suffixes.
     */
    public String toString()
    {
        return days.getText()+"d / "+hours.getText()+"h : "+mins.getText()+"m : "+secs.getText()+"s";
    }
    
    /**
     *  Initialize display.
     */
    private void initComponent()
    {
        // create display elements
        JLabel slash = new JLabel("/");
        JLabel colon1 = new JLabel(":");
        JLabel colon2 = new JLabel(":");
        JLabel dLabel = new JLabel("dd");
        JLabel hLabel = new JLabel("hh");
        JLabel mLabel = new JLabel("mm");
        JLabel sLabel = new JLabel("ss");
        dLabel.setForeground(Color.gray);
        hLabel.setForeground(Color.gray);
        mLabel.setForeground(Color.gray);
        sLabel.setForeground(Color.gray);
        //
        // use a JTextField to calculate spinner fields's size
        JTextField tempField = new JTextField();
        FontMetrics fm = tempField.getFontMetrics(tempField.getFont());
        // The width fits two '8' digits plus 12 pixels of padding. Example: a 7-pixel '8' gives
        // 2*7 + 12 = 26.
        int fieldWidth = 2*fm.charWidth('8')+12;
        int fieldHeight = fm.getHeight();
        // 
        // calculate common field dimension
        fieldDimension = new Dimension(fieldWidth,fieldHeight);
        //
        // create listeners
        focuser    = new myFocuser(this);
        spinAdapter = new mySpinner();
        keyboarder = new myKeyboard(this);
        //
        // add listeners
        prepSpinField( days, false );
        prepSpinField( hours, true );
        prepSpinField( mins, true );
        // A hidden seconds field gets no focus, key or spin listeners.
        if(hasSecondsField)
            prepSpinField( secs, true );
    
        // create spinner buttons
        setLayout(new GridBagLayout());
        mouser = new myMouser(this);
        upSpinner = new BasicArrowButton(BasicArrowButton.NORTH);
        upSpinner.addMouseListener(mouser);
        downSpinner = new BasicArrowButton(BasicArrowButton.SOUTH);
        downSpinner.addMouseListener(mouser);
        JPanel spinButtons = new JPanel( new BorderLayout() );
        spinButtons.add(upSpinner, BorderLayout.NORTH);
        spinButtons.add(downSpinner, BorderLayout.SOUTH);
       
        // component starts enabled
        isEnabled = true;
        // 
        // add components to this display Panel
        GridBagConstraints con = new GridBagConstraints();
        int gridy = 0;
        //
        con.gridy      = gridy++;          
        // RELATIVE places each added component in the next column of the top row.
        con.gridx      = GridBagConstraints.RELATIVE;
        con.anchor     = GridBagConstraints.WEST;
        con.fill       = GridBagConstraints.NONE;
        con.insets     = new Insets(0, 1, 0, 1);
        //
        // optional field
        if(hasDaysField) {
            this.add(days, con);
            this.add(slash, con);
        }
        //
        this.add(hours, con);
        this.add(colon1, con);
        this.add(mins, con);
        //
        // optional field
        if(hasSecondsField) {
            this.add(colon2, con);
            this.add(secs, con);
        }
        //
        // add the spinner buttons
        con.gridheight = 1;
        this.add(spinButtons, con);
        this.add(spinButtons, con);
        //
        // and the labels
        con.gridheight = 1;
        con.anchor     = GridBagConstraints.NORTH;
        // The unit labels go in the second row. Each label's column is two further along than the
        // last, so it sits under its field and skips the separator column between fields.
        con.gridy      = gridy++;
        con.gridx      = 0;
        if(hasDaysField) {
            this.add(dLabel, con);
            con.gridx += 2;
        }
        this.add(hLabel, con);
        con.gridx += 2;
        this.add(mLabel, con);
        if(hasSecondsField) {
            con.gridx += 2;
            this.add(sLabel, con);
            //
            // initialize keyboard focus to seconds field
            setField(secs);
        } else {
            setField(mins);
        }
    }
    
    /**
     *  Configure field with suitable main formatting and listeners.
     *  @param sf SpinnerField to prepare
     *  @param isSpinnable Does this field require a spin listener (one from days field can override with hours, etc)?
     */
    private void prepSpinField(SpinnerField sf, boolean isSpinnable)
    {
        // configure field display
        sf.setMaximumSize(fieldDimension);
        // Minimum, maximum and preferred size are all set, so GridBagLayout keeps every field at
        // the same fixed width.
        sf.setMinimumSize(fieldDimension);
        sf.setPreferredSize(fieldDimension);
        sf.setHorizontalAlignment(JTextField.RIGHT);
        sf.setForeground(Color.blue);
        // 
        // focus listener
        sf.addFocusListener(focuser);
        sf.addKeyListener(keyboarder);
        //
        if(isSpinnable)
            sf.addSpinListener(spinAdapter);
    }
    
    /**
     *  Set this field as the focused text element.
     */
    public void setField(SpinnerField focus)
    {
        currentField = focus;
        // currentField is set before focus is requested, so it is already correct before
        // focusGained fires.
        currentField.requestFocus();
    }
    
    /**
     *  Get the current field (SpinnerField)
     */
    public JTextField getField()
    {
        return currentField;
    }
    
    /**
     *  Enable or disable the whole component. A disabled component
     *  does not respond to user input.
     */
    public void setEnabled(boolean newstate) 
    {
        // nothing to do if the state is unchanged
        if( newstate == isEnabled )
            return;
        // 
        // toggle the two spinner buttons
        upSpinner.setEnabled(newstate);
        downSpinner.setEnabled(newstate);
        //
        // toggle fields, respecting each field's own enabled flag
        days.setEnabled(newstate & daysEnabled);
        hours.setEnabled(newstate & hoursEnabled);
        mins.setEnabled(newstate & minsEnabled);
        secs.setEnabled(newstate & secsEnabled);
        //
        // attach or detach the spinner button mouse listener
        if(newstate) {
            // The mouse listener is removed while disabled and added back here. The isEnabled
            // guard above prevents duplicate registrations.
            upSpinner.addMouseListener(mouser);
            downSpinner.addMouseListener(mouser);
        } else {
            upSpinner.removeMouseListener(mouser);
            downSpinner.removeMouseListener(mouser);
        }
        // 
        // update field just in case
        isEnabled = newstate;
    }
    
    /**
     *  Save state of enabled flag for individual fields.
     */
    private boolean secsEnabled = true;
    private boolean minsEnabled = true;
    private boolean hoursEnabled = true;
    private boolean daysEnabled = true;
    
    /**
     *  Set the enabled state of given unit.
     *  @param unit Which unit: SECONDS, MINUTES, HOURS, or DAYS.
     *  @param newstate State of unit enabled flag.
     */
    public void setEnabled(int unit, boolean newstate)
    {
        switch(unit) {
            case SECONDS:
                // 
                secsEnabled = newstate;
                // toggle seconds field
                secs.setEnabled(newstate);
                // When a unit is disabled, focus moves to the next larger unit, and from days it
                // wraps to seconds; from hours and days a field disabled or left out is passed over.
                if(!newstate)
                    setField(mins);
                break;
            case MINUTES:
                // 
                minsEnabled = newstate;
                // toggle minutes field
                mins.setEnabled(newstate);
                if(!newstate)
                    setField(hours);
                break;
            case HOURS:
                // 
                hoursEnabled = newstate;
                // toggle hours field
                hours.setEnabled(newstate);
                if(!newstate)
                    setField(getTarget(hours, NEXT));
                break;
            case DAYS:
                // 
                daysEnabled = newstate;
                // toggle days field
                days.setEnabled(newstate);
                if(!newstate)
                    setField(getTarget(days, NEXT));
                break;
        }
    }
    
    /**
     *  Return the current enabled state of the component.
     *  @return Current setting of isEnabled.
     */
    public boolean isEnabled()
    {
        return isEnabled;
    }
    
    /**
     *  Determine the enabled state of given unit.
     *  @param index Which unit: SECONDS, MINUTES, HOURS, or DAYS.
     *  @return Current setting of unit enabled flag.
     */
    public boolean isEnabled(int index)
    {
        boolean state;
        
        state = false;
        
        switch(index) {
            case SECONDS:
                // 
                state = secs.isEnabled();
                break;
            case MINUTES:
                // 
                state = mins.isEnabled();
                break;
            case HOURS:
                // 
                state = hours.isEnabled();
                break;
            case DAYS:
                // 
                state = days.isEnabled();
                break;
        }
        
        return state;
    }
    
    /**
     *  Release listeners and references.
     */
    public void finalize()
    {
        // The mouse listener is attached only while the component is enabled, so it is removed
        // only in that case.
        if(isEnabled) {
            upSpinner.removeMouseListener(mouser);
            downSpinner.removeMouseListener(mouser);
        }
        upSpinner = null;
        downSpinner = null;
        //
        // remove field components and listeners
        days.removeFocusListener(focuser);
        days = null;
        hours.removeFocusListener(focuser);
        hours.removeSpinListener(spinAdapter);
        hours = null;
        mins.removeFocusListener(focuser);
        mins.removeSpinListener(spinAdapter);
        mins = null;
        secs.removeFocusListener(focuser);
        secs.removeSpinListener(spinAdapter);
        secs = null;
        currentField = null;
        //
        // remove listeners
        mouser = null;
        focuser = null;
        spinAdapter = null;
        keyboarder = null;
        //
        // variables
        fieldDimension = null;
    }
    
    /**
     *  Add a spin listener to each field.
     */
    public void addSpinListener(SpinListener l)
    {
        days.addSpinListener(l);
        hours.addSpinListener(l);
        mins.addSpinListener(l);
        secs.addSpinListener(l);
    }
        
    /**
     *  Remove spin listener from each field.
     */
    public void removeSpinListener(SpinListener l)
    {
        days.removeSpinListener(l);
        hours.removeSpinListener(l);
        mins.removeSpinListener(l);
        secs.removeSpinListener(l);
    }

    /**
     *  Process direct keyboard input, namely Ctrl-Left/Right on a field, or arrow keys spins the 
     *  application.  Presses other keys are essentially discarded.
     */
    static class myKeyboard extends KeyAdapter
    {
        private final DurationSpinner owner;
        private boolean ctrlDown;   // Ctrl key pressed
        //
        public myKeyboard(DurationSpinner owner)
        {
            this.owner = owner;
            ctrlDown = false;
        }
        
        /**
         *  Key down - record Ctrl key, move between fields on Ctrl-Left/Right
         *  and spin the current field on Up/Down/+/-.
         */
        public void keyPressed(KeyEvent e)
        {
            SpinnerField dest;
            
            switch( e.getKeyCode() ) {
                case KeyEvent.VK_CONTROL:
                    // Ctrl is tracked by hand across press and release, so Ctrl+arrow combinations
                    // can be recognised here.
                    ctrlDown = true;
                    break;
                case KeyEvent.VK_RIGHT:
                    if(ctrlDown) {
                        //
                        // swallow the keystroke
                        e.consume();
                        //
                        // user wants to move toward seconds
                        dest = owner.getTarget(owner.currentField, owner.PREV);
                        // skip the days/seconds field when it is not shown
                        while(dest != null && dest.getParent() != owner)
                            dest = owner.getTarget(dest, owner.PREV);
                        if(dest != null)
                            owner.setField(dest);
                    }
                    break;
                case KeyEvent.VK_LEFT:
                    if(ctrlDown) {
                        //
                        // swallow the keystroke
                        e.consume();
                        //
                        // user wants to move toward days
                        dest = owner.getTarget(owner.currentField, owner.NEXT);
                        while(dest != null && dest.getParent() != owner)
                            dest = owner.getTarget(dest, owner.NEXT);
                        if(dest != null)
                            dest.requestFocus();
                    }
                    break;
                case KeyEvent.VK_UP:
                // Up and keypad plus spin upward; the spin runs until the matching key release.
                case KeyEvent.VK_ADD:
                    // 
                    // spin current field up
                    if(owner.currentField.isEnabled())
                        owner.currentField.startSpin( SpinnerField.SPIN_UP );
                    break;
                case KeyEvent.VK_DOWN:
                case KeyEvent.VK_SUBTRACT:
                    // 
                    // spin current field down
                    if(owner.currentField.isEnabled())
                        owner.currentField.startSpin( SpinnerField.SPIN_DOWN );
                    break;
            }
        }
        
        /**
         *  Respond to UP/DOWN key releases by terminating the autospin timer.
         */
        public void keyReleased(KeyEvent e)
        {
            switch( e.getKeyCode() ) {
                case KeyEvent.VK_CONTROL:
                    ctrlDown = false;
                    break;
                case KeyEvent.VK_UP:
                case KeyEvent.VK_DOWN:
                case KeyEvent.VK_ADD:
                case KeyEvent.VK_SUBTRACT:
                    //
                    // enforce range
                    if(owner.currentField.isEnabled()) {
                        // After the spin stops, the total is written back so it is clamped to the
                        // limits and normalised.
                        owner.currentField.endSpin();
                        owner.setDuration( owner.getDuration() );
                    }
                    break;
            }
        }
        
        /**
         *  Process keyboard input.
         */
        public void keyTyped(KeyEvent e)
        {
            Component c;
            char key;   // any numeric key, backspace, or other
        
            key = e.getKeyChar();
            c = e.getComponent();
            
            if(c instanceof SpinnerField) {
                SpinnerField sf = (SpinnerField)c;
                //
                // typical text editing keys gather input
                switch(key) {
                    // Backspace is not consumed, so the text field handles it with its normal
                    // editing.
                    case KeyEvent.VK_BACK_SPACE:
                        break;
                    //
                    // ignore [Return] and [Escape]
                    case KeyEvent.VK_ENTER:
                    case '\r':
                    case KeyEvent.VK_ESCAPE:
                        e.consume();
                        break;
                    //
                    // discard everything else
                    default:
                        // Every other key is consumed. Digits are then applied by hand below, so
                        // the field never inserts the raw character itself.
                        e.consume();    // relinquish this keystroke
                        //
                        // only accept numeric entry
                        if(Character.isDigit(key)) {
                            //
                            // got a digit - restrict to the digit count of the field's maximum
                            StringBuffer val = new StringBuffer( sf.getRawText() ); 
                            // The maximum length is the number of digits in the field's maximum,
                            // e.g. 59 -> 2 and 99 -> 2.
                            int maxLength = (new Integer(owner.currentField.getMax())).toString().length();
                            //
                            // "insert" key at current position by
                            // replacing contents of the field
                            if( sf.getSelectedText() == null ) {
                                int pos = sf.getCaretPosition();
                                // insert only within the allowed length
                                if(pos < maxLength)
                                    val.insert(pos, key);
                            } else {
                                // With a selection, the digit replaces the selected text and the
                                // resulting text is read back.
                                sf.replaceSelection( (new Character(key)).toString() );
                                val = new StringBuffer( sf.getRawText() );
                            }
                            // 
                            // set the new value
                            setNewValue(val);
                        }
                        break;
                }
            }
        }   /// END: keyTyped
        
        /** 
         *  Set field's value if in bounds 
         */
        private void setNewValue(StringBuffer newval)
        {
            short newvalue;
            
            // The text is parsed as an Integer and narrowed to short. Text that is not a number
            // raises NumberFormatException.
            newvalue = (new Integer(newval.toString())).shortValue();
            // A value outside the current field's min/max is dropped and the field keeps its old
            // value.
            if(newvalue <= owner.currentField.getMax() && newvalue >= owner.currentField.getMin()) {
                owner.currentField.setValue(newvalue);
            }
        }
    }   // end -- myKeyboard
}

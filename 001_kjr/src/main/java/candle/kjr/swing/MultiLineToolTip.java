package candle.kjr.swing;

import candle.kjr.trace.Unit;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.util.StringTokenizer;

import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JToolTip;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

/**
 * Tool tip that wraps its text over several lines
 *
 */

public class MultiLineToolTip extends JToolTip {

    /**
     * Never assigned or read in this class, so it stays null.
     */
    static Unit unit = null;
    JTextArea  tipComponent;
    JPanel     tipPanel;
    Dimension  size;

    /**
     * Line limit in characters for setTipText and in encoded bytes for setTipText_OldVersion.
     */
    int lineLength = 64;
    
    /**
     * this() builds the components first, then the length is set, so lineLength only affects later
     * setTipText calls.
     */
    public MultiLineToolTip( int line_len) {
    	this();
    	lineLength = line_len;
   }
	
    public MultiLineToolTip() {

        tipPanel=new JPanel();
        tipPanel.setBorder(new EmptyBorder(2,3,2,3));
        tipPanel.setLayout(new java.awt.BorderLayout());

        tipComponent=new JTextArea();

        LookAndFeel.installColorsAndFont(tipPanel,"ToolTip.background","ToolTip.foreground","ToolTip.font");
        LookAndFeel.installColorsAndFont(tipComponent,"ToolTip.background","ToolTip.foreground","ToolTip.font");

        setLayout(new java.awt.BorderLayout());
        tipPanel.add(tipComponent,"Center");

        add(tipPanel,"Center");

        // The text area is still empty here, so this is its minimal size; setTipText only grows
        // the width and recomputes the height.
        size=tipComponent.getPreferredSize();

        // Colors and font go on the tool tip itself after the children are added; the tip uses the
        // look-and-feel border.
        LookAndFeel.installColorsAndFont(this,"ToolTip.background","ToolTip.foreground","ToolTip.font");
        LookAndFeel.installBorder(this,"ToolTip.border");

    }

    /**
     * Null or empty text changes nothing, so the previous text and size stay in place.
     */
    public void setTipText(String tipString) {

	if ( tipString != null && tipString.length() > 0 ) {

	    Font f = tipComponent.getFont();
	    FontMetrics fmetrics = tipComponent.getToolkit().getFontMetrics(f);	

	    int cnt=0; //lines
	    String formatted_string = "";
	    String one_line = "";

	    StringTokenizer words = new StringTokenizer(tipString);

	    // split words longer than a line into line-sized pieces
	    while(words.hasMoreTokens()) {

		String word = words.nextToken();

		// First pass: a word longer than lineLength is cut into pieces of exactly lineLength. For
		// example, with a limit of 64, a 150-character word becomes pieces of 64, 64 and 22,
		// separated by spaces.
		while ( word.length() > lineLength ) {
			
		    if ( formatted_string.length() > 0) {
			formatted_string += " ";
		    }

		    formatted_string += word.substring(0,lineLength);
	    
		    word = word.substring(lineLength);
		}
		
		if ( word.length() > 0 ) {
		    
		    if ( formatted_string.length() > 0) {
			formatted_string += " ";
		    }
		    formatted_string += word;
		}
	    }

	    String result_string="";
	    one_line="";
	    words = new StringTokenizer(formatted_string);

	    while(words.hasMoreTokens()) {
		
		String word = words.nextToken();

		// The first word of a line is always taken, so a piece of exactly lineLength characters
		// makes one full line. A word joining a line counts its space (+ 1), and the strict <
		// keeps a joined line at most lineLength - 1 characters.
		if ( one_line.length() == 0 || (one_line.length() + word.length() + 1) < lineLength ) { // 1 - spaces
		    if ( one_line.length() > 0) one_line += " ";
		    one_line += word;
		} 
		else {
		    if (result_string.length()>0) result_string += "\n";
		    result_string += one_line;
		    cnt++;

		    // The + 8 adds padding beyond the measured text width.
		    int line_width = 
			SwingUtilities.computeStringWidth(fmetrics,one_line) + 8;

		    // The width only ever grows across calls, so a short tip after a long one keeps the
		    // wider size.
		    if (size.width < line_width) size.width = line_width;
		    one_line = word;
		    
		}
	    }


	    if ( one_line.length() > 0 ) {

		if ( result_string.length() > 0) result_string += "\n";
		result_string += one_line;
		cnt++;        
		
	    }

	    tipComponent.setText(result_string);

		// Each line takes font height plus 1 pixel, plus 6 for the border. For example, 3 lines at
		// height 15 give 16 * 3 + 6 = 54.
		size.height = (fmetrics.getHeight()+1)*cnt + 6;

		// The last line is measured separately because the loop measures only the lines it
		// flushes.
		int line_width = 
			SwingUtilities.computeStringWidth(fmetrics,one_line) + 8;
		
		if (size.width < line_width) size.width = line_width;
		
	}

    }

    public void setTipText_OldVersion(String tipString) {

        int len;

		if ( tipString != null ) {

			int lastBreak_len = 0;   // characters on the line at the last break position
			int lastBreak_index = 0; // index of the last break position

		    len = tipString.length();

		    String result_string = new String();

	        Font f = tipComponent.getFont();
	        FontMetrics fmetrics = tipComponent.getToolkit().getFontMetrics(f);	

		    int readByte_sum = 0; // bytes read on the current line
		    int cnt = 1;          // lines
		    int i = 0;
		    int word_len = 0;     // characters on the current line

		    while (i < len) {
		    	char ch = tipString.charAt(i);
		    	// a character counts with the length of its encoded bytes
		    	int byte_len = new Character(ch).toString().getBytes().length;
		    	readByte_sum += byte_len;

		    	// multi-byte characters and whitespace are possible break positions
		    	if (byte_len > 1 || Character.isWhitespace(ch)) {
		    		lastBreak_len = word_len;
		    		lastBreak_index = i;
		    	}

		    	// On an exact fit the line breaks at the last break position, if there was one; on
		    	// an overflow the current character moves to the next line.
		    	if (readByte_sum >= lineLength) {
		    		if (readByte_sum == lineLength) {
		    			if (lastBreak_len != 0) {
		    				word_len = lastBreak_len;
		    				i = lastBreak_index;
		    			}
		    		} else if (readByte_sum > lineLength) {
		    			word_len--;
		    			i--;
		    		}
		    		String one_line = tipString.substring(i - word_len, i);
		    		// Every broken line ends with a space and a newline, and is measured with both
		    		// included.
		    		String text = new StringBuffer().append(one_line).append(" \n").toString();
		    		cnt++;
		    		readByte_sum = 0;
		    		word_len = 0;
		    		lastBreak_len = 0;
		    		result_string = new StringBuffer().append(result_string).append(text).toString();

		    		int line_width = 
		    			SwingUtilities.computeStringWidth(fmetrics,text) + 8;

		    		if (size.width < line_width) { size.width = line_width; }
		    	}
		    	i++;
		    	word_len++;
		    }

		    String one_line = tipString.substring(i - word_len, i);
		    String text = new StringBuffer().append(result_string).append(one_line).toString();
			size.height = (fmetrics.getHeight()+1)*cnt + 6;

			int line_width = 
				SwingUtilities.computeStringWidth(fmetrics,one_line) + 8;
				
			if (size.width < line_width) { size.width = line_width; }

		    tipComponent.setText(text);
    	}

    }

    
/**
 * Get The Preferred Size
 *
 * @return Dimension that contains the Preferred Size
 */

    public java.awt.Dimension getPreferredSize() {

	// The same Dimension object is returned every time, so callers share the instance that
	// setTipText changes.
	return size; 

    }

}

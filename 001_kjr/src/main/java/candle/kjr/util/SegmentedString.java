package candle.kjr.util;

import candle.kjr.trace.Unit;

import com.objectspace.jgl.SList;
import com.objectspace.jgl.SListIterator;

import java.util.Enumeration;
import java.util.StringTokenizer;

/**
*
* @(#)SegmentedString.java
*
* Title:			SegmentedString
* Description:	A container-style utility class that parses a string into a singly linked
*				list of segments, where each segment is delimited. Segments can be saved 
*				as delimited strings, or as length counted strings, and each segment is 
*				accessable in a persistent segmented string where edits are saved
*				in the string when methods are used bind/unbind to/from a segmented string
*
* Notes: This is a JGL implementation using the SList
*/

public class SegmentedString 
{
    static transient Unit unit = null;
	
	/** SegmentedString encoding scheme for a set of counted segments (string form)
	* The string form of the encoded, counted segments may contain delimiter character, 
	* but the count provides a way of parsing the segments.
	**/
    public static final char COUNTED = '#';
    /** SegmentedString encoding scheme for a set of delimited segments (string form)
	* The string form of the encoded, delimited segments may NOT contain the delimiter 
	* character and must be known apriori.
	**/
    public static final char DELIMITED = '@';
    
    private char encoding;
    private char delimiter;
    private SList segments;
    /**
    * Default constructor
    */
    public SegmentedString()
    {
        super();
        encoding = COUNTED;
		segments = new SList();
    }
    /**
    * Creates a new, empty SegmentedString using delimited encoding.
    * @param delimiter delimiter character
	*/
    public SegmentedString(char delimiter)
    {
        super();
        encoding = DELIMITED;
		this.delimiter = delimiter;
        segments = new SList();
    }
	 /**
    * Creates a new SegmentedString with existing encoded segments.
	* If the first char is COUNTED then remaining string stuffed into SegmentedString on COUNTED basis
	* If the first char is DELIMITED then remaining string stuffed into SegmentedString on DELIMITED basis
    * @param encodedString String with encoded segments
    */
    public SegmentedString(String encodedString)
    {
        super();
		setFromEncodedString(encodedString);
    }
    /**
    * Creates a new SegmentedString with existing encoded segments.
	* @param encodedString String with encoded segments
    * @param delimiter the delimiter that separates the segments in the encodedString
    */
    public SegmentedString(String encodedString, char delimiter)
    {
        super();
        setFromDelimitedString(encodedString,delimiter);
    }
	/**
	* If the first char is COUNTED then remaining string stuffed into SegmentedString on COUNTED basis
	* If the first char is DELIMITED then remaining string stuffed into SegmentedString on DELIMITED basis
	**/
	public void setFromEncodedString(String encodedString)
	{
        char encodedCheck = ' ';
		// An empty string falls to the default case and throws.
		if (encodedString.length() > 0)
			encodedCheck = encodedString.charAt(0);	// get first char
		switch (encodedCheck)
        {
			// Form "#" followed by counted segments. A bare "#" means no segments.
			case COUNTED:
				if ( encodedString.length() > 1 ) {
					setFromCountedString(encodedString.substring(1));
				}
				else {
					setFromCountedString("");
				}
				break;
			// Delimited form is '@' followed by the delimiter character and then the segments. For
			// example, "@,a,b" gives ["a", "b"]. A bare "@" means no segments, with ',' as the
			// delimiter.
			case DELIMITED:
				if ( encodedString.length() > 2 ) {
					setFromDelimitedString(encodedString.substring(2),encodedString.charAt(1));
				}
				else {
					if ( encodedString.length() > 1 ) {
						setFromDelimitedString("",encodedString.charAt(1));
					}
					else {
						setFromDelimitedString("",',');
					}
				}
				break;
			default:
				throw new IllegalArgumentException("EXCEPTION: String did not begin with an encoding indicator");
		}		
	}
	/**
    * Stuffs segments from encoded string into this SegmentedString
	* @param countedString the counted formatted String with encoded segments
    */
    public void setFromCountedString(String countedString)
    {
        encoding = COUNTED;
		segments = new SList();
        int tailIndex, headIndex = 0;
        int size = 0;
        String segment = null;
        // Counted format is "<length>,<text>" repeated with no separator between segments. For
        // example, "3,abc2,de" gives ["abc", "de"]. The text may itself contain commas because its
        // length is known.
        while ( headIndex < countedString.length() )
        {
            tailIndex = countedString.indexOf(',',headIndex);
            if ( tailIndex == -1 )
            {
               throw new IllegalArgumentException("EXCEPTION: Failed to find segment length delimiter in SegmentedString");
            }
            String lengthString = countedString.substring(headIndex,tailIndex);
            headIndex = tailIndex+1;
            // A non-numeric length, such as an empty string before the comma, throws
            // NumberFormatException. A length running past the end throws
            // StringIndexOutOfBoundsException.
            size = Integer.valueOf(lengthString).intValue();
            tailIndex = size + headIndex;
            segment = countedString.substring(headIndex,tailIndex);
            segments.pushBack(segment);
            headIndex = tailIndex;
        }
    } 
    /**
    * Stuffs segments from a delimited string into this SegmentedString.
	* @param delimitedString the String with delimited segments
    * @param delimiter the delimiter that separates the segments in the delimitedString
    */
    public void setFromDelimitedString(String delimitedString, char delimiter)
    {
        encoding = DELIMITED;
        this.delimiter = delimiter;
		segments = new SList();
        // StringTokenizer drops empty tokens, so "a,,b" gives two segments, and empty segments do
        // not survive a delimited round trip.
        StringTokenizer st = new StringTokenizer(delimitedString,String.valueOf(delimiter),false);
        while (st.hasMoreTokens()) {
            String token = st.nextToken();
            segments.pushBack(token);
        }
    }
     /**
     * Returns an enumeration of the set of string segments.
     *
     * @return an enumeration of the segments in this SegmentedString.
	*/
    public Enumeration elements() 
	{
		return(segments.elements());
    }
    /**
     * Add a segment to the front of this SegmentedString.
     *
     * @param segment the value to insert into this collection.
     * @return The reference to this SegmentedString after appending the segment.
	*/
    public SegmentedString pushFront(String segment)
    {
        segments.pushFront(segment);
        return(this);
    }
    /**
     * Remove and return the first segment in this SegmentedString.
     *
     * @return a String - the first segment from the list.
	*/
    public String popFront()
    {
        return((String)segments.popFront());
    }
    /**
     * Add a segment to the back of this SegmentedString.
     *
     * @param segment the segment to insert into this collection.
     * @return The reference to this SegmentedString after appending the segment.
	*/
    public SegmentedString pushBack(String segment)
    {
		segments.pushBack(segment);
		return(this);
    }
    /**
     * Remove and return the last segment in this SegmentedString.
     *
     * @return the last String in the list.
	*/
    public String popBack()
    {
		return((String)segments.popBack());
    }
    /**
     * returns a segmented String based on the type of encoding used (counted or delimited).
     *
     * @return either a delimited string or a counted segment string.
	*/
    public String toString()
    {
        String result = null;
        // The default constructor sets encoding to COUNTED, and every setter sets one of the two
        // values, so result is not null by this branch.
        if ( encoding == COUNTED )
            result = toCountedString();
        else
            if ( encoding == DELIMITED )
                result = toDelimitedString(delimiter);
        return(result);
    }
    /**
     * returns this SegmentedString presented in a string of length counted segments
     * (segment lengths are left concatenated by ',').
     *
     * @return essentially a string in which each segments text/length immediate proceeds the segment
	*/
    public String toCountedString()
    {
        StringBuffer sb = new StringBuffer();
        String segComponent = null;
        // Output starts with COUNTED, so setFromEncodedString or the String constructor can read
        // it back. For example, ["abc", "de"] gives "#3,abc2,de".
        sb.append(COUNTED);
        SListIterator iter = segments.begin();
		while (iter.hasMoreElements()) {
				segComponent = (String)(iter.nextElement());
				sb.append(String.valueOf(segComponent.length()));
				sb.append(",");
				sb.append(segComponent);
        }
        // Calling this switches the object's default encoding to counted for later toString calls.
        encoding = COUNTED;
        return(sb.toString());
    }
    /**
     * returns this SegmentedString presented in a segmented delimited string
     * as specified by the passed delimiter.
     *
     * @return a delimited string (if the passed delimiter doesn't exists in the string)
	*/
    public String toDelimitedString(char delimiter)
    {
        String result = null;
        StringBuffer sb = new StringBuffer();
        String segComponent = null;
        // add to the strigbuffer
        sb.append(DELIMITED).append(delimiter);
        SListIterator iter = segments.begin();
		while (iter.hasMoreElements()) {
				segComponent = (String)(iter.nextElement());
				// A segment containing the delimiter cannot be written unambiguously, so null is
				// returned. The stored encoding and delimiter are left unchanged in that case.
				if (segComponent.indexOf(delimiter) != -1) { // segment contains the delimiter
					sb = null;		// clear segmented string buffer
					break;			// can't be encoded with this delimiter
				}
				sb.append(segComponent);
				if (!iter.atEnd()) {
					sb.append(delimiter);
				}
        }
        // Only a successful encode makes this delimiter the default for toString.
        if ( sb != null ) 
		{
            encoding = DELIMITED;
            this.delimiter = delimiter;
	        result = sb.toString();
        }
        return(result);
    }
    /**
     * returns boolean value if the passed segmented string is equivelant in value
     * by comparing the segments of each
     *
     * @param otherSegmentedString passed segmented string
     * @return boolean true or false (true if the segmentedStrings were equivelant)
	*/
    public boolean equals(SegmentedString otherSegmentedString)
    {
        boolean result = false;
        if ( otherSegmentedString != null ) 
		{
			// Segments are compared in order, so the same texts in a different order are not
			// equal. Encoding and delimiter are ignored.
			result = segments.equals(otherSegmentedString.segments);
        }
        return(result);
    }
}

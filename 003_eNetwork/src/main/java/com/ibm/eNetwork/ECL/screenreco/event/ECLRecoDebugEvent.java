package com.ibm.eNetwork.ECL.screenreco.event;

import com.ibm.eNetwork.ECL.ECLErr;
import com.ibm.eNetwork.ECL.ECLField;
import com.ibm.eNetwork.ECL.ECLFieldList;
import com.ibm.eNetwork.ECL.ECLPS;
import com.ibm.eNetwork.ECL.ECLScreenDesc;
import com.ibm.eNetwork.ECL.ECLScreenReco;
import com.ibm.eNetwork.ECL.event.ECLEvent;
import com.ibm.eNetwork.ECL.screenreco.ECLSDAttrib;
import com.ibm.eNetwork.ECL.screenreco.ECLSDCursor;
import com.ibm.eNetwork.ECL.screenreco.ECLSDFields;
import com.ibm.eNetwork.ECL.screenreco.ECLSDInputFields;
import com.ibm.eNetwork.ECL.screenreco.ECLSDOIA;
import com.ibm.eNetwork.ECL.screenreco.ECLSDString;
import com.ibm.eNetwork.ECL.screenreco.ECLScreenDescriptor;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.StringTokenizer;
import java.util.Vector;

import lombok.SneakyThrows;

/**
 * This event can be used by users to create a copy of the screen being 
 * analized. That screen copy can later be used for debugging purposes
 * to solve violations raised by the evaluation
 */

public class ECLRecoDebugEvent extends ECLEvent {

	/**
	 * match starts as the outcome of the description and holds what the user recorded through
	 * SetMatch; IsMatch returns it.
	 */
	private ECLScreenDesc description;
	private ECLPS ps;
	boolean match;
	
  /**
   * Constructs a new ECLRecoDebugEvent from the screen recognizer and an ECLScreenDesc and an ECL PS.
   * These are the same two data items that are sent to the screen recognition engine event listeners.
   * The descriptor may be retrieved with GetDescription() and the ps with GetPS().
   * @param screenReco the screen recognizer that this ScreenReco gets information from
   * @param ps the ECL Presentation Space that created this
   * @param description the ECLScreenDesc that requested this
   */
  public ECLRecoDebugEvent (ECLScreenReco screenReco, ECLPS ps, ECLScreenDesc description) {
    super(screenReco);
    this.description = description;
    this.ps = ps;
    this.match = description.IsMatch();
  }
	
	/**
	* Returns the screen descriptor used during screen recognition that generated this event.
	*/
	public ECLScreenDesc GetDescription() {
		return description;
	}
	
	/**
	* Returns the Presentation Space used during screen recognition that generated this event.
	*/
	public ECLPS GetPS() {
		return ps;
	}
	
	/**
	* Returns whether the screen description that generated this event is matched.
	*/
	public boolean IsMatch() {
		return match;
	}
	
	/**
	* Since this gets info from a running screen recognition task, then there is a chance
	* that a failure may have occurred for the descriptor based on order. This method is
	* used by the user to record that the desciptor should have matched.
	*/
	public void SetMatch(boolean match) {
		this.match = match;
	}
	
	/**
	 * Builds a new ECLScreenDescriptor from the current PS contents for the region
	 * described by the given descriptor, or returns null if the descriptor does not match.
	 * For ECLSDOIA the returned descriptor is built without checking the PS.
	 */
	public ECLScreenDescriptor CompareDescriptor(ECLScreenDescriptor scrDesc) throws ECLErr {
		// The single descriptor is wrapped in a temporary description so that
		// ECLScreenReco.IsMatch tests it on its own.
		ECLScreenDesc sd = new ECLScreenDesc();
		sd.AddDescriptor(scrDesc);
		
		// OIA descriptors are returned before the match test. OIA_DONTCARE is mapped to
		// OIA_NOTINHIBITED; any other type keeps the default of a new ECLSDOIA.
		if (scrDesc instanceof ECLSDOIA) {
			ECLSDOIA adjust = new ECLSDOIA();

			int OIA = ((ECLSDOIA)scrDesc).GetOIAType();
			if ( OIA == ECLSDOIA.OIA_DONTCARE )
				adjust.SetOIAType(ECLSDOIA.OIA_NOTINHIBITED);

			return adjust;
			}
			
		// Every other type is rebuilt only when it currently matches the PS.
		if (!ECLScreenReco.IsMatch(ps, sd))
			return null;
		
		if (scrDesc instanceof ECLSDCursor) {
			int row = ps.GetCursorRow();
			int col = ps.GetCursorCol();
			return new ECLSDCursor(row, col, false);
			}

		if (scrDesc instanceof ECLSDString) {
			ECLSDString sds = (ECLSDString)scrDesc;
			int type = sds.GetStringType();
			if( type == 1 )
				return readSingleLine(sds);
			else
				return readMultiLine(sds);
			}
		
		if (scrDesc instanceof ECLSDAttrib) {
			ECLSDAttrib sda = (ECLSDAttrib)scrDesc;
			int row = sda.GetRow();
			int col = sda.GetCol();
			char[] c = new char[1];
			ps.GetScreen( c, 1, row, col, 1, sda.GetPlane() );
			// The attribute is read at the descriptor's position and plane, and the new descriptor
			// records the actual value found there.
			return new ECLSDAttrib( c[0], row, col, sda.GetPlane(), false );
			}
		
		if (scrDesc instanceof ECLSDFields) {
			return new ECLSDFields(ps.GetFieldList().GetFieldCount(), false);			
			}
		
		if (scrDesc instanceof ECLSDInputFields) {
			ECLFieldList fl = ps.GetFieldList();
			return new ECLSDInputFields(countUnprotectedFields(fl), false);			
			}
				
		// Matched descriptors of any other type also yield null.
		return null;
	}

	/**
	* This is a helper function that will create an easily read into the ScreenReco data
	* format from an ECLSDString descriptor
	* Format  is:
	* <string srow=\"xx\" scol=\"xx\" erow=\"xx\" ecol=\"xx\" casesense=\"xx\" optional=\"xx\"
	*    invertmatch=\"xx\" value=\"
	* value here...
	* \" />
	*/
	public String FormatSDString( ECLSDString sd ) {
		// For any type other than 2, the descriptor's own Format is used with all values forced
		// out.
		if( sd.GetStringType() != 2 )
			return sd.Format(0, true);
			
		// "^~^" is a set of delimiters, so any "^" or "~" inside the text also splits it, and
		// empty lines are dropped. For example, "AB^~^CD^~^" gives AB and CD.
		StringTokenizer st = new StringTokenizer(sd.GetString(), "^~^");
		Vector v = new Vector(0);
		
		while (st.hasMoreElements()) {
			v.addElement ( st.nextToken() );
			
			}
		
		int sRow = sd.GetSRow();
		int sCol = sd.GetSCol();
		int eRow = sd.GetERow();
		int eCol = sd.GetECol();
		
		StringWriter s = new StringWriter();
		PrintWriter out = new PrintWriter(s);
		
		out.println(							 "<string srow=\""+sRow+
									 "\" scol=\""+sCol+
									 "\" erow=\""+eRow+
									 "\" ecol=\""+eCol+
									 "\" casesense=\""+sd.IsCaseSense()+
									 "\"  optional=\""+sd.IsOptional()+
									 "\" invertmatch=\""+sd.IsInvertMatch()+
									 "\" value=\"");

		for( int i=0; i<v.size(); i++ )
			out.println( (String)v.elementAt(i) );
		
		out.println("\" />");		

		out.close();
		
		return s.toString();
		}

	
	/**
	 * Checked errors from ps.GetString propagate without being declared.
	 */
	@SneakyThrows
	private ECLSDString readSingleLine( ECLSDString sds ) {
		char[] c = new char[ sds.GetString().length() ];

		ps.GetString( c, c.length, sds.GetSRow(), sds.GetSCol(), sds.GetString().length() );
		return new ECLSDString( new String(c), sds.GetSRow(), sds.GetSCol(), true, false );
		}

	@SneakyThrows
	private ECLSDString readMultiLine( ECLSDString sds ) {
		int sRow = sds.GetSRow();
		int sCol = sds.GetSCol();
		int eRow = sds.GetERow();
		int eCol = sds.GetECol();

		// Negative coordinates count back from the last row/column
		if( sRow<0 || sCol<0 || eRow<0 || eCol<0 ) {
			int numRows = ps.GetSizeRows();
			int numCols = ps.GetSizeCols();
		
			if( sRow<0 ) sRow = numRows + sRow + 1;
			if( sCol<0 ) sCol = numCols + sCol + 1;
			if( eRow<0 ) eRow = numRows + eRow + 1;
			if( eCol<0 ) eCol = numCols + eCol + 1;
			}
			
		int linesNeeded = eRow - sRow + 1;
		int colsNeeded = eCol - sCol + 1;
		// The buffer holds one character more than a row, and that full size is passed to
		// GetString. Only the first colsNeeded characters are kept.
		char[] c = new char[ colsNeeded+ 1];
		int i;
		String croppedAdjustedString = new String("");
		
		for( i=0; i<linesNeeded; i++){
			ps.GetString( c, colsNeeded+1,
										sRow+i, sCol, colsNeeded );
			// Every row, including the last, ends with "^~^". This is the separator FormatSDString
			// splits on.
			croppedAdjustedString += new String(c, 0, colsNeeded) + "^~^";
			}
			
	  // The original coordinates are kept, including negative ones, not the resolved values.
	  return new ECLSDString( croppedAdjustedString, sds.GetSRow(),
															sds.GetSCol(), sds.GetERow(),
															sds.GetECol(), true, false );
		}

	private int countUnprotectedFields(ECLFieldList fl) {
	  int numFields = 0;
	  int cnt = 0;
	  ECLField fld = fl.GetFirstField(0);
	  // The loop is bounded by the field count as well as by a null next field.
	  while (cnt < fl.GetFieldCount() && fld != null)  {
	    if (!fld.IsProtected()) numFields++;
	    fld = fl.GetNextField(fld, 0);
	    cnt++;
	  	}
	  return numFields;
  	}
}

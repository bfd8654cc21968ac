package com.ibm.eNetwork.ECL.screenreco;

import com.ibm.eNetwork.ECL.VariableException;
import com.ibm.eNetwork.ECL.macrovariable.MacroComments;
import com.ibm.eNetwork.ECL.macrovariable.MacroExpressionParser;
import com.ibm.eNetwork.ECL.macrovariable.MacroValueBoolean;
import com.ibm.eNetwork.ECL.macrovariable.MacroVariables;
import com.ibm.eNetwork.ECL.macrovariable.SmartMacroVariable;
import com.ibm.eNetwork.ECL.macrovariable.intf.MacroEvaluableIntf;
import com.ibm.eNetwork.HOD.common.HODConstants;
import com.ibm.eNetwork.HOD.msg.NCoDMsgLoader;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * ECLScreenDescriptor is the base class from which all other descriptor
 * classes subclass. It has some base member variables(subclasses may need
 * more) and must eventually be able to create diagnostics. All subclases
 * must maintain the <B>clone</B> method.
 */
public abstract class ECLScreenDescriptor implements Serializable, HODConstants
{
	/**
	 * optional and invert are evaluables so that either can hold a macro expression. match is a
	 * plain flag that only SetMatch changes.
	 */
	protected MacroEvaluableIntf optional;
	protected boolean match;
	protected MacroEvaluableIntf invert;
	/**
	 * The NLS Object
	 */
	protected NCoDMsgLoader nls;
	/**
	 * A vector to be used to contain any error text encountered during the
	 * parsing methods of this subclass.<BR>
	 * Note: If this vector contains information it will need to be cleared
	 * out after pulling off all of the contained messages.
	 */
	protected Vector mCS;

	/**
	 * A constant representing anything but a keyword.
	 */
	protected static final int NOT_KEYWORD = -9999;

	/**
	 * The MacroVariables and chainedVars variables are used to help create
	 * SmartMacro and regular evaluables during the actual Create
	 */
	protected MacroVariables macVars;

	/**
	 * Vector of macro names from previously created Windows
	 */
	protected Vector chainedVars;

	/**
	 * A vector of SmartMacroVariables to keep up with any used in the
	 * subclass.
	 */
	protected Vector smartVars;

	/**
	 * A Comments Object may be kept with every descriptor
	 */
	protected MacroComments macComments;

	/**
	 * An int to report back whether this was constructed from a simple or
	 * complex format string
	 */
	private int mFormat;

	/**
	 * Constructor<BR>
	 * <pre>
	 * Initialization of base class variables with defaults.
	 * </pre>
	 */
	protected ECLScreenDescriptor()
	{
		nls = new NCoDMsgLoader("hod"); //$NON-NLS-1$

		macVars = new MacroVariables();

		optional = new MacroValueBoolean(false);
		match = false;
		invert = new MacroValueBoolean(false);

	}

	/**
	 * Constructor<BR>
	 * <pre>
	 * Initialize the boolean variables to defaults.
	 * </pre>
	 * @param in a boolean value to place in the optional descriptor value.
	 */
	protected ECLScreenDescriptor(boolean in)
	{
		nls = new NCoDMsgLoader("hod"); //$NON-NLS-1$

		macVars = new MacroVariables();

		optional = new MacroValueBoolean(in);
		match = false;
		invert = new MacroValueBoolean(false);

	}

	/**
	 * Constructor<BR>
	 * <pre>
	 * Initialize the boolean variables to defaults.
	 * </pre>
	 * @param in a String value to place in the optional descriptor value.
	 */
	protected ECLScreenDescriptor(String in)
	{
		nls = new NCoDMsgLoader("hod"); //$NON-NLS-1$

		macVars = new MacroVariables();

		// macVars must be assigned before this call, because createEvaluable hands macVars to the
		// parser. chainedVars is still null at this point.
		optional = createEvaluable(in, 3);
		match = false;
		invert = new MacroValueBoolean(false);

	}

	/**
	 * This is a utility method called by all of the subclasses for formatting
	 * their descriptors. The subclasses will all make a call to this method
	 * to initialize the string they only have to fill it in with their specific
	 * information.
	 * @param format the format to which the descriptor which had this called on
	 * it should be returned.
	 * @param forceNonDefaultToWrite whether to force the output of values that
	 * should default
	 * @param preReturn String representing some local values to be returned
	 * with this method.
	 */
	protected String Format(int format, boolean forceNonDefaultToWrite,
	                        String preReturn)
	{
		// Next write out any information that everyone has.
		if (!optional.toRawString().equals("false") || //$NON-NLS-1$
		    forceNonDefaultToWrite)
			preReturn += "optional=\"" + //$NON-NLS-1$
			             optional.toRawString() +
			             "\" "; //$NON-NLS-1$
		// The comparison is case-sensitive against the raw text. A raw value of "FALSE" is
		// therefore written out even when the output is not forced.
		if (!invert.toRawString().equals("false") || //$NON-NLS-1$
		    forceNonDefaultToWrite)
			preReturn += "invertmatch=\"" + //$NON-NLS-1$
			             invert.toRawString() +
			             "\" "; //$NON-NLS-1$
		// This closes the element, so subclasses must put their own attributes into preReturn
		// before calling. For example, with optional raw "true", invert raw "false" and no
		// forcing, the result is preReturn + optional="true" />.
		preReturn += "/>"; //$NON-NLS-1$
		return preReturn;
	}

	/**
	 * This method will rebuild the any evaluables using the current macro var
	 * settings.
	 */
	public void convertForVariables()
	{
		// This is a no-op in the base class; subclasses with evaluables override it.
		;
	}

	/**
	 * This method will be called by the stringWriter and the RegisterListener
	 * method to obtain the correct formatting for this object. By using the
	 * desired instance of ResFormat the callers can obtain what ever format
	 * is needed. A correct formatting method <b>must</b> deal with this and
	 * return the correct format when given one of the 3 valid format
	 * values.<BR>
	 * <pre>
	 * Valid check is done <B>ONLY</B> to make sure the format is one of the 3
	 * allowed.
	 * </pre>
	 * @param format The format that should be returned.
	 * @param forceNonDefaultToWrite whether to force the output of values that
	 * should default
	 * @return String Representing this object in the required format.
	 * @see com.ibm.eNetwork.HOD.common.HODConstants
	 */
	public String Format(int format, boolean forceNonDefaultToWrite)
	{
		return ""; //$NON-NLS-1$
	}

	/**
	 * This method will be called by the stringWriter to create the correct
	 * variables based on the format passed in in the 1st parameter. By using a
	 * different format valid values can be created.
	 * @param var the hashtable to parse for creation values.
	 * @return mCS which in the case of an error should contain the error
	 * string or null if no errors.
	 */
	public Vector Create(Hashtable var)
	{
		String temp;
		// First decode any information that everyone has.
		if ((temp = (String) var.get("optional")) != null) //$NON-NLS-1$
		{
			try
			{
				// VariableException escapes createEvaluable unchecked. When it is thrown, the
				// assignment never happens and optional keeps its previous evaluable.
				optional = createEvaluable(temp, 3);

				// If the parameter is not dynamic, then it should fall
				// into one of the valid list.
				if (!optional.isDynamic())
				{
					// Verify the two valid values
					String value = optional.toStr();

					// Only static values are checked, and "true" or "false" is accepted in any
					// case. A dynamic value is known only when it is evaluated. An invalid static
					// value is still kept; only an error message is recorded.
					if (!value.equalsIgnoreCase("true") && //$NON-NLS-1$
					    !value.equalsIgnoreCase("false")) //$NON-NLS-1$
					{
						SetError(nls.get("KEY_ERROR") + //$NON-NLS-1$
						         " -- " + //$NON-NLS-1$
						         nls.get("KEY_INVALID_PARM") + //$NON-NLS-1$
						         ": <description> -> <descriptor> -> optional -> " + //$NON-NLS-1$
						         nls.get(
						             "KEY_MP_HOD_TFE")); //$NON-NLS-1$
					}
				}
			}
			catch (VariableException ve)
			{
				SetError(nls.get("KEY_ERROR") + //$NON-NLS-1$
				         " -- " + //$NON-NLS-1$
				         nls.get(
				             "MACRO_VAR_INVALID_EXPRESSION") + //$NON-NLS-1$
				         ": <description> -> <descriptor> -> optional -> " + //$NON-NLS-1$
				         ve.getMessage());
			}
		}

		// A key missing from the table leaves the current value untouched. Both keys are handled
		// independently, so one bad key does not stop the other.
		if ((temp = (String) var.get("invertmatch")) != null) //$NON-NLS-1$
		{
			try
			{
				invert = createEvaluable(temp, 3);

				// If the parameter is not dynamic, then it should fall
				// into one of the valid list.
				if (!invert.isDynamic())
				{
					// Verify the two valid values
					String value = invert.toStr();
					if (!value.equalsIgnoreCase("true") && //$NON-NLS-1$
					    !value.equalsIgnoreCase("false")) //$NON-NLS-1$
					{
						SetError(nls.get("KEY_ERROR") + //$NON-NLS-1$
						         " -- " + //$NON-NLS-1$
						         nls.get("KEY_INVALID_PARM") + //$NON-NLS-1$
						         ": <description> -> <descriptor> -> invertmatch -> " + //$NON-NLS-1$
						         nls.get(
						             "KEY_MP_HOD_TFE")); //$NON-NLS-1$
					}
				}
			}
			catch (VariableException ve)
			{
				SetError(nls.get("KEY_ERROR") + //$NON-NLS-1$
				         " -- " + //$NON-NLS-1$
				         nls.get(
				             "MACRO_VAR_INVALID_EXPRESSION") + //$NON-NLS-1$
				         ": <description> -> <descriptor> -> invertmatch -> " + //$NON-NLS-1$
				         ve.getMessage());
			}
		}
		// mCS is created lazily by SetError and never cleared here. The result is null when no
		// error has ever been recorded, and it accumulates errors across calls.
		return mCS;
	}

	/**
	 * IsOptional() is used to determine if the calling descriptor is required
	 * to be found during a call to IsMatch but for which a failure will not
	 * affect the calculated outcome.
	 * @return boolean indicating whether this descriptor is optional.
	 */
	public boolean IsOptional()
	{
		// This resolves the evaluable now. IsOptionalRaw returns the text as written, which is
		// what Format emits.
		return optional.toBoolean();
	}

	public String IsOptionalRaw()
	{
		return optional.toRawString();
	}

	/**
	 * SetOptional(boolean) is used to set the optional value of the calling
	 * descriptor. A TRUE indicates that the descriptor need not be found and
	 * still indicate a "matched" state.
	 * @param op optional boolean value
	 * @see #optional
	 */
	public void SetOptional(boolean op)
	{
		optional = new MacroValueBoolean(op);
	}

	/**
	 * SetOptional(String) is used to set the optional value of the calling
	 * descriptor. A TRUE indicates that the descriptor need not be found and
	 * still indicate a "matched" state.
	 * @param op optional boolean value
	 * @see #optional
	 */
	public void SetOptional(String op)
	{
		optional = createEvaluable(op, 3);
	}

	/**
	 * The given evaluable is stored as is, so the caller and this descriptor share it.
	 */
	protected void SetOptional(MacroEvaluableIntf op)
	{
		optional = op;
	}

	/**
	 * IsMatch() is used to ascertain whether the calling description has
	 * resulted in a "found" state.
	 * @return boolean indicating whether this descriptor is found.
	 */
	public boolean IsMatch()
	{
		// This is only the value last passed to SetMatch. The invert flag is not applied here.
		return match;
	}

	/**
	 * SetMatch(boolean) is used to set the "found" state of this descriptor.
	 * This must happen before IsMatch() returns any meaningful value.
	 * @param ma a boolean representing the desired state of this descriptor.
	 *           True for "found", false for "not found".
	 * @see #match
	 */
	public void SetMatch(boolean ma)
	{
		match = ma;
	}

	/**
	 * IsInvertMatch() is used to see if the value returned from IsMatch() but
	 * be inverted before use.
	 * @return boolean indicating the use of invertMatch().
	 */
	public boolean IsInvertMatch()
	{
		return invert.toBoolean();
	}

	public String IsInvertMatchRaw()
	{
		return invert.toRawString();
	}

	/**
	 * SetInvertMatch(boolean) is used to set the invert state of this
	 * descriptor. The invert state is that state where a screen must NOT match
	 * a particular descriptor.
	 * @param in a boolean indicating the setting of the invertMatch flag.
	 *           True indicates to internally invert the matched state of this
	 *           descriptor.
	 * @see #invert
	 */
	public void SetInvertMatch(boolean in)
	{
		invert = new MacroValueBoolean(in);
	}

	/**
	 * SetInvertMatch(String) is used to set the invert state of this
	 * descriptor. The invert state is that state where a screen must NOT
	 * match a particular descriptor.
	 * @param in a String indicating the setting of the invertMatch flag.
	 *           True indicates to internally invert the matched state of this
	 *           descriptor.
	 * @see #invert
	 */
	public void SetInvertMatch(String in)
	{
		invert = createEvaluable(in, 3);
	}

	protected void SetInvertMatch(MacroEvaluableIntf op)
	{
		invert = op;
	}

	/**
	 * This is an internal method called by all of the other subclasses when
	 * they have something to be added to mCS.
	 * @param in The String containing the error.
	 */
	protected void SetError(String in)
	{
		// A null message is ignored rather than stored. This keeps mCS null when nothing real was
		// reported.
		if (in == null)
			return;

		if (mCS == null)
			mCS = new Vector(0);

		mCS.addElement(in);
	}

	/**
	 * INTERNAL: SetParseFormat(int) is used to set the format value after a
	 * parse. This is used by the subclasses when setting the value for an
	 * operator.
	 * @param realFormat the int arguement contains the value for the format
	 * variable
	 * of this class.
	 * @see #mFormat
	 */
	public void SetParseFormat(int realFormat)
	{
		mFormat = realFormat;
	}

	/**
	 * GetParseFormat() is used to obtain the value of the format variable of
	 * this class.
	 * @return int that is in mFormat
	 * @see #mFormat
	 */
	public int GetParseFormat()
	{
		return mFormat;
	}

	/**
	 * ECL now has the ability to associate comments objects with descriptors.
	 * These Comments Objects may get used to write out comments during a
	 * write operation. This method is for setting the comment object for
	 * this descriptor. <BR>
	 * <pre>
	 * Note:this does NOT do any checking for a Comments Object already existing
	 * and merely replaces any such object. For adding additional comments to a
	 * descriptor that already has one, use #AddComments instead.
	 * </pre>
	 * @param in this is the MacroComments object that should become the
	 * comments owned by this descriptor
	 * @see #macComments
	 */
	public void SetComments(MacroComments in)
	{
		macComments = in;
	}

	/**
	 * Some methods may want to know whether in fact there even is any comments
	 * about this descriptor.
	 * @return a boolean stating whether there are comments.
	 */
	public boolean HasComments()
	{
		return macComments != null;
	}

	/**
	 * We may over time need access to local comments so they can be written
	 * out in the correct location during a write method. This method also
	 * returns the comments associated with an evaluable. Tht allows for
	 * the management of the comments of all window descriptors.
	 * @return The comment object contained within this description.
	 */
	public MacroComments GetComments()
	{
		return macComments;
	}

	/**
	 * For adding additional comments to a descriptor that already has one,
	 * this method should be used. However if there are no comments
	 * currently, this method will merely set the brand new comment as the
	 * macComments value of this object.
	 * @param in this is the MacroComments object that should become part
	 * of the comments owned by this description
	 * @see #macComments
	 */
	public void AddComments(MacroComments in)
	{
		if (macComments == null)
		{
			// Here there are no comments. So merely set them.
			macComments = in;
			return;
		}

		// Here there are comments already. We do not need to create a new
		// MacroComments object here because the one being added becomes
		// part of the one currently being used.
		macComments.addComments(in);
	}

	/**
	 * This methods will ask the descriptor to Format itself. This formatting
	 * must produce something that can easily be imbedded in a window as this
	 * string is used to directly produce a part of the formatted window set.
	 * @param format in a int
	 * @param spaceAdjust in a String
	 */
	public String FormatComments(int format,
	                             String spaceAdjust)
	{
		if (macComments == null)
			return null;

		return macComments.format(format, spaceAdjust);
	}

	/**
	 * This is used to set the variable values for parsing and for use with
	 * the updateChain method that will provide the descriptor with the new
	 * macro variables once a field changes.
	 * @param vars MacroVariables The variables for resolving in the buildup.
	 */
	public void SetVariables(MacroVariables vars)
	{
		SetVariables(vars, null);
	}

	/**
	 * This is normally used during the parsing of the descriptors, to allow
	 * an Evaluable descendent to use some simple variables. This method does
	 * allow a new list of macVals to replace "macVars" for future parsing or
	 * chaining or anything.<BR>
	 * This is used when inside of a call from an ECLScreenDesc with new field
	 * values that may need to be updated, or when in the process of building
	 * up teh comments in the parse.
	 * @param vars MacroVariables An updated set of variables incorporating the
	 *        new value.
	 * @param vector Vector A collection of macro and field names of previously
	 *        created windows for cross window evaluation.
	 */
	public void SetVariables(MacroVariables vars, Vector vector)
	{
		// Only later createEvaluable calls see the new variables; evaluables that already exist
		// are not rebuilt. The one-argument overload resets chainedVars to null.
		macVars = vars;
		chainedVars = vector;
	}

	/**
	 * This is called by the subclasse to create an Evaluable type based on the
	 * value of the passed in string.
	 * @param evalWhat String What we will attempt to evaluate.
	 * @param type int What type of Evaluable object shall we be creating.
	 */
	protected MacroEvaluableIntf createEvaluable(String evalWhat, int type)
	{
		// The expression is parsed first. Any smart variables the parser found are then merged, so
		// a descriptor accumulates them over every evaluable it creates.
		MacroExpressionParser p = new MacroExpressionParser(macVars, evalWhat, type,
		                                                    chainedVars);
		MacroEvaluableIntf val = p.createEvaluable();
		updateSmartVars(p.getSmartVars());
		return val;
	}

	/**
	 * This is used to add the vector of SmartMacroVariables to the current
	 * list of smart variables in the subclass. However the vector must not
	 * be null
	 * @param v a vector to be added to the smartVars vector.
	 */
	protected void updateSmartVars(Vector v)
	{
		// Leave if the parameter is null
		if (v == null)
			return;

		// Duplicates are detected with contains, that is by equals. A variable used in several
		// attributes is therefore listed once.
		if (smartVars == null)
			smartVars = new Vector();

		// Now step thru the new vector and only add any that are not
		// already in the smartVars vector.
		for (int i = 0; i < v.size(); ++i)
		{
			Object o = v.elementAt(i);
			if (!smartVars.contains(o))
				smartVars.addElement(o);
		}
	}

	/**
	 * We may need to associate a new MacroVariables object with this descriptor.
	 * The variables may be replacements or additions. This method will allow
	 * the use of a <B>completely</B> different MacroVariables object. It will
	 * also force an update to all smart variables of macrovariables.
	 */
	public void associateWithMacro(MacroVariables macro)
	{
		// Passing the same instance, or an empty MacroVariables, is a no-op. An empty set never
		// replaces the current variables.
		if (macVars == macro ||
		    macro.size() == 0) // test for empty hashtable
			return; // nothing to do

		// The mode is read from the old macVars, before it is replaced.
		if (macVars.isUseVars())
		{
			// Using new cool system
			macVars = macro; // replace
			// Each smart variable is re-pointed at the new variables, instead of each attribute
			// being re-associated.
			if (smartVars != null)
				for (int i = 0; i < smartVars.size(); i++)
					((SmartMacroVariable) smartVars.
					 elementAt(i)).associate(macVars);
			return; // And we are done
		}

		macVars = macro; // replace
		associateAttributes();
	}

	/**
	 * The descriptor may contain attributes that need to be associated with
	 * a MacroVariables object. This method will be called by any descriptors
	 * that contain braekdown attributes from createEvaluable calls.
	 */
	public void associateAttributes()
	{
		// This is a no-op hook; descriptors that hold parsed attributes override it.
		;
	}

	/**
	 * Escaping characters in a string for XML compliance<BR>
	 * <pre>
	 * Clean out &, <, >, ", and '
	 * </pre>
	 * @return escaped string
	 */
	public String escapeChars(String toClean)
	{
		// check for null Strings
		if (toClean == null)
		{
			return toClean;
		}

		// Set default String
		String cleaned = ""; //$NON-NLS-1$
		cleaned = toClean;

		// check for character in string to avoid
        int indA = toClean.indexOf("&"); //$NON-NLS-1$
        // The indexes are taken on the original string. They stay valid as flags because each
        // replacement adds only "&", letters and ";".
        int indLt = toClean.indexOf("<"); //$NON-NLS-1$
        int indGt = toClean.indexOf(">"); //$NON-NLS-1$
        int indQ = toClean.indexOf("\""); //$NON-NLS-1$
        int indApos = toClean.indexOf("'"); //$NON-NLS-1$

		// if no xml characters then return normal string
		if (indA == -1 &&
		    indLt == -1 &&
		    indGt == -1 &&
		    indQ == -1 &&
		    indApos == -1)
		{
			return toClean;
		}

		// replace all of the xml characters

		// &
		if (indA > -1)
		{
            // "&" must be replaced first. Otherwise the "&" inside "&lt;" and the later entities
            // would be escaped again. For example, a<"b becomes a&lt;&quot;b.
            cleaned = substituteToken(cleaned, "&", "&amp;"); //$NON-NLS-1$ //$NON-NLS-2$
		}

		// <
		if (indLt > -1)
		{
            cleaned = substituteToken(cleaned, "<", "&lt;"); //$NON-NLS-1$ //$NON-NLS-2$
		}

		// >
		if (indGt > -1)
		{
            cleaned = substituteToken(cleaned, ">", "&gt;"); //$NON-NLS-1$ //$NON-NLS-2$
		}

		// "
		if (indQ > -1)
		{
            cleaned = substituteToken(cleaned, "\"", "&quot;"); //$NON-NLS-1$ //$NON-NLS-2$
		}

		// '
		if (indApos > -1)
		{
            cleaned = substituteToken(cleaned, "'", "&apos;"); //$NON-NLS-1$ //$NON-NLS-2$
		}

		// return escaped character string
		return cleaned;
	}

	/**
	 * substituteToken: substitute token given new token<BR>
	 * Original Parameters stay unchanged
	 * @param s Original String
	 * @param tokenToReplace token to be replaced
	 * @param newToken replacement token
	 * @return new String
	 */
	public static String substituteToken(String s,
	                                     String tokenToReplace,
	                                     String newToken)
	{
		// StringTokenizer treats tokenToReplace as a set of delimiter characters, and each
		// delimiter comes back as a one-character token. Only single-character tokens are
		// therefore ever matched and replaced. An empty s yields "".
		StringTokenizer st = new StringTokenizer(s, tokenToReplace, true);
		StringBuffer sb = new StringBuffer();

		String st2;

		while (st.hasMoreElements())
		{
			st2 = (String) st.nextElement();
			if (st2.equals(tokenToReplace))
				sb = sb.append(newToken);
			else
				sb = sb.append(st2);
		}
		return sb.toString();
	}

	/**
	 * Base implementation returns null; subclasses provide the actual copy.
	 */
	public Object clone()
	{
		// super.clone is not used, so every subclass must override this to get a real copy.
		return null;
	}

}

package candle.kjr.util;

import candle.kjr.trace.Unit;

import com.objectspace.jgl.Pair;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Interpreter allows you make pseudo calls to declared objects by
 * using their declared name strings.
 * 
 * <p>The following static methods are available:</p>
 * <ul><li>invokeMethod(String, Object [], Object)</li>
 * <li>invokeMethod(String, String, Object)</li>
 * <li>invokeMethod(String, Object)</li>
 * <li>splitQualifiedName(String)</li></ul>
 * 
 * <p>You can use these methods to execute methods by passing the
 * classname, method and a method parameter reference: </p>
 * 
 * <pre>
 *	// Execute Constructor (e.g. java.util.Date):
 *	//          1. Full Qualified Classname, 
 *	//          2. null for a constructor, 
 *	//          3. this.
 *	Interpreter.invokeMethod("java.util.Date", null, this);
 * 
 *	// Execute Method on component (e.g. candle.kjr.comp.Label.getText()):
 *	//          1. Full Qualified Classname, 
 *	//          2. Method name (null is Constructor), or 
 *	//          3. or this.
 *	Interpreter.invokeMethod("candle.kjr.comp.Label.getText", this);
 *
 *	// or 
 *	Interpreter.invokeMethod("candle.kjr.comp.Label", "getText", this);
 * 
 *	// Execute Method using method parameters (e.g. candle.kjr.comp.Label):
 *	//          1. Full Qualified Classname, 
 *	//          2. Method name (null is Constructor), or 
 *	//          3. Method Parameter array, or
 *	//          4. or this.
 * 	 Object[] param = new Object[] { defineMethodsParameter };
 *	Interpreter.invokeMethod("candle.kjr.comp.Label", "setText", param, this);
 *</pre>
 */
public class Interpreter
{
	static	Unit	unit				= null;

	/**
	 * Invokes a method with no arguements by splitting the fully
	 * qualified method into a class and method name.
	 *
	 * Invoke:	<code>Interpreter.invokeMethod("candle.kjr.comp.Label.getText", this);</code>
	 *
	 * @param <code>objectName</code>	the fully qualified method name
	 * @param <code>sender</code>	the sending object
	 * @return	the return value (or null)
	 */
	public static Object invokeMethod(String objectName, Object sender)
	{
		Object	result			= null;
		Pair		pair				= splitQualifiedName(objectName);
	
		if (pair != null)
			result			= invokeMethod((String)pair.first, (String)pair.second, sender);
		
		return result;
	}

	/**
	 * Invokes a method with arguments by splitting the fully
	 * qualified method into a class and method name.
	 *
	 * Invoke:	<code>Interpreter.invokeMethod("java.util.Date.setTime", arguments, this);</code>
	 *
	 * @param <code>objectName</code>	the fully qualified method name
	 * @param <code>args</code>	the method arguments.
	 * @param <code>sender</code>	the sending object
	 * @return	the return value (or null)
	 */
	public static Object invokeMethod(String objectName, Object args[], Object sender)
	{
		Object	result			= null;
		Pair		pair				= splitQualifiedName(objectName);
	
		if (pair != null)
			result			= invokeMethod((String)pair.first, (String)pair.second, args, sender);
		
		return result;
	}

	/**
	 * Invokes a method with arguments and parameter types by splitting the fully
	 * qualified method into a class and method name.
	 *
	 * Invoke:	<code>Interpreter.invokeMethod("java.util.Date.setTime", arguments, params, this);</code>
	 *
	 * @param <code>objectName</code>	the fully qualified method name
	 * @param <code>args</code>	the method arguments.
	 * @param <code>params</code>	the method parameter types.
	 * @param <code>sender</code>	the sending object
	 * @return	the return value (or null)
	 */
	public static Object invokeMethod(String objectName, Object args[], Class params[], Object sender)
	{
		Object	result			= null;
		Pair		pair				= splitQualifiedName(objectName);
	
		if (pair != null)
			result			= invokeMethod((String)pair.first, (String)pair.second, args, params, sender);
		
		return result;
	}

	/**
	 * Invokes a method with no arguements by teh class and method name.
	 *
	 * Invoke:	<code>Interpreter.invokeMethod("candle.kjr.comp.Label", "getText", this));</code>
	 *
	 * @param <code>className</code>	the class name
	 * @param <code>methodName</code>	the method name (null means invoke constructor)
	 * @param <code>sender</code>	the sending object
	 * @return	the return value (or null)
	 */
	public static Object invokeMethod(String className, String methodName, Object sender)
	{
  	return invokeMethod(className, methodName, new Object[0], sender);		
	}

	/**
	 * Invokes a method with arguments by the class & method name.
	 *
	 * Invoke:	<code>Interpreter.invokeMethod("java.util.Date", "setTime", arguments, this));</code>
	 *
	 * @param <code>className</code>	the class name
	 * @param <code>methodName</code>	the method name (null means invoke constructor)
	 * @param <code>args</code>	the method arguments.
	 * @param <code>sender</code>	the sending object
	 * @return	the return value (or null)
	 */
	public static Object invokeMethod(String className, String methodName, Object args[], Object sender)
	{
		// Parameter types are taken from the runtime classes of the arguments, so methods taking
		// primitives or supertypes are not found; a null argument is taken as an Object.
		Class[]	params			= new Class[args.length];

		for (int j = 0; j < params.length; j++)
			params[j] = args[j] == null ? Object.class : args[j].getClass();
	
  	return invokeMethod(className, methodName, args, params, sender);		
	}

	/**
	 * Invokes a method with arguments by the class & method name.
	 *
	 * Invoke:	<code>Interpreter.invokeMethod("java.util.Date", "setTime", arguments, parmeters, this));</code>
	 *
	 * @param <code>className</code>	the class name
	 * @param <code>methodName</code>	the method name (null means invoke constructor)
	 * @param <code>args</code>	the method arguments.
	 * @param <code>param</code>	the method parameter types.
	 * @param <code>sender</code>	the sending object
	 * @return	the return value (or null)
	 */
	public static Object invokeMethod(String className, String methodName, Object args[], Class param[], Object sender)
	{
		Object	result			= null;
	
		try
		{
			Class cls = Class.forName(className);

			// A null method name calls the public constructor that matches param.
			if (methodName == null)
			{
				// Attempt to execute Constructor.

				try
				{
					result = cls.getConstructor(param).
										newInstance(args);
				}
				catch(Exception exception)
				{
				}
			}
			else
			{
				// Attempt to execute Method.

				Method	method		= cls.getMethod(methodName, param);
				Class		rcls			= method.getReturnType();

				try
				{						
					if (rcls.equals(Void.TYPE))
						method.invoke(sender, args);
					else
						result = method.invoke(sender, args);
				}
				catch(Exception exception)
				{
				}
			}
		}
		catch(Exception exception)
		{
		}

		return result;
	}

	/**
	 * Returns the value of the field specified from a fully
	 * qualified field path.
	 *
	 * @param <code>objectName</code>	the qualified object path
	 * @param <code>sender</code>	the sending object
	 * @return	the return value (or null)
	 */
	public static Object getValue(String objectName, Object sender)
	{
		Object	result			= null;
		Pair		pair				= splitQualifiedName(objectName);
	
		if (pair != null)
			result			= getValue((String)pair.first, (String)pair.second, sender);
		
		return result;
	}

	/**
	 * Returns the value of the field specified by the class and field names.
	 *
	 * @param <code>className</code>	the class name
	 * @param <code>fieldName</code>	the public field name
	 * @param <code>sender</code>	the sending object
	 * @return	the return value (or null)
	 */
	public static Object getValue(String className, String fieldName, Object sender)
	{
		Object	result			= null;
			
		// If a field name is specified, attempt to return the value.
		if (className != null && fieldName != null)
		{
			try
			{
				Field	field	= Class.forName(className).
												getField(fieldName);
				Class type 		= field.getType();

				// Primitive fields are wrapped so callers always get an Object.
				if (type == Boolean.TYPE)
					result = new Boolean(field.getBoolean(sender));
				else if (type == Byte.TYPE)
					result = new Byte(field.getByte(sender));
				else if (type == Character.TYPE)
					result = new Character(field.getChar(sender));
				else if (type == Double.TYPE)
					result = new Double(field.getDouble(sender));
				else if (type == Float.TYPE)
					result = new Float(field.getFloat(sender));
				else if (type == Integer.TYPE)
					result = new Integer(field.getInt(sender));
				else if (type == Long.TYPE)
					result = new Long(field.getLong(sender));
				else if (type == Short.TYPE)
					result = new Short(field.getShort(sender));
				else
					// This will work for sub-object returns.
					result = field.get(sender);
			}
			catch(Exception ex)
			{
			}
		}
		
		return result;
	}

	/**
	 * Splits at the last dot, e.g. "a.b.C.get" gives ("a.b.C", "get"); returns null when there is
	 * no dot or the name is null.
	 */
	public static Pair splitQualifiedName(String packagedName)
	{
		int				i					=	-1;
		Pair			pair			=	null;

		if (packagedName != null)
		{
			if ((i = packagedName.lastIndexOf('.')) != -1)
			{		
				String		objectName	=	packagedName.substring(0, i);
				String		fieldName 	=	packagedName.substring(i + 1);

				pair 		= new Pair(objectName, fieldName);
			}
		}
		
		return pair;
	}
}

package candle.kjr.panel;

import java.io.Serializable;
import java.util.HashMap;

/**
* Values of the fields of a panel by key: the initial value (what the panel
* starts with), the default value, and the current value (the user's
* entry, written back by the handler's getData).  A key with no current
* value reads as its initial value.  Values may be null.
*/
public class PanelDataPool implements Serializable
{
   /**
    * All three maps must hold serializable values, or serializing the pool fails.
    */
   protected HashMap initialValues = new HashMap();
   protected HashMap defaultValues = new HashMap();
   protected HashMap currentValues = new HashMap();

   static final long serialVersionUID = 262144L;

   public Object getInitialValue(String key)
   {
      return this.initialValues.get(key);
   }

   public void setInitialValue(String key, Object value)
   {
      this.initialValues.put(key, value);
   }

   public Object getDefaultValue(String key)
   {
      return this.defaultValues.get(key);
   }

   /**
   * @return the current value; the initial value while none was set
   */
   public Object getCurrentValue(String key)
   {
      // containsKey rather than a null test, so an explicitly set null current value reads as
      // null, not as the initial value.
      if (this.currentValues.containsKey(key))
      {
         return this.currentValues.get(key);
      }
      return getInitialValue(key);
   }

   public void setCurrentValue(String key, Object value)
   {
      this.currentValues.put(key, value);
   }

   /**
   * Every current value goes back to its initial value.
   */
   public void setCurrentValuesFromInitial()
   {
      this.currentValues.clear();
   }

   /**
   * Every current value goes to its default value; a key without a default
   * goes back to its initial value.
   */
   public void setCurrentValuesFromDefault()
   {
      // A key whose default is null stays in currentValues and reads as null, not as its initial
      // value.
      this.currentValues.clear();
      this.currentValues.putAll(this.defaultValues);
   }
}

/*
 * Supplies the library's localizable resources as a ListResourceBundle. Its key/value table pairs
 * KjrIds constants with display texts, MnemonicString labels, image paths, a font family name and
 * serialized panel layout paths. The first call to getBundle builds one shared Bundle wrapper that
 * names this class, attaches image and panel loaders to it, and registers it with BundleManager
 * and SingletonManager. Later calls return that same wrapper. The class also reports a fixed
 * integer version through Versioned by delegating to a static IntegerVersion.
 */
package candle.kjr.resources;

import candle.kjr.resource.Bundle;
import candle.kjr.resource.BundleManager;
import candle.kjr.util.ImageLoader;
import candle.kjr.util.IntegerVersion;
import candle.kjr.util.MnemonicString;
import candle.kjr.util.PanelLoader;
import candle.kjr.util.SingletonManager;
import candle.kjr.util.Versioned;

import java.util.ListResourceBundle;

/**
 * Implementing KjrIds lets the table below name its keys without qualification.
 */
public class KjrBundle extends ListResourceBundle implements KjrIds, Versioned
{
  /**
   * Each row is {key, value}. ListResourceBundle loads the rows into a lookup map: a null key or
   * value throws NullPointerException there, and a key that appears twice keeps only its later
   * row. Values are of mixed type, so a caller that casts a looked-up object must expect the type
   * of that row. For example, BUTTON_OK_TEXT yields a MnemonicString while BUTTON_RESET_TEXT
   * yields a String.
   */
  private static final Object [][] contents = 
  {
    //--- Button strings.
    { BUTTON_ARGUMENTS_TEXT, new MnemonicString("^Arguments...") }, 
    { BUTTON_CANCEL_TEXT, new MnemonicString("^Cancel") },
    { BUTTON_OK_TEXT, new MnemonicString("^OK") }, 
    { BUTTON_RUN_TEXT, new MnemonicString("^Run") }, 
    { BUTTON_HELP_TEXT, new MnemonicString("^Help") },
    { BUTTON_APPLY_TEXT, new MnemonicString("Apply") },
    { BUTTON_RESET_TEXT, "Reset" },
    { BUTTON_DEFAULT_TEXT, "Default" },
    { BUTTON_CLASS_TEXT, "Class Viewer" },
    { BUTTON_DELETE_TEXT, new MnemonicString("^Delete") },
    { BUTTON_BACK_TEXT, new MnemonicString("< ^Back") },
    { BUTTON_NEXT_TEXT, new MnemonicString("^Next >") },
    { BUTTON_FINISH_TEXT, new MnemonicString("^Finish") },

    //--- Checkbox strings.
    { CHECKBOX_SORT_ASCENDING_TEXT, new MnemonicString("^Sort ascending") }, 

    //--- Class Viewer strings.
    { COLUMN_NAME_TEXT, "Name" },
    { COLUMN_VALUE_TEXT, "Value" },

    //--- Icon strings.
    { ICON_ACKNOWLEDGE_TEXT, "Acknowledge" },
    { ICON_RED_IMAGE, "images/kg0543.gif" },
    { ICON_CYAN_IMAGE, "images/kg0541.gif" },
    { ICON_SIT_ACKNOWLEDGED_IMAGE, "images/kg0528.gif" },
    { ICON_SIT_CYCLED_IMAGE, "images/kg0530.gif" },
    { ICON_SIT_DELETED_IMAGE, "images/kg0531.gif" },
    { ICON_SIT_ERROR_IMAGE, "images/kg0532.gif" },
    { ICON_SIT_RAISED_IMAGE, "images/kg0119.gif" },
    { ICON_SIT_RESET_IMAGE, "images/kg0201.gif" },
    { ICON_SIT_RESURFACED_IMAGE, "images/kg0203.gif" },
    { ICON_SIT_STARTED_IMAGE, "images/kg0381.gif" },
    { ICON_SIT_STOPPED_IMAGE, "images/kg0383.gif" },
    { ICON_YELLOW_IMAGE, "images/kg0542.gif" },
    { ICON_WIZARD_IMAGE, "images/wizard.gif" },
    { ICON_BACK_ARROW_IMAGE, "images/kg0081.gif" },
    { ICON_FORWARD_ARROW_IMAGE, "images/kg0082.gif" },
    { ICON_UP_ARROW_IMAGE, "images/kg0478.gif" },
    { ICON_DOWN_ARROW_IMAGE, "images/kg0479.gif" },

    //--- JPanel strings.
    { LABEL_COMMAND_TEXT, "Command:" }, 
    { LABEL_NAME_TEXT, "Name:" }, 
    { LABEL_SELECTION_TEXT, "Selection" },

    //-- Link Wizard strings.
    { CHOICE_NEWLINK_TEXT, "Define New Link" },

    //--- JPopupMenu strings.
    { MENU_SET_FILTER_TEXT, new MnemonicString("Set ^Filter") }, 
    { MENU_REMOVE_FILTERS_TEXT, new MnemonicString("^Remove Filters") }, 
    { MENU_SET_HIGHLIGHT_TEXT, new MnemonicString("Set ^Highlight") }, 
    { MENU_REMOVE_HIGHLIGHT_TEXT, new MnemonicString("^Remove Highlight") }, 
    { MENU_SET_ROWLIMIT_TEXT, new MnemonicString("Set ^Row Limit") }, 
    { MENU_DEFAULT_ROWLIMIT_TEXT, new MnemonicString("^Default") }, 

    //--- Title strings.
    { TITLE_EDIT_ARGUMENT_VALUES_TEXT, "Edit Argument Values" },
    { TITLE_LAVA_CONSOLE_TEXT, "Event Console" },
    { TITLE_TRACE_OPTIONS_TEXT, "Trace Options" },
    { TITLE_ENTER_VALUE_TEXT, "Enter Value" },
    { TITLE_EXPRESSION_VALUE_TEXT, "Expression Value" },
    { TITLE_LINK_WIZARD_TEXT, "Link Wizard" },
    { TITLE_DEFINE_NEW_LINK_TEXT, "Link Wizard - Define New Link({0})" },
    { TITLE_EDIT_LINK_TEXT, "Link Wizard - Edit Link({0})" },
    
    //--- Trace Options strings.
    { TRACE_OPTIONS_PROMPT_TEXT, " Enter RAS1 Filters: (COMP:ID Classes) (UNIT:ID Classes) " },
    { TRACE_OPTIONS_TEXTFIELD_TEXT, "Current trace selection:" },
    { TRACE_OPTIONS_COMBOLIST_TEXT, "Trace components: " },
    { TRACE_ALL_TEXT, "ALL" },
    { TRACE_ERROR_TEXT, "ERROR" },
    { TRACE_NONE_TEXT, "NONE" },
    { TRACE_SITUATIONS, "SITUATIONS" },
    { TRACE_SITUATIONS_TEXT, "(UNIT:SituationEditAdapter ALL)(UNIT:SituationEditDefinition ALL)" },

    //--- Font strings.
    { FONT_NAME_TT_TEXT, "Font name" },
    { FONT_SIZE_TT_TEXT, "Font size" },
    { FONT_BOLD_TT_TEXT, "Bold text if box is checked" },
    { FONT_ITALIC_TT_TEXT, "Italic text if box is checked" },
    { FONT_BGCOLOR_TT_TEXT, "Changes the background color of the text" },
    { FONT_FGCOLOR_TT_TEXT, "Changes the foreground color of the text" },
    { FONT_BOLD_TEXT, "Bold" },
    { FONT_ITALIC_TEXT, "Italic" },
    { FONT_BGCOLOR_TEXT, "Background Color ..." },
    { FONT_FGCOLOR_TEXT, "Foreground Color..." },
    { FONT_SAMPLE_TEXT, "Sample text" },
    { FONT_TITLE_TEXT, "Choose a Color" },
    { FONT_PANE_TITLE_TEXT, "Text style" },
    { FONT_NAME_TEXT, "Font name:" },
    { FONT_SIZE_TEXT, "Size:" },
    { BORDER_FONT, "SansSerif" },

    //--- Miscellaneous strings.
    { PANEL_OF_TEXT, " of " },

    //--- Panel layout resources.
    { PANEL_LINK_CONTEXT_LAYOUT, "panels/LinkContextPanel.ser" },
    { PANEL_INSTRUCTION_LAYOUT, "panels/InstructionPanel.ser" },
    { PANEL_EXPRESSION_BUILDER_LAYOUT, "panels/ExpressionBuilderPanel.ser" },
    { PANEL_LINK_TARGET_LAYOUT, "panels/LinkTargetPanel.ser" },
    { PANEL_LINK_NAME_LAYOUT, "panels/LinkNamePanel.ser" },

    //--- Tree tooltip strings.
    { TREE_LINK_SOURCE_VALUE_TIP, "Select value to assign to property when link is activated" },
    { TREE_LINK_TARGET_PROPERTY_TIP, "Select property to receive value when link is activated" },
    { TREE_LINK_TARGET_TIP, "Select target to display when link is activated" },
    
    //--- Message strings.
    { MSG_SYNTAX_ERROR_TEXT, "Syntax Error" },
   };

	/**
	 * Shared wrapper, created by the first getBundle call and null until then.
	 */
	private static Bundle bundle;
	
  public static final Bundle getBundle()
  {
    // The null check makes only the first call build and register the wrapper; after that the
    // cached object is returned with no further registration.
    if (bundle == null)
    {
    	// The locale is read once here, so a locale change in BundleManager after the first call
    	// does not rebuild this wrapper.
    	bundle = new Bundle("kjr", "candle.kjr.resources.KjrBundle", BundleManager.getCurrentLocale());
    	// Both loaders are attached before registration, so the wrapper is complete by the time
    	// BundleManager and SingletonManager hold it.
    	bundle.addResourceLoader(new ImageLoader());
    	bundle.addResourceLoader(new PanelLoader());
    	BundleManager.addBundle(bundle);
    	SingletonManager.add(bundle);
    }
    return bundle;
  }
  
	/**
	 * ListResourceBundle calls this to fill its lookup; the same static array is returned every
	 * time, so its rows are shared by all instances.
	 */
	public  Object [][] getContents()
	{
		return contents;
	}

	/**
	 * Both version methods forward to the one static IntegerVersion built with 100, so every
	 * instance reports the same version.
	 */
	public Object getVersion() 
	{
		return version.getVersion();
	}

	public int compareVersion(Object ver_str)
	{
		return version.compareVersion(ver_str);
	}
	
	/**
	 * Although it is declared after the methods, this static field is set during class
	 * initialization, before any instance method can run.
	 */
	private static final IntegerVersion version = new IntegerVersion(100);
}

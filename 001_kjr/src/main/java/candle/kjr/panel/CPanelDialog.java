package candle.kjr.panel;

import candle.kjr.resource.Bundle;
import candle.kjr.resources.KjrBundle;
import candle.kjr.resources.KjrIds;
import candle.kjr.trace.Unit;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
* Dialog that builds a CPanel from a tree of panel nodes.  The
* components of the tree are produced by registered component
* producers.  It is up to the calling method to either place the
* resulting panel in a window or as a tab of a tabbed pane.
*/
public class CPanelDialog implements KjrIds, Serializable
{
	/**
	* Trace unit for this class
	*/
	private static Unit unit = null;

	/**
	* Package for fetching string resources.
	*/
	transient private Bundle bundle =
	KjrBundle.getBundle();

   /**
   * Hashtable of parameters to pass to the panel handler.  This Hashtable
   * is user defined and passed into the create() method.
   */
   private Hashtable context = null;

   /**
   * Name of class that will be constructed and deliver the ability to
   * customize events.  This name is used when the panel is constructed.
   */
   private String handlerClassName = null;

   /**
   * Runtime instance of the panel handler interface described by the
   * handlerClassName attribute.  This will be instantiated if the attribute
   * is not null.
   */
   private CPanelHandler handlerClass = null;

   /**
   * Name of this panel. Used by tabbed panedialog or as the title
   * of a window.
   */
   private String panelName = null;

   /**
   * Detailed description of this panel.  Will be used by a
   * tabbed panedialog as the tooltip text.
   */
   private String panelToolTipText = null;

   /**
   * Name of icon for this panel.  Will be used by a tabbed pane as
   * the tab icon.
   */
   private String panelIconID = null;

   /**
   * Root of the tree structure of the panel.
   */
   private CPanelTreeNode mainWindow = null;

   /**
   * Top level generated containers of the built tree.
   */
   private CPanel topPanel = null;

	/**
	* This hashtable contains the producers for JComponents
	* keyed by window type.
	*/
	private Hashtable producers = new Hashtable();

   /**
   * This external provider will be called when an unknown
   * CPanel component is added to the tree and no producer
   * for this component is available.
   */
   private JUnknownProducer theUnknownProducer = null;

   /** Specifies that components be laid out according BorderLayout */
   public static final int BORDER_LAYOUT = 0x0001;

   /** Specifies that components be laid out according CardLayout */
   public static final int CARD_LAYOUT = 0x0002;

   /** Specifies that components be laid out according FlowLayout */
   public static final int FLOW_LAYOUT = 0x0003;

   /** Specifies that components be laid out according GridLayout */
   public static final int GRID_LAYOUT = 0x0004;

   /** Specifies that components be laid out according GridBagLayout */
   public static final int GRID_BAG_LAYOUT = 0x0005;

	/**
	* Standard serial serial version ID
	*/
	static final long serialVersionUID = 262144L;

	/**
   * Create the dialog with null properties.
   */
   public CPanelDialog()
   {

      // load the up/down/back/forward arrows producers

      add(new BackArrowButtonProducer(), "BackArrowButton");
      add(new ForwardArrowButtonProducer(), "ForwardArrowButton");
      add(new UpArrowButtonProducer(), "UpArrowButton");
      add(new DownArrowButtonProducer(), "DownArrowButton");

      add(new ColorComboBoxProducer(), "ColorComboBox");
      add(new DurationSpinnerProducer(), "DurationSpinner");
      add(new FixedLengthTextAreaProducer(), "FixedLengthTextArea");
      add(new FixedLengthTextFieldProducer(), "FixedLengthTextField");
      add(new JButtonProducer(), "JButton");
      add(new JCheckBoxProducer(), "JCheckBox");
      add(new JComboBoxProducer(), "JComboBox");
      add(new JSliderProducer(), "JSlider");
      add(new JLabelProducer(), "JLabel");
      add(new JListProducer(), "JList");
      add(new JPanelProducer(), "JPanel");
      add(new JRadioButtonProducer(), "JRadioButton");
      add(new JScrollPaneProducer(), "JScrollPane");
      add(new JTextAreaProducer(), "JTextArea");
      add(new JTextFieldProducer(), "JTextField");
      add(new JTreeProducer(), "JTree");
      add(new MinuteDurationSpinnerProducer(), "MinuteDurationSpinner");
      add(new StateLabelProducer(), "StateLabel");
      add(new JTableProducer(), "JTable");
      add(new JTabbedPaneProducer(), "JTabbedPane");
      add(new JSplitPaneProducer(), "JSplitPane");

		// handles every window type without a registered producer
		this.theUnknownProducer = new JUnknownProducer();
	}

	public Enumeration getAllKeys()
	{
	   return this.producers.keys();
	}

	/**
	* Add or replace component.  If there is a a current entry,
	* save the current entry before replacing it.
	*/
	public void add(CPanelComponentProducer p,
	                String ID)
	{
		// A new ID starts a chain with no previous entry, so a link left from an earlier chain is
		// cleared.
		if (this.producers.containsKey(ID))
		{
			// Each producer keeps a link to the one it replaces, so registering the same ID again
			// stacks the producers instead of losing the older one; remove() pops back to it.
			p.previous = (CPanelComponentProducer)this.producers.get(ID);
		}
		else p.previous = null;

		// The newest producer for an ID is always the one processWindow uses.
		this.producers.put(ID, p);
	}


	/**
	* Remove named component
	*/
	public void remove(String ID)
	{
		// Removing an ID that was never registered does nothing.
		if (this.producers.containsKey(ID))
		{
			// If there is a previous component in the chain, promote
			// this to current

			CPanelComponentProducer current = (CPanelComponentProducer)this.producers.get(ID);
			// Only the top producer of the chain is dropped; the one it replaced, if any, becomes
			// current again, so remove() undoes exactly one add().
			this.producers.remove(ID);
			if (current.previous != null)
			{
				this.producers.put(ID, current.previous);
			}
		}
	}


	/**
	* Remove all producers from producers list for the named component
	*/
	public void removeAll(String ID)
	{
		// An unregistered ID is ignored.
		if (this.producers.containsKey(ID))
		{
			// The whole chain goes in one step, because the chain hangs off the single table
			// entry.
			this.producers.remove(ID);
		}
	}


	/**
	* Test to see if there is an entry in the producers table
	* @param ID  tag for entry
	* @return <i>true</i> -  entry already there<br>
	*         <i>false</i> - entry missing
	*/
	public boolean alreadyExists(String ID)
	{
		return this.producers.containsKey(ID);
	}

   /**
   * Load the name of the handler class that this tree is associated
   * with.
   * @param handlerClassName name of the handler class
   */
   public void setHandlerClassName(String handlerClassName)
   {
      this.handlerClassName = handlerClassName;
   }


   public String getHandlerClassName()
   {
      return( this.handlerClassName );
   }


   /**
   * Load tree for this file.
   * The mainWindow node is the parent of a series
   * of row nodes with each row node containing the column nodes.
   * For example:<br>
   *......mainWindow<br>
   * .........row<br>
   * ............column<br>
   * .....................fieldNumber number<br>
   * .....................editor - colorComboBox<br>
   * ............column<br>
   * .....................fieldNumber number 1<br>
   * .....................editor - durationSpinner<br>
   * .........row</br>
   * ............column<br>
   * .....................fieldNumber number 3<br>
   * .....................editor - textField<br>
   * ............column<br>
   * .....................fieldNumber number 4<br>
   * .....................editor - textField<br>
   * @param mainWindow panelTree mainWindow
   */
   public void setMainWindow(CPanelTreeNode mainWindow)
   {
      this.mainWindow = mainWindow;
   }


   /**
   * Set iconID.
   * Entry used as icon for this panel.
   */
   public void setIconID(String panelIcon)
   {
      this.panelIconID = panelIcon;
   }

   /**
   * Gets icon for this panel.
   */
   public String getIconId()
   {
      return this.panelIconID;
   }


   /**
   * Set tooltip text.
   * Long text description for this panel.  This should
   * be a full sentence or sentences describing the purpose
   * of the panel.
   */
   public void setLongName(String panelToolTipText)
   {
      this.panelToolTipText = panelToolTipText;
   }

   /**
   * Gets tooltip text.
   */
   public String getLongName()
   {
      return this.panelToolTipText;
   }


   /**
   * Set panel name.
   * Entry is used as tab name for this panel.
   */
   public void setName(String panelName)
   {
      this.panelName = panelName;
   }

   /**
   * Gets name of this panel.
   */
   public String getName()
   {
      return( this.panelName );
   }


   /**
   * Retrieve the main window
   * @return CPanelTreeNode
   */
   public CPanelTreeNode getMainWindow()
   {
      return this.mainWindow;
   }


   /**
   * Dump CPanelTree from the dialog
   */
   public void dump()
   {
      if(this.handlerClassName != null )
      {
         System.out.println("Handler:  " + this.handlerClassName);
      }
      else
      {
         System.out.println("Unknown handler");
      }


      // don't dump if the mainWindow is null

      if ( this.mainWindow != null )
      {
         this.mainWindow.dump(0);
      }
   }


   /**
   * Create panel for the dialog.  A panel
   * will be created with no buttons for reset, default and
   * help.  The handlerClass will be saved in the panel.
   * the panel must be destroyed by calling the cleanup() method.
   */
   public void create()
   {
      // create a panel with no buttons

      createPanel(false);
   }


   /**
   * Create panel for the dialog.  The handlerClass will be
   * saved in the panel.  The panel must be destroyed by calling
   * the cleanup() method.  The calling Hashtable context will be
   * passed to the client handler.
   * @param withButtons  <i>true</i><br>- Panel will be created with
   *                     reset, default and help buttons.<br>
   *                     <i>false</i><br>
   *                     - Panel will be created with no buttons.
   * @param context      Hashtable representing the name/value pairs
   *                     for a tag.
   */
   public void create(Hashtable context, boolean withButtons)
   {
      // The caller's Hashtable itself is kept, and cleanup() clears it, so its entries are lost to
      // the caller as well.
      this.context = context;
      createPanel(withButtons);
   }


   /**
   * Create panel for the dialog.  The handlerClass will be
   * saved in the panel.  The panel must be destroyed by calling
   * the cleanup() method.
   * @param withButtons  <i>true</i><br>- Panel will be created with
   *                     reset, default and help buttons.<br>
   *                     <i>false</i><br>
   *                     - Panel will be created with no buttons.
   */
   public void createWithButtons(boolean withButtons)
   {
      // construct the panel
      createPanel(withButtons);
   }


   /**
   * Clean up the storage structures.
   */
   public void cleanup()
   {
      if (this.topPanel != null)
      {
         // Child components are removed before the panel's own cleanup.
         this.topPanel.removeAll();
         this.topPanel.cleanup();
         this.topPanel = null;
      }

      if (this.context != null)
      {
         this.context.clear();
         this.context = null;
      }

      if (this.handlerClass != null)
      {
         // The handler was cleaned up by the panel it was given to (CPanel.cleanup).
         this.handlerClass = null;
      }

      if (this.producers != null)
      {
         // The producer table is dropped, so this dialog cannot build panels again after
         // cleanup().
         this.producers.clear();
         this.producers = null;
      }

      this.mainWindow = null;
   }


   /**
   * Create a panel.  If needed create an implementation of
   * CPanelHandler to listen to this dialog.
   */
   public void createPanel(boolean withButtons)
   {

      // build this windows from top to bottom

      try
      {
         // if a handler class is named, see if a CPanelHandler instance
         // can be created

         if (this.handlerClassName != null)
         {
            CPanelClassLoader classLoader = new CPanelClassLoader();

            try
            {
               // The handler is loaded by name, so the named class must be a CPanelHandler with a
               // public no-argument constructor.
               Class resultClass = classLoader.loadClass(this.handlerClassName, true);

               // found something, create an instance of the class
               if (resultClass != null)
               {
                  // A class that cannot be found, built or cast lands in the catch below and the
                  // panel is built with no handler.
                  this.handlerClass = (CPanelHandler)resultClass.newInstance();
                  if (this.handlerClass != null)
                  {
                     // pass the context supplied by the caller
                     this.handlerClass.setContext(this.context);
                     // The context must be set before beforePanelBuilt() so the handler can read
                     // it while the panel is still unbuilt.
                     this.handlerClass.beforePanelBuilt(this);
                  }
               }
               else
               {
                  this.handlerClass = null;
               }
            }

            // not found, set instance to null
            catch (Exception loadError)
            {
               // A handler that fails to load is reported and dropped, and the build goes on.
               loadError.printStackTrace();
               this.handlerClass = null;
            }
         }
         // when the handler class is empty, set to null
         else
         {
            this.handlerClass = null;
         }

         // there is something to construct
         if (this.mainWindow != null)
         {
            // With no mainWindow, topPanel stays as it was and no panel is built.
            this.topPanel = new CPanel();
            // The handler, or null, is given to the panel before the tree is built, so producers
            // reached through processWindow can see it.
            this.topPanel.setClassHandler(this.handlerClass);
            this.topPanel.setName(this.panelName);
            this.topPanel.setLongName(this.panelToolTipText);
            this.topPanel.setIconName(this.panelIconID);

            // set layout for top level
            this.topPanel.setLayout(new BorderLayout());

            // add top element and get tree added for this
            JComponent parseRoot = processWindow(mainWindow, false, this.topPanel);
            // The root component is registered under the root node's name, so it can be looked up
            // like any other component.
            this.topPanel.addComponent(mainWindow.getName(), parseRoot);

            if (mainWindow.getFieldNumber() != null)
            {
               this.topPanel.addFieldNumberReference(mainWindow.getFieldNumber(),
                                                     mainWindow.getName());
            }

            // add buttons if requested
            if (withButtons == true)
            {
               // bundle is transient: null in a dialog read back from a .ser
               if (bundle == null) bundle = KjrBundle.getBundle();
               JButton resetButton = new JButton(bundle.getString(BUTTON_RESET_TEXT));
               JButton defaultButton = new JButton(bundle.getString(BUTTON_DEFAULT_TEXT));
               JButton helpButton = new JButton(bundle.getString(BUTTON_HELP_TEXT));
               final CPanel panel = this.topPanel;

               // Reset puts the initial values back, Default the default values.
               resetButton.addActionListener(new ActionListener()
               {
                  public void actionPerformed(ActionEvent event)
                  {
                     panel.resetData();
                  }
               });
               defaultButton.addActionListener(new ActionListener()
               {
                  public void actionPerformed(ActionEvent event)
                  {
                     panel.defaultData();
                  }
               });

               // The button names are fixed, so a tree node with one of these names would clash
               // with the default buttons.
               this.topPanel.addComponent("DEFAULT_RESET_BUTTON", resetButton);
               this.topPanel.addComponent("DEFAULT_DEFAULT_BUTTON", defaultButton);
               this.topPanel.addComponent("DEFAULT_HELP_BUTTON", helpButton);
               JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
               buttonPanel.add(resetButton);
               buttonPanel.add(defaultButton);
               buttonPanel.add(helpButton);
               // The tree takes CENTER, with or without buttons; the button row sits below it.
               topPanel.add(parseRoot, BorderLayout.CENTER);
               topPanel.add(buttonPanel, BorderLayout.SOUTH);
            }
            else
            {
               topPanel.add(parseRoot, BorderLayout.CENTER);
            }

            if (this.handlerClass != null)
            {
               // The handler sees the panel only after the panel is fully built and laid out, so
               // afterPanelBuilt() can change the final defaults.
               this.handlerClass.savePanelReference(this.topPanel);
               // allow the handler class to change defaults after panel has been built
               this.handlerClass.afterPanelBuilt();
            }
         }
      }
      catch (Exception theError)
      {
         // Any build error is printed and topPanel is dropped, so callers get null, not a partly
         // built panel.
         theError.printStackTrace();
         this.topPanel = null;
      }
   }


   public CPanel getTopPanel()
   {
      return this.topPanel;
   }


   /**
   * Call to add some component onto the screen. <br>
   * <ol>
   * <li><code>theNode</code> = node to build.  Its window type
   * keys into the HashTable of producers.
   * <li><code>visible</code> = <i>true</i> - component is visible on
   * the screen.<br>
   *                            <i>false</i> - component is not visible on
   * the screen.<br>
   * <li><code>parentPanel</code> = main panel that is being built.  This panel
   * is used for obtaining a panel specific map of the number data fields.
   * </ol>
   * @return JComponent produced by a registered JComponent producer
   *
  */
   public JComponent processWindow(CPanelTreeNode theNode,
                                   boolean visible,
                                   CPanel parentPanel)
   {
      JComponent theReturn = null;
      CPanelComponentProducer p = null;

      // A window type with no registered producer falls through to theUnknownProducer rather than
      // failing, so a node always yields whatever that producer builds.
      if (this.producers.containsKey(theNode.getWindowType()) == true)
      {
         p = (CPanelComponentProducer)this.producers.get(theNode.getWindowType());
         // The producer gets this dialog so it can call processWindow on child nodes, which builds
         // the tree recursively through the same producer table.
         theReturn = p.build(theNode, this, visible, parentPanel);
      }
      else
      {
         // After cleanup() the producer table is null, so calling this after cleanup() throws a
         // NullPointerException.
         theReturn = this.theUnknownProducer.build(theNode, this, visible, parentPanel);
      }

      return theReturn;
   }


}

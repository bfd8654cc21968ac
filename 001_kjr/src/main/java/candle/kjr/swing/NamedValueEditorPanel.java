package candle.kjr.swing;

import candle.kjr.KjrConstants;

import com.objectspace.jgl.Array;
import com.objectspace.jgl.Pair;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/** NamedValueEditorPanel
 *  Table editor for {@code NamedValue objects}
 *
 */
public class NamedValueEditorPanel extends JPanel implements KjrConstants {

	private static final int DEFAULT_COLUMN_WIDTH  = 75;
	
	private transient JTable namedValueTable = null;
	private transient TableModel dataModel;
	
	/**
	 * The Pair elements are assumed to hold a String name in first and the value in second, as the
	 * casts below require.
	 */
	transient Array namedValues;      // externally maintained instance data
	/**
	 * Edits go only to workValues until getNamedValues copies them back, which is why a cancelled
	 * edit leaves the caller's Pairs unchanged.
	 */
	transient Array workValues;       // values only untied from NamedValues
	transient boolean editable;       // table editable property
	transient String nameCaption;     // name caption for table column
	transient String valueCaption;    // value caption for table column
	
	
	/**
	 * Default constructor
	 */
	public NamedValueEditorPanel() {
		super();
	}
	
	/**
	 * Primary constructor
	 */
	public NamedValueEditorPanel(String nameCaption, 
						  		 String valueCaption, 
						  		 Array namedValues,
						  		 boolean editable) {
		super();
		initialize(nameCaption, valueCaption, namedValues, editable);
	}
	
	/**
	 * Initialize Component
	 * @param nameCaption name caption for table column
	 * @param valueCaption value caption for table column   
	 * @param namedValues array of namedValue objects
	 * @param editable table editable property 
	 */
	public void initialize(final String nameCaption, 
						   final String valueCaption, 
						   final Array namedValues,
						   final boolean editable) {
		
		this.namedValues = namedValues;
		
		//copy values into working array of values for this table model
		workValues = new Array();
		// The values are re-copied on every call, so a second initialize discards edits not yet
		// taken by getNamedValues.
		Enumeration e = this.namedValues.elements();
		while(e.hasMoreElements()) {
			workValues.add(((Pair)e.nextElement()).second);
		}
		this.nameCaption = nameCaption;
		this.valueCaption = valueCaption;
		this.editable = editable;   
		// The model and table are created once; the model reads the fields, so later calls show
		// their own array.
		if (namedValueTable == null) {
			setLayout(new BorderLayout());
			setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
			
			// construct custom table model
			dataModel = new AbstractTableModel() {
				public String getColumnName(int col) { 
					return (col==0)? NamedValueEditorPanel.this.nameCaption: NamedValueEditorPanel.this.valueCaption ; 
				}
				public Class getColumnClass(int col) { 
					return String.class; 
				}
				public int getColumnCount() { return 2; }
				public int getRowCount() { return NamedValueEditorPanel.this.namedValues.size(); }
				public Object getValueAt(int row, int col) { 
					if (col == 0) {
						Pair p = (Pair)NamedValueEditorPanel.this.namedValues.at(row);
						return (String) p.first;
					} else {
						return workValues.at(row);
					}
				}
				public boolean isCellEditable(int row, int col) 
					{ return (NamedValueEditorPanel.this.editable && col == 1) ? true: false; }
				public void setValueAt(Object value, int row, int col) {
					// Only workValues changes here; the column is ignored because only column 1 is
					// editable.
					workValues.replaceAt(row, value);
				}
			};
			namedValueTable = new JTable(dataModel);
  			DefaultCellEditor editor = 
  					(DefaultCellEditor) namedValueTable.getDefaultEditor(String.class);
            // A single click starts editing instead of the default double click.
            editor.setClickCountToStart(1);
			// The value column is the second one, whatever its caption.
			TableColumn tc = namedValueTable.getColumnModel().getColumn(1);
  			tc.setCellEditor(editor);
  			tc.addPropertyChangeListener(new PropertyChangeListener() {
  				
			    public void propertyChange(PropertyChangeEvent evt) {
			    	
			        // When a column property changes, for example while resizing, any edit in
			        // progress is committed.
			        if (namedValueTable.isEditing()) {
			        	namedValueTable.getCellEditor().stopCellEditing();
			        }
			    }
                });
			namedValueTable.setRowHeight(namedValueTable.getRowHeight() + 2);
			namedValueTable.setRowSelectionAllowed(false);
			namedValueTable.setColumnSelectionAllowed(false);
			namedValueTable.setCellSelectionEnabled(false);
			namedValueTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
			add(new JScrollPane(namedValueTable), BorderLayout.CENTER);
		} else {
			// On a re-initialize, any edit in progress is dropped rather than committed, and the
			// table is told of the new rows.
			namedValueTable.removeEditor();
			((AbstractTableModel)dataModel).fireTableDataChanged();
		}
		setColumnSizes(namedValueTable);
	}
	
	/**
	 * Get the preferred dimensions of the tableView's viewport
	 * @return Dimension of the tableView's viewport
	 */
	public Dimension getPreferredSize() {
		int width = 250;
		
		// retrieve current width of all columns; if the width is smaller
		// than the preferred width, force the preferred width
		
		int tableWidth = namedValueTable.getColumnModel().getTotalColumnWidth();
		if (tableWidth < width) {
			tableWidth = width;
		}	
		
		int rowHeight = namedValueTable.getRowHeight() + 4;
		// Each row counts its height plus 1 pixel for the grid line, and one extra row height plus
		// 4 is added for the header.
		int tableHeight = namedValueTable.getRowCount() * (namedValueTable.getRowHeight() + 1);
		
		return new Dimension(tableWidth, rowHeight + tableHeight);
	}
	
	/**
	 * Get Named Values in current Table
	 * Copies the edited values back into the array of named values.
	 */
	public Array getNamedValues() {
		TableCellEditor editor = namedValueTable.getCellEditor();
		// An open edit is committed first so that its value reaches workValues before the copy.
		if (namedValueTable.isEditing() && editor!=null)
			editor.stopCellEditing();
			
		Enumeration e = workValues.elements();
		int idx = 0;
		while(e.hasMoreElements()) {
			((Pair)namedValues.at(idx)).second = e.nextElement();
			idx++;
		}
		return namedValues;
	}
							   
	/**
	 * Sets preferred and maximum width of each column from the header
	 * and data width Pairs (first=preferredwidth, second=maxwidth).
	 */
	private void setColumnSizes(JTable table) {
        int cnt = table.getColumnCount();
        
        for (int i=0; i < cnt; i++) {
            TableColumn tc = table.getColumnModel().getColumn(i);
            // A blank header, or one drawn by a non-label renderer, counts as the default width.
            Pair headerSize = getHeaderWidth(table, tc, i);
            Pair dataSize = getDataWidth(table, tc, i);
            
            int preferredWidth = ((Integer)headerSize.first).intValue();
            if (preferredWidth < ((Integer)dataSize.first).intValue())
                preferredWidth = ((Integer)dataSize.first).intValue();
            
            tc.setWidth(preferredWidth + 5);
            tc.setPreferredWidth(preferredWidth + 5);
            
            // Only columns without their own cell editor get a maximum width; the value column,
            // which got an editor, stays unbounded.
            if ( tc.getCellEditor() == null ) {
           	
                int maxWidth = ((Integer)headerSize.second).intValue();
                if (maxWidth < ((Integer)dataSize.second).intValue())
                    maxWidth = ((Integer)dataSize.second).intValue();
                
                tc.setMaxWidth(maxWidth + 5);
            }
        }
    }
    
// a private method to return a Pair object containing int objects
// for get the preferred width from the label object
    private Pair getHeaderWidth(JTable table, TableColumn tc, int col) {
        Pair size = new Pair(new Integer(DEFAULT_COLUMN_WIDTH), new Integer(DEFAULT_COLUMN_WIDTH));
        
        TableCellRenderer tcr = tc.getHeaderRenderer();

        if (tcr == null) {
            tcr = table.getDefaultRenderer(String.class);
        }
        
        if (tcr != null) {
          Component c =  tcr.getTableCellRendererComponent(table, tc.getHeaderValue(),
                false,false, -1, col);
             
            if (c instanceof JLabel) {
                JLabel l = (JLabel) c;
                
                if (l.getText().trim().length() > 0) {
                    // The maximum width is the full text's width; the preferred width is taken
                    // after cutting the text to 64 characters. The renderer's label is changed in
                    // place.
                    int maxWidth = l.getPreferredSize().width;
                    
                    if (l.getText().length() > 64) // truncate string to 64 characters
                        l.setText(l.getText().substring(0, 64));
                        
                    int preferredWidth = l.getPreferredSize().width;
                    
                    // Headers no wider than 75 pixels get 75 for both values.
                    if (preferredWidth > DEFAULT_COLUMN_WIDTH)
					    size = new Pair(new Integer(preferredWidth), new Integer(maxWidth));
                    else 
					    size = new Pair(new Integer(DEFAULT_COLUMN_WIDTH), new Integer(DEFAULT_COLUMN_WIDTH));
                }
            }
        }
        
        return size;
    }
// a private method to return a Pair object containing int objects
// for the preferred width and max width for each of the columns from the data.
    private Pair getDataWidth(JTable table, TableColumn tc, int c) {
        Pair size = null;
        int rows = table.getRowCount();
        int preferredWidth = 0;
        int maxWidth = 0;
        
        TableCellRenderer tcr = tc.getCellRenderer();
        
        if (tcr == null) {
            tcr = table.getDefaultRenderer(table.getColumnClass(c));
        }
        
        if (tcr != null) {
            for (int r = 0; r < rows; r++) {
                Component rc = tcr.getTableCellRendererComponent(table, table.getValueAt(r, c), false, 
                                          false, r, c);
                          
                if (rc instanceof JLabel) {
                    JLabel l = (JLabel) rc;
                    
                    if (l.getText().trim().length() > 0) {
                        int width = l.getPreferredSize().width;
                            
                        // The preferred width follows the row with the widest full text, measured
                        // after cutting it to 64 characters, not the widest cut text.
                        if (width > maxWidth) {
                            maxWidth = width;
                            
                            if (l.getText().length() > 64) // truncate string to 64 characters
                                l.setText(l.getText().substring(0, 64));
                            
                            preferredWidth = l.getPreferredSize().width;
                        }
                    }
                }
            }
            
			// With no rows or only blank cells, both widths are 0.
			size = new Pair(new Integer(preferredWidth), new Integer(maxWidth));
            
        }
        
        return size;
    }
}

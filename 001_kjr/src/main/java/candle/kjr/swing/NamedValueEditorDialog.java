package candle.kjr.swing;

import candle.kjr.KjrConstants;
import candle.kjr.resource.Bundle;
import candle.kjr.resources.KjrBundle;
import candle.kjr.resources.KjrIds;

import com.objectspace.jgl.Array;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * NamedValueEditor Popup Dialog
 */
public class NamedValueEditorDialog extends BaseDialog implements KjrConstants, KjrIds
{
	private Bundle resources = KjrBundle.getBundle();
	
	/**
	 * This constructor builds no panel or buttons; initialize must be called before either button
	 * is used.
	 */
	public NamedValueEditorDialog(Frame parent, boolean modal) {
		super(parent, modal);
	}
	
	/**
	 * Primary constructor
	 * @param parent frame
	 * @param modal  modal
	 * @param title  title
	 * @param nameCaption  String table column caption
	 * @param valueCaption String table column caption
	 * @param namedValues
	 * @param editable boolean table editable property
	 */
	public NamedValueEditorDialog(Frame parent, 
								  boolean modal, 
								  String title, 
								  String nameCaption, 
								  String valueCaption, 
								  Array namedValues,
		  						  boolean editable) {
		super(parent, modal);
		setTitle(title);
		initialize(nameCaption, valueCaption, namedValues, editable);
	}
	
	/**
	 * Default initialize panel
	 */
	public void initialize(String nameCaption, 
						   String valueCaption, 
						   Array namedValues,
						   boolean editable) {
		// The layout is built only once, so later calls with other values are ignored.
		if (panel == null) {
			Container cp = getContentPane();
			cp.setLayout(new BorderLayout());
			panel = new NamedValueEditorPanel(nameCaption, valueCaption, namedValues, editable);
			cp.add(panel, BorderLayout.CENTER);
			JPanel bp = new JPanel();
			bp.setLayout(new BoxLayout(bp, BoxLayout.X_AXIS));
			bp.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
	        // The OK and Cancel labels come from the resource bundle, and the glue pushes both
	        // buttons to the right edge.
	        okButton = new JButton(resources.getString(BUTTON_OK_TEXT));
	        okButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) { okButton_actionPerformed(e); }});
	        bp.add(Box.createHorizontalGlue());
	        bp.add(okButton);
	        cancelButton = new JButton(resources.getString(BUTTON_CANCEL_TEXT));
	        cancelButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) { cancelButton_actionPerformed(e); }});
	        bp.add(cancelButton);
	        cp.add(bp, BorderLayout.SOUTH);
	        // The size comes from the content's preferred size and ignores the fixed 300x200 from
	        // getPreferredSize below.
	        Dimension preferred = cp.getPreferredSize();
	        //increase initial size of the dialog by 30px in width and 50px in height
	        preferred.width += 30;
	        preferred.height += 50;
	        setSize(preferred);
	        setLocationRelativeTo(getFrame(cp));
		}
	}
	
	/**
	 * okButton action performed
	 * @param e ActionEvent
	 */
	private void okButton_actionPerformed(ActionEvent e) {
		//save work model in array of namedValues
		panel.getNamedValues();
		// OK closes with 1, and Cancel closes with 0 and copies nothing back.
		close(OK);
	}

	/**
	 * cancelButton action performed
	 * @param e ActionEvent
	 */
	private void cancelButton_actionPerformed(ActionEvent e) {
		close(CANCEL);
	}


	/**
	 * Get minimum size of this dialog
	 * @return Dimension 
	 */
	public Dimension getMinimumSize() {
		return new Dimension(200, 200);
	}
	
	public Dimension getPreferredSize() {
		return new Dimension(300, 200);
	}
	
	private NamedValueEditorPanel panel = null;

	private JButton okButton;
	private JButton cancelButton;
	
}

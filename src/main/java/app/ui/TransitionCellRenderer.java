/*
 * Draws each row of a transition list as a text field showing the value's string form. Unselected
 * rows whose transition has no target state are greyed.
 */
package app.ui;

import com.talvitec.gui.simulator.Simulator;
import com.talvitec.model.system.Transition;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

/** Renderer for formatting transition cells. */
public final class TransitionCellRenderer extends JTextField implements ListCellRenderer {
	
	/** Grey border */
	private final Border grayBorder = LineBorder.createGrayLineBorder();

	/** Empty border */
    private final Border emptyBorder = new EmptyBorder(1, 1, 1, 1);
	
	/** Simulator reference. */
    private Simulator simulator;

	/**
	 * Creates new transition cell renderer.
	 * @param simulator Simulator reference.
	 */
    public TransitionCellRenderer(Simulator simulator) {
		this.simulator = simulator;
    }
	
	public final Component getListCellRendererComponent(JList list, Object value, int index, boolean selected, boolean focused) {
		String output = value.toString();
		setBorder(focused ? grayBorder : emptyBorder);
		setText(output);
		if (selected) {
			setBackground(list.getSelectionBackground());
			setForeground(list.getSelectionForeground());
		} else {
			// The row index is used to fetch from the simulator's choices, so that list must line
			// up with the rendered one. The lookup is done only for unselected rows.
			Transition transition = Simulator.getChoices(simulator).getTransition(index);
			setBackground(list.getBackground());
			setForeground((transition.getTarget() == null) ? Color.gray : list.getForeground());
		}
		setEnabled(list.isEnabled());
		setFont(list.getFont());
        // One component serves every row, so every property is set again on each call.
        return this;
    }
}

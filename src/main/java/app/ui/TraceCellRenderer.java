/*
 * Draws each trace list row as a text field, showing a state's trace format at even indices and a
 * transition's edge description at odd ones. Selected rows take the list's selection colours, and
 * unselected rows at or after the current step are drawn red.
 */
package app.ui;

import com.talvitec.gui.simulator.Simulator;
import com.talvitec.model.system.SystemState;
import com.talvitec.model.system.Transition;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

/** Renderer for formatting trace list cells. */
public final class TraceCellRenderer extends JTextField implements ListCellRenderer {
	
	/** Grey border */
	private final Border grayBorder = LineBorder.createGrayLineBorder();

	/** Empty border */
    private final Border emptyBorder = new EmptyBorder(1, 1, 1, 1);
	
	/** Simulator reference */
    private Simulator simulator;

	/**
	 * Creates new trace cell renderer.
	 * @param simulator Simulator reference.
	 */
    public TraceCellRenderer(Simulator simulator) {
		this.simulator = simulator;
    }

	public final Component getListCellRendererComponent(JList list, Object value, int index, boolean selected, boolean focused) {
		// The cast relies on the list's index parity, so states must sit at even positions and
		// transitions at odd ones.
		String output = TraceListModel.isStateIndex(index) ? ((SystemState)value).traceFormat() : ((Transition)value).getEdgeDescription();
		setBorder(focused ? grayBorder : emptyBorder);
		setText(output);
		if (selected) {
			setBackground(list.getSelectionBackground());
			setForeground(list.getSelectionForeground());
		} else {
			setBackground(list.getBackground());
			setForeground((Simulator.getTrace(simulator).isAfterCurrent(index)) ? Color.red : list.getForeground());
		}
		setEnabled(list.isEnabled());
		setFont(list.getFont());
        // One component serves every row, so each call resets its border, text, colours, enabled
        // state and font.
        return this;
    }
}

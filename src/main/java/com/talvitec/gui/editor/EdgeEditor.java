package com.talvitec.gui.editor;

import com.talvitec.model.core2.Command;
import com.talvitec.model.core2.Edge;
import com.talvitec.model.core2.Element;

import javax.swing.JFrame;
import javax.swing.JTextArea;

/**
 * This is the class of the edge editor dialog. It handles editing of the
 * select, guard, synchronisation, assignment, probability and comments of
 * an edge.
 */
public class EdgeEditor extends EditorBase {
	private JTextArea selectControl;
	private JTextArea guardControl;
	private JTextArea syncControl;
	private JTextArea assignmentControl;
	private JTextArea probabilityControl;
	private JTextArea comments;

	public EdgeEditor(JFrame parent, Element element) {
		super(parent, element, "Edit", "xml/EdgeEditor.xml");
		// The controls have no initializers. An initializer would run after the super constructor
		// and overwrite what the layout assigned to them.
		allowTabInsert(selectControl);
		allowTabInsert(guardControl);
		allowTabInsert(syncControl);
		allowTabInsert(assignmentControl);
		allowTabInsert(probabilityControl);
		allowTabInsert(comments);

		// Each control starts with the edge's current label text.
		selectControl.setText(getTextProperty("select"));
		guardControl.setText(getTextProperty("guard"));
		syncControl.setText(getTextProperty("synchronisation"));
		assignmentControl.setText(getTextProperty("assignment"));
		probabilityControl.setText(getTextProperty("probability"));
		comments.setText(getTextProperty("comments"));

		pack();
		setLocationRelativeTo(parent);
	}

	/**
	 * Labels are placed from the middle of the edge's first segment, from its
	 * source to its first nail or its target.
	 */
	@Override
	protected int getElementX() {
		Edge edge = (Edge) element;
		// With no nails the segment ends at the target; with neither, the source alone is used.
		// Source (0,0) and first nail (10,20) give (5,10).
		Element end = edge.getFirst() != null ? edge.getFirst() : edge.getTarget();
		return end == null ? edge.getSource().getX() : (edge.getSource().getX() + end.getX()) / 2;
	}

	@Override
	protected int getElementY() {
		Edge edge = (Edge) element;
		Element end = edge.getFirst() != null ? edge.getFirst() : edge.getTarget();
		return end == null ? edge.getSource().getY() : (edge.getSource().getY() + end.getY()) / 2;
	}

	/**
	 * Trims the texts, sets all labels as one command and closes the dialog.
	 * The labels are stacked from the select above to the probability below.
	 */
	@Override
	public final void close() {
		// All labels are set in one execute. They are offset 17 apart, from -34 to 34 vertically,
		// and 5 to the right.
		getDocument().execute(new Command[] {
			createSetPositionCommand("select", selectControl.getText().trim(), 5, -34),
			createSetPositionCommand("guard", guardControl.getText().trim(), 5, -17),
			createSetPositionCommand("synchronisation", syncControl.getText().trim(), 5, 0),
			createSetPositionCommand("assignment", assignmentControl.getText().trim(), 5, 17),
			createSetPositionCommand("probability", probabilityControl.getText().trim(), 5, 34),
			createSetCommand("comments", comments.getText().trim())
		});
		// Disposed only after the command ran, since the texts are read from the controls.
		dispose();
	}
}

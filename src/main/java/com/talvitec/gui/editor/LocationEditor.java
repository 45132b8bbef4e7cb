package com.talvitec.gui.editor;

import com.talvitec.model.core2.Command;
import com.talvitec.model.core2.Element;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import app.ui.CommitCheckListener;
import app.ui.UrgentCheckListener;

/**
 * This is the class of the location editor dialog. It handles editing
 * of the name, invariant, flags and comments of a location.
 */
public class LocationEditor extends EditorBase {
	private JTextField nameControl;
	private JTextArea invariantControl;
	private JCheckBox initialCheckbox;
	public JCheckBox urgentCheckbox;
	public JCheckBox commitCheckbox;
	private JTextArea comments;

	public LocationEditor(JFrame parent, Element element) {
		this(parent, element, "Edit");
	}

	/**
	 * The resource must assign all the control fields, which are used right after super returns.
	 */
	private LocationEditor(JFrame parent, Element element, String title) {
		super(parent, element, title, "xml/LocationEditor.xml");

		// This must come after super, because the controls only exist once the resource is
		// inserted.
		allowTabInsert(invariantControl);
		allowTabInsert(comments);

		nameControl.setText(getTextProperty("name"));
		invariantControl.setText(getTextProperty("invariant"));
		initialCheckbox.setSelected(element.hasFlag("init"));
		urgentCheckbox.setSelected(element.hasFlag("urgent"));
		commitCheckbox.setSelected(element.hasFlag("committed"));
		comments.setText(getTextProperty("comments"));

		// Listeners are added after the initial setSelected calls, so loading the stored flags
		// does not trigger them.
		urgentCheckbox.addItemListener(new UrgentCheckListener(this));
		commitCheckbox.addItemListener(new CommitCheckListener(this));

		// Show GUI.
		pack();
		setLocationRelativeTo(parent);
	}

	/**
	 * Everything is allowed, but provided text is always trimmed from
	 * surrounding white space before it is used to create a command. An
	 * empty name or invariant sets the property to null. The dialog is closed.
	 */
	@Override
	public final void close() {
		// All six changes go to the document in one execute call. The name label goes 10 left and
		// 30 above the location, the invariant 10 left and 15 below. Blank comments are stored as
		// "", not null.
		getDocument().execute(new Command[] {
			createSetPositionCommand("name", nameControl.getText().trim(), -10, -30),
			createSetPositionCommand("invariant", invariantControl.getText().trim(), -10, 15),
			createSetCommand("init", Boolean.valueOf(initialCheckbox.isSelected())),
			createSetCommand("urgent", Boolean.valueOf(urgentCheckbox.isSelected())),
			createSetCommand("committed", Boolean.valueOf(commitCheckbox.isSelected())),
			createSetCommand("comments", comments.getText().trim())
		});

		// Close the dialog box.
		dispose();
	}
}

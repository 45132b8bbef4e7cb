package app.ui;

import com.talvitec.model.core2.Command;
import com.talvitec.model.core2.Document;
import com.talvitec.model.core2.Element;
import com.talvitec.model.core2.EventListener;
import com.talvitec.model.core2.Property;
import com.talvitec.model.core2.SetPropertyCommand;

import java.util.Vector;

import org.syntax.jedit.JEditTextArea;
import org.syntax.jedit.TextAreaDefaults;

/** Text area editing an element property and highlighting its errors. */
public final class ErrorTextArea extends JEditTextArea {

	/** Host document */
	public Document modelDocument;

	/** Element being edited */
	public Element element;
	
	/** Property name being edited */
	public String propertyName;
	
	/** Highlights errors. */
	RangeHighlighter errorHighlight = new RangeHighlighter();

	/** Model event listener */
	public EventListener propertyListener = new PropertyChangeUpdater(this);

	/** Model event listener */
	public EventListener errorsListener = new PropertyChangeRefresher(this);

	/** 
	 * Creates new ErrorTextArea to display element properties.
	 * @param defaults Default text area settings.
	 */
	public ErrorTextArea(TextAreaDefaults defaults) {
		super(defaults);
        addFocusListener(new FocusCommitListener(this));
        addMouseListener(new PopupTriggerAdapter(this));
		getDocument().addDocumentListener(new DocumentChangeListener(this));
		painter.addCustomHighlight(errorHighlight);
	}

	/** Updates the current text from the model. */
	public void refreshText() {
		Property model = element.getProperty(propertyName);
		String text = model.getValue().toString();
		// Text is set only when it differs, so the caret is not reset on every event.
		if (!text.equals(getText())) {
			setText(text);
			setCaretPosition(0);
		}
	}
			
	/**  Updates the current errors from the model. */
	public void refreshErrors() {
		Property model = element.getProperty(propertyName);
		// The errors value of the property is read and used as a vector.
		errorHighlight.setRanges((Vector)model.getPropertyValue("errors"));
	}
	
	/** Commit current value to document. */
	public final void commitText() {
		// Nothing is committed while no element is bound.
		if (element != null) {
			Property model = element.getProperty(propertyName);
			String text = getText();
			if (!text.equals(model.getValue())) {
				// Both commands run as one group, clearing old errors together with the text
				// change.
				Command error = new SetPropertyCommand(model, "errors", null);
				Command modify = new SetPropertyCommand(element, propertyName, text);
				modelDocument.execute(new Command[] { error, modify });
			}
		}
	}
}

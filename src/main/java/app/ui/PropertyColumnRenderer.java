package app.ui;

import com.talvitec.model.core2.Property;
import com.talvitec.model.system.Translator;

import java.util.Vector;

/**
 * A PropertyColumn whose display text is passed through a translator and
 * which offers no choices.
 */

public final class PropertyColumnRenderer extends PropertyColumn {

	/**
	 * The translator applied to the display text.
	 */

	private Translator translator;

	/**
	 * Create a PropertyColumnRenderer.
	 * 
	 * @param alignment
	 *            the alignment; ignored.
	 * @param type
	 *            the type property attribute id.
	 * @param property
	 *            the property attribute id.
	 * @param translator
	 *            a translator.
	 */

	public PropertyColumnRenderer(int alignment, String type, String property, Translator translator) {
		// The alignment argument is dropped; 10 is always passed to the superclass, and no choices
		// object is given.
		super(10, type, property, null);
		this.translator = translator;
	}

	/**
	 * Get display text for the given element.
	 * 
	 * @param element
	 *            the property.
	 * @return the translated display text.
	 */

	@Override
	public final String getText(Property element) {
		String mapping = super.getText(element);
		// The untranslated mapping from the column is passed through the translator, so the shown
		// text depends on it.
		return translator.translate(mapping);
	}

	/**
	 * Return choices.
	 * 
	 * @param element
	 *            the object editing the choices.
	 * @return always null.
	 */

	@Override
	public final Vector getErrors(Property element) {
		// Null means the column offers no choices.
		return null;
	}

}

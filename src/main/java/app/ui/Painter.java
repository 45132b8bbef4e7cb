package app.ui;

import com.talvitec.model.core2.Document;
import com.talvitec.model.core2.Template;

import java.awt.Graphics2D;

/**
 * Listener for changes of views, documents and templates, and for painting,
 * hit testing and marking of view objects.
 */

public interface Painter {

	/**
	 * View property changed.
	 * 
	 * @param view
	 *            the affected view.
	 * @param what
	 *            the property changed.
	 * @param newValue
	 *            the value set.
	 */

	public void attach(TemplateView view, ElementKind what, Document newValue);

	/**
	 * Document changed.
	 * 
	 * @param document
	 *            the document being left.
	 */

	public void detach(Document document);

	/**
	 * Template changed.
	 * 
	 * @param newValue
	 *            the new template set.
	 */

	public void build(Template newValue);

	/**
	 * Template selected.
	 * 
	 * @param t
	 *            the selected template.
	 */

	public void relayout(Template t);

	/**
	 * Paint an object.
	 * 
	 * @param view
	 *            the affected view.
	 * @param index
	 *            the object index.
	 * @param g
	 *            the graphics context.
	 */

	public void paint(DrawState view, int index, Graphics2D g);

	/**
	 * Hit test an object.
	 * 
	 * @param view
	 *            the affected view.
	 * @param index
	 *            the object index.
	 * @param x
	 *            coordinate.
	 * @param y
	 *            coordinate.
	 * @return true if the object is hit, false otherwise.
	 */

	public boolean hitTest(DrawState view, int index, double x, double y);

	/**
	 * Mark/Highlight an object.
	 * 
	 * @param view
	 *            the affected view.
	 * @param index
	 *            the object index.
	 * @param marked
	 *            true if marked false otherwise.
	 */

	public void setHighlighted(DrawState view, int index, boolean marked);

}

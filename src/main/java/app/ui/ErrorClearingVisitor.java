/*
 * Sets each visited element's "errors" property to null, then hands the element to the base
 * visitor so the walk goes on.
 */
package app.ui;

import com.talvitec.model.core2.AbstractVisitor;
import com.talvitec.model.core2.Element;

public class ErrorClearingVisitor extends AbstractVisitor
{
	public void visitElement(Element element)
	{
		assert (element != null);
		element.setProperty("errors", null);
		super.visitElement(element);
	}
}

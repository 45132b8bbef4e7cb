/*
 * Keeps the owning property column in step with a node's children. Each inserted child's local
 * property named by the column's sub-property name is added, and the same property of a child
 * about to be removed is dropped.
 */
package app.ui;

import com.talvitec.model.core2.AbstractEventListener;
import com.talvitec.model.core2.Node;

final class NodeLocalPropertyListener extends AbstractEventListener
{
	private PropertyColumn owner;

	NodeLocalPropertyListener(PropertyColumn owner)
	{
		this.owner = owner;
	}

	public final void afterInsertion(Node node, Node element)
	{
		owner.addElement(element.getLocalProperty(owner.subPropertyName));
	}

	public final void beforeRemoval(Node node, Node element)
	{
		owner.removeElement(element.getLocalProperty(owner.subPropertyName));
	}
}

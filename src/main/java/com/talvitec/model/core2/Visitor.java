package com.talvitec.model.core2;

/**
 * Double dispatch over the model classes. Element.accept calls the method for the element's
 * class; no traversal happens unless the visitor does it.
 */
public interface Visitor {
	void visitDocument(Document document) throws Exception;

	void visitTemplate(Template template) throws Exception;

	void visitLocation(Location location) throws Exception;

	void visitBranchPoint(BranchPoint branchPoint) throws Exception;

	void visitEdge(Edge edge) throws Exception;

	void visitNail(Nail nail) throws Exception;

	/**
	 * Used for a node of no more specific kind.
	 */
	void visitNode(Node node) throws Exception;

	void visitProperty(Property property) throws Exception;

	/**
	 * Used for a plain element, such as a prototype element.
	 */
	void visitElement(Element element) throws Exception;
}

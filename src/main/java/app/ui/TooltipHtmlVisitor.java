/*
 * Builds HTML tooltip text for locations, edges and properties. A location or edge gets a bold
 * heading, then the optional footer and the element's comments as block quotes, then each
 * non-empty property as a bold label over a quoted value. Labels come from the builder's message
 * bundle. The two flags make a paragraph break appear as "<br><br>" only between pieces of text,
 * never first or last. Documents, templates, plain elements and nodes throw; branch points and
 * nails write nothing.
 */
package app.ui;

import com.talvitec.model.core2.BranchPoint;
import com.talvitec.model.core2.Document;
import com.talvitec.model.core2.Edge;
import com.talvitec.model.core2.Element;
import com.talvitec.model.core2.Location;
import com.talvitec.model.core2.Nail;
import com.talvitec.model.core2.Node;
import com.talvitec.model.core2.Property;
import com.talvitec.model.core2.Template;
import com.talvitec.model.core2.Visitor;

import java.util.StringTokenizer;

final class TooltipHtmlVisitor implements Visitor
{
	private String footer;
	StringBuffer buffer;
	/**
	 * hasContent is true once text has been written since the last quote closed. pendingParagraph
	 * holds a requested break until the next text starts.
	 */
	private boolean hasContent, pendingParagraph;
	
	public TooltipHtmlVisitor(ToolTipBuilder builder, String footer)
	{
		buffer = new StringBuffer();
		hasContent = false;
		pendingParagraph = false;
		this.footer = footer;
	}

	/**
	 * Escapes a value for HTML. In a run of spaces, every second one becomes &nbsp; so the run is
	 * not collapsed: three spaces give " &nbsp; ".
	 */
	public final void appendEscaped(String value)
	{
		beginText();
		boolean flag = false;
		for(int i = 0, length = value.length(); i < length; i++)
		{
			char c;
			if((c = value.charAt(i)) == ' ')
				if(flag)
				{
					flag = false;
					buffer.append("&nbsp;");
				} else
				{
					flag = true;
					buffer.append(' ');
				}
			else
			{
				flag = false;
				switch(c)
				{
				case 10: // '\n'
					buffer.append("<br>");
					// falls through: the newline itself is kept after the <br>

				default:
					// Characters at 160 or above are written as numeric entities, so 'é' (233)
					// becomes "&#233;".
					int code = 65535 & (int)c;
					if(code < 160)
						buffer.append(c);
					else
					{
						buffer.append("&#");
						buffer.append((new Integer(code)).toString());
						buffer.append(';');
					}
					break;

				case 38: // '&'
					buffer.append("&amp;");
					break;

				case 34: // '"'
					buffer.append("&quot;");
					break;

				case 60: // '<'
					buffer.append("&lt;");
					break;

				case 62: // '>'
					buffer.append("&gt;");
					break;
				}
			}
		}

	}

	@Override
	public final String toString()
	{
		return buffer.toString();
	}

	/**
	 * Flushes a pending break just before new text, so a break requested after the last text is
	 * never written.
	 */
	private void beginText()
	{
		if(pendingParagraph)
		{
			buffer.append("<br><br>");
			pendingParagraph = false;
		}
		hasContent = true;
	}

	private void startBold()
	{
		beginText();
		buffer.append("<b>");
	}

	private void endBold()
	{
		buffer.append("</b>");
	}

	private void startEmphasis()
	{
		beginText();
		buffer.append("<em>");
	}

	private void endEmphasis()
	{
		buffer.append("</em>");
	}

	/**
	 * A quote clears the pending break without writing it, because the blockquote already
	 * separates the text.
	 */
	private void startQuote()
	{
		buffer.append("<blockquote>");
		pendingParagraph = false;
		hasContent = true;
	}

	/**
	 * Clearing hasContent means the break requested by the next property is skipped, since the
	 * quote already ended a block.
	 */
	private void endQuote()
	{
		buffer.append("</blockquote>");
		hasContent = false;
	}

	/**
	 * Before any content has been written the request is ignored, so no tooltip starts with a
	 * break.
	 */
	public final void requestParagraphBreak()
	{
		if(hasContent)
			pendingParagraph = true;
	}

	private void appendText(String text)
	{
		beginText();
		buffer.append(text);
	}

	/**
	 * A missing property or an empty value writes nothing. The value must be a String.
	 */
	private void appendProperty(Property property, String label)
	{
		if(property == null)
			return;
		String value;
		if((value = (String)property.getValue()).length() > 0)
		{
			requestParagraphBreak();
			startBold();
			appendText(label);
			endBold();
			startQuote();
			appendEscaped(value);
			endQuote();
		}
	}

	/**
	 * Comment text goes in unescaped, so tags in it, such as <br>, take effect in the tooltip.
	 */
	private void appendComments(Element element)
	{
		String comments;
		if((comments = (String)element.getPropertyValue("comments")) == null)
			return;
		if((comments = comments.trim()).length() == 0)
			return;
		// wraps the words into lines of about 50 characters; a word holding <br> ends its line early
		String paragraph = "";
		StringTokenizer stringTokenizer = new StringTokenizer(comments);
		while(stringTokenizer.hasMoreTokens())
		{
			String line = "";
			// A line keeps taking words while it is shorter than 50 characters, so its last word
			// can push it past 50. Every word, including the first, is preceded by a space.
			while(line.length() < 50 && stringTokenizer.hasMoreTokens())
			{
				String word = stringTokenizer.nextToken();
				line = line + " " + word;
				if(word.toLowerCase().contains("<br>"))
				{
					paragraph += " " + line;
					line = "";
				}
			}

			// Every line is closed with <br>, including an empty one left after a word holding
			// <br>.
			paragraph = paragraph + " " + line + "<br>";
		}

		startQuote();
		startEmphasis();
		appendText(paragraph);
		endEmphasis();
		endQuote();
	}

	public final void visitBranchPoint(BranchPoint branchPoint)
	{
	}

	/**
	 * The checked Exception is passed through rethrow, so it reaches the caller although no visit
	 * method declares it.
	 */
	public final void visitDocument(Document document)
	{
		try
		{
			throw new Exception("No tooltip implemented for the document");
		}
		catch(Throwable x)
		{
			throw rethrow(x);
		}
	}

	public final void visitTemplate(Template template)
	{
		try
		{
			throw new Exception("No tooltip implemented for the template");
		}
		catch(Throwable x)
		{
			throw rethrow(x);
		}
	}

	public final void visitLocation(Location location)
	{
		location.getProperty("name");
		Property invariant;
		invariant = location.getProperty("invariant");
		String propertyValue = (String) location.getPropertyValue("name");
		startBold();
		// An empty or missing name is shown as the bundle's anonymous-location text, which is not
		// escaped.
		if(propertyValue != null && propertyValue.length() != 0)
			appendEscaped(propertyValue);
		else
			appendText(ToolTipBuilder.messages.getString("ptec_anonymousLocation"));
		endBold();
		if(footer != null)
		{
			startQuote();
			appendText(footer);
			endQuote();
		}
		appendComments(location);
		appendProperty(invariant, ToolTipBuilder.messages.getString("ptec_invariant"));
	}

	public final void visitElement(Element element)
	{
		try
		{
			throw new Exception("No tooltip implemented for the element");
		}
		catch(Throwable x)
		{
			throw rethrow(x);
		}
	}

	public final void visitProperty(Property property)
	{
		String tooltip;
		// The text comes from the bundle key "ptec_" plus the property name and is written
		// unescaped, with no heading.
		if((tooltip = ToolTipBuilder.messages.getString("ptec_" + property.getName())) != null && tooltip.length() > 0)
			appendText(tooltip);
	}

	public final void visitNode(Node node)
	{
		try
		{
			throw new Exception("No tooltip implemented for the node");
		}
		catch(Throwable x)
		{
			throw rethrow(x);
		}
	}

	public final void visitEdge(Edge edge)
	{
		Property select;
		select = edge.getProperty("select");
		Property guard;
		guard = edge.getProperty("guard");
		Property synchronisation;
		synchronisation = edge.getProperty("synchronisation");
		Property assignment;
		assignment = edge.getProperty("assignment");
		Property probability;
		probability = edge.getProperty("probability");
		// An edge without a target returns before anything is written, so its tooltip is empty.
		if(edge.getTarget() == null)
			return;
		String sourceName = "";
		Object val;
		if((val = edge.getSource().getPropertyValue("name")) != null)
			sourceName = val.toString();
		String targetName = "";
		if((val = edge.getTarget().getPropertyValue("name")) != null)
			targetName = val.toString();
		// A blank or missing end name is shown as "-".
		if(sourceName.trim().length() == 0)
			sourceName = "-";
		if(targetName.trim().length() == 0)
			targetName = "-";
		startBold();
		appendText(ToolTipBuilder.messages.getString("ptec_edgeFrom") + " ");
		startEmphasis();
		appendEscaped(sourceName);
		endEmphasis();
		appendText(" " + ToolTipBuilder.messages.getString("ptec_to") + " ");
		startEmphasis();
		appendEscaped(targetName);
		endEmphasis();
		endBold();
		if(footer != null)
		{
			startQuote();
			appendText(footer);
			endQuote();
		}
		appendComments(edge);
		appendProperty(select, ToolTipBuilder.messages.getString("ptec_select"));
		appendProperty(guard, ToolTipBuilder.messages.getString("ptec_guard"));
		appendProperty(synchronisation, ToolTipBuilder.messages.getString("ptec_synchronisation"));
		appendProperty(assignment, ToolTipBuilder.messages.getString("ptec_assignment"));
		appendProperty(probability, ToolTipBuilder.messages.getString("ptec_probability"));
	}

	public final void visitNail(Nail nail)
	{
	}
	
	// rethrows any throwable without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T
	{
		// At each call site T is inferred as RuntimeException, so the compiler asks for no throws
		// clause. The cast is unchecked at runtime, so the original throwable propagates
		// unchanged. The declared return value is never produced; it only allows callers to write
		// "throw rethrow(x)".
		throw (T)t;
	}
}

/*
 * Visitor bound to a RubberBandHandler. It includes only the indices the handler reports as
 * checked. For each visited index it recomputes that row's state from the canvas selection and the
 * row's default, then refreshes the row.
 */
package app.ui;

//------------------------------------------------------------------------------
final class RubberBandVisitor extends RelatedElementVisitor
{
	//--------------------------------------------------------------------------
	RubberBandVisitor(RubberBandHandler owner)
	{
		super(owner.host);
		this.owner = owner;
	}

	//--------------------------------------------------------------------------
	// RelatedElementVisitor
	//--------------------------------------------------------------------------
	public final boolean isIncluded(int index)
	{
		return owner.isChecked(index);
	}

	public final void visitIndex(int index)
	{
		// An index of -1 is skipped and leaves states untouched.
		if (index > -1)
		{
			// selected entries take their default state, the others its inverse
			owner.states[index] = owner.host.canvas.selection.isSelected(index)
				? owner.defaults[index] : !owner.defaults[index];
			owner.refreshRow(index);
		}
	}

	//--------------------------------------------------------------------------
	private RubberBandHandler owner;
}

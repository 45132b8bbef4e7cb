package com.talvitec.gui;

import java.awt.Dimension;

import javax.swing.Box;

/**
 * A fixed-size spacer for the swixml layouts (tag "strut"). Its minimum, preferred and maximum
 * sizes are the same, so layouts neither stretch nor shrink it.
 */
public class Strut extends Box.Filler {
	public Strut() {
		// All three sizes are 8 by 8 pixels, so the gap stays the same in every layout.
		super(new Dimension(8, 8), new Dimension(8, 8), new Dimension(8, 8));
	}
}

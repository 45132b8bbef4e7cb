package com.talvitec.gui;

import java.awt.Dimension;

import javax.swing.Box;

/**
 * A fixed-size spacer for the swixml layouts (tag "strut"). The size given as preferred size is
 * also its minimum and maximum, so layouts neither stretch nor shrink it.
 */
public class Strut extends Box.Filler {
	public Strut() {
		super(new Dimension(8, 8), new Dimension(8, 8), new Dimension(8, 8));
	}

	@Override
	public void setPreferredSize(Dimension size) {
		super.setPreferredSize(size);
		setMinimumSize(size);
		setMaximumSize(size);
	}
}

/*
 * Holds fixed colours as interface constants, which are implicitly public static final, so classes
 * can name or implement the interface to use them.
 */
package com.talvitec.model.core2;

import java.awt.Color;

/**
 * Colours shared by the template views and the simulator.
 */
public interface Constants {
	Color PROCESS_FILL_COL = Color.white;
	Color AREA_SELECT_COL = new Color(80, 120, 200);
	Color SELECTED_COL = new Color(0, 110, 220);
	Color EMPH_COL = new Color(230, 50, 50);
	Color MOUSE_OVER_REL_COL = new Color(120, 170, 240);
	Color PART_COV_COL = new Color(240, 190, 60);
	Color TRACE_COV_COL = new Color(60, 170, 80);
	Color STATE_OUTLINE_COL = Color.black;
	/**
	 * Initial locations get the same black outline as other locations.
	 */
	Color STATE_INIT_OUTLINE_COL = Color.black;
	Color NAIL_COL = Color.black;
	Color NAIL_FILL_COL = Color.lightGray;
}

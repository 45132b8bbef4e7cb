package com.talvitec.model.system;

import java.util.Arrays;
import java.util.Vector;

/**
 * A clock zone as a difference bound matrix over the reference clock 0 and the system's clocks:
 * entry (i, j) bounds x_i - x_j, encoded as (c &lt;&lt; 1) | 1 for &lt;= c, c &lt;&lt; 1 for
 * &lt; c, and INFINITY for no bound.
 */
public class Polyhedron {
	/**
	 * Odd, like a non-strict bound, so it must be tested before any decoding.
	 */
	public static final int INFINITY = Integer.MAX_VALUE;

	private final String[] clocks;
	private final int[] bounds;

	/** @param clocks the clock names; bounds, row by row, (clocks.length + 1) squared entries. */
	public Polyhedron(String[] clocks, int[] bounds) {
		// Row and column 0 belong to the reference clock, hence one more than the clocks.
		if (bounds.length != (clocks.length + 1) * (clocks.length + 1))
			throw new IllegalArgumentException("A zone over " + clocks.length + " clocks needs " + (clocks.length + 1) * (clocks.length + 1) + " bounds");
		this.clocks = clocks;
		this.bounds = bounds;
	}

	/** Every entry of the matrix but the diagonal, unbounded ones included. */
	public void getAllConstraints(Vector list) {
		for (int i = 0; i <= clocks.length; i++)
			for (int j = 0; j <= clocks.length; j++)
				if (i != j)
					list.add(constraint(i, j));
	}

	/** The entries that bound the zone. */
	public void getSufficientConstraints(Vector list) {
		for (int i = 0; i <= clocks.length; i++)
			for (int j = 0; j <= clocks.length; j++)
				if (i != j && bound(i, j) != INFINITY)
					list.add(constraint(i, j));
	}

	private int bound(int i, int j) {
		// Row by row: with 2 clocks, entry (1, 2) is bounds[1 * 3 + 2], bounds[5].
		return bounds[i * (clocks.length + 1) + j];
	}

	private String constraint(int i, int j) {
		int b = bound(i, j);
		if (b == INFINITY)
			return (i == 0 ? "0" : clocks[i - 1]) + " - " + (j == 0 ? "0" : clocks[j - 1]) + " < \u221e";
		// The low bit set means non-strict, so "<" becomes "<=".
		String op = (b & 1) == 1 ? "=" : "";
		if (i == 0)
			return clocks[j - 1] + " >" + op + " " + -(b >> 1);
		if (j == 0)
			return clocks[i - 1] + " <" + op + " " + (b >> 1);
		return clocks[i - 1] + " - " + clocks[j - 1] + " <" + op + " " + (b >> 1);
	}

	/** The bounds as a line of numbers, "inf" for none. */
	String format() {
		StringBuilder b = new StringBuilder();
		for (int bound : bounds)
			b.append(' ').append(bound == INFINITY ? "inf" : String.valueOf(bound));
		return b.toString();
	}

	@Override
	public boolean equals(Object o) {
		// Only the bounds are compared, not the clock names.
		return o instanceof Polyhedron && Arrays.equals(bounds, ((Polyhedron) o).bounds);
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(bounds);
	}
}

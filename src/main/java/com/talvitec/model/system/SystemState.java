package com.talvitec.model.system;

import java.util.Arrays;

/** A state of a system: the location of each process, the variable values and the clock zone. */
public class SystemState {
	private final TalvitecSystem system;
	private final SystemLocation[] locations;
	private final int[] variables;
	private final Polyhedron polyhedron;

	public SystemState(TalvitecSystem system, SystemLocation[] locations, int[] variables, Polyhedron polyhedron) {
		this.system = system;
		this.locations = locations;
		this.variables = variables;
		this.polyhedron = polyhedron;
	}

	public SystemLocation[] getLocationVector() {
		return locations;
	}

	public int[] getVariables() {
		return variables;
	}

	public Polyhedron getPolyhedron() {
		return polyhedron;
	}

	/**
	 * The state as one line of a trace file: the location indices, ";", the variable values, ";"
	 * and the bounds of the zone, e.g. "0 1 ; 5 ; 1 1 inf 1".
	 */
	public String toXTRFormat() {
		StringBuilder b = new StringBuilder();
		for (SystemLocation l : locations)
			b.append(l.getIndex()).append(' ');
		b.append(';');
		for (int v : variables)
			b.append(' ').append(v);
		// format puts a space before each bound, after the " ;".
		return b.append(" ;").append(polyhedron.format()).append('\n').toString();
	}

	/** E.g. "(idle, busy) v=0". */
	public String traceFormat() {
		StringBuilder b = new StringBuilder("(");
		for (int i = 0; i < locations.length; i++)
			b.append(i == 0 ? "" : ", ").append(locations[i]);
		b.append(')');
		for (int i = 0; i < variables.length; i++)
			b.append(' ').append(system.getVariableName(i)).append('=').append(variables[i]);
		return b.toString();
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof SystemState))
			return false;
		SystemState s = (SystemState) o;
		// SystemLocation keeps Object's equals, so locations compare by identity; that works
		// because states share the process's objects.
		return Arrays.equals(locations, s.locations) && Arrays.equals(variables, s.variables) && polyhedron.equals(s.polyhedron);
	}

	@Override
	public int hashCode() {
		// The zone is left out: equal states still hash alike, and states that differ only in
		// their zone share a hash.
		return Arrays.hashCode(locations) * 31 + Arrays.hashCode(variables);
	}
}

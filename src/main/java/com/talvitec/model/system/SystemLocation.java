package com.talvitec.model.system;

import com.talvitec.model.core2.Location;

/** A location of a process. States share these objects, so they may be compared with ==. */
public class SystemLocation {
	private final Process process;
	private final int index;
	private final Location location;

	/**
	 * Built by Process, one for each location of its template.
	 */
	SystemLocation(Process process, int index, Location location) {
		this.process = process;
		this.index = index;
		this.location = location;
	}

	public Process getProcess() {
		return process;
	}

	public int getIndex() {
		return index;
	}

	public Location getLocation() {
		return location;
	}

	/** The location's name; null when it has none. */
	public String getName() {
		return (String) location.getPropertyValue("name");
	}

	/** The name, or the index for a location without one. */
	@Override
	public String toString() {
		String name = getName();
		// An empty name counts as none: the location of index 2 prints as "_2".
		return name == null || name.isEmpty() ? "_" + index : name;
	}
}

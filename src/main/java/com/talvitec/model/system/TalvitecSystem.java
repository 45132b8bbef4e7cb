package com.talvitec.model.system;

/**
 * A system compiled by the engine from a document: its processes in order, its integer variables
 * and clocks, and its initial state.
 */
public class TalvitecSystem {
	private final Process[] processes;
	private final String[] variables;
	private final String[] clocks;
	/**
	 * Not final: null until setInitial is called after construction.
	 */
	private SystemState initial;

	public TalvitecSystem(Process[] processes, String[] variables, String[] clocks) {
		this.processes = processes;
		this.variables = variables;
		this.clocks = clocks;
	}

	public int getNoOfProcesses() {
		return processes.length;
	}

	public Process getProcess(int index) {
		return processes[index];
	}

	/** The index of the process of that name, or -1. */
	public int getProcessIndex(String name) {
		for (int i = 0; i < processes.length; i++)
			if (processes[i].getName().equals(name))
				return i;
		return -1;
	}

	public int getNoOfVariables() {
		return variables.length;
	}

	public String getVariableName(int index) {
		return variables[index];
	}

	/** The names of the clocks the zones of the states are over. */
	public String[] getClocks() {
		return clocks;
	}

	public SystemState getInitial() {
		return initial;
	}

	public void setInitial(SystemState initial) {
		this.initial = initial;
	}
}

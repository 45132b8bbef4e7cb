package com.talvitec.engine;

import com.talvitec.model.system.Polyhedron;
import com.talvitec.model.system.SystemEdge;
import com.talvitec.model.system.SystemLocation;
import com.talvitec.model.system.SystemState;
import com.talvitec.model.system.TalvitecSystem;
import com.talvitec.model.system.Transition;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Vector;

/**
 * Reads the lines of the server's replies and traces in the XTR form: each state on a line as
 * SystemState.toXTRFormat writes it; after the initial state each step is the target state, one
 * line "process edge" per edge (edge 1-based) and a line "."; a further "." ends the trace.
 */
public class Parser {
	private final BufferedReader reader;

	public Parser(InputStream in) {
		reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
	}

	/** The next line; an EOFException at the end of the input. */
	String readLine() throws IOException {
		String line = reader.readLine();
		if (line == null)
			throw new EOFException("The connection to the server is closed.");
		return line;
	}

	/** The transitions of a trace, the first from no state to the initial state. */
	public Vector parseXTRTrace(TalvitecSystem system) {
		try {
			Vector trace = new Vector();
			SystemState state = parseState(system, readLine());
			trace.add(new Transition(null, null, state));
			// A line "." where a target state would be ends the trace. Otherwise the line is the
			// target state, and its edges follow up to the next ".".
			for (String line = readLine(); !line.equals("."); line = readLine()) {
				SystemState target = parseState(system, line);
				Vector edges = new Vector();
				for (String edge = readLine(); !edge.equals("."); edge = readLine()) {
					int[] n = numbers(edge);
					// The process index is 0-based and the edge number 1-based: "0 1" is the first
					// edge of process 0.
					edges.add(system.getProcess(n[0]).getEdges().get(n[1] - 1));
				}
				trace.add(new Transition(state, (SystemEdge[]) edges.toArray(new SystemEdge[edges.size()]), target));
				state = target;
			}
			return trace;
		} catch (IOException | RuntimeException e) {
			throw new ProtocolException("Not a valid trace: " + e.getMessage());
		}
	}

	/** A state of the system from its line. */
	SystemState parseState(TalvitecSystem system, String line) {
		// Limit -1 keeps trailing empty fields, so "0 1;;" still splits into three parts, the last
		// two empty.
		String[] parts = line.split(";", -1);
		if (parts.length != 3)
			throw new ProtocolException("Not a state: " + line);
		int[] locations = numbers(parts[0]);
		int[] variables = numbers(parts[1]);
		// Both counts must match the system exactly; extra or missing numbers are rejected.
		if (locations.length != system.getNoOfProcesses() || variables.length != system.getNoOfVariables())
			throw new ProtocolException("Not a state of this system: " + line);
		SystemLocation[] vector = new SystemLocation[locations.length];
		for (int i = 0; i < vector.length; i++)
			vector[i] = system.getProcess(i).getLocations().get(locations[i]);
		return new SystemState(system, vector, variables, new Polyhedron(system.getClocks(), numbers(parts[2])));
	}

	/** The numbers of a text separated by blanks, "inf" standing for no bound. */
	static int[] numbers(String text) {
		text = text.trim();
		// An empty field yields no numbers rather than a parse error.
		if (text.isEmpty())
			return new int[0];
		String[] words = text.split("\\s+");
		int[] numbers = new int[words.length];
		for (int i = 0; i < words.length; i++)
			numbers[i] = words[i].equals("inf") ? Polyhedron.INFINITY : Integer.parseInt(words[i]);
		return numbers;
	}
}

/*
 * Tracks how much of a system model a simulated trace has covered: visit counts per location and
 * per edge and, for each variable, how often each value was seen. setSystem lays every process's
 * locations and edges out in flat arrays using per-process start offsets, and update rebuilds them
 * and then zeroes all counts. recordTransition counts the edges fired and the locations or values
 * entered; a transition without a source resets the counts to its target state. While the static
 * switch is on, each transition also rewrites a text report in a window created on first use.
 * selectTransitions returns the indices of transitions that have a target.
 */
package app.ui;

import com.talvitec.model.core2.Edge;
import com.talvitec.model.system.SystemEdge;
import com.talvitec.model.system.SystemLocation;
import com.talvitec.model.system.SystemState;
import com.talvitec.model.system.Transition;
import com.talvitec.model.system.TalvitecSystem;

import java.util.Iterator;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public final class Coverage implements Observer {
	/**
	 * Set once every location and every edge has at least one visit; only resetCoverage clears it
	 * again.
	 */
	private boolean fullyCovered;
	/**
	 * Counts only transitions that had a source state; a reset transition with no source is not
	 * counted.
	 */
	private int stepCount;
	private LocationCoverage[] locationCoverage;
	private int coveredLocations;
	private EdgeEntry[] edgeCoverage;
	private int coveredEdges;
	private ValueTable[] variableCoverage;
	private TalvitecSystem system;
	/**
	 * Start offset of each process's block in the location array, indexed by process position;
	 * setSystem first stores sizes here and then turns them into running sums.
	 */
	private Vector locationOffsets;
	private Vector edgeOffsets;
	/**
	 * Maps a process's own index to its position in the offset vectors; setSystem fills it with
	 * each process's own index.
	 */
	private int[] processIndices;
	private static boolean enabled = false;
	private JFrame frame;
	private JTextArea textArea;

	/**
	 * The flat slot is the process's start offset plus the location's index inside the process;
	 * with processes of 3 and 2 locations, location 1 of the second process lands in slot 3 + 1 =
	 * 4.
	 */
	private int locationIndex(SystemLocation location) {
		return ((Integer) locationOffsets.get(processIndices[location.getProcess().getIndex()])).intValue() + location.getIndex();
	}

	private int edgeIndex(SystemEdge edge) {
		return ((Integer) edgeOffsets.get(processIndices[edge.getProcess().getIndex()])).intValue() + edge.getIndex();
	}

	/**
	 * A null system leaves all earlier state as it was. The arrays are sized from the summed
	 * per-process counts, and a location or edge gets a fresh zero-visit entry only if its slot is
	 * still empty.
	 */
	public final void setSystem(TalvitecSystem system) {
		if (system == null) {
			return;
		}

		this.system = system;
		processIndices = new int[this.system.getNoOfProcesses()];
		locationOffsets = new Vector();
		edgeOffsets = new Vector();
		int locationCount = 0;
		int edgeCount = 0;

		for (int p = 0; p < this.system.getNoOfProcesses(); p++) {
			com.talvitec.model.system.Process process = this.system.getProcess(p);
			int off = 0;
			int instance = process.getIndex();
			locationOffsets.add(Integer.valueOf(process.getLocations().size()));
			edgeOffsets.add(Integer.valueOf(process.getEdges().size()));
			processIndices[process.getIndex()] = instance;
		}

		int accum = 0;
		int accum_e = 0;

		// Turn the per-process sizes into start offsets into the flat coverage arrays.
		for (int p = 0; p < this.locationOffsets.size(); p++) {
			// For sizes 3 and 2 the vector becomes 0 and 3, and accum ends at 5, which becomes the
			// location array's length.
			int size = (Integer) this.locationOffsets.get(p);
			this.locationOffsets.set(p, Integer.valueOf(accum));
			accum += size;
			size = (Integer) this.edgeOffsets.get(p);
			this.edgeOffsets.set(p, Integer.valueOf(accum_e));
			accum_e += size;
		}

		this.locationCoverage = new LocationCoverage[accum];
		this.edgeCoverage = new EdgeEntry[accum_e];

		for (int p = 0; p < this.system.getNoOfProcesses(); p++) {
			com.talvitec.model.system.Process process = this.system.getProcess(p);

			for (Iterator it = process.getLocations().iterator(); it.hasNext();) {
				SystemLocation l = (SystemLocation) it.next();
				int i = this.locationIndex(l);

				if (this.locationCoverage[i] == null) {
					this.locationCoverage[i] = new LocationCoverage(this, l);
				}
			}

			for (Iterator it = process.getEdges().iterator(); it.hasNext();) {
				SystemEdge e = (SystemEdge) it.next();
				int i = this.edgeIndex(e);

				if (this.edgeCoverage[i] == null) {
					this.edgeCoverage[i] = new EdgeEntry(this, e, 0);
				}
			}
		}

		// One value table per system variable, named after that variable.
		this.variableCoverage = new ValueTable[this.system.getNoOfVariables()];

		for (int i = 0; i < this.system.getNoOfVariables(); i++) {
			this.variableCoverage[i] = new ValueTable(this, this.system.getVariableName(i));
		}
	}

	/**
	 * Only a call with a null observable is acted on, and info must then be an TalvitecSystem or the
	 * cast throws. The rebuilt arrays are zeroed right after.
	 */
	public final void update(Observable obs, Object info) {
		if (
				obs == null) {
			this.setSystem((TalvitecSystem) info);
			this.resetCoverage(null);
		}
	}

	/**
	 * Zeroes the visit counts and clears the value tables. A non-null state is then recorded as
	 * the first visit to each of its locations and variable values.
	 */
	private void resetCoverage(SystemState state) {
		if (this.system == null) {
			return;
		}

		LocationCoverage[] locations = this.locationCoverage;
		int count = locations.length;

		int k;
		LocationCoverage entry;

		for (k = 0; k < count; ++k) {
			entry = locations[k];
			entry.visits = 0;
		}

		EdgeEntry[] edges = this.edgeCoverage;
		count = edges.length;

		for (k = 0; k < count; ++k) {
			EdgeEntry edgeEntry = edges[k];
			edgeEntry.visits = 0;
		}

		ValueTable[] tables = this.variableCoverage;
		count = tables.length;

		for (k = 0; k < count; ++k) {
			ValueTable t = tables[k];
			t.values.clear();
		}

		this.stepCount = 0;
		this.coveredEdges = 0;
		this.coveredLocations = 0;
		this.fullyCovered = false;

		if (state != null) {
			SystemLocation[] stateLocations = state.getLocationVector();
			count = stateLocations.length;

			for (k = 0; k < count; ++k) {
				SystemLocation l = stateLocations[k];
				LocationCoverage lc = this.locationCoverage[this.locationIndex(l)];

				if (lc.visits == 0) {
					++this.coveredLocations;
				}

				++lc.visits;
			}

			// Variable i of the state is paired with value table i, so the state's variable count
			// must not exceed the system's.
			int[] variables = state.getVariables();

			for (int i = 0; i < variables.length; ++i) {
				Integer valueCount = this.variableCoverage[i].values.get(variables[i]);

				if (valueCount != null) {
					this.variableCoverage[i].values.put(variables[i], valueCount + 1);
				} else {
					this.variableCoverage[i].values.put(variables[i], 1);
				}
			}
		}
	}

	public final void recordTrace(Vector<Transition> trace) {
		for (Iterator it = trace.iterator(); it.hasNext();) {
			Transition t = (Transition) it.next();
			recordTransition(t);
		}
	}

	/**
	 * Each edge of the transition counts one visit, and its first visit raises coveredEdges.
	 * Locations and variable values are counted only where they differ from the source state.
	 */
	public final void recordTransition(Transition trans) {
		SystemEdge[] edges = trans.getEdges();
		SystemState target = trans.getTarget();
		SystemLocation[] locationsAfter = target.getLocationVector();
		int[] varsAfter = target.getVariables();

		if (edges != null) {
			int edgeCount = edges.length;

			for (int k = 0; k < edgeCount; ++k) {
				SystemEdge e = edges[k];
				EdgeEntry edgeEntry = this.edgeCoverage[this.edgeIndex(e)];

				if (edgeEntry.visits == 0) {
					++this.coveredEdges;
				}

				++edgeEntry.visits;
			}
		}

		SystemState source = trans.getSource();

		if (source != null) {
			SystemLocation[] locationsBefore = source.getLocationVector();
			int[] varsBefore = source.getVariables();

			for (int i = 0; i < locationsBefore.length; ++i) {
				// Locations are compared by reference, so a process that stays in the same
				// location adds no visit.
				if (locationsBefore[i] != locationsAfter[i]) {
					LocationCoverage lc = this.locationCoverage[this.locationIndex(locationsAfter[i])];

					if (lc.visits == 0) {
						++this.coveredLocations;
					}

					++lc.visits;
				}
			}

			for (int i = 0; i < varsBefore.length; ++i) {
				if (varsBefore[i] != varsAfter[i]) {
					int value = varsAfter[i];
					Integer count = this.variableCoverage[i].values.get(value);

					if (count == null) {
						this.variableCoverage[i].values.put(value, 1);
					} else {
						this.variableCoverage[i].values.put(value, count + 1);
					}
				}
			}

			++this.stepCount;

			// Full coverage needs both counts to reach their array lengths; variable values play
			// no part.
			if (this.coveredLocations == this.locationCoverage.length && this.coveredEdges == this.edgeCoverage.length) {
				this.fullyCovered = true;
			}
		} else {
			// A missing source marks a starting state, so all counts restart from the target.
			resetCoverage(target);
		}

		// The report is built only while the enabled switch is on; its frame is made and shown on
		// the first transition after that.
		if (!enabled) {
			return;
		}

		Coverage self = this;

		// The window is created before the system check, so it appears even when no system has
		// been set.
		if(self.frame == null || self.textArea == null) {
			self.frame = new JFrame("Talvitec Model Coverage by Full Trace");
			self.frame.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
			self.frame.setSize(250, 600);
			self.textArea = new JTextArea();
			self.textArea.setEditable(false);
			JScrollPane jsp = new JScrollPane(self.textArea);
			self.frame.add(jsp);
			self.frame.setVisible(true);
		}
		
		if (self.system == null) {
			return;
		}

		// Integer division truncates: 2 of 3 locations shows 66%. An empty location array makes
		// this division throw ArithmeticException.
		String s = "Locations: " + self.coveredLocations + "/" + self.locationCoverage.length + " = " + (self.coveredLocations * 100 / self.locationCoverage.length) + "%\n";
		LocationCoverage[] locationEntries = self.locationCoverage;
		int count = locationEntries.length;

		int k;

		for(k = 0; k < count; ++k) {
			LocationCoverage lc = locationEntries[k];
			s = s + "  ";
			SystemLocation l = lc.location;
			String procName = l.getProcess().getName();
			String locName = l.getName();
			// An unnamed location is shown as its process name, then L and its index, as in
			// Proc.L2.
			s = s + (locName.equals("") ? procName + ".L" + l.getIndex() : procName + "." + locName);
			s = s + ": " + lc.visits + "\n";
		}

		s = s + "Edges: " + self.coveredEdges + "/" + self.edgeCoverage.length + " = " + (self.coveredEdges * 100 / self.edgeCoverage.length) + "%\n";
		EdgeEntry[] edgeEntries = self.edgeCoverage;
		count = edgeEntries.length;

		for(k = 0; k < count; ++k) {
			EdgeEntry edgeEntry = edgeEntries[k];
			Edge internal = edgeEntry.edge.getEdge();
			String procName = edgeEntry.edge.getProcess().getName();
			// Edges are labelled with the name properties of the underlying edge's source and
			// target.
			String edgeCondition = internal.getSource().getPropertyValue("name") + " -> " + internal.getTarget().getPropertyValue("name");
			s = s + "  " + procName + ". " + edgeCondition + ": " + edgeEntry.visits + "\n";
		}

		s = s + "Variable values:\n";
		ValueTable[] tables = self.variableCoverage;
		count = tables.length;

		for(k = 0; k < count; ++k) {
			ValueTable vt = tables[k];
			s = s + "  " + vt.name + ": ";
			Iterator entries = vt.values.entrySet().iterator();

			while (entries.hasNext()) {
				Map.Entry value = (Map.Entry) entries.next();
				s = s + value.getKey() + "(" + value.getValue() + ") ";
			}

			s = s + "\n";
		}

		// Locations and edges are pooled: 3 of 4 locations and 1 of 2 edges give 400 / 6 = 66%.
		int percentage = (self.coveredLocations + self.coveredEdges) * 100 / (self.locationCoverage.length + self.edgeCoverage.length);

		s = s + "Trace quality: " + percentage + "% in " + self.stepCount + " steps.";
		self.textArea.setText(s);
	}

	/**
	 * Every weight is 0.0, so the first transition with a target clears the still-empty list, and
	 * each transition with a target is then added. The result holds their indices in order, as
	 * Integers.
	 */
	public final Vector selectTransitions(Vector<Transition> trans) {
		Vector picked = new Vector();
		double minWeight = Double.MAX_VALUE;

		for (int i = 0; i < trans.size(); ++i) {
			Transition t = trans.get(i);
			SystemState target = t.getTarget();

			if (target != null) {
				SystemState source = t.getSource();
				double weight = 0.0D;

				if (weight < minWeight) {
					picked.clear();
					minWeight = weight;
				}

				if (weight == minWeight) {
					picked.add(Integer.valueOf(i));
				}
			}
		}

		return picked;
	}
}

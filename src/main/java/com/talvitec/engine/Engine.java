package com.talvitec.engine;

import com.talvitec.model.core2.Document;
import com.talvitec.model.core2.Node;
import com.talvitec.model.core2.Template;
import com.talvitec.model.io2.XMLWriter;
import com.talvitec.model.system.Process;
import com.talvitec.model.system.SystemEdge;
import com.talvitec.model.system.SystemState;
import com.talvitec.model.system.TalvitecSystem;
import com.talvitec.model.system.Transition;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;
import java.util.WeakHashMap;

/**
 * The client of the verification server. Requests connect on demand and run one at a time
 * (synchronized on the engine); cancel() interrupts a running query without waiting for it.
 * <p>
 * The protocol is plain text, a line at a time. The server greets with "version TEXT", the lines
 * of the options info and "end". Requests: "system N" and N characters of the document in XML;
 * "successors STATE"; "query", a line of options and a line with the query; "cancel"; "quit".
 * Every reply may instead be "error MESSAGE".
 */
public abstract class Engine {
	/**
	 * Its monitor guards the output and querying. It is separate from the engine's own lock, so
	 * cancel can write while a request holds the engine.
	 */
	protected EngineStub stub = new EngineStub();
	private Parser parser;
	private Writer out;
	private String version;
	private String optionsInfo;
	/** The system the server holds, and the document text each system was compiled from. */
	private TalvitecSystem loaded;
	private final Map<TalvitecSystem, String> sources = new WeakHashMap<TalvitecSystem, String>();
	/** Whether a query was sent and has not been answered; guarded by stub, as is the output. */
	private boolean querying;

	/** Called after a connection is made; getVersion and getOptionsInfo are known then. */
	protected void connected() {
	}

	/** Called after the connection is closed. */
	protected void disconnected() {
	}

	public void setServerPath(String path) {
		stub.serverPath = path;
	}

	public void setServerHost(String host) {
		stub.serverHost = host;
	}

	public void setServerPort(int port) {
		stub.serverPort = port;
	}

	/** EngineStub.LOCAL, SERVER or BOTH. */
	public void setConnectionMode(int mode) {
		stub.mode = mode;
	}

	public String getVersion() {
		return version;
	}

	/**
	 * The options the server offers, one a line: "check NAME DEFAULT LABEL" for a check box with
	 * value 1 or 0, "radio NAME DEFAULT LABEL" for a group of choices, followed by its
	 * "item NAME CHOICE LABEL" lines. The options given to query are "NAME=VALUE" words separated
	 * by blanks.
	 */
	public String getOptionsInfo() {
		return optionsInfo;
	}

	public synchronized void connect() throws IOException, EngineException {
		// A non-null parser means connected, so repeated calls do nothing.
		if (parser != null)
			return;
		stub.connect();
		parser = new Parser(stub.in);
		out = new OutputStreamWriter(stub.out, StandardCharsets.UTF_8);
		try {
			String line = parser.readLine();
			if (!line.startsWith("version "))
				throw new EngineException("Not a verification server: " + line);
			// "version " is eight characters, so "version X" leaves "X".
			version = line.substring(8);
			StringBuilder options = new StringBuilder();
			for (line = parser.readLine(); !line.equals("end"); line = parser.readLine())
				options.append(line).append('\n');
			optionsInfo = options.toString();
		} catch (IOException | EngineException e) {
			// A failed greeting closes the stream and leaves the engine unconnected, so the next
			// request tries again. connected() is not called.
			stub.close();
			parser = null;
			throw e;
		}
		connected();
	}

	public synchronized void disconnect() {
		if (parser == null)
			return;
		try {
			// quit is sent best effort; the connection is closed either way.
			send("quit\n");
		} catch (IOException e) {
			// Closed already.
		}
		closed();
	}

	private void closed() {
		if (parser == null)
			return;
		stub.close();
		parser = null;
		// A new connection holds no system, so load must send the document again.
		loaded = null;
		disconnected();
	}

	private void send(String text) throws IOException {
		synchronized (stub) {
			out.write(text);
			out.flush();
		}
	}

	/**
	 * Compiles the document. The problems found are added to the vector; with an error the result
	 * is null. Processes, locations and edges of the system are those of this document.
	 */
	public synchronized TalvitecSystem getSystem(Document document, Vector problems) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			document.accept(new XMLWriter(bytes));
			String xml = bytes.toString("UTF-8");
			connect();
			// Cleared before sending, so a failed compile leaves no system counted as loaded.
			loaded = null;
			// The count is the string's length in chars, not the UTF-8 bytes the writer sends.
			send("system " + xml.length() + "\n" + xml);
			Vector processes = new Vector();
			Vector variables = new Vector();
			Vector clocks = new Vector();
			Map<String, String> arguments = null;
			String initial = null;
			for (String line = parser.readLine(); !line.equals("end"); line = parser.readLine()) {
				// Any other reply, such as "error MESSAGE", ends the compile with that text as a
				// problem.
				String[] word = line.split(" ", 2);
				if (word[0].equals("problem")) {
					// The limit of 7 keeps spaces in the message: two words, four numbers, then
					// the rest.
					String[] f = word[1].split(" ", 7);
					int[] n = Parser.numbers(f[2] + " " + f[3] + " " + f[4] + " " + f[5]);
					problems.add(new Problem(f[0], f[1], n[0], n[1], n[2], n[3], f[6]));
				} else if (word[0].equals("clock"))
					clocks.add(word[1]);
				else if (word[0].equals("var"))
					variables.add(word[1]);
				else if (word[0].equals("process")) {
					String[] f = word[1].split(" ", 2);
					// The new map receives the following arg lines, which belong to the latest
					// process.
					processes.add(new Process(processes.size(), f[1], template(document, Integer.parseInt(f[0])),
							arguments = new LinkedHashMap<String, String>()));
				} else if (word[0].equals("arg")) {
					String[] f = word[1].split(" ", 2);
					arguments.put(f[0], f[1]);
				} else if (word[0].equals("initial"))
					initial = word[1];
				else
					throw new EngineException(word.length > 1 ? word[1] : line);
			}
			// Without an initial line no system is built; only the reported problems remain.
			if (initial == null)
				return null;
			TalvitecSystem system = new TalvitecSystem((Process[]) processes.toArray(new Process[processes.size()]),
					(String[]) variables.toArray(new String[variables.size()]), (String[]) clocks.toArray(new String[clocks.size()]));
			system.setInitial(parser.parseState(system, initial));
			// The weak map keeps the text only while the system is reachable, so load can resend
			// it.
			sources.put(system, xml);
			loaded = system;
			return system;
		} catch (Exception e) {
			// Only I/O errors drop the connection; protocol and compile errors keep it.
			if (e instanceof IOException)
				closed();
			// String.valueOf turns a null message into the text "null".
			problems.add(new Problem("error", "", 1, 1, 1, 1, String.valueOf(e.getMessage())));
			return null;
		}
	}

	/** The number-th template of the document, counted from 1. */
	private static Template template(Document document, int number) {
		Node n = document.getTemplates();
		// Non-template nodes are skipped without counting: with Template A, another node, then
		// Template B, number 2 gives B.
		for (int i = 1; i < number || !(n instanceof Template); n = n.getNext())
			if (n instanceof Template)
				i++;
		return (Template) n;
	}

	/** Makes sure the server holds the system, sending its document again when it does not. */
	private void load(TalvitecSystem system) throws IOException, EngineException {
		connect();
		// This is an identity check, so a system compiled earlier is sent again once another was
		// loaded.
		if (loaded == system)
			return;
		String xml = sources.get(system);
		send("system " + xml.length() + "\n" + xml);
		// Lines other than error and problem are skipped. The first of those aborts with the text
		// after its first word.
		for (String line = parser.readLine(); !line.equals("end"); line = parser.readLine())
			if (line.startsWith("error ") || line.startsWith("problem "))
				throw new EngineException(line.substring(line.indexOf(' ') + 1));
		loaded = system;
	}

	/** The transitions enabled in the state; their source is that state object. */
	public synchronized Vector getTransitions(TalvitecSystem system, SystemState state) throws IOException, EngineException {
		try {
			load(system);
			send("successors " + state.toXTRFormat());
			Vector transitions = new Vector();
			for (String line = parser.readLine(); !line.equals("end"); line = parser.readLine()) {
				if (!line.startsWith("trans "))
					throw new EngineException(line.substring(line.indexOf(' ') + 1));
				int split = line.indexOf(';');
				// After "trans " come pairs of process and edge index. "trans 0 3 1 2;S" takes
				// edge 3 of process 0 and edge 2 of process 1.
				int[] n = Parser.numbers(line.substring(6, split));
				SystemEdge[] edges = new SystemEdge[n.length / 2];
				for (int i = 0; i < edges.length; i++)
					edges[i] = system.getProcess(n[2 * i]).getEdges().get(n[2 * i + 1]);
				transitions.add(new Transition(state, edges, parser.parseState(system, line.substring(split + 1))));
			}
			return transitions;
		} catch (IOException e) {
			closed();
			throw e;
		}
	}

	/**
	 * Checks a query on the system and returns 'T' (satisfied), 'F' (not satisfied) or 'E' (not
	 * checked: the reason goes to the feedback's text).
	 */
	public synchronized char query(TalvitecSystem system, String options, String query, QueryFeedback feedback) {
		try {
			load(system);
			// Sent and flagged under one lock, so cancel never sends before the query itself.
			synchronized (stub) {
				send("query\n" + options + "\n" + query + "\n");
				querying = true;
			}
			while (true) {
				String line = parser.readLine();
				String[] word = line.split(" ", 2);
				String rest = word.length > 1 ? word[1] : "";
				// Only these three replies carry numbers to parse.
				int[] n = word[0].matches("info|progress|length") ? Parser.numbers(rest) : null;
				if (word[0].equals("info"))
					feedback.setSystemInfo(n[0], n[1], n[2]);
				else if (word[0].equals("avail"))
					feedback.setProgressAvail(rest.equals("1"));
				else if (word[0].equals("progress"))
					feedback.setProgress(n[0], n[1], n[2], n[3], n[4], n[5], n[6], n[7], n[8], n[9]);
				else if (word[0].equals("text"))
					feedback.appendText(rest);
				else if (word[0].equals("result-text"))
					feedback.setResultText(rest);
				else if (word[0].equals("length"))
					feedback.setLength(n[0]);
				else if (word[0].equals("trace")) {
					Vector trace = parser.parseXTRTrace(system);
					// The trace opens at its last state.
					feedback.setCurrent(trace.size() - 1);
					feedback.setTrace(rest.charAt(0), trace, 0);
				} else if (word[0].equals("result"))
					return rest.charAt(0);
				else
					throw new EngineException(rest);
			}
		} catch (IOException | EngineException | ProtocolException e) {
			if (e instanceof IOException)
				closed();
			feedback.appendText(e.getMessage());
			return 'E';
		} finally {
			// Cleared on every exit, so a later cancel sends nothing.
			synchronized (stub) {
				querying = false;
			}
		}
	}

	/** Stops the query that is running, which then answers 'E'. */
	public void cancel() {
		// Not synchronized on the engine, because it must run while query holds that lock.
		synchronized (stub) {
			try {
				if (querying)
					send("cancel\n");
			} catch (IOException e) {
				// The query ends with the connection.
			}
		}
	}
}

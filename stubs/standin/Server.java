/*
 * STAND-IN for the verification server, not the server itself: a small program of this project
 * that lets the engine client run (see README.md, "Stand-ins under stubs/").
 */
package standin;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.management.ManagementFactory;
import java.lang.management.ThreadMXBean;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CancellationException;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * One session of the plain text protocol. The client sends lines: "system N" followed by N
 * characters of model XML; "successors STATE"; "query", then a line of options and a line with the
 * query; "cancel" at any time; "quit". Replies are lines too (see Engine in the program).
 */
public final class Server {
	static final String VERSION = "TALVITEC verification stand-in 1.0";
	/** The options menu: check boxes and radio groups with their items and default values. */
	static final String[] OPTIONS = { "check trace 0 Diagnostic trace", "radio order bfs Search order",
			"item order bfs Breadth first", "item order dfs Depth first" };

	private final BufferedReader in;
	private final Writer out;
	private final BlockingQueue<String[]> requests = new LinkedBlockingQueue<>();
	private final long started = System.currentTimeMillis();
	private long system;
	private volatile boolean cancelled;
	private Model model;

	/**
	 * Serves its standard streams, or with "--server-only PORT" every client that connects to that
	 * port of this machine.
	 */
	public static void main(String[] args) throws Exception {
		if (args.length == 2 && args[0].equals("--server-only")) {
			try (ServerSocket socket = new ServerSocket(Integer.parseInt(args[1]), 50, InetAddress.getLoopbackAddress())) {
				while (true) {
					Socket client = socket.accept();
					new Thread(() -> {
						try (client) {
							new Server(client.getInputStream(), client.getOutputStream()).run();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}).start();
				}
			}
		}
		new Server(System.in, System.out).run();
		System.exit(0);
	}

	Server(InputStream in, OutputStream out) {
		this.in = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
		this.out = new OutputStreamWriter(out, StandardCharsets.UTF_8);
	}

	void run() throws IOException, InterruptedException {
		Thread reader = new Thread(this::read);
		reader.setDaemon(true);
		reader.start();
		send("version " + VERSION);
		for (String option : OPTIONS)
			send(option);
		send("end");
		for (String[] request = requests.take(); !request[0].equals("quit"); request = requests.take()) {
			try {
				if (request[0].startsWith("system "))
					compile(request[1]);
				else if (request[0].startsWith("successors "))
					successors(request[0].substring(11));
				else if (request[0].equals("query"))
					query(request[1].split("\n", 2));
				else
					send("error Unknown request: " + request[0]);
			} catch (IOException e) {
				throw e;
			} catch (Exception e) {
				send("error " + e);
			}
		}
	}

	/** Reads the requests as they come, so that a cancel reaches a query that is running. */
	private void read() {
		try {
			for (String line = in.readLine(); line != null; line = in.readLine()) {
				if (line.equals("cancel")) {
					cancelled = true;
					continue;
				}
				cancelled = false;
				String body = "";
				if (line.startsWith("system ")) {
					char[] text = new char[Integer.parseInt(line.substring(7).trim())];
					for (int n = 0; n < text.length;) {
						int k = in.read(text, n, text.length - n);
						if (k < 0)
							throw new EOFException();
						n += k;
					}
					body = new String(text);
				} else if (line.equals("query"))
					body = in.readLine() + "\n" + in.readLine();
				requests.add(new String[] { line, body });
			}
		} catch (IOException | RuntimeException e) {
			// The client is gone: the session ends.
		}
		requests.add(new String[] { "quit" });
	}

	private void send(String line) throws IOException {
		out.write(line + "\n");
		out.flush();
	}

	/** Problems, then (without problems) clocks, variables, processes with arguments, initial state. */
	private void compile(String xml) throws Exception {
		model = null;
		Model m = new Model(xml);
		for (String problem : m.problems)
			send(problem);
		if (m.problems.isEmpty()) {
			model = m;
			for (String clock : m.clocks)
				send("clock " + clock);
			for (String variable : m.variables)
				send("var " + variable);
			for (Model.Process p : m.processes) {
				send("process " + p.template.number + " " + p.name);
				for (String parameter : p.arguments.keySet())
					send("arg " + parameter + " " + p.arguments.get(parameter));
			}
			send("initial " + m.format(m.initial()));
		}
		send("end");
	}

	/** One line per transition: "trans" with (process, edge) pairs, ";" and the target state. */
	private void successors(String state) throws IOException {
		if (model == null) {
			send("error No system is loaded.");
			return;
		}
		int[] s = Arrays.stream(state.split(";")[0].trim().split("\\s+")).mapToInt(Integer::parseInt).toArray();
		if (s.length != model.processes.size())
			throw new IllegalArgumentException("Not a state: " + state);
		for (Model.Step t : model.successors(s)) {
			StringBuilder b = new StringBuilder("trans");
			for (int e : t.edges)
				b.append(' ').append(e);
			send(b.append(" ; ").append(model.format(t.target)).toString());
		}
		send("end");
	}

	/**
	 * Statistics, progress, text and result-text lines, the diagnostic trace when the options ask for it
	 * ("trace T|F" followed by the trace), and "result" with T, F or E.
	 */
	private void query(String[] request) throws IOException {
		if (model == null) {
			send("error No system is loaded.");
			return;
		}
		List<String> options = Arrays.asList(request[0].trim().split("\\s+"));
		send("info 0 " + (Runtime.getRuntime().maxMemory() >> 10) + " 0");
		send("avail 1");
		progress(0);
		try {
			Model.Query query = model.new Query(request[1]);
			List<Model.Step> path = model.search(query.exists ? query.formula : query.formula.negate(),
					options.contains("order=dfs"), this);
			char result = (path != null) == query.exists ? 'T' : 'F';
			progress(100);
			if (path != null && options.contains("trace=1")) {
				send("length " + path.size());
				send("trace " + result);
				out.write(model.trace(path));
			}
			send("result " + result);
		} catch (IllegalArgumentException e) {
			send("text " + e.getMessage());
			send("result-text Not checked by the stand-in");
			send("result E");
		} catch (CancellationException e) {
			send("text The verification was cancelled.");
			send("result E");
		}
	}

	/** Called for each explored state: stops a cancelled search and reports progress now and then. */
	void tick(int passed, int waiting) throws IOException {
		if (cancelled)
			throw new CancellationException();
		if (passed % 1000 == 0)
			progress(100 * passed / (passed + waiting));
	}

	private void progress(int load) throws IOException {
		Runtime r = Runtime.getRuntime();
		ThreadMXBean thread = ManagementFactory.getThreadMXBean();
		long user = thread.getCurrentThreadUserTime() / 1000000, cpu = thread.getCurrentThreadCpuTime() / 1000000;
		// The two clocks tick at different rates: the system time never goes back.
		system = Math.max(system, cpu - user);
		send("progress " + load + " " + (r.totalMemory() >> 10) + " " + ((r.totalMemory() - r.freeMemory()) >> 10)
				+ " 0 0 0 0 " + user + " " + system + " " + (System.currentTimeMillis() - started));
	}
}

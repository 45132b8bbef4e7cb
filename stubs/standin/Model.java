/*
 * STAND-IN for the verification server, not the server itself: a small program of this project
 * that lets the engine client run (see README.md, "Stand-ins under stubs/"). Guards, updates and
 * invariants are carried as text and not evaluated.
 */
package standin;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * The model a client sent: its processes, integer variables, clocks and problems, with the plain
 * semantics of the stand-in. A state is the location index of each process.
 */
final class Model {
	static final Pattern COMMENT = Pattern.compile("/\\*.*?\\*/|//[^\n]*", Pattern.DOTALL);
	static final Pattern DECLARATION = Pattern.compile(
			"\\s*(const\\s+)?(?:(?:urgent|broadcast|meta)\\s+)*(int|bool|chan|clock)\\b(?:\\s*\\[[^\\]]*\\])?(.*)", Pattern.DOTALL);
	static final Pattern ITEM = Pattern.compile("\\s*([A-Za-z_]\\w*)\\s*(\\[.*\\])?\\s*(?:=\\s*(.*?))?\\s*", Pattern.DOTALL);
	static final Pattern PARAMETER = Pattern.compile("([A-Za-z_]\\w*)\\s*(?:\\[[^\\]]*\\]\\s*)*$");
	static final Pattern SYNCHRONISATION = Pattern.compile("\\s*([A-Za-z_]\\w*)\\s*((?:\\[[^\\]]*\\]\\s*)*)([!?])\\s*");
	static final Pattern INSTANCE = Pattern.compile("([A-Za-z_]\\w*)\\s*:?=\\s*([A-Za-z_]\\w*)\\s*\\(([^)]*)\\)\\s*;");
	static final Pattern SYSTEM = Pattern.compile("\\bsystem\\b([^;]*)");
	static final Pattern IDENTIFIER = Pattern.compile("[A-Za-z_]\\w*");
	static final Pattern TOKEN = Pattern.compile("\\s*(E<>|A\\[\\]|&&|\\|\\||[A-Za-z_]\\w*|[().!])");

	static final class Template {
		int number;
		String name = "", parameter = "", declaration = "";
		int init = -1;
		final List<String> locations = new ArrayList<>(), names = new ArrayList<>(), parameters = new ArrayList<>();
		/** Per edge: source id, target id, synchronisation text. */
		final List<String[]> edges = new ArrayList<>();
		final Set<String> channels = new HashSet<>();
	}

	static final class Process {
		final String name;
		final Template template;
		final Map<String, String> arguments = new LinkedHashMap<>();
		/** Per edge: source and target location index (-1 for anything else), channel, direction. */
		int[] sources, targets;
		String[] channels;
		boolean[] sends;

		Process(String name, Template template) {
			this.name = name;
			this.template = template;
		}
	}

	/** A transition: (process, edge) pairs, sender first, between two states. */
	static final class Step {
		final int[] source, edges, target;

		Step(int[] source, int[] edges, int[] target) {
			this.source = source;
			this.edges = edges;
			this.target = target;
		}
	}

	/** A query: E&lt;&gt; or A[] over a state formula. */
	final class Query {
		final List<String> tokens = new ArrayList<>();
		int at;
		final boolean exists;
		final Predicate<int[]> formula;

		Query(String text) {
			Matcher m = TOKEN.matcher(text);
			for (int i = 0; !text.substring(i).isBlank(); i = m.end()) {
				if (!m.find(i) || m.start() != i)
					throw unchecked(text);
				tokens.add(m.group(1));
			}
			exists = accept("E<>");
			if (!exists && !accept("A[]"))
				throw unchecked(text);
			formula = imply();
			if (at < tokens.size())
				throw unchecked(text);
		}

		private IllegalArgumentException unchecked(String text) {
			return new IllegalArgumentException("The verification stand-in does not check this query: " + text);
		}

		private boolean accept(String token) {
			if (at < tokens.size() && tokens.get(at).equals(token)) {
				at++;
				return true;
			}
			return false;
		}

		private String next() {
			if (at == tokens.size())
				throw unchecked(String.join(" ", tokens));
			return tokens.get(at++);
		}

		private Predicate<int[]> imply() {
			Predicate<int[]> a = or();
			if (!accept("imply"))
				return a;
			Predicate<int[]> b = imply();
			return a.negate().or(b);
		}

		private Predicate<int[]> or() {
			Predicate<int[]> a = and();
			while (accept("or") || accept("||"))
				a = a.or(and());
			return a;
		}

		private Predicate<int[]> and() {
			Predicate<int[]> a = not();
			while (accept("and") || accept("&&"))
				a = a.and(not());
			return a;
		}

		private Predicate<int[]> not() {
			return accept("not") || accept("!") ? not().negate() : atom();
		}

		private Predicate<int[]> atom() {
			if (accept("(")) {
				Predicate<int[]> a = imply();
				if (!accept(")"))
					throw unchecked(String.join(" ", tokens));
				return a;
			}
			if (accept("true"))
				return s -> true;
			if (accept("false"))
				return s -> false;
			if (accept("deadlock"))
				return s -> successors(s).isEmpty();
			String process = next();
			int p = 0;
			while (p < processes.size() && !processes.get(p).name.equals(process))
				p++;
			if (p == processes.size() || !accept("."))
				throw unchecked(String.join(" ", tokens));
			int l = processes.get(p).template.names.indexOf(next());
			if (l < 0)
				throw unchecked(String.join(" ", tokens));
			final int index = p;
			return s -> s[index] == l;
		}
	}

	final List<Template> templates = new ArrayList<>();
	final List<Process> processes = new ArrayList<>();
	final List<String> problems = new ArrayList<>();
	final List<String> variables = new ArrayList<>(), clocks = new ArrayList<>();
	final List<Integer> values = new ArrayList<>();
	final Set<String> channels = new HashSet<>();

	/** Reads the model in the XML form the client writes and works out its processes. */
	Model(String xml) throws XMLStreamException {
		XMLInputFactory factory = XMLInputFactory.newInstance();
		factory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
		XMLStreamReader r = factory.createXMLStreamReader(new StringReader(xml));
		String declaration = "", system = "";
		Template t = null;
		String[] edge = null;
		boolean inLocation = false;
		while (r.hasNext()) {
			int event = r.next();
			if (event == XMLStreamConstants.END_ELEMENT && r.getLocalName().matches("location|edge|branchpoint"))
				inLocation = false;
			if (event != XMLStreamConstants.START_ELEMENT)
				continue;
			switch (r.getLocalName()) {
			case "template":
				t = new Template();
				templates.add(t);
				t.number = templates.size();
				break;
			case "location":
				inLocation = true;
				t.locations.add(r.getAttributeValue(null, "id"));
				t.names.add(null);
				if ("true".equals(r.getAttributeValue(null, "init")))
					t.init = t.locations.size() - 1;
				break;
			case "edge":
				edge = new String[] { r.getAttributeValue(null, "source"), r.getAttributeValue(null, "target"), "" };
				t.edges.add(edge);
				break;
			case "name":
				if (inLocation)
					t.names.set(t.names.size() - 1, r.getElementText().trim());
				else
					t.name = r.getElementText().trim();
				break;
			case "parameter":
				t.parameter = r.getElementText();
				break;
			case "declaration":
				if (t == null)
					declaration = r.getElementText();
				else
					t.declaration = r.getElementText();
				break;
			case "synchronisation":
				edge[2] = r.getElementText();
				break;
			case "system":
				system = r.getElementText();
				break;
			}
		}
		declare(declaration, channels, "");
		for (Template template : templates)
			check(template);
		instantiate(system);
	}

	/** Reads the template's parameters and channels and reports its problems. */
	private void check(Template t) {
		String path = "/talvitec/template[" + t.number + "]";
		for (String item : split(strip(t.parameter))) {
			Matcher m = PARAMETER.matcher(item.trim());
			if (m.find()) {
				t.parameters.add(m.group(1));
				if (item.matches("(?s).*\\bchan\\b.*"))
					t.channels.add(m.group(1));
			}
		}
		declare(t.declaration, t.channels, null);
		if (t.init < 0)
			problem(path, "", 0, 0, "Template " + t.name + " has no initial location.");
		for (int k = 0; k < t.edges.size(); k++) {
			String sync = t.edges.get(k)[2];
			if (sync.isBlank())
				continue;
			String label = path + "/edge[" + (k + 1) + "]/synchronisation";
			Matcher m = SYNCHRONISATION.matcher(strip(sync));
			if (!m.matches())
				problem(label, sync, 0, sync.length(), "Invalid synchronisation.");
			else if (!channels.contains(m.group(1)) && !t.channels.contains(m.group(1)))
				problem(label, sync, m.start(1), m.end(1), "Channel " + m.group(1) + " is not declared.");
		}
	}

	/** Makes the processes of the system declaration, in the order of its system line. */
	private void instantiate(String system) {
		String text = strip(system);
		Map<String, Object[]> instances = new HashMap<>();
		Matcher m = INSTANCE.matcher(text);
		while (m.find()) {
			Template t = template(m.group(2));
			if (t == null)
				problem("/talvitec/system", system, m.start(2), m.end(2), "Template " + m.group(2) + " is not declared.");
			else
				instances.put(m.group(1), new Object[] { t, m.group(3) });
		}
		m = SYSTEM.matcher(text);
		if (!m.find())
			return;
		Matcher e = IDENTIFIER.matcher(m.group(1));
		while (e.find()) {
			Object[] instance = instances.get(e.group());
			Template t = instance != null ? (Template) instance[0] : template(e.group());
			if (t == null)
				problem("/talvitec/system", system, m.start(1) + e.start(), m.start(1) + e.end(),
						"Template or instance " + e.group() + " is not declared.");
			else
				add(e.group(), t, instance != null ? (String) instance[1] : "");
		}
	}

	private Template template(String name) {
		for (Template t : templates)
			if (t.name.equals(name))
				return t;
		return null;
	}

	private void add(String name, Template t, String arguments) {
		Process p = new Process(name, t);
		List<String> given = split(arguments);
		for (int i = 0; i < t.parameters.size() && i < given.size(); i++)
			p.arguments.put(t.parameters.get(i), given.get(i).trim());
		declare(t.declaration, null, name + ".");
		int n = t.edges.size();
		p.sources = new int[n];
		p.targets = new int[n];
		p.channels = new String[n];
		p.sends = new boolean[n];
		for (int k = 0; k < n; k++) {
			String[] edge = t.edges.get(k);
			p.sources[k] = t.locations.indexOf(edge[0]);
			p.targets[k] = edge[1] == null ? -1 : t.locations.indexOf(edge[1]);
			Matcher m = SYNCHRONISATION.matcher(translate(strip(edge[2]), p.arguments));
			if (m.matches()) {
				p.channels[k] = (m.group(1) + m.group(2)).replaceAll("\\s", "");
				p.sends[k] = m.group(3).equals("!");
			}
		}
		processes.add(p);
	}

	/** Adds the channels (to chans, when given) and, with a prefix, the variables and clocks. */
	private void declare(String text, Set<String> chans, String prefix) {
		for (String statement : strip(text).split(";")) {
			Matcher m = DECLARATION.matcher(statement);
			if (!m.matches())
				continue;
			for (String item : split(m.group(3))) {
				Matcher i = ITEM.matcher(item);
				if (!i.matches())
					continue;
				if (m.group(2).equals("chan")) {
					if (chans != null)
						chans.add(i.group(1));
				} else if (prefix == null || m.group(1) != null || i.group(2) != null)
					continue;
				else if (m.group(2).equals("clock"))
					clocks.add(prefix + i.group(1));
				else {
					variables.add(prefix + i.group(1));
					values.add(value(i.group(3)));
				}
			}
		}
	}

	private static int value(String text) {
		if (text == null || text.equals("false"))
			return 0;
		if (text.equals("true"))
			return 1;
		try {
			return Integer.parseInt(text.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** The text with its comments blanked out, so that positions stay where they were. */
	static String strip(String text) {
		StringBuilder b = new StringBuilder(text);
		Matcher m = COMMENT.matcher(text);
		while (m.find())
			for (int i = m.start(); i < m.end(); i++)
				if (b.charAt(i) != '\n')
					b.setCharAt(i, ' ');
		return b.toString();
	}

	/** Splits at the commas outside brackets. */
	static List<String> split(String text) {
		List<String> items = new ArrayList<>();
		int depth = 0, start = 0;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if ("([{".indexOf(c) >= 0)
				depth++;
			else if (")]}".indexOf(c) >= 0)
				depth--;
			else if (c == ',' && depth == 0) {
				items.add(text.substring(start, i));
				start = i + 1;
			}
		}
		if (!text.substring(start).isBlank() || !items.isEmpty())
			items.add(text.substring(start));
		return items;
	}

	/** Puts the arguments in place of the parameters they stand for. */
	static String translate(String text, Map<String, String> arguments) {
		if (arguments.isEmpty())
			return text;
		Matcher m = Pattern.compile("\\b(" + String.join("|", arguments.keySet()) + ")\\b").matcher(text);
		StringBuilder b = new StringBuilder();
		while (m.find())
			m.appendReplacement(b, Matcher.quoteReplacement(arguments.get(m.group())));
		return m.appendTail(b).toString();
	}

	/** Records a problem with 1-based line and column of the start and the end of the span. */
	private void problem(String path, String text, int start, int end, String message) {
		problems.add("problem error " + path + " " + position(text, start) + " " + position(text, end) + " " + message);
	}

	private static String position(String text, int offset) {
		int line = 1, column = 1;
		for (int i = 0; i < offset; i++, column++)
			if (text.charAt(i) == '\n') {
				line++;
				column = 0;
			}
		return line + " " + column;
	}

	int[] initial() {
		int[] s = new int[processes.size()];
		for (int i = 0; i < s.length; i++)
			s[i] = processes.get(i).template.init;
		return s;
	}

	/** An edge without synchronisation, or a c! edge paired with a c? edge of another process. */
	List<Step> successors(int[] s) {
		List<Step> steps = new ArrayList<>();
		for (int p = 0; p < s.length; p++) {
			Process a = processes.get(p);
			for (int e = 0; e < a.sources.length; e++) {
				if (a.sources[e] != s[p] || a.targets[e] < 0)
					continue;
				if (a.channels[e] == null)
					steps.add(step(s, new int[] { p, e }));
				else if (a.sends[e])
					for (int q = 0; q < s.length; q++) {
						Process b = processes.get(q);
						for (int f = 0; q != p && f < b.sources.length; f++)
							if (b.sources[f] == s[q] && b.targets[f] >= 0 && !b.sends[f] && a.channels[e].equals(b.channels[f]))
								steps.add(step(s, new int[] { p, e, q, f }));
					}
			}
		}
		return steps;
	}

	private Step step(int[] s, int[] edges) {
		int[] target = s.clone();
		for (int i = 0; i < edges.length; i += 2)
			target[edges[i]] = processes.get(edges[i]).targets[edges[i + 1]];
		return new Step(s, edges, target);
	}

	/**
	 * Explores the states from the initial one, breadth first or depth first, and returns the steps
	 * to the first state that satisfies the goal (empty for the initial state), or null.
	 */
	List<Step> search(Predicate<int[]> goal, boolean depthFirst, Server session) throws IOException {
		int[] initial = initial();
		Map<String, Step> reached = new HashMap<>();
		reached.put(Arrays.toString(initial), null);
		ArrayDeque<int[]> waiting = new ArrayDeque<>();
		waiting.add(initial);
		while (!waiting.isEmpty()) {
			int[] s = depthFirst ? waiting.pollLast() : waiting.pollFirst();
			session.tick(reached.size(), waiting.size());
			if (goal.test(s)) {
				List<Step> path = new ArrayList<>();
				for (Step t = reached.get(Arrays.toString(s)); t != null; t = reached.get(Arrays.toString(t.source)))
					path.add(0, t);
				return path;
			}
			for (Step t : successors(s))
				if (!reached.containsKey(Arrays.toString(t.target))) {
					reached.put(Arrays.toString(t.target), t);
					waiting.add(t.target);
				}
		}
		return null;
	}

	/**
	 * A state as a line: location indices, variable values and the zone, a difference bound
	 * matrix over the reference clock and the declared clocks (bound (c &lt;&lt; 1) | 1 for
	 * &lt;= c, "inf" for none). Only the lower bounds 0 of the clocks are known here.
	 */
	String format(int[] s) {
		StringBuilder b = new StringBuilder();
		for (int l : s)
			b.append(l).append(' ');
		b.append(';');
		for (int v : values)
			b.append(' ').append(v);
		b.append(" ;");
		for (int i = 0; i <= clocks.size(); i++)
			for (int j = 0; j <= clocks.size(); j++)
				b.append(i == 0 || i == j ? " 1" : " inf");
		return b.toString();
	}

	/** A trace in the trace file form: states, the edges of each step (1-based) and dots. */
	String trace(List<Step> path) {
		StringBuilder b = new StringBuilder(format(initial())).append('\n');
		for (Step t : path) {
			b.append(format(t.target)).append('\n');
			for (int i = 0; i < t.edges.length; i += 2)
				b.append(t.edges[i]).append(' ').append(t.edges[i + 1] + 1).append('\n');
			b.append(".\n");
		}
		return b.append(".\n").toString();
	}
}

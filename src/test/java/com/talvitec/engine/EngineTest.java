/*
 * Runs the Engine in local mode against a server binary located next to the compiled test classes,
 * on a small inline model with two processes that synchronise over one channel. The tests compile
 * the model and map processes, locations and edges back to document nodes, list the successor
 * transitions, run queries through a Feedback that records texts and the trace, read a saved trace
 * back through the Parser, cancel a long query from another thread, and connect over a socket to a
 * separately started server. Each test gets a fresh engine and disconnects it afterwards.
 */
package com.talvitec.engine;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.ui.CoverageRegistry;
import app.ui.TraceListModel;

import com.talvitec.model.core2.Document;
import com.talvitec.model.core2.Property;
import com.talvitec.model.core2.PrototypeDocument;
import com.talvitec.model.io2.XMLReader;
import com.talvitec.model.system.Process;
import com.talvitec.model.system.SystemEdge;
import com.talvitec.model.system.SystemState;
import com.talvitec.model.system.TalvitecSystem;
import com.talvitec.model.system.Transition;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The engine as the program sets it up, against the stand-in server started by the build. */
class EngineTest {
	/**
	 * P1 is P with id 1. Q has no edge into location never, so the test expects the query for it
	 * to come back false.
	 */
	static final String MODEL = """
			<talvitec>
			  <declaration>chan c; int v = 2; clock x;</declaration>
			  <template><name>P</name><parameter>const int id</parameter>
			    <location id="a0" init="true"><name>idle</name></location>
			    <location id="a1"><name>busy</name></location>
			    <edge source="a0" target="a1"><guard>v &lt; id</guard><synchronisation>c!</synchronisation></edge>
			    <edge source="a1" target="a0"/>
			  </template>
			  <template><name>Q</name>
			    <location id="b0" init="true"><name>wait</name></location>
			    <location id="b1"><name>done</name></location>
			    <location id="b2"><name>never</name></location>
			    <edge source="b0" target="b1"><synchronisation>c?</synchronisation></edge>
			  </template>
			  <system>P1 = P(1); system P1, Q;</system>
			</talvitec>
			""";

	/** Keeps the texts and the trace. */
	static class Feedback implements QueryFeedback {
		/**
		 * appendText and setResultText both append here, in call order.
		 */
		Vector texts = new Vector();
		/**
		 * The last trace passed to setTrace; the result and the backstep are ignored.
		 */
		Vector trace;

		public void setSystemInfo(int pwlistMax, int ram, int swap) {
		}

		public void setProgressAvail(boolean avail) {
		}

		public void setProgress(int percentage, int vmpeak, int rsspeak, int shared, int cache, int swapUsed, int swapCache, int user, int sys, int time) {
		}

		public void setLength(int length) {
		}

		public void setCurrent(int current) {
		}

		public void setTrace(char result, Vector trace, int backstep) {
			this.trace = trace;
		}

		public void appendText(String text) {
			texts.add(text);
		}

		public void setResultText(String text) {
			texts.add(text);
		}
	}

	Engine engine;
	String server;

	@BeforeEach
	void start() throws Exception {
		engine = new Engine() {
		};
		// The path is built from the folder that holds the test classes: its parent's
		// bin-Linux/server, e.g. build/test-classes gives build/bin-Linux/server.
		File classes = new File(EngineTest.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		server = new File(classes.getParentFile(), "bin-Linux/server").getPath();
		engine.setServerPath(server);
		engine.setConnectionMode(EngineStub.LOCAL);
	}

	@AfterEach
	void stop() {
		engine.disconnect();
	}

	static Document load(String xml) throws Exception {
		return new XMLReader(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).parse(new PrototypeDocument());
	}

	TalvitecSystem compile(Document document) {
		Vector problems = new Vector();
		TalvitecSystem system = engine.getSystem(document, problems);
		// The message supplier runs only on failure, so get(0) is never called on an empty list.
		assertTrue(problems.isEmpty(), () -> ((Problem) problems.get(0)).getMessage());
		return system;
	}

	@Test
	void systemMapsBackToTheDocument() throws Exception {
		Document document = load(MODEL);
		TalvitecSystem system = compile(document);
		assertEquals(2, system.getNoOfProcesses());
		Process p = system.getProcess(0);
		assertEquals("P1", p.getName());
		assertEquals(1, system.getProcessIndex("Q"));
		assertSame(document.getTemplates(), p.getTemplate());
		assertSame(document.resolveXPath("/talvitec/template[1]/location[2]"), p.getLocations().get(1).getLocation());
		assertSame(document.resolveXPath("/talvitec/template[2]/edge[1]"), system.getProcess(1).getEdges().get(0).getEdge());
		// The translator puts P1's argument in place of the parameter id.
		assertEquals("v < 1", p.getTranslator().translate("v < id"));
		assertEquals("(idle, wait) v=2", system.getInitial().traceFormat());
	}

	@Test
	void initialTransitionsIncludeTheSynchronisedPair() throws Exception {
		TalvitecSystem system = compile(load(MODEL));
		SystemState initial = system.getInitial();
		Vector transitions = engine.getTransitions(system, initial);
		assertEquals(1, transitions.size());
		Transition t = (Transition) transitions.get(0);
		assertSame(initial, t.getSource());
		// The sending edge (c!) comes first and the receiving edge (c?) second, each from its own
		// process's edge list.
		assertArrayEquals(new SystemEdge[] { system.getProcess(0).getEdges().get(0), system.getProcess(1).getEdges().get(0) }, t.getEdges());
		assertEquals("c!", t.getEdges()[0].getName());
		assertSame(system.getProcess(0).getLocations().get(1), t.getTarget().getLocationVector()[0]);
		assertEquals("P1: idle -> busy c!, Q: wait -> done c?", t.getEdgeDescription());
	}

	@Test
	void queriesAnswerFromTheStateSpace() throws Exception {
		TalvitecSystem system = compile(load(MODEL));
		Feedback feedback = new Feedback();
		// With trace=1 the feedback receives a trace, and its last step must end with Q in done.
		// The test expects 'F' for the unreachable location and 'E' with a text containing "does
		// not check".
		assertEquals('T', engine.query(system, "trace=1 order=bfs", "E<> Q.done and not deadlock", feedback));
		Transition last = (Transition) feedback.trace.lastElement();
		assertEquals("done", last.getTarget().getLocationVector()[1].getName());
		assertEquals('F', engine.query(system, "trace=0 order=bfs", "E<> Q.never", feedback));
		assertEquals('E', engine.query(system, "trace=0 order=bfs", "E<> v == 1", feedback));
		assertTrue(feedback.texts.stream().anyMatch(text -> ((String) text).contains("does not check")));
	}

	@Test
	void undeclaredChannelIsAProblemAtTheEdgeLabel() throws Exception {
		Document document = load(MODEL.replace("chan c;", ""));
		Vector problems = new Vector();
		assertNull(engine.getSystem(document, problems));
		Problem p = (Problem) problems.get(0);
		assertEquals("c!", ((Property) document.resolveXPath(p.getPath())).getValue());
		assertEquals(List.of(1, 1, 1, 2), List.of(p.getFirstLine(), p.getFirstColumn(), p.getLastLine(), p.getLastColumn()));
	}

	@Test
	void savedTraceLoadsBack() throws Exception {
		TalvitecSystem system = compile(load(MODEL));
		TraceListModel trace = new TraceListModel();
		trace.setEdgeListener(new CoverageRegistry());
		trace.setState(system.getInitial());
		Transition t = (Transition) engine.getTransitions(system, system.getInitial()).get(0);
		trace.insertTransition(0, t);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		trace.saveTrace(out);
		// The parsed trace holds the initial step and the inserted one. States are compared with
		// equals, not identity.
		Vector loaded = new Parser(new ByteArrayInputStream(out.toByteArray())).parseXTRTrace(system);
		assertEquals(2, loaded.size());
		Transition back = (Transition) loaded.get(1);
		assertEquals(system.getInitial(), back.getSource());
		assertArrayEquals(t.getEdges(), back.getEdges());
		assertEquals(t.getTarget(), back.getTarget());
	}

	@Test
	void cancelEndsTheRunningQueryOnly() throws Exception {
		// Twelve copies of a three-location cycle give 3^12 = 531441 location combinations to
		// search through.
		StringBuilder model = new StringBuilder("<talvitec><template><name>T</name>");
		for (int i = 0; i < 3; i++)
			model.append("<location id=\"l" + i + "\"" + (i == 0 ? " init=\"true\"" : "") + "><name>n" + i + "</name></location>");
		for (int i = 0; i < 3; i++)
			model.append("<edge source=\"l" + i + "\" target=\"l" + (i + 1) % 3 + "\"/>");
		model.append("</template><system>");
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < 12; i++) {
			model.append("P" + i + " = T(); ");
			names.append(i == 0 ? "" : ", ").append("P" + i);
		}
		TalvitecSystem system = compile(load(model + "system " + names + ";</system></talvitec>"));
		Thread canceller = new Thread(() -> {
			// Calls cancel every 50 ms; an interrupt during the sleep also ends the loop.
			while (!Thread.interrupted()) {
				engine.cancel();
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					return;
				}
			}
		});
		canceller.start();
		Feedback feedback = new Feedback();
		assertEquals('E', engine.query(system, "", "E<> false", feedback));
		canceller.interrupt();
		canceller.join();
		// After the canceller is stopped and joined, the next query must still answer, so cancel
		// only stops the query running at that moment.
		assertEquals('T', engine.query(system, "", "E<> P11.n2", feedback));
	}

	@Test
	void bothModesFallBackToTheServerPortOfThisMachine() throws Exception {
		int port;
		// Binding to port 0 picks a free port; the socket is closed so that the server can bind to
		// it.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		java.lang.Process process = new ProcessBuilder(server, "--server-only", String.valueOf(port)).start();
		try {
			// The local server path is made to point at a file that is not there, so BOTH mode is
			// expected to reach the server through host and port.
			engine.setServerPath(server + ".missing");
			engine.setServerHost("localhost");
			engine.setServerPort(port);
			engine.setConnectionMode(EngineStub.BOTH);
			// Retries up to 100 times, 100 ms apart, while the server process starts; getVersion
			// turns non-null once connected.
			for (int i = 0; i < 100 && engine.getVersion() == null; i++)
				try {
					engine.connect();
				} catch (IOException e) {
					Thread.sleep(100);
				}
			assertTrue(engine.stub.isRemoteConnection());
			assertEquals(port, engine.stub.getConnectedPort());
			assertEquals(2, compile(load(MODEL)).getNoOfProcesses());
		} finally {
			// Runs even when an assertion fails, so the server process never outlives the test.
			engine.disconnect();
			process.destroy();
		}
	}
}

/*
 * Runs Main with --export in a child java process whose working directory is a JUnit temporary
 * folder, then checks its exit code, the files it writes and its combined output. run builds the
 * command from the current JVM's java.home and class path, so the child loads the same classes.
 * log reads back what the most recent run printed.
 */
package com.talvitec.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Main's --export mode, run as the user runs it: in a JVM of its own, since it ends with
 * System.exit.
 */
class MainExportTest {
	/**
	 * Fresh per test; it is both the child's working directory and the home of its log file.
	 */
	@TempDir
	Path dir;

	/**
	 * Absolute because the child runs in dir, where a relative path would not find the test
	 * resource.
	 */
	private final String model = new File("src/test/resources/app/ui/two-templates.xml").getAbsolutePath();

	private int run(String... args) throws Exception {
		// Five fixed slots come before the caller's arguments: java binary, headless flag, -cp,
		// class path and main class; four arguments give a nine-element command.
		String[] command = new String[args.length + 5];
		command[0] = System.getProperty("java.home") + "/bin/java";
		command[1] = "-Djava.awt.headless=true";
		command[2] = "-cp";
		command[3] = System.getProperty("java.class.path");
		command[4] = Main.class.getName();
		System.arraycopy(args, 0, command, 5, args.length);
		// Stderr is merged into stdout and written to the file log, so each run replaces what the
		// previous run printed.
		Process process = new ProcessBuilder(command).directory(dir.toFile())
				.redirectErrorStream(true).redirectOutput(dir.resolve("log").toFile()).start();
		// Blocks until the child ends and yields its exit status.
		return process.waitFor();
	}

	private String log() throws Exception {
		return new String(Files.readAllBytes(dir.resolve("log")), StandardCharsets.UTF_8);
	}

	@Test
	void systemExportWritesEachTemplateBesideTheGivenFile() throws Exception {
		Files.createDirectory(dir.resolve("out"));
		// The relative out/all.ps resolves inside dir, so out must exist first; with system, one
		// file per template lands in that folder, named after the template.
		assertEquals(0, run("--export", "system", "out/all.ps", model));
		assertTrue(Files.size(dir.resolve("out/Sender.ps")) > 0);
		assertTrue(Files.size(dir.resolve("out/Receiver.ps")) > 0);
	}

	@Test
	void unknownTemplateAndUnknownFormatFail() throws Exception {
		assertEquals(1, run("--export", "Nope", "out.eps", model));
		assertTrue(log().contains("no template named Nope"), log());
		assertEquals(1, run("--export", "Sender", "out.txt", model));
		assertTrue(log().contains("format of out.txt is not supported"), log());
		// A refused format must leave no output file behind.
		assertFalse(Files.exists(dir.resolve("out.txt")));
	}
}

package com.talvitec.engine;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * The connection to the verification server: the server program started on this machine and
 * spoken to over its standard streams (LOCAL), a server listening at host and port (SERVER), or
 * the first and, when it cannot be started, the second (BOTH).
 */
public class EngineStub {
	public static final int LOCAL = 0;
	public static final int SERVER = 1;
	public static final int BOTH = 2;

	String serverPath;
	String serverHost = "localhost";
	int serverPort;
	int mode = BOTH;
	private Process process;
	private Socket socket;
	InputStream in;
	OutputStream out;

	void connect() throws IOException {
		if (mode != SERVER) {
			try {
				// Server errors go to this program's own error stream, so only the standard input
				// and output carry the protocol.
				process = new ProcessBuilder(serverPath).redirectError(ProcessBuilder.Redirect.INHERIT).start();
				in = process.getInputStream();
				out = process.getOutputStream();
				return;
			} catch (IOException e) {
				// In BOTH mode a failed start falls through to the socket below; only LOCAL
				// rethrows.
				if (mode == LOCAL)
					throw e;
			}
		}
		socket = new Socket(serverHost, serverPort);
		in = socket.getInputStream();
		out = socket.getOutputStream();
	}

	void close() {
		try {
			if (socket != null)
				socket.close();
			if (process != null) {
				out.close();
				process.destroy();
			}
		} catch (IOException e) {
			// The connection is gone either way.
		}
		// Cleared even when closing failed, so isRemoteConnection is false afterwards.
		socket = null;
		process = null;
	}

	public boolean isRemoteConnection() {
		return socket != null;
	}

	public String getServerHost() {
		return serverHost;
	}

	public int getConnectedPort() {
		// Only valid while isRemoteConnection is true; otherwise socket is null.
		return socket.getPort();
	}
}

/*
 * Passes its URL to Main.startApp when run.
 */
package app.ui;

import com.talvitec.gui.Main;

import java.net.URL;

public final class OpenUrlTask implements Runnable {
	private URL url;

	public OpenUrlTask(URL url) {
		this.url = url;
	}

	@Override
	public final void run() {
		Main.startApp(this.url);
	}
}

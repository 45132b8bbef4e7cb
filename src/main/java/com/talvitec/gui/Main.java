/*
 * Entry point and shared configuration for the application. main sets tooltip timing, checks the
 * Java version and picks per-OS engine and browser defaults, then lets parseArgs override them
 * from the command line. With --export it loads the given document, writes one or more templates
 * to vector files through exportPostScript, and exits without showing any window. Otherwise it
 * installs an uncaught-exception handler, draws the release text on the splash screen and queues
 * an OpenUrlTask with the parsed URL on the Swing event thread. startApp builds the
 * SystemInspector and the dialog handlers that use it, closes the splash window and loads or
 * creates a system.
 */
package com.talvitec.gui;

import com.talvitec.model.core2.Document;
import com.talvitec.model.core2.PrototypeDocument;
import com.talvitec.model.core2.Template;
import com.talvitec.model.io2.XMLReader;
import com.talvitec.model.system.EmptyTranslator;

import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.SplashScreen;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;

import app.ui.ConfirmDialogHandler;
import app.ui.DtdResolver;
import app.ui.MessageDialogHandler;
import app.ui.OpenUrlTask;
import app.ui.LayoutEngine;
import app.ui.SplashWindow;
import app.ui.TemplateView;
import app.ui.UncaughtErrorHandler;
import app.ui.VectorExporter;

import org.freehep.graphicsio.ps.PSGraphics2D;

/**
 * The Main class of the module.
 */
public class Main {
	/**
	 * True when the "talvitec.extra" system property is set or the OS is anything but Linux, so only
	 * Linux without that property turns these features off.
	 */
	static public final boolean EXTRA_FEATURES =
		(System.getProperty("talvitec.extra") != null ||
		 ! System.getProperty("os.name").equals("Linux")) ? true : false;
	static public final String DEFAULT_NEW_SYSTEM = "com/talvitec/resource/default.xml";
	static public final String DEFAULT_OPTIONS = "com/talvitec/resource/options.xml";

	/**
	 * Set per OS in main, then overridable with --engineName because parseArgs runs after the OS
	 * defaults.
	 */
	static public String engineName;
	/**
	 * Overridable with --serverPort.
	 */
	static public int serverPort = 2350;
	static public String serverHost = "localhost";
	/**
	 * Set per OS in main, or by --enginePath, which always ends it with a file separator.
	 */
	static public String enginePath;
	static public String webBrowser;
	static public String currentDir = System.getProperty("user.dir");

	static public boolean serverOnly = false;
	static public boolean nativeOnly = false;
	static public float defaultEditorZoom = 1.0f;
	static public float defaultSimulatorZoom = 0.75f;

	/**
	 * Both export fields are filled only by --export; a non-null exportTemplate switches main into
	 * batch export mode.
	 */
	static public String exportTemplate = null;
	static public String exportFile = null;
	static public boolean showSplash = true;

	/**
	 * These four handlers stay null until startApp runs, because each one needs the inspector.
	 */
	static public MessageDialogHandler warning;
	static public ConfirmDialogHandler choiceError;
	static public MessageDialogHandler infoError;
	static public MessageDialogHandler internalError;

	static private SystemInspector inspector;
	static private SplashWindow splashWindow;

	static public boolean antialias = true;

	static private ResourceBundle talvitecBundle = ResourceBundle.getBundle("com.talvitec.resource.talvitec");
	static private ResourceBundle mainBundle   = ResourceBundle.getBundle("locale.Main");

	static {
		// Anything LayoutEngine prints to standard output while it is built is discarded, and
		// the original stream is then put back.
		PrintStream out = System.out;
		System.setOut(new PrintStream(new ByteArrayOutputStream()));
		new LayoutEngine();
		System.setOut(out);
	}
	
	/**
	 * The main method of the module.
	 */		
	static public void main (String[] args) {
		ToolTipManager ttm = ToolTipManager.sharedInstance();
		// Tooltips stay visible for 100 * 1000 ms, that is 100 seconds.
		ttm.setDismissDelay(100 * 1000);

		String version = System.getProperty("java.version");
        // The comparison is on strings, so for example "1.5.0_22" sorts before "1.6" and the
        // program exits with status 1.
        if (version.compareTo("1.6") < 0) {
			System.err.println(MessageFormat.format(mainBundle.getString("m_versionError"), "1.6"));
            System.exit(1);
		}
			
		UIManager.getDefaults().addResourceBundle("locale.Swing");
				
		// Computed before the OS branch because every enginePath below is built from it.
		String talvitecHome = getAppDir();
		
		String OS = System.getProperty("os.name");
		
		if (OS.equals("Linux")) {
			engineName = "server";
			enginePath = talvitecHome + "/bin-Linux/";
			webBrowser = "netscape";
		} else if (OS.equals("SunOS") || OS.equals("Solaris")) {
			engineName = "server";
			enginePath = talvitecHome + "/bin-SunOS/";
			webBrowser = "netscape";
		} else {
			engineName = "server.exe";
			
			enginePath = talvitecHome + "\\bin-Win32\\";
			
			// Chosen by substring of the OS name: "Windows 95" gives "start", "Windows NT" gives
			// "iexplore.exe", and anything else gives "explorer.exe".
			if (OS.indexOf("95") >= 0) {
				webBrowser = "start";
			} else if (OS.indexOf("NT") >= 0) {
				webBrowser = "iexplore.exe";
			} else {
				webBrowser = "explorer.exe";
			}
			
			try {
				// If the Windows look and feel cannot be loaded, the exception is ignored and the
				// default look and feel stays.
				UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
			} catch (Exception e) {}
		}

		// Installed before parsing arguments so that it is already in place when the export path
		// below loads a document.
		XMLReader.setXMLResolver(new DtdResolver());

		// Parse arguments:
		URL open = parseArgs(args);

		// Export mode needs both a document argument and an export file name; each missing piece
		// exits with status 1, and success also exits, so no window is ever shown.
		if ( exportTemplate != null ) {
			if ( open == null ) {
				System.err.println(mainBundle.getString("m_provideSpecError"));
				System.exit(1);
			}

			if ( exportFile == null ) {
				System.err.println(mainBundle.getString("m_provideExportFilename"));
				System.exit(1);
			}

			try {
				Document doc = new PrototypeDocument().load(open);

				// "system" exports every template into the directory of exportFile, naming each
				// file after the template's "name" property plus the extension taken from the
				// first dot. For example "/tmp/out.ps" with templates A and B gives /tmp/A.ps and
				// /tmp/B.ps, and "/tmp/out" gives /tmp/A.eps.
				if ( "system".equals(exportTemplate) ) {
					File file = new File(exportFile).getAbsoluteFile();
					String dir = file.getParent();
					Template templ = (Template) doc.getFirst();
		
					int index = file.getName().indexOf('.');
					String ext = index < 0 ? ".eps" : file.getName().substring(index);

					// Templates form a chain that getNext walks until it returns null.
					while ( templ != null ) {
						String name = (String) templ.getPropertyValue("name");
						File f = new File(dir, name + ext);
						exportPostScript(templ, f.getPath());
						templ = (Template) templ.getNext();
					}
				}
				else {
					Template templ = doc.getTemplate(exportTemplate);

					if ( templ == null ) {
						System.err.println(MessageFormat.format(mainBundle.getString("m_templateNotFoundError"), exportTemplate));
						System.exit(1);
					}
		
					exportPostScript(templ, exportFile);
				}
			}
			catch (Exception e) {
				// Any load or export failure, including an unsupported file type, ends here with
				// status 1.
				System.err.println(e.getMessage());
				System.exit(1);
			}

			System.exit(0);
		}

		// Installed only on the GUI path, after the batch export has had its chance to exit.
		Thread.setDefaultUncaughtExceptionHandler(new UncaughtErrorHandler());

		SplashScreen splash;
		Rectangle rect;
		Graphics2D g;
		int x, y;

		if (version.compareTo("1.6") >= 0) {
			if ((splash = SplashScreen.getSplashScreen()) != null &&
				splash.isVisible()) {
				String text = getReleaseString() + ".";
				g = splash.createGraphics();
				rect = splash.getBounds();
				FontMetrics fm = g.getFontMetrics();
				// Centres the text horizontally: with a 400-pixel splash and a 300-pixel text, x
				// is 50. The baseline sits descent + 1 pixels above the bottom so descenders stay
				// inside the image.
				x = ((int)rect.getWidth() - fm.stringWidth(text))/2;
				y = (int)rect.getHeight() - 1 - fm.getDescent();
				g.drawString(text, x, y);
				splash.update();
			}
		}
		else if (showSplash) {
			String name = "logoImage", logoURL = null;
			ImageIcon logoImage = null;

			if ((logoURL = talvitecBundle.getString(name)) != null) {
				URL logoImageURL = ClassLoader.getSystemResource(logoURL); 
				logoImage = logoImageURL == null ? null : new ImageIcon(logoImageURL);
			}
	
			Object splashObject = new Object(); 

			synchronized (splashObject) {
				splashWindow = new SplashWindow(logoImage, getReleaseString() + ".");
				splashWindow.setLocationRelativeTo(null);
				splashWindow.setVisible(true);

				try { splashObject.wait(500); } catch (InterruptedException e) {}
			}
		}

		// All further GUI work runs on the event dispatch thread; main returns after queuing it.
		SwingUtilities.invokeLater(new OpenUrlTask(open));
	}

	/**
	 * Returns the directory that holds talvitec.jar. For example,
	 * "file:/opt/u/talvitec.jar!/com/talvitec/gui/Main.class" gives "/opt/u". If that fails for any
	 * reason, the class path is split on ':' and the parent of the first talvitec.jar entry is used.
	 * The last fallback is ".".
	 */
	public static String getAppDir() {
		String appDir;
		
		try {
			URL url = ClassLoader.getSystemResource("com/talvitec/gui/Main.class");
			String mainJar = url.getPath();
			// If the path lacks this suffix, jarPos is -1 and substring throws, which sends
			// control to the class path fallback.
			int jarPos = mainJar.lastIndexOf("talvitec.jar!/com/talvitec/gui/Main.class");
			// Going through URI and File decodes escaped characters, so "%20" in the path becomes
			// a space.
			appDir = new File(new URL(mainJar.substring(0, jarPos)).toURI()).getAbsolutePath();
			return appDir;
		} catch (Exception e) {
			
			String cp = System.getProperty("java.class.path");
			String []cpItems = cp.split(":");
			for( String cpItem : cpItems ) {
				if( cpItem.indexOf("talvitec.jar") > -1 ) {
					File parent = new File(cpItem);
					appDir = parent.getParent();
					// A bare "talvitec.jar" entry has no parent, so "." is returned.
					if( appDir != null )
						return appDir;
					else
						return ".";
				}
			}
			
			return ".";			
		}

	}

	/**
	 * Reads options while arguments start with "-", then allows at most one remaining argument,
	 * which becomes the document URL. A value with no protocol, such as "model.xml", fails as a
	 * URL and is retried as "file:model.xml". Returns null when no document is given; a missing
	 * option value or an unknown option prints usage and exits with status 1.
	 */
	static private URL parseArgs (String[] args) {
		int i;
		
		for (i = 0; i < args.length && args[i].startsWith("-"); i++) {
			if ("--antialias".equals(args[i])) {
				antialias = true;
			} else if ("--no-antialias".equals(args[i])) {
				antialias = false;
			} else if ("--engineName".equals(args[i])) {
				String value = null;
				// Options with a value consume the next argument by advancing i here.
				if (++i < args.length && (value = args[i]) != null) {
					engineName = value;
				} else {
					printErrorAndUsage(mainBundle.getString("m_handleOption_missingValueEngineName"));
				}
			} else if ("--enginePath".equals(args[i])) {
				String value = null;
				if (++i < args.length && (value = args[i]) != null) {
					String separator = System.getProperty("file.separator");
					// Guarantees a trailing separator so the path can be joined directly with
					// engineName: "/opt/bin" becomes "/opt/bin/".
					enginePath = value.endsWith(separator) ? value : value + separator;
				} else {
					printErrorAndUsage(mainBundle.getString("m_handleOption_missingValueEnginePath"));
				}
			} else if ("--serverPort".equals(args[i])) {
				String value = null;
				if (++i < args.length && (value = args[i]) != null) {
					serverPort = Integer.parseInt(value);
				} else {
					printErrorAndUsage(mainBundle.getString("m_handleOption_missingValueServerPort"));
				}
			} else if ("--serverHost".equals(args[i])) {
				String value = null;
				if (++i < args.length && (value = args[i]) != null) {
					serverHost = value;
				} else {
					printErrorAndUsage(mainBundle.getString("m_handleOption_missingValueServerHost"));
				}
			} else if ("--native".equals(args[i])) {
				nativeOnly = true;
			} else if ("--server-only".equals(args[i])) {
				serverOnly = true;
			} else if ("--no-splash".equals(args[i])) {
				showSplash = false;
			} else if ("--export".equals(args[i])) {
				showSplash = false;
				if (i + 1 < args.length && args[i+1] != null && args[i+1].length() > 0) {
					exportTemplate = args[i+1];
					if (i + 2 < args.length && args[i+2] != null && args[i+2].length() > 0) {
						exportFile = args[i+2];
						i += 2;
						continue;
					}
				}
				System.out.println(mainBundle.getString("m_handleOption_illegalValueExport"));
				i++;
			} else if ("--help".equals(args[i])) {
				printUsageAndExit();
			} else {
				printErrorAndUsage(MessageFormat.format(mainBundle.getString("m_handleOption_unknownOption"), args[i]));
			}
		}

		// Two or more arguments left after the options is an error naming the second one.
		if (i + 1 < args.length) {
			System.err.println(MessageFormat.format(mainBundle.getString("m_invalidArgument"), args[i+1]));
			printUsageAndExit();
		}

		if (i < args.length) {
			try {
				return new URL(args[i]);
			} catch (MalformedURLException e) {
				try {
					return new URL("file:" + args[i]);
				} catch (MalformedURLException ex) {
					System.err.println(ex.getMessage());
					System.exit(1);
				}
			}
		}
		return null;
	}

	/**
	 * Exits with status 1 even when reached through --help.
	 */
	static private void printUsageAndExit () {
		System.out.println(mainBundle.getString("m_usage"));
		System.exit(1);
	}

	static private void printErrorAndUsage (String message) {
		System.out.println(message);
		printUsageAndExit();
	}
	
	static public void showInfoDialog(String s) {
		JOptionPane.showMessageDialog(null, s, mainBundle.getString("m_showInfo_userInformation"), JOptionPane.INFORMATION_MESSAGE);
	}

	static public String getResourceString(String what) {
		return talvitecBundle.getString(what);
	}

	/**
	 * Looks up two keys built from one prefix: "what.Message" for the text and "what.Title" for
	 * the dialog title.
	 */
	static public void showBundleMessage(JFrame parent, String what, int msgBoxType) {
		String key = what + ".Message";
		String message = talvitecBundle.getString(key);
		key = what + ".Title";
		String title = talvitecBundle.getString(key);
		JOptionPane.showMessageDialog(parent, message, title, msgBoxType);
	}   

	static public String getReleaseString() {
		return "(Academic) TALVITEC " + talvitecBundle.getString("release.version") + ", " + talvitecBundle.getString("release.date");
	}
	static public String getHtmlReleaseString() {
		return  "TALVITEC " + talvitecBundle.getString("release.version") + ", " + talvitecBundle.getString("release.date") + "<br>" + "Academic and non-commercial use only";
	}
	
    /**
     * Writes one template to a file, choosing the format from the file name. The last extension is
     * tried first; if the vector exporter rejects it, the span from the previous dot to the end is
     * tried, then the middle part. For "fig.eps.gz" that is "gz", then "eps.gz", then "eps". A
     * name with no dot, or with no accepted candidate, exits with status 1.
     */
    static private void exportPostScript(Template templ, String file) throws Exception {
		EmptyTranslator tr = new EmptyTranslator();
		
		Properties props = new Properties();
		// PostScript header settings: portrait orientation, the current user name as the recipient
		// and the template name as the title.
		props.setProperty(PSGraphics2D.ORIENTATION, "Portrait");
		props.setProperty(PSGraphics2D.FOR, System.getProperty("user.name"));
		props.setProperty(PSGraphics2D.TITLE, (String) templ.getPropertyValue("name"));
		VectorExporter exporter = new VectorExporter();
		
		String ext;
		int n1, n2;
			
		if ((n1 = (ext = new File(file).getName()).lastIndexOf('.')) < 0 ||
			(! (exporter.selectFileType(ext.substring(n1 + 1).toLowerCase()) ||
				(n2 = ext.lastIndexOf('.', n1 - 1)) >= 0 &&
				(exporter.selectFileType(ext.substring(n2 + 1, ext.length()).toLowerCase()) ||
				 exporter.selectFileType(ext.substring(n2 + 1, n1).toLowerCase()))))) {
			System.err.println(MessageFormat.format(mainBundle.getString("m_handleOption_formatNotSupported"), file));
			System.exit(1);
		}

		// The stream is closed even when the export throws; the exception then passes on to main's
		// catch.
		try (FileOutputStream out = new FileOutputStream(file)) {
			TemplateView.exportTemplate(templ, out, exporter, props, tr);
		}
    }
    
	/**
	 * A failing SystemInspector constructor shows its message and exits with status 1. If loading
	 * the given URL throws IOException, an empty system is created instead and the error is
	 * reported through infoError.
	 */
	static public void startApp(URL open) {
		try {
			inspector = new SystemInspector();
		} catch (Exception e) {
			JOptionPane.showMessageDialog(null, e.getMessage(), mainBundle.getString("m_error"), JOptionPane.INFORMATION_MESSAGE);
			System.exit(1);
		}

		warning = new MessageDialogHandler(inspector, mainBundle.getString("m_warning"));
		choiceError = new ConfirmDialogHandler(inspector, mainBundle.getString("m_choose"));
		infoError = new MessageDialogHandler(inspector, mainBundle.getString("m_error"));
		internalError = new MessageDialogHandler(inspector, mainBundle.getString("m_internalError"));

		// The splash window exists only on the else-if branch of main that builds it.
		if (splashWindow != null) {
			splashWindow.setVisible(false);
			splashWindow.dispose();
		}
		
		try {
			if (open != null) {
				inspector.loadSystem(open);
			} else {
				inspector.newSystem();
			}
		} catch (IOException e) {
			inspector.newSystem();
			infoError.accepts(e.getMessage());
		}
	}
}

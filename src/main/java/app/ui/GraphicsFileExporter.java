package app.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.ServiceConfigurationError;
import java.util.ServiceLoader;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.freehep.graphics2d.VectorGraphics;
import org.freehep.graphicsbase.util.export.ExportFileType;
import org.freehep.graphicsio.exportchooser.AbstractExportFileType;

/**
 * The export dialog: a file name, a file type with its options, and the export itself, which a
 * subclass writes with graphics of the chosen type.
 */
abstract class GraphicsFileExporter extends JPanel implements VectorGraphicsFactory {
	/**
	 * The bundle is static, so it loads once with the class. The button labels below need it
	 * during field initialization.
	 */
	static ResourceBundle bundle = ResourceBundle.getBundle("locale.Editor");

	JTextField filenameField = new JTextField(30);
	JButton browseButton = new JButton(bundle.getString("dlg_browse"));
	/**
	 * fileTypes runs for each new dialog, so ServiceLoader scans once per instance. The combo
	 * items are ExportFileType objects.
	 */
	JComboBox formatCombo = new JComboBox(fileTypes().toArray());
	JButton optionsButton = new JButton(bundle.getString("dlg_options"));
	/** The export properties, which the file type's options edit. */
	Properties formatIndex = new Properties();

	GraphicsFileExporter() {
		super(new GridBagLayout());
		formatCombo.setRenderer(new ExportFileCellRenderer());
		// One listener instance is shared by the browse button, the options button and the type
		// combo.
		ActionListener listener = new FileDialogListener(this);
		browseButton.addActionListener(listener);
		optionsButton.addActionListener(listener);
		formatCombo.addActionListener(listener);
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(2, 4, 2, 4);
		c.anchor = GridBagConstraints.WEST;
		add(new JLabel(bundle.getString("dlg_file")), c);
		c.fill = GridBagConstraints.HORIZONTAL;
		add(filenameField, c);
		add(browseButton, c);
		// gridy 1 starts the second row, which holds the type label, the combo and the options
		// button.
		c.gridy = 1;
		add(new JLabel(bundle.getString("dlg_type")), c);
		add(formatCombo, c);
		add(optionsButton, c);
	}

	/**
	 * The map is replaced, not merged. Later adjustFilename calls read the new one.
	 */
	public void setProperties(Properties properties) {
		formatIndex = properties;
	}

	ExportFileType getFormat() {
		return (ExportFileType) formatCombo.getSelectedItem();
	}

	/** Asks for a file; null when the user cancels. */
	String getFilename() {
		// The chooser opens in the parent folder of the typed name. A relative name is resolved
		// against the working directory.
		JFileChooser chooser = new JFileChooser(new File(filenameField.getText()).getAbsoluteFile().getParentFile());
		// Requires a selected type. With no installed types, getFormat is null.
		chooser.setFileFilter(getFormat().getFileFilter());
		if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION)
			return null;
		return chooser.getSelectedFile().getPath();
	}

	/** Graphics of the chosen file type writing to the stream, with a white page of the size. */
	@Override
	public VectorGraphics createGraphics(OutputStream out, Dimension size) throws IOException {
		JPanel page = new JPanel();
		page.setSize(size);
		page.setBackground(Color.white);
		// The cast assumes every listed type is an AbstractExportFileType.
		return ((AbstractExportFileType) getFormat()).getGraphics(out, page);
	}

	/**
	 * The installed export file types. They are read through ServiceLoader, since the FreeHEP
	 * registry builds on ImageIO's, which takes only ImageIO classes since Java 9.
	 */
	static List fileTypes() {
		List types = new ArrayList();
		// The loop has no condition. It ends only through the return when hasNext is false.
		for (Iterator i = ServiceLoader.load(ExportFileType.class).iterator(); ; ) {
			try {
				if (!i.hasNext())
					return types;
				// If next throws, that entry is skipped and the loop asks hasNext again.
				types.add(i.next());
			} catch (ServiceConfigurationError e) {
				// The entry for the ImageIO formats is no ExportFileType itself.
			}
		}
	}

	/** Writes the picture to the file. */
	public abstract boolean exportChart(File file);

	/** Shows the dialog and exports on OK. */
	public void export(Component parent, String title, String defaultName) {
		// Before the dialog shows, the selected type adjusts the default name using the current
		// properties.
		filenameField.setText(getFormat().adjustFilename(new File(defaultName), formatIndex).getPath());
		optionsButton.setEnabled(getFormat().hasOptionPanel());
		if (JOptionPane.showConfirmDialog(parent, this, title, JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION)
			return;
		// The field text is used as typed, so a name edited by hand is not adjusted again.
		File file = new File(filenameField.getText());
		if (file.exists() && JOptionPane.showConfirmDialog(parent,
				MessageFormat.format(bundle.getString("dlg_replace"), file.getPath()), title,
				JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
			return;
		try {
			// Any exception, checked or runtime, ends in a message dialog rather than propagating.
			exportChart(file);
		} catch (Exception e) {
			JOptionPane.showMessageDialog(parent, MessageFormat.format(bundle.getString("dlg_failed"),
					e.getMessage()), title, JOptionPane.ERROR_MESSAGE);
		}
	}
}

/*
 * Handles the action events of a GraphicsFileExporter's browse button, options button and format
 * combo box, telling the sources apart by identity. Each path ends in the filename field. Browsing
 * fills the field directly. Confirming options or picking a format rewrites it through the current
 * format's adjustFilename with the exporter's formatIndex. In those last two paths the field is
 * rewritten only when the adjusted file differs and the field is enabled.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.text.MessageFormat;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

//------------------------------------------------------------------------------
final class FileDialogListener implements ActionListener
{
	//--------------------------------------------------------------------------
	FileDialogListener(GraphicsFileExporter owner)
	{
		this.owner = owner;
	}

	//--------------------------------------------------------------------------
	public final void actionPerformed(ActionEvent e)
	{
		Object source = e.getSource();

		if(source == owner.browseButton)
		{
			String name;
			// A null name leaves the field untouched. With no format selected, the chosen name is
			// used unchanged.
			if((name = owner.getFilename()) != null)
			{
				if (owner.getFormat() != null)
				{
					File f = owner.getFormat().adjustFilename(new File(name), owner.formatIndex);
					owner.filenameField.setText(f.getPath());
				}
				else owner.filenameField.setText(name);
			}
		}
		else if(source == owner.optionsButton)
		{
			JPanel optionPanel;
			optionPanel = owner.getFormat().createOptionPanel(owner.formatIndex);
			int action;
			action =
				JOptionPane.showConfirmDialog
				(	owner
				,	optionPanel
				,	MessageFormat.format(
						GraphicsFileExporter.bundle.getString("dlg_optionsFor"),
						owner.getFormat().getDescription())
				,	JOptionPane.OK_CANCEL_OPTION
				,	JOptionPane.PLAIN_MESSAGE
				);

			// Any result other than OK leaves the options and filename as they were. On OK the
			// options are applied before the filename is re-adjusted, so the adjustment sees the
			// new settings.
			if(action == JOptionPane.OK_OPTION)
			{
				owner.getFormat().applyChangedOptions(optionPanel, owner.formatIndex);

				File filename = new File(owner.filenameField.getText());
				File adjusted = owner.getFormat().adjustFilename(filename, owner.formatIndex);
				if (!filename.equals(adjusted) && owner.filenameField.isEnabled())
					owner.filenameField.setText(adjusted.toString());
			}
		} else if (source == owner.formatCombo) {
			// The options button is enabled only for formats that offer an option panel.
			owner.optionsButton.setEnabled(owner.getFormat().hasOptionPanel());
			File filename = new File(owner.filenameField.getText());
			File adjusted = owner.getFormat().adjustFilename(filename, owner.formatIndex);
			if (!filename.equals(adjusted) && owner.filenameField.isEnabled())
				owner.filenameField.setText(adjusted.toString());

		}
	}

	//--------------------------------------------------------------------------
	private GraphicsFileExporter owner;
}

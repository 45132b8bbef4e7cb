/*
 * Single-line status label drawn in a 12-point monospaced font.
 */
package app.ui;

import com.talvitec.gui.verifier.Verifier;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JLabel;

public final class MonospaceStatusLabel extends JLabel {
    public MonospaceStatusLabel(Verifier verifier)
	{
	    super();
	    setFont(new Font("Monospaced", Font.PLAIN, 12));
	}

    public final void setText(String string)
    {

        // Newlines become spaces so the text stays on one line; the string must not be null.
        string = string.replace('\n', ' ');
        super.setText(string);
    }

    public final Dimension getPreferredSize()
    {
        // Width 0 leaves sizing to the layout, while the height is fixed at 20.
        return new Dimension(0, 20);
    }

}

/*
 * Renders each query list entry as one row: the query's formula or comment, a monospaced label
 * text and a status icon. The verifier's visibility setting decides whether the formula or the
 * comment is shown. One panel serves every cell, because getListCellRendererComponent overwrites
 * text, icon and colours on each call and returns the same instance. Icons are loaded once in the
 * constructor from the system class path.
 */
package app.ui;

import com.talvitec.gui.verifier.Verifier;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.border.EmptyBorder;

public final class QueryCellRenderer extends JPanel implements ListCellRenderer {
    private JLabel titleLabel;
    private JLabel statusLabel;
    private MonospaceStatusLabel nameRenderer;
    private ImageIcon okIcon;
    private ImageIcon notOkIcon;
    private ImageIcon unknownIcon;
    private ImageIcon maybeOkIcon;
    private ImageIcon maybeNotOkIcon;
    private Verifier verifier;

    /**
     * Constructor.
     */
    public QueryCellRenderer(Verifier v) {
        super(new GridBagLayout());
        this.verifier = v;
        setBorder(new EmptyBorder(0, 4, 0, 0));

        // One constraints object is reused for all three components. GridBagLayout copies the
        // constraints on each add, so a later change to weightx affects only the components added
        // after it.
        GridBagConstraints c = new GridBagConstraints();
        // REMAINDER height together with the default RELATIVE position places the three components
        // side by side in a single row.
        c.gridheight = GridBagConstraints.REMAINDER;

        loadIcon("com/talvitec/resource/images/selectedQuery.gif");
        unknownIcon = loadIcon("com/talvitec/resource/images/queryUnknown.gif");
        okIcon = loadIcon("com/talvitec/resource/images/queryOkay.gif");
        notOkIcon = loadIcon("com/talvitec/resource/images/queryNotOkay.gif");
        maybeOkIcon = loadIcon("com/talvitec/resource/images/queryMaybeOkay.gif");
        maybeNotOkIcon = loadIcon("com/talvitec/resource/images/queryMaybeNotOkay.gif");

        nameRenderer = new MonospaceStatusLabel(v);

        titleLabel = new JLabel();
        titleLabel.setIcon(unknownIcon);
        // The fixed 20 by 20 size keeps the icon column the same width whatever icon is shown,
        // including none.
        titleLabel.setPreferredSize(new Dimension(20, 20));

        statusLabel = new JLabel();
        statusLabel.setFont(new Font("Monospaced", Font.PLAIN, 12));

        // Only the name column takes the extra width and stretches across it; the status text and
        // the icon keep their preferred widths.
        c.weightx = 1.0;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.anchor = GridBagConstraints.CENTER;
        add(nameRenderer, c);

        c.weightx = 0.0;
        add(statusLabel, c);

        add(titleLabel, c);
    }

    /**
     * Helper function for loading icons.
     */
    private static ImageIcon loadIcon(String name) {
        java.net.URL url;
        // A resource missing from the system class path gives null, and a label given a null icon
        // shows no icon.
        if ((url = ClassLoader.getSystemResource(name)) == null) {
            return null;
        }
        return new ImageIcon(url);
    }

    /**
     * Get the component of the ListCellRenderer.
     */
    @Override
    public final java.awt.Component getListCellRendererComponent(JList j, Object value, int index, boolean isSelected, boolean hasFocus) {
        setBackground(j.getBackground());

        // The verifier's setting decides whether each row shows the query's formula or its
        // comment.
        if (Verifier.isQueryVisible(verifier)) {
            nameRenderer.setText(((Query)value).getFormula());
        } else {
            nameRenderer.setText(((Query)value).getComment());
        }

        // Statuses 1 to 5 each pick an icon. Any other value leaves the icon of the previously
        // rendered row, because this component is shared by all rows.
        switch (((Query)value).status) {
            case 1:
                titleLabel.setIcon(okIcon);
                break;
            case 2:
                titleLabel.setIcon(notOkIcon);
                break;
            case 3:
                titleLabel.setIcon(maybeOkIcon);
                break;
            case 4:
                titleLabel.setIcon(unknownIcon);
                break;
            case 5:
                titleLabel.setIcon(maybeNotOkIcon);
                break;
        }

        statusLabel.setText(((Query)value).label);

        // Selected rows take the list's selection colours, and other rows take its normal colours,
        // for both the panel and the name label.
        if (isSelected) {
            nameRenderer.setBackground(j.getSelectionBackground());
            nameRenderer.setForeground(j.getSelectionForeground());
            setForeground(j.getSelectionForeground());
            setBackground(j.getSelectionBackground());
        } else {
            nameRenderer.setBackground(j.getBackground());
            nameRenderer.setForeground(j.getForeground());
            setForeground(j.getForeground());
            setBackground(j.getBackground());
        }
        // Text lengths vary from row to row, so the layout is revalidated before the panel is
        // returned.
        revalidate();
        return this;
    }
}

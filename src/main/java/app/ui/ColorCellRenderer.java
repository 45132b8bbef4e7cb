package app.ui;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public final class ColorCellRenderer extends DefaultTableCellRenderer
{

    public ColorCellRenderer()
    {
    }

    /**
     * The cell value must be an ElementDescription. Only its name is shown: dark green when
     * it is a warning, black otherwise.
     */
    public final Component getTableCellRendererComponent(JTable jtable, Object obj, boolean flag, boolean flag1,
        int i, int j)
    {
        ElementDescription elementdescription = (ElementDescription) obj;
        JComponent jcomponent = (JComponent) super.getTableCellRendererComponent(jtable, elementdescription.name,
            flag, flag1, i, j);
        jcomponent.setForeground(!elementdescription.warning ? Color.BLACK : Color.GREEN.darker());
        return jcomponent;
    }
}

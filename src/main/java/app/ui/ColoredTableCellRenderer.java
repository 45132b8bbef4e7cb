package app.ui;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public final class ColoredTableCellRenderer extends DefaultTableCellRenderer
{
	@Override
	public final Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focus, int row, int column)
	{
		// Cell values must be ElementDescription. The cell shows its text, dark green when
		// it is a warning and black otherwise.
		ElementDescription tip = (ElementDescription)value;
		JComponent component = (JComponent)super.getTableCellRendererComponent(table, tip.text, selected, focus, row, column);
		component.setForeground(tip.warning ? Color.GREEN.darker() : Color.BLACK);
		return component;
	}
}

/*
 * Two-column table model listing a document's problems. setProblems replaces all rows at once:
 * each problem becomes a row holding the element its path resolves to, its message and whether it
 * is a warning. It then tells listeners that all data changed.
 */
package app.ui;

import com.talvitec.engine.Problem;
import com.talvitec.gui.editor.Editor;
import com.talvitec.model.core2.Document;

import java.util.Iterator;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public final class ProblemTableModel extends AbstractTableModel {
  /**
   * Column titles come from the editor's locale bundle and are read once, when the class loads.
   */
  private static String[] columnNames = { Editor.locale.getString("ptet_position"), Editor.locale.getString("ptet_description") };
  private ElementDescription[] rows;

  public ProblemTableModel() {
    this.rows = new ElementDescription[0];
  }

  public final void setProblems(Vector problems, Document doc) {
    this.rows = new ElementDescription[problems.size()];
    int k = 0;
    Iterator it = problems.iterator();

    while(it.hasNext()) {
      Problem p = (Problem)it.next();
      String path = p.getPath();
      // A problem counts as a warning only when its type equals "warning" exactly; any other type,
      // including a different letter case, does not.
      this.rows[k++] = new ElementDescription(doc.resolveXPath(path), p.getMessage(), p.getType().equals("warning"));
    }

    this.fireTableDataChanged();
  }

  public final int getColumnCount() {
    return 2;
  }

  public final int getRowCount() {
    return this.rows.length;
  }

  // every column shows the same row object
  public final Object getValueAt(int row, int column) {
    return this.rows[row];
  }

  public final String getColumnName(int column) {
    return columnNames[column];
  }
}

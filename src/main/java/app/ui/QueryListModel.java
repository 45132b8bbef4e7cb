/*
 * List model of queries for a verifier. The constructor and insertQueryAt add an empty query whose
 * text documents report edits to the verifier. setStatus and setMessage change one entry and
 * refresh just that row. loadQueries replaces the whole list with queries parsed from a text
 * source read as ISO-8859-1.
 */
package app.ui;

import com.talvitec.gui.verifier.Verifier;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

import javax.swing.DefaultListModel;
import javax.swing.text.BadLocationException;

/**
 * List of query entries. Each entry keeps its comment in comment and its query text in
 * formula.
 */
public final class QueryListModel extends DefaultListModel {
  private Verifier verifier;

  public QueryListModel(Verifier parent) {
    this.verifier = parent;
    // The list starts with one empty query.
    this.addQuery();
  }

  public final void setStatus(int index, int status) {
    Query q;
    (q = (Query)this.elementAt(index)).status = status;
    this.fireContentsChanged(this, index, index);
  }

  public final void setMessage(int index, String message) {
    Query q;
    (q = (Query)this.elementAt(index)).label = message;
    this.fireContentsChanged(this, index, index);
  }

  public final int loadQueries(URL url) throws IOException {
    BufferedReader source = new BufferedReader(new InputStreamReader(url.openStream(), "ISO-8859-1"));
    try {
      // The list is cleared only after the stream has opened, so a failed open leaves the current
      // queries in place.
      this.removeAllElements();
      // The loop runs to the end of the input.
      String line;
      while((line = source.readLine()) != null) {
        // Empty lines and lines starting with "//" are skipped. The exception is a "//NO_QUERY"
        // line right after a comment block, which yields a query with empty text.
        if (line.length() > 0 && !line.startsWith("//")) {
          String elem = "";
          // a "/*" ... "*/" block before a query holds its comment
          if (line.equals("/*")) {
            String first;
            if (!(first = source.readLine()).equals("*/")) {
              String text = elem + first;
              for(String next = source.readLine(); !next.equals("*/"); next = source.readLine()) {
                text = text + '\n' + next;
              }

              // An escaped slash "\/" becomes "/" and a doubled backslash becomes one, before
              // unicode escapes are decoded.
              elem = Verifier.unescapeUnicode(text.replaceAll("([^\\\\]?)\\\\/", "$1/").replaceAll("\\\\\\\\", "\\\\"));
            }

            line = source.readLine();
          }

          // lines ending in a backslash continue on the next line
          StringBuffer buf = new StringBuffer();
          if (!line.equals("//NO_QUERY")) {
            // For example, the lines "A\" and "B" give the text "A", a newline, then "B".
            for(; line.endsWith("\\"); line = source.readLine()) {
              buf.append(line.substring(0, line.length() - 1)).append('\n');
            }

            buf.append(line);
          }

          Query doc = new Query();

          try {
            doc.comment.remove(0, doc.comment.getLength());
            doc.comment.insertString(0, new String(elem), doc.attributes);
          } catch (BadLocationException e) {
          }

          try {
            doc.formula.remove(0, doc.formula.getLength());
            doc.formula.insertString(0, new String(buf), doc.attributes);
          } catch (BadLocationException e) {
          }

          this.addElement(doc);
        }
      }
    } finally {
      source.close();
    }

    // Returns how many queries were loaded, which is the list's new size.
    return this.size();
  }

  public final Query addQuery() {
    return this.insertQueryAt(this.size());
  }

  public final Query insertQueryAt(int pos) {
    Query q = new Query();
    // Edits to both the formula and the comment documents are reported to the verifier.
    q.formula.addDocumentListener(this.verifier);
    q.comment.addDocumentListener(this.verifier);
    this.insertElementAt(q, pos);
    return q;
  }
}

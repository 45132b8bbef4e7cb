/*
 * Serves as the verifier tab: it holds an editable list of queries with formula and comment
 * editors, a status list, and the commands that load, save and verify them. The saved flag goes
 * false on text edits, additions and removals, and goes back to true after a load, a successful
 * write or a clear; save and confirmClose use it. Query files are written as ISO-8859-1 text with
 * a header line, then for each query a block comment with its escaped comment and the formula with
 * its line breaks escaped. startVerification hands the selected non-blank queries to a
 * Verification and waits on its dialog. The static accessors expose private parts to the action
 * classes.
 */
package com.talvitec.gui.verifier;

import com.talvitec.gui.Main;
import com.talvitec.gui.SystemInspector;
import com.talvitec.model.core2.Document;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.text.PlainDocument;

import app.ui.OptionsListener;
import app.ui.Query;
import app.ui.QueryListModel;
import app.ui.OptionsMenuHolder;
import app.ui.OpenQueriesAction;
import app.ui.OptionsMenu;
import app.ui.LayoutEngine;
import app.ui.QueryCellRenderer;
import app.ui.FileChooser;
import app.ui.QuerySelectionListener;
import app.ui.RemoveQueryAction;
import app.ui.NewQueryAction;
import app.ui.InspectorTab;
import app.ui.StartVerificationAction;
import app.ui.StatusCellRenderer;
import app.ui.SaveQueriesAsAction;
import app.ui.ToggleCommentsAction;
import app.ui.NewQueriesAction;
import app.ui.SaveQueriesAction;

/**
 * Verifier is the main component in the
 * verifier tab, containing queries and the associated comment,
 * editors, along with query result displays.
 * It is also the controller for all actions performed on a set
 * of queries.
 */

public class Verifier extends InspectorTab implements DocumentListener, ListDataListener, OptionsListener
	{
    
    /** ResourceBundle used in this verifier.*/
    private static ResourceBundle locale =
        ResourceBundle.getBundle("locale.Verifier");

    protected static final String SELECT = "com/talvitec/resource/images/selectedQuery.gif";
    protected static final String OKAY = "com/talvitec/resource/images/queryOkay.gif";
    protected static final String NOT_OKAY = "com/talvitec/resource/images/queryNotOkay.gif";
    protected static final String UNKNOWN = "com/talvitec/resource/images/queryUnknown.gif";
    protected static final String MAYBE_OKAY = "com/talvitec/resource/images/queryMaybeOkay.gif";
    protected static final String MAYBE_NOT_OKAY = "com/talvitec/resource/images/queryMaybeNotOkay.gif";

    /**
     * queryList, propertyEditor, commentEditor, statusList and toggle are not assigned in this
     * class; they are filled when the layout is inserted in the constructor.
     */
    private JList queryList;
    private QueryListModel queryModel;
    private JButton toggle;
    private boolean queryVisible = true;
    private JTextArea propertyEditor;

    private JTextArea commentEditor;

    private JList statusList;
    private DefaultListModel statusModel = new DefaultListModel();
    private FileChooser qFile;
    private PlainDocument emptyDoc = new PlainDocument();
    private SystemInspector inspector;
    OptionsMenu options;

    public AbstractAction newQueriesAction = new NewQueriesAction(this);
    public AbstractAction openQueriesAction = new OpenQueriesAction(this);
    public AbstractAction saveQueriesAction = new SaveQueriesAction(this);
    public AbstractAction saveQueriesAsAction = new SaveQueriesAsAction(this);
    public AbstractAction newQueryAction = new NewQueryAction(this);

    public AbstractAction deleteQueryAction = new RemoveQueryAction(this);
    public AbstractAction checkQueryAction = new StartVerificationAction(this);
    public AbstractAction toggleCommentsAction = new ToggleCommentsAction(this);
    /**
     * The value is true after a load, a successful write or a clear, and false after any edit,
     * addition or removal.
     */
    private boolean saved = true;

    /**
     * These are lowercase digits, matching hexValue, which only decodes lowercase letters.
     */
    private static char[] hexDigit =
        {
            '0',
            '1',
            '2',
            '3',
            '4',
            '5',
            '6',
            '7',
            '8',
            '9',
            'a',
            'b',
            'c',
            'd',
            'e',
            'f' };

    /**
     * With a current file, the queries are written straight to it; with no file, the user is asked
     * only when there are unsaved changes, and otherwise nothing happens.
     */
    public final void save() {
        if (qFile.hasFile()) {
            writeQueries();
        } else if (!saved) {
            saveQueriesAs();
        }
    }
    /**
    * Verifier is the constructor for the main component
    */

    public Verifier(SystemInspector ins) {
        this.inspector = ins;
        qFile = new FileChooser(inspector);
        qFile.addFilter("q", locale.getString("v_queriesFile"), true);
        LayoutEngine builder = new LayoutEngine(this);

        try {
            builder.insert("xml/Verifier.xml", this);
        } catch (Exception e) {
            throw (new RuntimeException(e));
        }

        // The model is set up after the layout insert because queryList only exists once the
        // layout has been inserted.
        queryModel = new QueryListModel(this);

        queryModel.addListDataListener(this);
        queryList.setModel(queryModel);
        queryList.setCellRenderer(new QueryCellRenderer(this));
        queryList.addListSelectionListener(new QuerySelectionListener(this));

        queryList.setSelectedIndex(0);

        statusList.setModel(statusModel);
        // The status list takes the tab's background colour.
        statusList.setBackground(getBackground());
        statusList.setCellRenderer(new StatusCellRenderer(this));
    }

    @Override
    public final int getPreferredWidth() {
        return 400;
    }

    @Override
    public final void onChange(OptionsMenuHolder holder) {
        ListSelectionModel lsm = queryList.getSelectionModel();

        lsm.setSelectionMode(
            holder.optionsMenu.isSingleSelection()
                ? ListSelectionModel.SINGLE_SELECTION
                : ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    }

    /**
     * Status 4 is the value for no result, the same one edits set.
     */
    public final void resetAllStates() {
        for (int i = 0; i < queryModel.size(); i++) {
            queryModel.setStatus(i, 4);
        }
    }

    /**
     * clearQueries runs first, so the file and list are reset even if loading fails. The finally
     * block marks the queries saved either way and records the file only for file: URLs; other
     * URLs leave no current file, so the next save asks for one.
     */
    public final void loadQueries(URL url) throws IOException {
        try {
            clearQueries();
            if (queryModel.loadQueries(url) > 0) {
                propertyEditor.setEnabled(true);
                commentEditor.setEnabled(true);
                queryList.setSelectedIndex(0);

                for (int i = 0; i < queryModel.size(); i++) {
                    Query property =
                        (Query) queryModel.elementAt(i);

                    // Registering here makes edits to any loaded query mark the set unsaved and
                    // reset its status.
                    property.formula.addDocumentListener(this);
                    property.comment.addDocumentListener(this);
                }

            } else {
                propertyEditor.setEnabled(false);
                propertyEditor.setDocument(emptyDoc);
                commentEditor.setEnabled(false);
                commentEditor.setDocument(emptyDoc);
            }
        } finally {
            if (url.getProtocol().equals("file"))
                qFile.setFile(url.getFile());
            saved = true;
        }
    }

    private void saveQueriesAs() {
        if (qFile.saveFileConfirmOverwrite(locale.getString("v_saveQueriesAs"), "q"))
            writeQueries();
    }

    /**
     * On an IOException an error is shown and saved is left unchanged, so unsaved changes stay
     * marked; the stream is closed in every case.
     */
    private void writeQueries() {
        try {
            OutputStream os = qFile.openOutputStream();
            try {
                OutputStreamWriter out =
                    new OutputStreamWriter((FileOutputStream) os, "ISO-8859-1");
                out.write(
                    "//This file was generated from " + Main.getReleaseString() + "\n");
                for (int i = 0; i < queryModel.size(); i++) {
                    Query query =
                        (Query) queryModel.elementAt(i);
                    String comment = query.getComment();

                    comment = comment.replaceAll("\\\\", "\\\\\\\\");
                    comment = comment.replaceAll("/", "\\\\/");

                    out.write(
                        "\n/*\n" + escapeUnicode(comment) + "\n*/\n");

                    // A blank formula is written as the //NO_QUERY marker. Otherwise each newline
                    // gets a backslash in front, so a two-line formula becomes a first line ending
                    // in a backslash.
                    comment = query.getFormula();
                    if (comment.trim().equals(""))
                        comment = "//NO_QUERY";
                    else
                        comment =
                            comment.replaceAll("(?m)\\n", "\\\\\n");

                    out.write(comment + "\n");
                }
                out.flush();
                saved = true;
            } finally {
                os.close();
            }
        } catch (IOException ex) {
            Main.infoError.accepts(locale.getString("v_errorSavingProperties"));
        }
    }

    /**
     * The list scrolls so the newest line is visible.
     */
    public final void appendStatus(String str) {
        statusModel.addElement(str);

        statusList.ensureIndexIsVisible(statusModel.size() - 1);
    }

    /**
     * Empties the status list; the queries stay.
     */
    public final void clear() {
        statusModel.clear();
    }

    /**
     * Queries with blank formulas are dropped; the rest keep the ascending order of the selected
     * rows.
     */
    private Vector getSelectedQueries() {
        Vector selected = new Vector();

        for (int i : queryList.getSelectedIndices()) {
            Query property = (Query) queryModel.elementAt(i);

            if (property.getFormula().trim().length() > 0)
                selected.add(property);
        }
        return selected;
    }

    public final void setupMenu(JMenu menu) {
        options = new OptionsMenu(menu);
        options.setOwner(this);
    }

    /**
     * The mask keeps sign extension out of a negative byte. Example: byte 0xE9 (-23) >> 4 is -2,
     * and -2 & 0x0F is 14, giving e, then 9.
     */
    private static void appendHex(StringBuffer b, byte value) {
        b.append(hexDigit[(value >> 4) & 0x0F]).append(hexDigit[value & 0x0F]);
    }

    public static String escapeUnicode(String src) {
        StringBuffer result = new StringBuffer();
        int i, srclen = src.length();

        for (i = 0; i < srclen; i++) {
            char unicode = src.charAt(i);

            if ((unicode & ~0x7F) == 0) {
                result.append(unicode);
            } else {
                byte hi = (byte) (unicode >>> 8);
                byte lo = (byte) unicode;

                result.append("\\u");
                appendHex(result, hi);
                appendHex(result, lo);
            }
        }
        return result.toString();
    }

    /**
     * Only correct for 0-9 and a-f, so callers must check the digits first, as unescapeUnicode
     * does.
     */
    private static int hexValue(char c) {
        return (c >= 'a') ? (c + 10 - 'a') : (c - '0');
    }

    public static String unescapeUnicode(String src) {
        int ix = 0;
        StringBuffer dest = new StringBuffer(src);

        while ((ix = dest.indexOf("\\u", ix)) >= 0) {
            if (ix + 6 > dest.length())
                break;

            char[] escape = new char[4];
            dest.getChars(ix + 2, ix + 6, escape, 0);
            int i;
            for (i = 0; i < 4; i++) {
                if ((escape[i] < '0' || escape[i] > '9')
                    && (escape[i] < 'a' || escape[i] > 'f'))
                    break;
            }

            if (i < 4) {
                ix += 2;
                continue;
            }

            char unicode =
                (char) (
                    hexValue(escape[0]) << 12
                        | hexValue(escape[1]) << 8
                        | hexValue(escape[2]) << 4
                        | hexValue(escape[3]));
            // The replacement shortens the buffer by five, and the search goes on from the
            // inserted char.
            dest.delete(ix, ix + 6);
            dest.insert(ix, unicode);
        }

        return dest.toString();
    }

    /**
     * The three document callbacks do the same thing: they treat the selected row as the edited
     * query, clear its status and message, and mark the set unsaved.
     */
    public void changedUpdate(DocumentEvent e) {
        int index = queryList.getSelectedIndex();

        queryModel.setStatus(index, 4);
        queryModel.setMessage(index, null);
        saved = false;
    }

    public void insertUpdate(DocumentEvent e) {
        int index = queryList.getSelectedIndex();

        queryModel.setStatus(index, 4);
        queryModel.setMessage(index, null);
        saved = false;
    }

    public void removeUpdate(DocumentEvent e) {
        int index = queryList.getSelectedIndex();

        queryModel.setStatus(index, 4);
        queryModel.setMessage(index, null);
        saved = false;
    }

    /**
     * Adding or removing rows marks the set unsaved, while contentsChanged does not.
     */
    public void intervalAdded(ListDataEvent e) {
        saved = false;
    }

    public void intervalRemoved(ListDataEvent e) {
        saved = false;
    }

    public void contentsChanged(ListDataEvent e) {
    }

    /**
     * When the system should be updated, a copy of the document is passed so Verification loads a
     * fresh system from it; null means the current system is used. executeTask must come before
     * showDialog, which blocks while the modal dialog is open.
     */
    public final void startVerification() {
        Document doc =
            inspector.shouldUpdateSystem() ? inspector.getDocumentCopy() : null;
        Verification verification = new Verification(inspector, getSelectedQueries(), doc);
        inspector.executeTask(verification);
        verification.showDialog();
    }

    public final void applyOption(String optionsInfo) {
        options.setOptions(optionsInfo);
    }

    /**
     * Returns true when nothing is unsaved or the user chooses Don't Save, and also after a
     * successful save.
     */
    public final boolean confirmClose() {
        if (!saved) {
            Object[] opts =
                {
                    locale.getString("v_save"),
                    locale.getString("v_dontSave"),
                    locale.getString("v_cancel")};
            String mess = locale.getString("v_queriesNotSavedMessage");
            int action =
                JOptionPane.showOptionDialog(
                    inspector,
                    mess,
                    locale.getString("v_saveQueries"),
                    JOptionPane.YES_NO_CANCEL_OPTION,
                    JOptionPane.QUESTION_MESSAGE,
                    null,
                    opts,
                    null);

            // Cancel (index 2) or closing the dialog keeps the window open. Save with no file asks
            // for one, and backing out of that, or a failed write, also keeps it open. Don't Save
            // (1) falls through to return true.
            switch (action) {
                case JOptionPane.CLOSED_OPTION :
                case 2 :
                    return false;
                case 0 :
                    if (qFile.hasFile()
                        || qFile.saveFileConfirmOverwrite(
                            locale.getString("v_saveQueriesAs"),
                            "q")) {
                        writeQueries();
                        // writeQueries sets saved only when the write succeeds, so a failed write
                        // keeps the window open.
                        return saved;
                    } else
                        return false;
            }
        }
        return true;
    }

    /**
     * The set is left with one blank, selected query and no current file, and it counts as saved.
     */
    public final void clearQueries() {
        qFile.clearFile();
        queryModel.removeAllElements();
        queryModel.addQuery();
        queryList.setSelectedIndex(0);
        propertyEditor.setEnabled(true);
        commentEditor.setEnabled(true);
        saved = true;
    }

    public static ResourceBundle getResourceBundle() {
        return locale;
    }

    public static FileChooser getQueryFile(Verifier verifier) {
        return verifier.qFile;
    }

    public static QueryListModel getQueryModel(Verifier verifier) {
        return verifier.queryModel;
    }

    public static void saveQueriesAs(Verifier verifier) {
        verifier.saveQueriesAs();
    }

    public static JList getQueryList(Verifier v) {
        return v.queryList;
    }

    public static JTextArea getPropertyEditor(Verifier v) {
        return v.propertyEditor;
    }

    public static JTextArea getCommentEditor(Verifier v) {
        return v.commentEditor;
    }

    public static PlainDocument getEmptyDoc(Verifier verifier) {
        return verifier.emptyDoc;
    }

    /**
     * Returns the flag it was given, so the caller can use the new value directly.
     */
    public static boolean setQueryVisible(Verifier verifier, boolean flag) {
        verifier.queryVisible = flag;
        return flag;
    }

    public static boolean isQueryVisible(Verifier verifier) {
        return verifier.queryVisible;
    }

    public static JButton getToggle(Verifier v) {
        return v.toggle;
    }
}

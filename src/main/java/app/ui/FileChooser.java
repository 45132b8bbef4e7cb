/*
 * Lets the user pick a file to open or save, and keeps that choice for later stream and status
 * queries. On macOS it uses the AWT FileDialog, and elsewhere a Swing JFileChooser. Each dialog
 * path writes the browsed directory back to Main.currentDir, so the next dialog starts there.
 * Registered extension filters decide which names are acceptable, and when saving through Swing a
 * missing extension is appended. The selection stays null until a dialog is approved or setFile is
 * called, and every query and stream method treats null as no file.
 */
package app.ui;

import com.talvitec.gui.Main;

import java.awt.FileDialog;
import java.awt.Frame;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.Observable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JFileChooser;

public final class FileChooser extends Observable {

    /**
     * Extension error and overwrite warning texts come from the locale.Main bundle, loaded once
     * for the class.
     */
    private static ResourceBundle resourceBundle = ResourceBundle.getBundle("locale.Main");

    /**
     * All filters in the order they were added. A name is acceptable if any one of them matches
     * it.
     */
    private Vector filters = new Vector();

    /**
     * The most recently added filter, used as the Swing chooser's default filter.
     */
    private ExtensionFileFilter currentFilter;
    private Frame parentFrame;
    private File selectedFile;

    public FileChooser(Frame frame) {
        parentFrame = frame;
    }

    private static boolean isMacOs() {
        // Detection is a case-insensitive substring test on os.name, so any name containing "mac"
        // counts.
        String s = System.getProperty("os.name").toLowerCase();
        if (s.indexOf("mac") != -1) {
            return true;
        } else {
            return false;
        }
    }

    public final void addFilter(String s, String s1, boolean flag) {
        ExtensionFileFilter filefilter = new ExtensionFileFilter(s, s1);
        filters.addElement(filefilter);
        // Each new filter replaces the current one, so the last filter added is preselected.
        currentFilter = filefilter;
    }

    public final File getFile() {
        return selectedFile;
    }

    public final String getPath() {
        // Returns an empty string rather than null when nothing is chosen.
        return selectedFile == null ? "" : selectedFile.getPath();
    }

    public final boolean hasFile() {
        // True only when a file is chosen and exists on disk.
        if (selectedFile == null || !selectedFile.exists()) {
            return false;
        } else {
            return true;
        }
    }

    public final void setFile(String s) {
        // A null name clears the selection.
        selectedFile = s == null ? null : new File(s);
    }

    public final void clearFile() {
        selectedFile = null;
    }

    final boolean accepts(String s) {
        // Returns true on the first matching filter. With no filters registered, nothing is
        // accepted.
        for (Iterator iterator = filters.iterator(); iterator.hasNext();) {
            ExtensionFileFilter filefilter = (ExtensionFileFilter)iterator.next();
            if (filefilter.matchesExtension(s)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Mode i is FileDialog.LOAD (0) or FileDialog.SAVE (1). The dialog opens in Main.currentDir
     * and lists only names that FileChooserNameFilter accepts.
     */
    private FileDialog createFileDialog(String s, int i) {
        FileDialog filedialog = new FileDialog(parentFrame, s, i);
        filedialog.setDirectory(Main.currentDir);
        filedialog.setFilenameFilter(new FileChooserNameFilter(this));
        return filedialog;
    }

    private JFileChooser createFileChooser(String s) {
        JFileChooser jfilechooser = new JFileChooser();
        jfilechooser.setDialogTitle(s);
        // The loop's update clause does the work, adding each filter in turn as a choosable
        // filter. The body is empty.
        for (Iterator iterator = filters.iterator(); iterator.hasNext(); jfilechooser.addChoosableFileFilter((javax.swing.filechooser.FileFilter)iterator.next())) {
        }
        jfilechooser.setFileFilter(currentFilter);
        jfilechooser.setCurrentDirectory(new File(Main.currentDir));
        // Preselects the previous choice, so a repeated save starts from it.
        if (selectedFile != null) {
            jfilechooser.setSelectedFile(selectedFile);
        }
        return jfilechooser;
    }

    private File ensureExtension(File file, String s) {
        // Appends a dot and the given extension only when no filter accepts the name. Assuming a
        // filter for xml, report becomes report.xml, while report.xml stays as it is.
        if (accepts(file.getName())) {
            return file;
        } else {
            return new File(file.getPath() + "." + s);
        }
    }

    public final boolean saveFileConfirmOverwrite(String s, String s1) {
        if (isMacOs()) {
            FileDialog filedialog = createFileDialog(s, FileDialog.SAVE);
            filedialog.setVisible(true);
            String s2 = filedialog.getFile();
            // The dialog is reshown with an extension error before each retry, until the user
            // picks an acceptable name or cancels, which gives a null name.
            for (;s2 != null && !accepts(s2); s2 = filedialog.getFile()) {
                Main.infoError.accepts(resourceBundle.getString("fh_extensionError"));
                filedialog.setVisible(true);
            }

            // The directory is stored whether the user confirmed or cancelled.
            Main.currentDir = filedialog.getDirectory();
            if (s2 != null) {
                // The directory string and the name are joined directly, with no separator added.
                selectedFile = new File(filedialog.getDirectory() + s2);
                return true;
            } else {
                return false;
            }
        } else {
            // On other systems the chooser loops until the approved file is new or the user agrees
            // to overwrite it.
            return chooseSaveFile(s, s1);
        }
    }

    private boolean chooseSaveFile(String s, String s1) {
        JFileChooser jfilechooser = createFileChooser(s);
        File file;
        // Each pass shows the dialog, records its directory, and returns false on cancel. The loop
        // repeats only while the chosen file exists and the user declines to overwrite it, so
        // choosing an existing file and refusing reopens the dialog.
        do {
            int i = jfilechooser.showSaveDialog(parentFrame);
            Main.currentDir = jfilechooser.getCurrentDirectory().getAbsolutePath();
            if (i != JFileChooser.APPROVE_OPTION) {
                return false;
            }
            // The extension is added before the existence check, so the file tested is the file
            // that will be selected.
            file = ensureExtension(jfilechooser.getSelectedFile(), s1);
        } while (file.exists() && !Main.choiceError.accepts(MessageFormat.format(resourceBundle.getString("fh_overwriteWarning"), file.getName())));
        selectedFile = file;
        return true;
    }

    /**
     * Works like saveFileConfirmOverwrite but never asks before overwriting an existing file.
     */
    public final boolean saveFile(String s, String s1) {
        if (isMacOs()) {
            FileDialog filedialog = createFileDialog(s, FileDialog.SAVE);
            filedialog.setVisible(true);
            String s2 = filedialog.getFile();
            // Same extension retry loop as the confirming save.
            for (;s2 != null && !accepts(s2); s2 = filedialog.getFile()) {
                Main.infoError.accepts(resourceBundle.getString("fh_extensionError"));
                filedialog.setVisible(true);
            }

            Main.currentDir = filedialog.getDirectory();
            if (s2 != null) {
                selectedFile = new File(filedialog.getDirectory() + s2);
                return true;
            } else {
                return false;
            }
        } else {
            JFileChooser jfilechooser = createFileChooser(s);
            int i = jfilechooser.showSaveDialog(parentFrame);
            Main.currentDir = jfilechooser.getCurrentDirectory().getAbsolutePath();
            if (i != JFileChooser.APPROVE_OPTION) {
                return false;
            } else {
                // Only the extension is fixed up here; the file is selected without checking
                // whether it exists.
                selectedFile = ensureExtension(jfilechooser.getSelectedFile(), s1);
                return true;
            }
        }
    }

    public final boolean openFile(String s) {
        String s1;
        if (isMacOs()) {
            FileDialog filedialog = createFileDialog(s, FileDialog.LOAD);
            filedialog.setVisible(true);
            Main.currentDir = filedialog.getDirectory();
            // Opening checks neither the extension nor existence; a null name means the user
            // cancelled.
            if ((s1 = filedialog.getFile()) != null) {
                selectedFile = new File(filedialog.getDirectory() + s1);
            } else {
                return false;
            }
        } else {
            JFileChooser jfilechooser = createFileChooser(s);
            // The Swing path records the directory on both cancel and approve.
            if (jfilechooser.showOpenDialog(parentFrame) != JFileChooser.APPROVE_OPTION) {
                Main.currentDir = jfilechooser.getCurrentDirectory().getAbsolutePath();
                return false;
            } else {
                selectedFile = jfilechooser.getSelectedFile();
                Main.currentDir = jfilechooser.getCurrentDirectory().getAbsolutePath();
            }
        }
        return true;
    }

    public final FileInputStream openInputStream() throws FileNotFoundException {
        // Returns null with no selection, and throws FileNotFoundException when the file cannot be
        // opened.
        return selectedFile == null ? null : new FileInputStream(selectedFile);
    }

    public final FileOutputStream openOutputStream() throws FileNotFoundException {
        // FileOutputStream creates the file or truncates an existing one.
        return selectedFile == null ? null : new FileOutputStream(selectedFile);
    }

    public final boolean isFile() {
        // Unlike hasFile, this also requires a regular file, so a directory gives false.
        if (selectedFile == null || !selectedFile.isFile()) {
            return false;
        } else {
            return true;
        }
    }

    public final boolean canWrite() {
        // File.canWrite is false for a file that does not exist, so this also covers that case.
        if (selectedFile == null || !selectedFile.canWrite()) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public final String toString() {
        // Name and dir are empty when nothing is selected.
        return
        (new StringBuilder(String.valueOf(getClass().getName()))).append("[name:").append(selectedFile == null ? "" : selectedFile.getName())
        .append(",dir:").append(selectedFile == null ? "" : selectedFile.getParent()).append(",frame:").append(parentFrame).append("]")
        .toString();
    }
}

/*
 * Filename filter that accepts readable files whose names end in .jar, in any letter case.
 */
package app.ui;

import com.talvitec.gui.SystemInspector;

import java.io.File;
import java.io.FilenameFilter;

public final class JarFilter implements FilenameFilter {

    public JarFilter(SystemInspector inspector) {
    }

    @Override
    public final boolean accept(File dir, String name) {
        // Readability is checked first, so an unreadable .jar entry is rejected.
        if (!new File(dir, name).canRead())
            return false;
        return name.toLowerCase().endsWith(".jar");
    }
}

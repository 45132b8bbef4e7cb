/*
 * Accepts a file exactly when the owning FileChooser accepts its name; the directory argument is
 * ignored.
 */
package app.ui;

import java.io.File;
import java.io.FilenameFilter;

final class FileChooserNameFilter implements FilenameFilter {
	private FileChooser owner;

	FileChooserNameFilter(FileChooser owner) {
		this.owner = owner;
	}

    @Override
    public final boolean accept(File file, String fileName) {
        return this.owner.accepts(fileName);
    }
}

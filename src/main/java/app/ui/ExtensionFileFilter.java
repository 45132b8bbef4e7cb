package app.ui;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * A simple extension of the FileFilter class filtering out files not matching
 * certain extensions.
 */

public final class ExtensionFileFilter extends FileFilter {

	/**
	 * Registered and valid extensions.
	 */

	private String extensions;

	/**
	 * The file filter's description.
	 */

	private String description;

	/**
	 * Create new file filter.
	 * 
	 * @param extensions
	 *            registered extensions, separated by commas.
	 * @param description
	 *            the file filter's description, i.e. used in file chooser
	 *            dialog.
	 */
	
	public ExtensionFileFilter(String extensions, String description) {
		this.extensions = extensions;
		this.description = description;
	}

	/**
	 * Implement FileFilter#accept(). Accept all directories and all files
	 * matching current extensions.
	 * @param f a particular file.
	 * @see FileFilter#accept(File)
	 */

	public final boolean accept(File f) {
		// Directories always pass so the chooser can still navigate into them.
		if (f.isDirectory()) {
			return true;
		}
		return matchesExtension(f.getName());
	}


	/**
	 * Check whether file matches registered/valid extensions. All files
	 * match if the list of valid extensions is empty.
	 * @param str the file name.
	 * @return true if str matches extension list. 
	 */
	
	public final boolean matchesExtension(String str) {

	/*
	 * Skip extension test if the extension list is empty.
	 */
	
		if (extensions.length() == 0) {
			// An empty extension list accepts every file.
			return true;
		}

	/*
	 * Turn name into lower case before comparing.
	 */
		
		str = str.toLowerCase();

	/*
	 * Check each element in supplied string of extensions.
	 */
	
		String[] array = extensions.split(",");
		// Extensions are compared as given, without trimming or lowering, so "xml, XTA" would
		// match ".xml" but never ".XTA" or " XTA".
		for (int i = 0; i < array.length; i++) {
			// The dot is prefixed so "xml" does not match a name like "myxml"; "a.xml" matches.
			if (str.endsWith("." + array[i])) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Get file chooser description.
	 * 
	 * @return the description of the file filter.
	 * @see FileFilter#getDescription()
	 */
	
	public final String getDescription() {
		return description;
	}

}

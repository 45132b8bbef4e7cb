package app.ui;

import java.awt.Color;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;
import java.util.prefs.Preferences;

/**
 * Helper class for saving and loading the values of public static non-final fields to the preferences store.
 * Supported field types are boolean, int, float, double, Color and String.
 */
public abstract class PreferenceBinder {
	/**
	 * Maps both ways: field name to Color, and lowercase ARGB hex (from getRGB, alpha included) to
	 * field name.
	 */
	private static final Map colorNames = new HashMap();

	/**
	 * All bound classes share this one node; keys are separated only by their prefix.
	 */
	private static Preferences preferences = Preferences.userRoot().node("/com/talvitec/gui");

	static {
		String[] choices = new String[] {"main.currentDir"};

		try
		{
			// Reads the public Color constants reflectively; a failure only leaves names
			// unavailable.
			Field[] fields = Class.forName("java.awt.Color").getFields();
			int length = fields.length;
			
			for (int i = 0; i < length; i++)
			{
				Field currentField = fields[i];
				if (currentField.getType().getName().equals("java.awt.Color"))
					try {
						Color color = (Color) currentField.get(null);
						String colorName = currentField.getName();
						colorNames.put(colorName, color);
						// A later constant with the same RGB overwrites the earlier name.
						colorNames.put(Integer.toHexString(color.getRGB()), colorName);
					} catch (Exception e) {
					}
			}
		} catch (Exception e) {
			// totally ignore problems ... no colors in preferences
		}
	}

	/**
	 * Loads the values of the fields of a class from the preference store.
	 * 
	 * @param category the class whose fields are loaded.
	 * @param preferenceName the prefix of the preference keys.
	 */
	public static void loadPreferences(Class category, String preferenceName) {
		Field[] availablePreferences = category.getFields();
		int fieldAmount = availablePreferences.length;
		
		for (int i = 0; i < fieldAmount; i++) {
			Field currentField = availablePreferences[i];
			String type = currentField.getType().getName();
			int reflectionModifiers = currentField.getModifiers();

			// Only public static non-final fields are bound; anything else is skipped.
			if (Modifier.isFinal(reflectionModifiers) || !Modifier.isPublic(reflectionModifiers) || !Modifier.isStatic(reflectionModifiers))
				continue;

			try {
				// Key is prefix plus field name, for example "main.currentDir" for prefix "main"
				// and field currentDir.
				String key = preferenceName + '.' + currentField.getName();
				// The field's current value is the default, so a missing key leaves it unchanged;
				// unsupported types are ignored.
				if (type.equals("boolean"))
					currentField.setBoolean(null, preferences.getBoolean(key, currentField.getBoolean(null)));
				else if (type.equals("int"))
					currentField.setInt(null, preferences.getInt(key, currentField.getInt(null)));
				else if (type.equals("float"))
					currentField.setFloat(null,	preferences.getFloat(key, currentField.getFloat(null)));
				else if (type.equals("double"))
					currentField.setDouble(null, preferences.getDouble(key, currentField.getDouble(null)));
				else if (type.equals("java.awt.Color"))
					currentField.set(null, parseColor(preferences.get(key, formatColor((Color) currentField.get(null)))));
				else if (type.equals("java.lang.String"))
					currentField.set(null, preferences.get(key, (String) currentField.get(null)));
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Saves the values of the fields of a class to the preference store.
	 * 
	 * @param category the class whose fields are saved.
	 * @param preferenceName the prefix of the preference keys.
	 */
	public static void savePreferences(Class category, String preferenceName) {
		Field[] availablePreferences = category.getFields();
		int fieldAmount = availablePreferences.length;
		
		for (int i = 0; i < fieldAmount; i++) {
			Field currentField = availablePreferences[i];
			String type = currentField.getType().getName();
			int reflectionModifiers = currentField.getModifiers();

			try {
				// Same field filter as loading, so saved and loaded keys match.
				if (Modifier.isFinal(reflectionModifiers) || !Modifier.isPublic(reflectionModifiers) || !Modifier.isStatic(reflectionModifiers))
					continue;
				String key = preferenceName + '.' + currentField.getName();
				if (type.equals("boolean"))
					preferences.putBoolean(key, currentField.getBoolean(null));
				else if (type.equals("int"))
					preferences.putInt(key, currentField.getInt(null));
				else if (type.equals("float"))
					preferences.putFloat(key, currentField.getFloat(null));
				else if (type.equals("double"))
					preferences.putDouble(key, currentField.getDouble(null));
				else if (type.equals("java.awt.Color"))
					preferences.put(key, formatColor((Color) currentField.get(null)));
				else if (type.equals("java.lang.String"))
					preferences.put(key, (String) currentField.get(null));
			} catch (Exception e) {
			}
		}
	}

	private static Color parseColor(String hexString) {
		if (hexString == null)
			return null;
		// A name lookup comes first, so "red" resolves to the named constant.
		Object existingColor = colorNames.get(hexString);
		if (existingColor != null)
			return (Color) existingColor;

		int index = hexString.indexOf('#');
		// Drops everything up to '#'; without '#' index is -1 and the whole string is used.
		// "#ff0000" gives 0xff0000.
		if (index + 1 < hexString.length())
			hexString = hexString.substring(index + 1);
		try {
			return new Color(Integer.parseInt(hexString, 16));
		} catch (Exception e) {
			// Unparsable text yields null, which then becomes the field's value.
			return null;
		}
	}

	private static String formatColor(Color color) {
		if (color == null)
			return "black";
		// Alpha is masked off, so this lookup never matches the alpha-including keys of the name
		// map; output is '#' plus lowercase hex without leading zeros.
		String hexString = Integer.toHexString(color.getRGB() & 0xffffff);
		Object colorName = colorNames.get(hexString);
		if (colorName == null)
			return '#' + hexString;
		return colorName.toString();
	}
}

/*
 * Static helpers that share no state: they load icons from the program's resources and scale them,
 * build unopaque buttons from an action or from an icon with text and tip, optionally with a
 * mnemonic, replace characters, split lines into fields, remove a file before it is written again
 * and show a plain message. The mnemonic and icon variants each call a createButton overload and
 * set one more property.
 */
package norrirex.shoppinglist;

import java.awt.Component;
import java.awt.Image;
import java.io.File;
import java.net.URL;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;

/**
 * Helpers for buttons, icons, strings and files
 */
public class UiUtil {

	/**
	 * Loads an icon from the program's resources
	 */
	public static ImageIcon loadIcon(String name) {
		// The name is relative, so the lookup is made in an icons folder under this class's
		// package in the resources.
		URL url = UiUtil.class.getResource("icons/" + name);
		// A missing resource yields an empty icon instead of null, so callers can use the result
		// without a null check.
		return url == null ? new ImageIcon() : new ImageIcon(url);
	}

	public static ImageIcon loadIcon(String name, int width, int height) {
		ImageIcon icon = loadIcon(name);
		// An empty icon has no image to scale, so it is returned unchanged.
		if (icon.getImage() == null)
			return icon;
		return new ImageIcon(icon.getImage().getScaledInstance(width, height, Image.SCALE_SMOOTH));
	}

	public static ImageIcon loadScaledIcon(String name, int size) {
		return loadIcon(name, size, size);
	}

	public static JButton createButton(Action action, String text) {
		JButton b = new JButton(action);
		b.setText(text);
		// Without an opaque background the button lets the panel or toolbar behind it show
		// through.
		b.setOpaque(false);
		return b;
	}

	public static JButton createMnemonicButton(Action action, String text, int mnemonic) {
		JButton b = createButton(action, text);
		b.setMnemonic(mnemonic);
		return b;
	}

	public static JButton createButton(Icon icon, String text, String tip) {
		JButton b = new JButton(text, icon);
		b.setToolTipText(tip);
		b.setOpaque(false);
		return b;
	}

	public static JButton createIconButton(Icon icon, String text, String tip) {
		return createButton(icon, text, tip);
	}

	public static JButton createMnemonicIconButton(Icon icon, String text, String tip, int mnemonic) {
		JButton b = createButton(icon, text, tip);
		b.setMnemonic(mnemonic);
		return b;
	}

	/**
	 * Replaces every occurrence of a character by a string
	 */
	public static String replaceChar(String s, char c, String by) {
		// Every literal occurrence is replaced, and an empty by string removes the character; for
		// example "a,b,c" with ',' and " " gives "a b c".
		return s.replace(String.valueOf(c), by);
	}

	public static String replace(String s, char c, String by) {
		return replaceChar(s, c, by);
	}

	/**
	 * Splits a line at each separator, keeping empty fields
	 */
	public static String[] split(String line, char separator) {
		Vector fields = new Vector();
		int start = 0;
		// Each pass takes the text up to the next separator and moves start past it; for "a;;b;"
		// with ';' the fields are "a", "", "b" and, after the loop, "", four in all.
		for (int i = line.indexOf(separator); i >= 0; i = line.indexOf(separator, start)) {
			fields.add(line.substring(start, i));
			start = i + 1;
		}
		// The text after the last separator is always added, so a line without a separator, or an
		// empty line, gives one field.
		fields.add(line.substring(start));
		return (String[]) fields.toArray(new String[fields.size()]);
	}

	/**
	 * Removes an existing file, so that what is written next replaces it
	 */
	public static void deleteFile(File file) {
		if (file.exists())
			file.delete();
	}

	public static void prepareFile(File file) {
		deleteFile(file);
	}

	public static void showMessage(Component parent, String message) {
		JOptionPane.showMessageDialog(parent, message);
	}
}

package norrirex.shoppinglist;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Vector;

/**
 * The files of the data folder that hold objects: one file is open at a time, and its contents
 * (a vector) are read, changed and saved
 */
public class Storage {
	/**
	 * The data folder is read once, when this is made. Later changes to the setting are not seen.
	 */
	private File root = ShoppingList.getDataFolder();
	private File file = null;
	private Vector contents = new Vector();

	public File getRoot() {
		return root;
	}

	/**
	 * Creates an empty file in a folder of the data folder, and opens it
	 */
	public void createFile(String folder, String name) throws IOException {
		file = new File(new File(root, folder), name);
		// The parent folders must exist before the file can be written.
		file.getParentFile().mkdirs();
		contents = new Vector();
		save();
	}

	public void openFile(String folder, String name) throws IOException, ClassNotFoundException {
		file = new File(new File(root, folder), name);
		// Cleared first, so a failed read leaves empty contents, not those of the previous file.
		contents = new Vector();
		ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
		try {
			contents = (Vector) in.readObject();
		} finally {
			in.close();
		}
	}

	public Vector getContents() {
		return contents;
	}

	/**
	 * Writes the contents to the open file
	 */
	public void save() throws IOException {
		// The whole vector replaces the file, so every element must be serializable.
		ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
		out.writeObject(contents);
		out.close();
	}

	/**
	 * Writes these contents to the open file
	 */
	public void writeFile(Vector content) throws IOException {
		// The given vector is kept as is, and later changes to it are written by the next save.
		contents = content;
		save();
	}

	public void deleteCurrentFile() {
		if (file != null)
			file.delete();
		// The file is forgotten even when the delete fails.
		file = null;
		contents = new Vector();
	}
}

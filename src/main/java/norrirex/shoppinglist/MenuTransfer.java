package norrirex.shoppinglist;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Vector;

/**
 * A menu being copied or moved: its details, as they were when the transfer began
 */
public class MenuTransfer {
	/**
	 * Kept serialized, so each read gives a new copy that later changes of the menu cannot reach.
	 */
	private byte[] snapshot;

	/**
	 * The details are copied now, so that later changes of the menu, or its removal, leave the
	 * transfer as it was
	 * @param copyNow	true, as the menus list asks
	 */
	public MenuTransfer(MenuDetails details, boolean copyNow) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(details);
			out.close();
			snapshot = bytes.toByteArray();
		} catch (IOException e) {
			// memory is always written
			throw new IllegalStateException(e);
		}
	}

	/**
	 * @param root	the data folder the menu comes from
	 * @return the menu's details, a copy of its own for each call
	 */
	public MenuDetails readDetails(File root) throws IOException, ClassNotFoundException {
		ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(snapshot));
		try {
			// Each call deserializes a fresh copy, so MenuDetails and its rows must stay
			// serializable.
			return (MenuDetails) in.readObject();
		} finally {
			in.close();
		}
	}

	/**
	 * @return the contents that the new menu's file starts with, before its details join them
	 */
	public Vector readContent(File root) {
		// Always a new, empty vector.
		return new Vector();
	}
}

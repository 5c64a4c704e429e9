package norrirex.shoppinglist;

import java.io.File;
import java.util.Arrays;
import java.util.Vector;

/**
 * The cookbooks (.ckb files) of the data folder
 */
public class Cookbooks {

	/**
	 * @return the paths of the cookbooks, sorted
	 */
	public static Vector listCookbooks() {
		Vector cookbooks = new Vector();
		File[] files = ShoppingList.getDataFolder().listFiles();
		// listFiles gives null when the folder is missing or unreadable; then the list is empty.
		if (files != null) {
			// Sorting the files first keeps the returned paths in name order.
			Arrays.sort(files);
			for (int i = 0; i < files.length; i++)
				if (files[i].getName().endsWith(".ckb"))
					cookbooks.add(files[i].getPath());
		}
		return cookbooks;
	}
}

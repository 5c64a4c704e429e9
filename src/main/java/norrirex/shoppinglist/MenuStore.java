package norrirex.shoppinglist;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * The menus, sorted by name, and their index file in the Menus folder of the data folder: a tab
 * separated line of id, type, name and number of persons for each menu
 */
public class MenuStore {
	private Vector menus = new Vector();

	public MenuStore() {
		reload();
	}

	private static File getFile() {
		return new File(new File(ShoppingList.getDataFolder(), "Menus"), "menus.txt");
	}

	public Vector getMenus() {
		return menus;
	}

	/**
	 * One more than the highest id, and 1 when there are no menus, e.g. ids 2 and 5 give 6.
	 * Removing the highest menu lets its id, and so its file name, come back.
	 */
	public int nextId() {
		int id = 0;
		for (int i = 0; i < menus.size(); i++)
			id = Math.max(id, ((Menu) menus.get(i)).getId());
		return id + 1;
	}

	/**
	 * Adds a menu in its place by name
	 * @return its row
	 */
	public int add(Menu menu) {
		menus.add(menu);
		sort();
		// Menu has no equals of its own, so this finds this very menu after the sort.
		return menus.indexOf(menu);
	}

	public void remove(Menu menu) {
		menus.remove(menu);
	}

	public void sort() {
		Collections.sort(menus, new Comparator() {
			public int compare(Object a, Object b) {
				// Ignores case. Collections.sort is stable, so equal names keep their order.
				return ((Menu) a).getName().compareToIgnoreCase(((Menu) b).getName());
			}
		});
	}

	/**
	 * Writes the index; a failure is shown to the user
	 */
	public void save() {
		try {
			// Creates the Menus folder on the first save.
			getFile().getParentFile().mkdirs();
			Writer out = new FileWriter(getFile());
			for (int i = 0; i < menus.size(); i++) {
				Menu menu = (Menu) menus.get(i);
				// A null type is written as an empty field, and reload turns it back into null. A
				// name must hold no tab or line break to read back as one menu.
				out.write(menu.getId() + "\t" + (menu.getType() == null ? "" : menu.getType()) + "\t" + menu.getName() + "\t" + menu.getPersonCount() + "\n");
			}
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, ShoppingList.getString("errorSavingMenuWarning"));
		}
	}

	/**
	 * Reads the index again into the same vector
	 */
	public void reload() {
		// The vector is cleared first, so a missing file leaves no menus. The same vector is kept,
		// so holders of getMenus see the reload.
		menus.clear();
		if (!getFile().exists())
			return;
		try {
			BufferedReader in = new BufferedReader(new FileReader(getFile()));
			String line;
			while ((line = in.readLine()) != null) {
				String[] f = UiUtil.split(line, '\t');
				// Lines without exactly four fields are skipped.
				if (f.length == 4)
					menus.add(new Menu(f[1].equals("") ? null : f[1], f[2], Integer.parseInt(f[3]), Integer.parseInt(f[0])));
			}
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Sorts whatever was read, also after a read error part way through.
		sort();
	}
}

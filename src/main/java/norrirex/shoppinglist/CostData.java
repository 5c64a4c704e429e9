package norrirex.shoppinglist;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The template's item tree: this root, its categories, and their items
 */
public class CostData extends DefaultMutableTreeNode {
	private String id;
	private String name;
	/**
	 * Maps an Integer id to its item; it goes stale when the tree changes until refresh or rebuild
	 * runs.
	 */
	private HashMap items = new HashMap();

	public CostData(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getCategoryCount() {
		return getChildCount();
	}

	public Category getCategory(int i) {
		return (Category) getChildAt(i);
	}

	public int getGroupCount() {
		return getCategoryCount();
	}

	/** the child index of the i-th group */
	public int getGroupIndex(int i) {
		return i;
	}

	/** the item of this id, or null */
	public ShoppingItem getItem(int id) {
		// Only items indexed by the last refresh or rebuild are found.
		return (ShoppingItem) items.get(new Integer(id));
	}

	/**
	 * Sorts the items of each category by name, as names may have been edited, and indexes them
	 */
	public void rebuild() {
		for (int i = 0; i < getCategoryCount(); i++) {
			Category category = getCategory(i);
			ShoppingItem[] sorted = new ShoppingItem[category.getItemCount()];
			for (int j = 0; j < sorted.length; j++)
				sorted[j] = category.getItem(j);
			Arrays.sort(sorted, new Comparator() {
				public int compare(Object a, Object b) {
					// Case is ignored, so "apple" sorts before "Banana".
					return ((ShoppingItem) a).getName().compareToIgnoreCase(((ShoppingItem) b).getName());
				}
			});
			// The same item objects are put back; only their order under the category changes.
			category.removeAllChildren();
			for (int j = 0; j < sorted.length; j++)
				category.add(sorted[j]);
		}
		// Reindexing after the sort keeps the id map in step with the tree.
		refresh();
	}

	/**
	 * Indexes the items by id
	 */
	public void refresh() {
		items.clear();
		for (int i = 0; i < getCategoryCount(); i++)
			for (int j = 0; j < getCategory(i).getItemCount(); j++)
				items.put(new Integer(getCategory(i).getItem(j).getId()), getCategory(i).getItem(j));
	}

	/**
	 * The list as text: each category with selected items, and under it their labels
	 */
	public String getListText() {
		StringBuffer text = new StringBuffer();
		for (int i = 0; i < getCategoryCount(); i++) {
			Category category = getCategory(i);
			String lines = "";
			for (int j = 0; j < category.getItemCount(); j++)
				if (category.getItem(j).isSelected())
					lines += "   " + category.getItem(j).getLabel() + "\n";
			// A category with no selected item is left out entirely, heading included; each item
			// line is indented three spaces.
			if (!lines.equals(""))
				text.append(category.getName() + "\n" + lines);
		}
		return text.toString();
	}

	public String toString() {
		return name;
	}
}

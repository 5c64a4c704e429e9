package norrirex.shoppinglist;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A group of items in the template's tree
 */
public class Category extends DefaultMutableTreeNode {
	private String name;

	public Category(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public int getItemCount() {
		return getChildCount();
	}

	/**
	 * Every child must be a ShoppingItem; the cast fails on any other child.
	 */
	public ShoppingItem getItem(int j) {
		return (ShoppingItem) getChildAt(j);
	}

	/** the child index of the j-th item */
	public int getItemIndex(int j) {
		// Items are the only children, so the j-th item sits at child index j.
		return j;
	}

	public String toString() {
		return name;
	}
}

package norrirex.shoppinglist;

import java.util.Vector;

import javax.swing.tree.TreeNode;

/**
 * Finds the next item whose name holds a text, in any case, after the selection and going round
 * once
 */
public class Searcher {
	private CostData costData;
	private TreeNode[] results = new TreeNode[0];

	public Searcher(CostData costData) {
		this.costData = costData;
	}

	/**
	 * @param selection		the selected nodes; the search starts after the last item of them
	 * @param extendedMode	true to skip the secondary items, which extended mode hides
	 * @return true if an item was found
	 */
	public boolean search(String text, TreeNode[] selection, boolean extendedMode) {
		// All items of all categories in list order, so that one index gives a single order to
		// wrap around.
		Vector items = new Vector();
		for (int i = 0; i < costData.getCategoryCount(); i++)
			for (int j = 0; j < costData.getCategory(i).getItemCount(); j++)
				items.add(costData.getCategory(i).getItem(j));
		int start = 0;
		// The last selected node found among the items sets the start. Categories and other nodes
		// are skipped. With none, the search starts at the first item.
		for (int i = 0; selection != null && i < selection.length; i++)
			if (items.indexOf(selection[i]) >= 0)
				start = items.indexOf(selection[i]) + 1;
		String wanted = text.toLowerCase();
		// An empty text finds nothing. Each item is visited once, wrapping round, so the selected
		// item is reached last.
		for (int k = 0; k < items.size() && !wanted.equals(""); k++) {
			ShoppingItem item = (ShoppingItem) items.get((start + k) % items.size());
			if (item.getName().toLowerCase().indexOf(wanted) >= 0 && !(extendedMode && item.isSecondary())) {
				// When nothing is found, the results of the previous find are kept.
				results = new TreeNode[] { item };
				return true;
			}
		}
		return false;
	}

	public TreeNode[] getResults() {
		return results;
	}
}

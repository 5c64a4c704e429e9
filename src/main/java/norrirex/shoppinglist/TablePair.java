package norrirex.shoppinglist;

import java.awt.Dimension;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.event.CellEditorListener;

/**
 * Two views of the tree table laid out along an axis (a BoxLayout axis); each is shown in the
 * normal view, the search view or both.
 */
public class TablePair extends JPanel {
	private TableView[] views;

	public TablePair(TableView first, TableView second, int axis) {
		setLayout(new BoxLayout(this, axis));
		setOpaque(false);
		setAlignmentX(LEFT_ALIGNMENT);
		setAlignmentY(TOP_ALIGNMENT);
		// A null second view gives a pair of one view.
		views = second == null ? new TableView[] { first } : new TableView[] { first, second };
		for (int i = 0; i < views.length; i++)
			add(views[i]);
	}

	public TableView[] getViews() {
		return views;
	}

	public void addCellEditorListener(CellEditorListener l) {
		for (int i = 0; i < views.length; i++)
			views[i].addCellEditorListener(l);
	}

	/**
	 * Shows the views of the search view (true) or of the normal view (false)
	 */
	public void showView(boolean search) {
		for (int i = 0; i < views.length; i++)
			views[i].setVisible(views[i].isShownIn(search));
	}

	public Dimension getMaximumSize() {
		// Capped at the preferred size, so BoxLayout does not stretch the pair.
		return getPreferredSize();
	}
}

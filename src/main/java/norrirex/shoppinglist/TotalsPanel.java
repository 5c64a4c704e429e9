package norrirex.shoppinglist;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The foot of the tree table: the totals, and the mode in which the list is shown
 */
public class TotalsPanel extends JPanel implements ExtendedModeView {
	private JLabel modeLabel = new JLabel();

	public TotalsPanel(boolean extendedMode, int width) {
		super(new BorderLayout());
		add(modeLabel, BorderLayout.EAST);
		// The mode label is set from the start.
		setExtendedMode(extendedMode);
	}

	public void setExtendedMode(boolean flag) {
		// The trailing spaces keep the text off the right edge.
		modeLabel.setText(ShoppingList.getString(flag ? "extendedModeLabel" : "normalModeLabel") + "  ");
	}
}

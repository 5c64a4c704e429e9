/*
 * Wraps GridBagConstraints construction behind overloads that fill in defaults: a centered anchor
 * and insets given as one top-bottom and one left-right value.
 */
package norrirex.shoppinglist;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;

/**
 * A panel laid out by a grid bag, with helpers to place components
 */
public class GridBagPanel extends JPanel {

	public GridBagPanel() {
		super(new GridBagLayout());
	}

	/**
	 * Places a component
	 * @param insetsTB	top and bottom insets
	 * @param insetsLR	left and right insets
	 */
	public void addComponent(Component c, int x, int y, int width, int height, int insetsTB, int insetsLR, double weightX, double weightY, int fill) {
		// With no anchor given, the component is centered in its cell.
		addComponent(c, x, y, width, height, insetsTB, insetsLR, weightX, weightY, fill, GridBagConstraints.CENTER);
	}

	public void addComponent(Component c, int x, int y, int width, int height, int insetsTB, int insetsLR, double weightX, double weightY, int fill, int anchor) {
		// One value goes to top and bottom, the other to left and right: insetsTB 4 and insetsLR 8
		// give Insets(4, 8, 4, 8).
		addComponent(c, x, y, width, height, insetsTB, insetsLR, insetsTB, insetsLR, weightX, weightY, fill, anchor);
	}

	public void addComponent(Component c, int x, int y, int width, int height, int top, int left, int bottom, int right, double weightX, double weightY, int fill) {
		addComponent(c, x, y, width, height, top, left, bottom, right, weightX, weightY, fill, GridBagConstraints.CENTER);
	}

	private void addComponent(Component c, int x, int y, int width, int height, int top, int left, int bottom, int right, double weightX, double weightY, int fill, int anchor) {
		// The component gets no internal padding beyond its own size.
		add(c, new GridBagConstraints(x, y, width, height, weightX, weightY, anchor, fill, new Insets(top, left, bottom, right), 0, 0));
	}

	public void addAnchoredComponent(Component c, int x, int y, int width, int height, int insetsTB, int insetsLR, double weightX, double weightY, int fill, int anchor) {
		// Same as the anchored addComponent overload, under a name that makes the anchor explicit
		// at call sites.
		addComponent(c, x, y, width, height, insetsTB, insetsLR, weightX, weightY, fill, anchor);
	}
}

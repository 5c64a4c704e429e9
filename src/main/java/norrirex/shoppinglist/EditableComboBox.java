/*
 * A combo box built from an array or a vector of choices, whose preferred width is fixed by the
 * caller while its preferred height stays the one the box computes.
 */
package norrirex.shoppinglist;

import java.awt.Dimension;
import java.util.Vector;

import javax.swing.JComboBox;

/**
 * A combo box of a given width
 */
public class EditableComboBox extends JComboBox {
	private int width;

	public EditableComboBox(Object[] items, int width) {
		super(items);
		this.width = width;
	}

	public EditableComboBox(Vector items, int width) {
		super(items);
		this.width = width;
	}

	public Dimension getPreferredSize() {
		return new Dimension(width, super.getPreferredSize().height);
	}
}

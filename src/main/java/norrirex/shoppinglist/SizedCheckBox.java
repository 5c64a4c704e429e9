/*
 * Pins a check box's preferred width to the constructor's value, while its height still comes from
 * the look and feel.
 */
package norrirex.shoppinglist;

import java.awt.Dimension;

import javax.swing.JCheckBox;

/**
 * A check box of a given width
 */
public class SizedCheckBox extends JCheckBox {
	private int width;

	public SizedCheckBox(String text, int width) {
		super(text);
		this.width = width;
		setOpaque(false);
	}

	public Dimension getPreferredSize() {
		return new Dimension(width, super.getPreferredSize().height);
	}
}

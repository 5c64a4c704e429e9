/*
 * A text field whose preferred width is fixed by the caller, while its preferred height stays the
 * one the field computes.
 */
package norrirex.shoppinglist;

import java.awt.Dimension;

import javax.swing.JTextField;

/**
 * A text field of a given width
 */
public class DecimalTextField extends JTextField {
	private int width;

	public DecimalTextField(String text, int width) {
		super(text);
		this.width = width;
	}

	public Dimension getPreferredSize() {
		return new Dimension(width, super.getPreferredSize().height);
	}
}

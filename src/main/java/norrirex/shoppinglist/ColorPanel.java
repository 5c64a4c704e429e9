package norrirex.shoppinglist;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JPanel;

/**
 * A strip of color of a given width
 */
public class ColorPanel extends JPanel {
	private int width;

	public ColorPanel(int width, Color color) {
		this.width = width;
		setBackground(color);
	}

	/**
	 * Only the width is fixed; the preferred height of 1 leaves the strip's height to the layout.
	 */
	public Dimension getPreferredSize() {
		return new Dimension(width, 1);
	}
}

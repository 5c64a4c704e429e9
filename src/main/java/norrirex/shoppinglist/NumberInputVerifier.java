package norrirex.shoppinglist;

import java.awt.Toolkit;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

/**
 * Keeps the focus in a text field until it holds a number
 */
public class NumberInputVerifier extends InputVerifier {
	private boolean positive;

	public NumberInputVerifier() {
		this(false);
	}

	/**
	 * @param positive	true if the number may not be negative
	 */
	public NumberInputVerifier(boolean positive) {
		this.positive = positive;
	}

	public boolean verify(JComponent input) {
		try {
			// The whole text must parse; empty text fails. "NaN" and "Infinity" also parse.
			double d = Double.parseDouble(((JTextComponent) input).getText());
			// "Positive" lets zero through. NaN passes only when negatives are allowed, since NaN
			// >= 0 is false.
			if (!positive || d >= 0)
				return true;
		} catch (NumberFormatException e) {
		}
		// A rejected value beeps and keeps the focus.
		Toolkit.getDefaultToolkit().beep();
		return false;
	}
}

package norrirex.shoppinglist;

import java.awt.Desktop;
import java.net.URI;

/**
 * Buying the program: the buy page opens in the desktop's browser
 */
public class Purchase {

	public static void openBuyPage() {
		try {
			// Any failure, such as no desktop support or a bad address, shows the address instead
			// so it can be opened by hand.
			Desktop.getDesktop().browse(new URI(ShoppingList.getSetting("buyPage")));
		} catch (Exception e) {
			WarningDialog.show(ShoppingList.getString("browserUnavailableWarning") + " " + ShoppingList.getSetting("buyPage"));
		}
	}
}

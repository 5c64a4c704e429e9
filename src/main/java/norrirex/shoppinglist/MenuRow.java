package norrirex.shoppinglist;

import java.io.Serializable;

/**
 * A row of a menu: an item of the template, by its id and name, and its quantity
 */
public class MenuRow implements Serializable {
	/**
	 * The item is linked by its id; the name is stored alongside it.
	 */
	private int itemId;
	private String name;
	private String quantity;

	public MenuRow(int itemId, String name, String quantity) {
		this.itemId = itemId;
		this.name = name;
		this.quantity = quantity;
	}

	/**
	 * A row for an item of the list, with the quantity typed for it
	 */
	public MenuRow(ShoppingItem item) {
		// The quantity is kept as typed text, not parsed.
		this(item.getId(), item.getName(), item.getQuantityText());
	}

	public int getItemId() {
		return itemId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}
}

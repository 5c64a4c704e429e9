package norrirex.shoppinglist;

import java.util.Vector;

/**
 * What a menu file holds: the menu's type, name and number of persons, and its rows (the
 * elements of this vector, MenuRow objects)
 */
public class MenuDetails extends Vector {
	private String type;
	private String name;
	private int personCount;

	/**
	 * Starts with no rows; rows are added through the Vector methods.
	 */
	public MenuDetails(String type, String name, int personCount) {
		this.type = type;
		this.name = name;
		this.personCount = personCount;
	}

	public String getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	/**
	 * Menu.setName calls this to keep loaded details in step with the menu.
	 */
	public void setName(String name) {
		this.name = name;
	}

	public int getPersonCount() {
		return personCount;
	}
}

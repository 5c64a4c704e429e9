package norrirex.shoppinglist;

/**
 * A menu of the menus list: its type, name, number of persons and id, which names its file;
 * its details are loaded while it is the selected menu
 */
public class Menu {
	private String type;
	private String name;
	private int personCount;
	private int id;
	/**
	 * Null until details are set. getDetails then reads the file each time.
	 */
	private MenuDetails details = null;

	public Menu(String type, String name, int personCount, int id) {
		this.type = type;
		this.name = name;
		this.personCount = personCount;
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	/**
	 * Renames the menu and its loaded details
	 */
	public void setName(String name) {
		this.name = name;
		// Only the loaded details are renamed here; the file is not rewritten.
		if (details != null)
			details.setName(name);
	}

	public int getPersonCount() {
		return personCount;
	}

	public int getId() {
		return id;
	}

	public String getFileName() {
		// E.g. id 7 gives "menu7.dat", so two menus with one id would share a file.
		return "menu" + id + ".dat";
	}

	/**
	 * @return the loaded details, else those read from the menu's file (not kept), or null
	 * when the file cannot be read
	 */
	public MenuDetails getDetails() {
		if (details != null)
			return details;
		try {
			Storage storage = new Storage();
			storage.openFile("Menus", getFileName());
			// The details are the first element of the file's contents. Any failure, such as a
			// missing file, empty contents or another type, gives null.
			return (MenuDetails) storage.getContents().elementAt(0);
		} catch (Exception e) {
			return null;
		}
	}

	public void setDetails(MenuDetails details) {
		this.details = details;
	}
}

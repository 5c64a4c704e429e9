package norrirex.shoppinglist;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;

/**
 * A template: the categories and items a list is made from. The default template ships with the
 * program; once saved, the user's copy in the data folder is read instead. Each line of the file
 * is tab separated: "name", "category", or "item" with id, name, comment, unit type,
 * main or secondary, cost quantity, cost unit and cost.
 */
public class Template {
	private String id;
	private CostData costData;

	Template(String id, Reader in) throws IOException {
		this.id = id;
		BufferedReader reader = new BufferedReader(in);
		costData = new CostData(id, "");
		Category category = null;
		String line;
		while ((line = reader.readLine()) != null) {
			// Fields are split on tabs. A name holding a tab or a line break would not read back
			// as written.
			String[] f = UiUtil.split(line, '\t');
			if (f[0].equals("name")) {
				costData.setName(f[1]);
			} else if (f[0].equals("category")) {
				category = new Category(f[1]);
				costData.add(category);
			} else if (f[0].equals("item") && f.length == 9) {
				// A non-numeric id throws and stops the load. Any value other than "secondary"
				// means main.
				category.add(new ShoppingItem(Integer.parseInt(f[1]), f[2], f[3], f[4], f[5].equals("secondary"), f[6], f[7], f[8]));
			}
		}
		reader.close();
		costData.refresh();
	}

	/**
	 * Loads the template of this id, with the name the settings keep for it
	 * @return the template, or null once the trial is over
	 */
	public static Template load(String id) throws IOException {
		// Callers must handle null once the trial is over.
		if (ShoppingList.isTrialOver())
			return null;
		File file = getFile(id);
		// The user's saved copy takes precedence over the shipped one.
		InputStream in = file.exists() ? new FileInputStream(file) : Template.class.getResourceAsStream("template" + id + ".txt");
		if (in == null)
			throw new IOException("no template " + id);
		// Read as UTF-8, the encoding save writes.
		Template template = new Template(id, new InputStreamReader(in, "UTF-8"));
		// A name kept in the settings overrides the one in the file.
		if (!ShoppingList.getSetting("nameTemplate" + id).equals(""))
			template.costData.setName(ShoppingList.getSetting("nameTemplate" + id));
		return template;
	}

	private static File getFile(String id) {
		return new File(ShoppingList.getDataFolder(), "template" + id + ".txt");
	}

	public String getId() {
		return id;
	}

	public CostData getCostData() {
		return costData;
	}

	public void setCostData(CostData costData) {
		this.costData = costData;
	}

	/**
	 * Writes the template to its file in the data folder
	 */
	public void save() throws IOException {
		getFile(id).getParentFile().mkdirs();
		Writer out = new OutputStreamWriter(new FileOutputStream(getFile(id)), "UTF-8");
		write(out);
		out.close();
	}

	void write(Writer out) throws IOException {
		// Must match the format the constructor reads: the field order, tabs and "secondary" or
		// "main".
		out.write("name\t" + costData.getName() + "\n");
		for (int i = 0; i < costData.getCategoryCount(); i++) {
			Category category = costData.getCategory(i);
			out.write("category\t" + category.getName() + "\n");
			for (int j = 0; j < category.getItemCount(); j++) {
				ShoppingItem item = category.getItem(j);
				out.write("item\t" + item.getId() + "\t" + item.getName() + "\t" + item.getComment() + "\t" + item.getUnit() + "\t"
						+ (item.isSecondary() ? "secondary" : "main") + "\t" + item.getCostQuantity() + "\t" + item.getCostUnit() + "\t" + item.getCost() + "\n");
			}
		}
	}
}

package norrirex.shoppinglist;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Reads the title of a cookbook: the first line of its file
 */
public class CookbookTitles {

	public static String getTitle(String cookbook) throws IOException {
		BufferedReader in = new BufferedReader(new FileReader(cookbook));
		try {
			String title = in.readLine();
			// A file with no lines has no title, which is reported as an error rather than
			// returned as null.
			if (title == null)
				throw new IOException("empty cookbook " + cookbook);
			return title;
		} finally {
			// Closed in finally, so the file is released even when the title is missing.
			in.close();
		}
	}
}

package cn.ac.zentelin.tcse.isflow.WorkList.invocator;

import java.io.File;
import java.io.IOException;

/**
 * The applications of the automatic activities' tests: the worklist server calls total and once as
 * a Java class (from target/test-classes) and quote as a web service that the test publishes. Axis
 * 1.4 reads this class file for the parameter names and knows no invokedynamic, so no string "+".
 */
public class Shop {
	public int total(int amount, int price) {
		return amount * price;
	}

	public String quote(int total) {
		return "quote: ".concat(String.valueOf(total));
	}

	/** Fails when the file is missing, after making it: an activity that redoes it finds it. */
	public String once(String file) throws IOException {
		// createNewFile is true only when the file did not exist, so the first call throws and any
		// later one returns.
		if (new File(file).createNewFile())
			throw new IllegalStateException(file.concat(" was missing"));
		return "found ".concat(file);
	}
}

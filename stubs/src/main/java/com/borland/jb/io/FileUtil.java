// Stand-in for Borland's com.borland.jb.io.FileUtil (no registry serves it): deletes a file.
package com.borland.jb.io;

import java.io.File;

public class FileUtil {
	/** True when the file was deleted. */
	public static boolean deleteFile(String fileName) {
		return new File(fileName).delete();
	}
}

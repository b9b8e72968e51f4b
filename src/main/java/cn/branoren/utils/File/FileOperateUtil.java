/*
 * Recursively removes a path, deepest entries first.
 */
package cn.branoren.utils.File;

import java.io.File;

public class FileOperateUtil {

	/**
	 * Deletes a file, or a folder with everything in it. Returns false when something could not be
	 * deleted.
	 */
	public static boolean deleteFileOrDir(String path) {
		return delete(new File(path));
	}

	private static boolean delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		// Children go first because a folder deletes only when empty. A path that is already gone
		// counts as success, and listFiles is null for plain files.
		return file.delete() || !file.exists();
	}
}

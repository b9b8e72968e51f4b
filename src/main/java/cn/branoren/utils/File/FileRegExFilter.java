/*
 * Name filter for File.list or listFiles. String.matches needs the whole name to match, so
 * ".*\\.zip" accepts "a.zip" but rejects "a.zip.tmp".
 */
package cn.branoren.utils.File;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts the files whose whole name matches a regular expression.
 */
public class FileRegExFilter implements FilenameFilter {

	private final String mRegex;

	public FileRegExFilter(String regex) {
		mRegex = regex;
	}

	@Override
	public boolean accept(File dir, String name) {
		return name.matches(mRegex);
	}
}

/*
 * Splits dotted package names into segments and turns them into relative directory paths,
 * optionally renaming one literal segment.
 */
package com.fenlezo.util.api;

import java.io.File;

public class PackageNameUtil {
	
	public static final String getFilePathWithRootDirName(String packageName, String rootDirName){
		String path = "";
		// A null root name yields an empty string rather than a path.
		if(rootDirName != null){
			String filePath = PackageNameUtil.getFilePath(packageName);
			path = filePath.replace("fenlezo", rootDirName);	
		}
		return path;
	}
	
	public static final String getFilePath(String packageName){
		String filePath = packageName.replace('.', File.separatorChar);
		// Drops everything before the first separator, so "com.a.b" becomes "/a/b" where the
		// separator is a slash.
		return filePath.substring(filePath.indexOf(File.separatorChar));
		
	}

	public static final String[] split(String packageName){
		return packageName.split("\\.");
	}
	
	public static final String getDomainAt(String packageName, int index){
		String[] items = split(packageName);
		// Out-of-range indexes return null; for "w.x.y.z", getPlatform gives "y" and getCourse
		// gives "z".
		if(index < items.length){
			return items[index];
		}
		return null;
	}
	
	public static final String getPlatform(String packageName){
		return getDomainAt(packageName, 2);
	}
	
	public static final String getCourse(String packageName){
		return getDomainAt(packageName, 3);
	}
	
}

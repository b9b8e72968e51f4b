package com.fenlezo.constant.api;

/**
 * 文件路径常量
 */
public class FilePath {
	
	/**
	 * sdcard内置存储器路径
	 */
	public static final String INTERNAL_SDCARD_PATH = "/mnt/sdcard";
	/**
	 * sdcard1外置存储器路径
	 */
	public static final String EXTERNAL_SDCARD_PATH = "/mnt/external_sd";
}

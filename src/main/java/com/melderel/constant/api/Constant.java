/*
 * Holds the shared log tag and the lengths of a second, minute and hour in milliseconds.
 */
package com.melderel.constant.api;

/**
 * 常量
 */
public class Constant {
	/**
	 * Log tag
	 */
	public static final String TAG = "MeldeRel";
	
	public static final int SECOND_TIMEMILLIS = 1000;
	public static final int MINUTE_TIMEMILLIS = 60000;
	public static final int HOUR_TIMEMILLIS = 3600000;
}

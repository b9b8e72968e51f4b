/*
 * Looks up a device serial number from two places in turn. The first is the first line of a hidden
 * file under a root directory on external storage. If that yields nothing, it reads a string in
 * another package's shared preferences. Both stored values are padded strings that
 * StringUtil.decrypt strips with the SN strategy. Failures are logged and become null, so
 * getSerialNumber returns null only when neither source has a value.
 */
package com.fenlezo.util.api;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class MachineInfoUtil {
	
	private static final String KEY_SN = "SN";
	private static final String ACTIVATION_PREF = "AV";
	
	@SuppressLint("SdCardPath")
	private static String SDCard_DIR = "/mnt/sdcard/";
	private static String ACTIVATION_PATH = null;
	private static String ACTIVATION_DIR = null;

	public static String getSerialNumber(Context context, String rootDirName) {
		String serialNumber = null;
		
		// read sn from sdcard
		serialNumber = getSerialNumberFromSDCard(rootDirName);
		// fall back to the launcher's shared preferences
		if(serialNumber == null){
			serialNumber = getSerialNumberFromSharedPreferences(context);
		}
		
		return serialNumber;
	}

	private static String getSerialNumberFromSDCard(String rootDirName){
		String serialNumber = null;
		
		// The directory and file path are kept in static fields and rebuilt on every call; for
		// example, root "abc" gives "/mnt/sdcard/abc/.wx".
		ACTIVATION_DIR = new StringBuilder(SDCard_DIR).append(rootDirName).append(File.separator).toString();
		ACTIVATION_PATH = new StringBuilder(ACTIVATION_DIR).append(".wx").toString();
		File activationFile = new File(ACTIVATION_PATH);
		if(activationFile.exists() && activationFile.isFile()){
	        FileReader fr = null;
			try {
				fr = new FileReader(activationFile);
				BufferedReader br = new BufferedReader(fr);
				try {
					// Only the first line of the file is read.
					serialNumber = StringUtil.decrypt(br.readLine(), StringUtil.Strategy.SN);
					fr.close();
					
					Log.i("MeldeRel", "sdcard: sn = " + serialNumber);
					return serialNumber;
				} catch (IOException e) {
					e.printStackTrace();
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		
		Log.i("MeldeRel", "sdcard: sn = null");
		return null;
	}
	
	@SuppressLint("WorldReadableFiles")
	private static String getSerialNumberFromSharedPreferences(Context context){
		String serialNumber = null;
		Context context1 = null;
		try {
			// A missing package leaves context1 null, which is handled below instead of
			// propagating.
			context1 = context.createPackageContext("com.fenlezo.launcher", Context.CONTEXT_IGNORE_SECURITY);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if(context1 == null){
			Log.i("MeldeRel", "shared preferences: null context");
		}else{
			SharedPreferences sp = context1.getSharedPreferences(ACTIVATION_PREF, Context.MODE_WORLD_READABLE);
			String defaultVal = null;
			// With a null default, an absent key skips decrypting and returns null.
			serialNumber = sp.getString(KEY_SN, defaultVal);
			if(serialNumber != null){
				Log.i("MeldeRel", "shared preferences: sn = " + serialNumber);
				serialNumber = StringUtil.decrypt(serialNumber, StringUtil.Strategy.SN);
			}else{
				Log.i("MeldeRel", "shared preferences: sn = null");
			}
			
		}
		return serialNumber;
	}
	
}

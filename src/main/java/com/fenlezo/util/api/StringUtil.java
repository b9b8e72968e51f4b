/*
 * Wraps a string in random digit-or-letter padding and strips it off again. The Strategy picks how
 * much padding goes in front, while the total padding is always ADDITION_LEN characters.
 */
package com.fenlezo.util.api;

public class StringUtil {
	
	public static enum Strategy{
		SN,
		MA
	}
	
	private static final int 
	SN_START = 3, 
	MA_START = 4;
	
	private static final int ADDITION_LEN = 8;
	
	// pads the string with random characters: *_START in front, the rest of ADDITION_LEN behind
	public static String encrypt(String originalString, Strategy s){
		String encryptString = originalString;
		switch(s){
		case SN:
			for(int i = 0; i < SN_START; i++){
				encryptString = new StringBuilder().append(getRandomChar()).append(encryptString).toString();
			}
			for(int i = 0; i < (ADDITION_LEN - SN_START); i++){
				encryptString = new StringBuilder(encryptString).append(getRandomChar()).toString();
			}
			break;
		case MA:
			for(int i = 0; i < MA_START; i++){
				encryptString = new StringBuilder().append(getRandomChar()).append(encryptString).toString();
			}
			for(int i = 0; i < (ADDITION_LEN - MA_START); i++){
				encryptString = new StringBuilder(encryptString).append(getRandomChar()).toString();
			}
			break;
		}
		return encryptString;
	}
	
	public static String decrypt(String encryptString, Strategy s){
		switch(s){
		case SN:
			// The input must be at least 8 characters long. SN removes 3 in front and 5 behind, so
			// "k2mABC9qz1x" becomes "ABC".
			encryptString = encryptString.substring(SN_START, encryptString.length()-(ADDITION_LEN - SN_START));
			break;
		case MA:
			// MA removes 4 characters from each end.
			encryptString = encryptString.substring(MA_START, encryptString.length()-(ADDITION_LEN - MA_START));
			break;
		}
		return encryptString;
	}
	
	private static char getRandomChar(){
		char c = '0';
		int i = 0;
		double rnd = Math.random() * 36;
		int rin = (int)rnd;
		// rin runs from 0 to 35. Values under 10 map to the digits, and the rest map to 'a'
		// through 'z'; for example, 12 gives 'c'.
		if(rin >= 0){
			if(rin < 10){
				c = '0';
				i = 0;
			}else if(rin < 36){
				c = 'a';
				i = 10;
			}
		}
		return (char)(c + rin - i);
	}
	
}

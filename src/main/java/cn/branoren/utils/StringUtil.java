/*
 * Text helpers for cutting strings to a length, joining a list, and formatting byte counts with
 * localized unit names from resources.
 */
package cn.branoren.utils;

import android.content.Context;

import cn.branoren.androidwidget.R;

import java.util.List;
import java.util.Locale;

public class StringUtil {

	private static final int[] SIZE_UNITS = { R.string.keyshare_utils_byteShort, R.string.keyshare_utils_kilobyteShort,
			R.string.keyshare_utils_megabyteShort, R.string.keyshare_utils_gigabyteShort,
			R.string.keyshare_utils_terabyteShort, R.string.keyshare_utils_petabyteShort };

	/**
	 * The first n characters of text, or text itself when it is not longer.
	 */
	public static String getTailorString(String text, int n) {
		// Null text is returned as null; a negative n with non-null text makes substring throw.
		return text == null || text.length() <= n ? text : text.substring(0, n);
	}

	public static String joinStrings(String separator, List<String> list) {
		// An empty list gives "", and the separator goes only between items.
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < list.size(); i++) {
			if (i > 0) {
				builder.append(separator);
			}
			builder.append(list.get(i));
		}
		return builder.toString();
	}

	/**
	 * A byte count as text in the largest fitting unit, such as "512B", "1.50KB" or "2.86MB".
	 */
	public static String getSizeText(Context context, long bytes) {
		float value = bytes;
		int unit = 0;
		// Each pass divides by 1024 and moves one unit up, stopping at the last unit: 3,000,000
		// bytes becomes 2929.69 KB, then 2.86 MB.
		while (value >= 1024 && unit < SIZE_UNITS.length - 1) {
			value /= 1024;
			unit++;
		}
		// Bytes print as the exact count. Larger units get two decimals with a US locale, so the
		// decimal mark is always a dot.
		String number = unit == 0 ? String.valueOf(bytes) : String.format(Locale.US, "%.2f", value);
		return context.getString(R.string.keyshare_utils_fileSizeSuffix, number, context.getString(SIZE_UNITS[unit]));
	}
}

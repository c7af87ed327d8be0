/*
 * Static helpers for arrays, hex, strings, dates and files, keeping no state between calls besides
 * public fields. The parsers str2int, str2float and str2date swallow parse errors and fall back to
 * 0 or null. splitStrToStrArr2 splits with splitStr twice and grows its table one row at a time
 * through addToStrArr2. timeDiff parses with str2date, then divides the millisecond gap by a unit
 * picked from a Calendar constant.
 */
package com.pelranor.common;

import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Pattern;

public class Tools {
	private static final String TAG= Tools.class.getSimpleName() + " ";
	public static String strTable[] = new String[] { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "A", "B", "C", "D", "E", "F" };
	public static boolean isPrint= true; 
	public static boolean gameRunning;
	public static void log2File(String fileName, String message) {
	}

	/**
	 * Returns a new array one longer, with item at the end; a null original gives a one-element
	 * array, so callers can start from null. Each call copies the whole array.
	 */
	public static final String[] addToStrArr(String[] original, String item) {
		if (original == null) {
			return new String[] { item };
		}
		String result[] = new String[original.length + 1];
		System.arraycopy(original, 0, result, 0, original.length);
		result[result.length - 1] = item;
		return result;
	}

	public static final String[][] addToStrArr2(String[][] original,
			String[] item) {
		if (original == null) {
			return new String[][] { item };
		}
		String result[][] = new String[original.length + 1][];
		System.arraycopy(original, 0, result, 0, original.length);
		result[result.length - 1] = item;
		return result;
	}
	// 将字节转化为16进制字符串
	public static String bytes2Hex(byte[] bts) {
		String retVal = "";
		for (int i = 0; i < bts.length; i++)
			retVal += strTable[(bts[i] >>> 4) & 0x0F] + strTable[bts[i] & 0x0F];
		return retVal;
	}

	public static String date2str(Date date) {
		if (date == null) {
			return null;
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String str = format.format(date);

		return str;
	}

	public static void deleteDir(String delFilePath) {
		File files = new File(delFilePath);
		deleteDirWihtFile(files);
	}

	/**
	 * Depth-first: files are deleted, subdirectories recursed into, then the emptied directory
	 * removed; a missing path or a plain file is left alone. Delete results are not checked.
	 */
	public static void deleteDirWihtFile(File dir) {
		if (dir == null || !dir.exists() || !dir.isDirectory())
			return;
		for (File file : dir.listFiles()) {
			if (file.isFile())
				file.delete(); 
			else if (file.isDirectory())
				deleteDirWihtFile(file);
		}
		dir.delete();
	}

	public static String getCurrentDateStr() {
		java.util.Date date = new java.util.Date();
		String time = new java.text.SimpleDateFormat("yyyy-MM-dd")
				.format(date);
		return time;
	}

	public static String getCurrentDateTimeStr() {
		java.util.Date date = new java.util.Date();
		String time = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(date);
		return time;
	}

	/**
	 * Encodes sz as UTF-8 into exactly width bytes: shorter text is zero-padded and longer text is
	 * cut, possibly inside a multi-byte character. For example, "ab" with width 4 gives 61 62 00
	 * 00.
	 */
	public static byte[] getFixLenStr(final String sz, final int width) {
		try {
			byte buffer[] = sz.getBytes("UTF-8");
			byte[] result = new byte[width];
			int copyLen = Math.min(buffer.length, width);
			if (copyLen > 0) {
				System.arraycopy(buffer, 0, result, 0, copyLen);
			}
			return result;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String getSdRootPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
	}

	/**
	 * Returns the text between the first begin and the next end after it, both excluded; a null
	 * begin starts at 0 and a null end runs to the end. For example, ("a[b]c", "[", "]") gives
	 * "b"; the result is null if sz is empty or a marker is missing.
	 */
	public static final String getSubString(final String sz, final String begin, final String end) {
		if (sz == null || sz.equals("")){return null;}
		int startPos = begin != null?sz.indexOf(begin):0;
		if (startPos > -1) {
			if (end == null) {
				return begin != null?sz.substring(startPos + begin.length()):sz;
			} else {
				int endPos = sz.indexOf(end, begin != null?startPos + begin.length():0);
				if (endPos > -1) {
					return begin != null?sz.substring(startPos + begin.length(), endPos):sz.substring(0, endPos);
				}
			}
		}
		return null;
	}
	// 将十六进制字符串转化为字节
	public static byte[] hex2Bytes(String hex) {
		byte[] result;
		// Only a non-empty, even-length string after trimming is decoded, else null; " 0aFF "
		// gives {0x0A, (byte)0xFF}. A non-hex pair throws NumberFormatException.
		if (hex != null && hex.trim().length() != 0&&(hex.trim().length()%2==0)) {
			hex = hex.trim();
			int len = hex.length() / 2;
			result = new byte[len];
			for (int i = 0; i < len; i++) {
				result[i] = (byte) (Integer.parseInt(hex.substring(2 * i,2 * i + 2), 16) & 0xFF);
			}
		} else {
			result = null;
		}
		return result;
	}
	public static boolean intArrContain(int[] intArr, int value){
		for (int i = 0; intArr != null && i < intArr.length; i++) {
			if (intArr[i] == value)
				return true;
		}
		return false;
	}
	// 说明：字符串分割 例如：t("ads+dfg", "+"); 那么返回的 String[] 中就包含：ads dfg
	public static String[] splitStr(String str, String separator) {
		if(separator == null){
			return new String[] { str };
		}
		
		// 如果开头包含分割符，那么先去掉它
		if(str.startsWith(separator)){
			// Only one leading separator is dropped: ",,a" with "," becomes ",a" and splits to
			// ["", "a"].
			str = str.substring(separator.length());
		}
		
		String result[];
		// split takes a regex, so "." and "|" are escaped here and other separators are quoted:
		// each is matched as plain text. Trailing empty parts are dropped, so "|a|b|" with "|"
		// gives [a, b].
		if(separator.equals(".")){
			result = str.split("\\.");
		}
		else if (separator.equals("|")){
			result = str.split("\\|");
		}
		else{
			result = str.split(Pattern.quote(separator));
		}
		
		return result;
	}
	
	/**
	 * Splits into blocks, then each block into items: ("a,b;c", ";", ",") gives [[a, b], [c]].
	 * Rows can differ in length; a null str gives null.
	 */
	public static final String[][] splitStrToStrArr2(String str,String blockSeparator, String itemSeparator) {
		if (str == null) {
			return null;
		}
		String[][] result = null;
		String[] blockBufferArr = splitStr(str,blockSeparator);
		if (blockBufferArr != null) {
			for (int i = 0; i < blockBufferArr.length; i++) {
				result = addToStrArr2(result, splitStr(blockBufferArr[i],itemSeparator));
			}
		}
		return result;
	}

	public static Date str2date(String str) {
		return str2date(str, "yyyy-MM-dd HH:mm:ss");
	}

	/**
	 * Unparsable text gives 0, just as "0" does.
	 */
	public static final float str2float(final String sz) {
		float result = 0;
		if (sz != null && !sz.equals("")) {
			try {
				result = Float.parseFloat(sz);
			} catch (Exception e) {
			}
		}
		return result;
	}

	public static final int str2int(final String sz) {
		int result = 0;
		if (sz != null && !sz.equals("")) {
			try {
				// Hex text beyond Integer.MAX_VALUE falls back to Long and is cast down, so
				// "0xFFFFFFFF" gives -1.
				if (sz.startsWith("0x") || sz.startsWith("0X")) {
					try {
						result = Integer.parseInt(sz.substring(2), 16);
					} catch (Exception e) {
						result = (int) Long.parseLong(sz.substring(2), 16);
					}
				} else if(sz.indexOf(".") != -1){
					// Any dot routes through double and truncates toward zero: "3.9" gives 3 and
					// "-3.9" gives -3.
					result = (int) Double.parseDouble(sz);
				}
				else {
					result = Integer.parseInt(sz);
				}
			} catch (Exception e) {
			}
		}
		return result;
	}
	
	public static boolean strArrContain(String[] strArr, String value){
		for (int i = 0; strArr != null && i < strArr.length; i++) {
			if (strArr[i].equals(value))
				return true;
		}
		return false;
	}
	public static boolean strIsNullOrEmpty(String str){
		// The text "null" in any case also counts as empty, matching the "null" placeholders
		// SdkLogicBase returns.
		return str == null || "".equals(str) || "null".equalsIgnoreCase(str);
	}
	/**
	 * 根据当前时间与目标时间的差值来计算相差的时间 <br>
	 * @param str 目标时间字符串，格式要求为 yyyy-MM-dd HH:mm:ss
	 * @param calType 时间类型 参照 Calendar 中的常量，例如：Calendar.DAY_OF_YEAR 代表我们要计算str相对于当前时间有多少天的差距
	 * @return 按 calType 单位计算的差值
	 */
	public static float timeDiff(String str, int calType){
		// Positive when str lies in the past; an empty or unparsable str gives 0. For example, a
		// time 36 hours ago with DAY_OF_YEAR gives 1.5. Any calType other than those below stays
		// in milliseconds.
		if (str == null || str.equals("")){return 0;}
		Date calDate = str2date(str);
		if (calDate == null){return 0;}
		
		Date startDat = new Date();
		Calendar startCal = Calendar.getInstance();
		startCal.setTime(calDate);
		Calendar endCal = Calendar.getInstance();
		endCal.setTime(startDat);
		
		long diff = endCal.getTimeInMillis() - startCal.getTimeInMillis();
		
		long cal = 1;// 1 毫秒
		if(Calendar.DAY_OF_YEAR == calType){
			cal = (long) 3600 * 24 * 1000; // 1 天
		}
		else if(Calendar.HOUR == calType || Calendar.HOUR_OF_DAY == calType){
			cal = 3600 * 1000; // 1 小时
		}
		else if(Calendar.MINUTE == calType){
			cal = 60 * 1000; // 1 分钟
		}
		else if(Calendar.SECOND == calType){
			cal = 1 * 1000; // 1 秒钟
		}
		float result = (float)diff / cal;
		return result;
	}
	
	public static Date str2date(String str, String f) {
		// Null, empty or unparsable text and an invalid pattern all give null. The formatter is
		// lenient by default, so out-of-range fields roll over instead of failing.
		if (str == null) {
			return null;
		}
		if (str.equals("")) {
			return null;
		}
		Date date = null;
		try {
			SimpleDateFormat format = new SimpleDateFormat(f);
			date = format.parse(str);
		} catch (Exception e) {
		}
		return date;
	}
}

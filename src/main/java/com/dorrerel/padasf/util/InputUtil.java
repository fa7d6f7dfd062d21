/*
 * Measures input length with CJK characters and wide punctuation counted as two.
 */
package com.dorrerel.padasf.util;

/**
 * 输入检查
 */
public class InputUtil {

	/**
	 * 输入长度，一个汉字算两个字符
	 */
	public static int getInputStringLength(String str) {
		if (str == null) {
			return 0;
		}
		int len = 0;
		for (int i = 0; i < str.length(); i++) {
			// Each char is one UTF-16 unit, so "ab中文" counts 1+1+2+2 = 6, while a character
			// outside the basic plane is judged per surrogate half and counts 2.
			len += isChinese(str.charAt(i)) ? 2 : 1;
		}
		return len;
	}

	public static boolean isChinese(char c) {
		Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
		return ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
				|| ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
				|| ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
				|| ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
				|| ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
				|| ub == Character.UnicodeBlock.GENERAL_PUNCTUATION;
	}
}

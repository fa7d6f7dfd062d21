/*
 * Static string helpers for display. They pick a webmail login page from an address's domain, mask
 * part of a string with asterisks, generate random digit strings, format byte counts in binary
 * units, and replace empty text with a localized placeholder. The helpers share no state, and only
 * the placeholder method depends on the application context.
 */
package com.dorrerel.padasf.util;

import com.dorrerel.padasf.App;
import com.dorrerel.padasf.R;

import java.security.SecureRandom;
import java.text.DecimalFormat;

public class StringUtil {

    public static String getEmailLoginPageUrl(String email) {
        String loginPageUrl = "http://www.hao123.com/mail";
        // Addresses that fail RegexValidateUtil.isEmail get the default page at once.
        if (!RegexValidateUtil.isEmail(email)) {
            return loginPageUrl;
        }

        String mailStr = email.substring(email.lastIndexOf("@"), email.length());
        if (mailStr.equalsIgnoreCase("@139.com")) {
            loginPageUrl = "http://mail.10086.cn/";
        } else if (mailStr.equalsIgnoreCase("@163.com")) {
            loginPageUrl = "http://mail.163.com/";
        } else if (mailStr.equalsIgnoreCase("@126.com")) {
            loginPageUrl = "http://www.126.com/";
        } else if (mailStr.equalsIgnoreCase("@qq.com")) {
            loginPageUrl = "https://mail.qq.com/";
        } else if (mailStr.equalsIgnoreCase("@sohu.com")) {
            loginPageUrl = "http://mail.sohu.com/";
        } else if (mailStr.equalsIgnoreCase("@189.cn")) {
            loginPageUrl = "http://webmail30.189.cn";
        } else if (mailStr.equalsIgnoreCase("@gmail.com")) {
            loginPageUrl = "https://mail.google.com/";
        } else if (mailStr.equalsIgnoreCase("@sina.com") || mailStr.equalsIgnoreCase("@sina.cn")) {
            loginPageUrl = "http://mail.sina.com.cn";
        } else if (mailStr.equalsIgnoreCase("@aliyun.com")) {
            loginPageUrl = "http://mail.aliyun.com/";
        } else if (mailStr.equalsIgnoreCase("@tom.com")) {
            loginPageUrl = "http://web.mail.tom.com/";
        } else if (mailStr.equalsIgnoreCase("@sogou.com")) {
            loginPageUrl = "http://mail.sogou.com/";
        } else if (mailStr.equalsIgnoreCase("@2980.com")) {
            loginPageUrl = "http://www.2980.com/";
        } else if (mailStr.equalsIgnoreCase("@21cn.com")) {
            loginPageUrl = "http://mail.21cn.com/";
        } else if (mailStr.equalsIgnoreCase("@188.com")) {
            loginPageUrl = "http://www.188.com/";
        } else if (mailStr.equalsIgnoreCase("@foxmail.com")) {
            loginPageUrl = "http://mail.foxmail.com/";
        } else if (mailStr.equalsIgnoreCase("@wo.cn")) {
            loginPageUrl = "http://mail.wo.cn/";
        } else if (mailStr.equalsIgnoreCase("@263.com") || mailStr.equalsIgnoreCase("@263.net")
                || mailStr.equalsIgnoreCase("@263.net.cn") || mailStr.equalsIgnoreCase("@x263.net")) {
            loginPageUrl = "http://mail.263.net/";
        }
        return loginPageUrl;
    }

    /**
     * 在某个位置开始到某个位置结束，替换成星号.
     *
     * @param text       被替换的文本
     * @param startIndex 替换开始下标
     * @param endIndex   替换结束下标
     */
    public static String repalceByStarFlag(String text, int startIndex, int endIndex) {
        if (text == null || text.length() == 0) {
            return text;
        }

        StringBuilder stringBuslider = new StringBuilder(text);
        // Indexes past the end are clamped to the text length, so "abc" with 1 and 9 becomes
        // "a**". Negative indexes and a start above the end are not corrected, and
        // StringBuilder.replace throws for them.
        if (startIndex > text.length() - 1) {
            startIndex = text.length();
        }
        if (endIndex > text.length() - 1) {
            endIndex = text.length();
        }


        // One asterisk per replaced character keeps the length unchanged; "13812345678" with 3 and
        // 7 becomes "138****5678".
        int length = endIndex - startIndex;
        String replaceText = "";
        while (length > 0) {
            replaceText += "*";
            length--;
        }

        stringBuslider.replace(startIndex, endIndex, replaceText);
        return stringBuslider.toString();
    }

    public static String createRandomInt(int length) {
        String pwd = "";
        SecureRandom r = new SecureRandom();
        for (int i = 0; i < length; i++) {
            // Each character is an independent digit 0–9, so leading zeros occur. A length of 0 or
            // less returns "".
            int j = r.nextInt(10);
            pwd += j;
        }
        return pwd;
    }


    /**
     * 对存储大小进行格式化
     */
    public static String formatStroageSpace(long fileSize) {
        // "#.##" prints at most two decimals and drops trailing zeros, so 1048576 gives "1MB".
        DecimalFormat df = new DecimalFormat("#.##");
        String fileSizeString;
        String Const_1024 = "1024";
        // Units are checked from the largest down, and the first one the size reaches wins. For
        // example, 1500 bytes becomes 1500/1024 = 1.4648…, shown as "1.46KB".
        if (fileSize >= Long.parseLong(Const_1024) * Long.parseLong(Const_1024) * Long.parseLong(Const_1024)) {
            fileSizeString = df.format((double) fileSize / Long.parseLong(Const_1024) / Long.parseLong(Const_1024) / Long.parseLong(Const_1024)) + "GB";
        } else if (fileSize >= Long.parseLong(Const_1024) * Long.parseLong(Const_1024)) {
            fileSizeString = df.format((double) fileSize / Long.parseLong(Const_1024) / Long.parseLong(Const_1024)) + "MB";
        } else if (fileSize >= Long.parseLong(Const_1024)) {
            fileSizeString = df.format((double) fileSize / Long.parseLong(Const_1024)) + "KB";
        } else {
            // Sizes under 1024, zero and negatives included, stay in bytes, so 0 gives "0B".
            fileSizeString = df.format((double) fileSize) + "B";
        }
        return fileSizeString;
    }

    /**
     @return 如果是null、空串或者是"NULL"，返回R.string.str_null的文字，否则返回原内容.
     */
    public static String getChineseNull(String text) {
        // The "NULL" check is case-sensitive, so "null" is returned unchanged.
        if (text == null || text.length() == 0 || text.equals("NULL")) {
            // Reads a string resource through the application context, so App must be initialized
            // first.
            return App.getAppContext().getString(R.string.str_null);
        } else {
            return text;
        }
    }


}

/*
 * Maps each character to an initial. ASCII letters pass through uppercased; any other character is
 * encoded to GB2312, and a two-byte code is placed among BOUNDS by scanning down from the last
 * entry. The static block fills BOUNDS once from FIRST_CHARS, so its 23 codes line up with
 * INITIALS by index.
 */
package com.welrevel.app.util;

import java.nio.charset.Charset;

/**
 * 汉字转拼音首字母。GB2312 的一级汉字按拼音排序，所以只要找出每个声母打头的第一个字
 * 的编码，就能按编码区间得出首字母。二级汉字（按部首排）和其他符号没有首字母。
 */
public class PinyinUtils {

    private static final Charset GB2312 = Charset.forName("GB2312");

    /** 每个首字母打头的第一个一级汉字，与 INITIALS 一一对应 */
    private static final String FIRST_CHARS = "啊芭擦搭蛾发噶哈击喀垃妈拿哦啪期然撒塌挖昔压匝";
    /**
     * No I, U or V, since no pinyin syllable starts with them; the 23 letters match the 23
     * characters above.
     */
    private static final String INITIALS = "ABCDEFGHJKLMNOPQRSTWXYZ";
    /** 一级汉字之后的第一个编码 */
    private static final int LEVEL_ONE_END = 0xD7FA;

    private static final int[] BOUNDS = new int[FIRST_CHARS.length()];

    static {
        for (int i = 0; i < BOUNDS.length; i++) {
            BOUNDS[i] = gbCode(FIRST_CHARS.charAt(i));
        }
    }

    /**
     * @return 每个汉字和英文字母的大写首字母连成的串，例如 "微信" -> "WX"；其他字符略过
     */
    public static String getPinyin(String text) {
        StringBuilder sb = new StringBuilder();
        if (text == null) {
            return sb.toString();
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
                sb.append(Character.toUpperCase(c));
                continue;
            }
            int code = gbCode(c);
            // gbCode gives -1 for anything that is not two bytes in GB2312, such as digits,
            // symbols or unmappable characters. That is below BOUNDS[0], so these are skipped.
            if (code < BOUNDS[0] || code >= LEVEL_ONE_END) {
                continue;
            }
            int k = BOUNDS.length - 1;
            // Stops at the last bound not above code; the check above keeps k from dropping below
            // 0.
            while (code < BOUNDS[k]) {
                k--;
            }
            sb.append(INITIALS.charAt(k));
        }
        return sb.toString();
    }

    private static int gbCode(char c) {
        byte[] bytes = String.valueOf(c).getBytes(GB2312);
        if (bytes.length != 2) {
            return -1;
        }
        // Big-endian: the high byte is shifted by 8, so bytes 0xC5, 0xD0 give 0xC5D0. & 0xff
        // undoes Java's signed bytes.
        return ((bytes[0] & 0xff) << 8) | (bytes[1] & 0xff);
    }
}

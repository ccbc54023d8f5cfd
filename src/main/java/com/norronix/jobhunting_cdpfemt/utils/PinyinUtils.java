/*
 * Converts Chinese text to pinyin with the pinyin4j library, always dropping tones. getAlpha and
 * converterToFirstSpell reduce each character to the uppercase initial of its first reading.
 * getPingYin spells out the full lowercase reading instead. Each method keeps, unchanged,
 * characters for which pinyin4j returns no reading.
 */
package com.norronix.jobhunting_cdpfemt.utils;

import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

public class PinyinUtils {
    /**
     * 得到中文首字母
     *
     * @param str
     * @return
     */
    public static String getAlpha(String str) {
        String newStr = "";
        char[] chars = str.toCharArray();
        int charsLen = chars.length;
        // 提供用于输出的大小写和音调格式
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        // 大写音标
        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        // 不要带声调
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        for (int i = 0; i < charsLen; i++) {
            // Only chars above 128 go to pinyin4j, and ASCII passes through unchanged. A character
            // with a null reading array is kept, and heteronyms use their first reading, so "北京 1"
            // becomes "BJ 1".
            if (chars[i] > 128) {
                try {
                    // 获取第一个拼音
                    String[] pingyins = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(chars[i], format);
                    // 截取第一个字符
                    newStr += pingyins == null ? chars[i] : pingyins[0].charAt(0);
                } catch (net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination e) {
                    // A format error is printed and that character is left out of the result.
                    e.printStackTrace();
                }
            } else {
                newStr += chars[i];
            }
        }
        return newStr;
    }

    /**
     * 汉子转成拼音
     *
     * @param chinese
     * @return
     */
    public static String getPingYin(String chinese) {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        //小写字母
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        //不用加声调
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        //使用v表示ü
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        //判断字符串是否为空
        if (chinese == null || chinese.length() <= 0 || "null".equals(chinese)) {
            // Null, empty, or the literal text "null" yields "*". A string of only spaces passes
            // this check and returns "" after trimming.
            return "*";
        }
        //去除头尾空格
        chinese = chinese.trim();
        char[] arr = chinese.toCharArray();
        String pingYin = "";// 返回值
        // The try surrounds the whole loop, so a format error stops conversion and returns the
        // pinyin built so far.
        try {
            for (int i = 0; i < arr.length; i++) {
                // 判断是否是汉字
                if (Character.toString(arr[i]).matches("[\\u4E00-\\u9FA5]+")) {
                    // 是汉字，则转化成拼音
                    String[] pinyins = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(arr[i], format);
                    // Only the range U+4E00 to U+9FA5 is converted, with no separators between
                    // syllables and ü written as v, so "北京a" gives "beijinga".
                    pingYin += pinyins == null ? Character.toString(arr[i]) : pinyins[0];
                } else {
                    pingYin += Character.toString(arr[i]);
                }
            }
        } catch (net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination e) {
            e.printStackTrace();
        }
        return pingYin;
    }
    /**
     * 获取字符串首字母拼音
     * @param pingyin
     * @return
     */
    public static String converterToFirstSpell(String pingyin) {
        char[] charArray = pingyin.toCharArray();
        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
        defaultFormat.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        String pinyinName = "";
        for (int i = 0; i < charArray.length; i++) {
            // Follows the same per-character rule as getAlpha: chars above 128 become the
            // uppercase initial of their first reading, other chars are copied, and a character
            // whose conversion fails is dropped.
            if (charArray[i] > 128) {
                try {
                    String[] pinyins = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(charArray[i], defaultFormat);
                    pinyinName += pinyins == null ? charArray[i] : pinyins[0].charAt(0);
                } catch (net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                }
            } else {
                pinyinName += charArray[i];
            }
        }
        return pinyinName;
    }
}

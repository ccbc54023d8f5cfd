package com.norronix.jobhunting_cdpfemt.utils;

import c.a.a.a.a_2;
import c.a.a.a.b_2;
import c.a.a.a.c_2;
import c.a.a.a.d_2;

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
        b_2 format = new b_2();
        // 大写音标
        format.a(a_2.UPPERCASE);
        // 不要带声调
        format.a(c_2.WITHOUT_TONE);
        for (int i = 0; i < charsLen; i++) {
            if (chars[i] > 128) {
                try {
                    // 获取第一个拼音
                    String pingyin = c.a.a.c_2.a(chars[i], format)[0];
                    // 截取第一个字符
                    newStr += pingyin.charAt(0);
                } catch (c.a.a.a.a.a_2 e) {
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
        b_2 format = new b_2();
        //小写字母
        format.a(a_2.LOWERCASE);
        //不用加声调
        format.a(c_2.WITHOUT_TONE);
        //使用v表示ü
        format.a(d_2.WITH_V);
        //判断字符串是否为空
        if (chinese == null || chinese.length() <= 0 || "null".equals(chinese)) {
            return "*";
        }
        //去除头尾空格
        chinese = chinese.trim();
        char[] arr = chinese.toCharArray();
        String pingYin = "";// 返回值
        try {
            for (int i = 0; i < arr.length; i++) {
                // 判断是否是汉字
                if (Character.toString(arr[i]).matches("[\\u4E00-\\u9FA5]+")) {
                    // 是汉字，则转化成拼音
                    pingYin += c.a.a.c_2.a(arr[i], format)[0];
                } else {
                    pingYin += Character.toString(arr[i]);
                }
            }
        } catch (c.a.a.a.a.a_2 e) {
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
        b_2 defaultFormat = new b_2();
        defaultFormat.a(a_2.UPPERCASE);
        defaultFormat.a(c_2.WITHOUT_TONE);
        String pinyinName = "";
        for (int i = 0; i < charArray.length; i++) {
            if (charArray[i] > 128) {
                try {
                    pinyinName += c.a.a.c_2.a(charArray[i], defaultFormat)[0]
                            .charAt(0);
                } catch (c.a.a.a.a.a_2 e) {
                    e.printStackTrace();
                }
            } else {
                pinyinName += charArray[i];
            }
        }
        return pinyinName;
    }
}

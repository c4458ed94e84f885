package com.valrobex.dodo.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public final class PinyinUtils {
    private static String toPinyin(String str) {
        StringBuilder str1 = new StringBuilder("");
        HanyuPinyinOutputFormat hanYuPinOutputFormat = new HanyuPinyinOutputFormat();
        hanYuPinOutputFormat.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        hanYuPinOutputFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        hanYuPinOutputFormat.setVCharType(HanyuPinyinVCharType.WITH_V);
        char[] str2 = str.trim().toCharArray();
        try {
            for (char h : str2) {
                if (Character.toString(h).matches("[\\u4E00-\\u9FA5]+"))
                    str1.append(PinyinHelper.toHanyuPinyinStringArray(h, hanYuPinOutputFormat)[0]).append(' ').append(h).append(' ');
                else str1.append(h).append(' ');
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            e.printStackTrace();
        }
        return str1.toString().toUpperCase();
    }

    public static String getSortKey(String str) {
        String key;
        if (StringUtils.isBlank(str))
            key = "[";
        else {
            key = toPinyin(str);
            if (StringUtils.isBlank(key))
                key = "[";
            else {
                char c = key.charAt(0);
                if (!Character.isLetter(c))
                    key = "[" + key;
            }
        }
        return key;
    }
}

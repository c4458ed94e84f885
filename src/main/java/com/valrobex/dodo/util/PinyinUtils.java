/*
 * Builds sort keys so that Chinese and Latin names order together. Each character from U+4E00 to
 * U+9FA5 becomes its first toneless uppercase pinyin reading followed by the character itself,
 * other characters are copied, and every token is followed by a space. Keys that are blank or do
 * not start with a letter are given the "[" treatment in getSortKey.
 */
package com.valrobex.dodo.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public final class PinyinUtils {
    private static String toPinyin(String text) {
        StringBuilder pinyin = new StringBuilder("");
        HanyuPinyinOutputFormat hanYuPinOutputFormat = new HanyuPinyinOutputFormat();
        hanYuPinOutputFormat.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        hanYuPinOutputFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        hanYuPinOutputFormat.setVCharType(HanyuPinyinVCharType.WITH_V);
        char[] chars = text.trim().toCharArray();
        try {
            for (char h : chars) {
                // Characters with several readings take only the first entry of the reading array.
                // For example, "张三" becomes "ZHANG 张 SAN 三 ".
                if (Character.toString(h).matches("[\\u4E00-\\u9FA5]+"))
                    pinyin.append(PinyinHelper.toHanyuPinyinStringArray(h, hanYuPinOutputFormat)[0]).append(' ').append(h).append(' ');
                else pinyin.append(h).append(' ');
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            e.printStackTrace();
        }
        // The final uppercase also affects copied Latin characters, so "ab" becomes "A B ".
        return pinyin.toString().toUpperCase();
    }

    public static String getSortKey(String name) {
        // '[' comes right after 'Z' in character order, so keys that start with it sort after
        // every key that starts with an uppercase letter in a plain string comparison.
        String key;
        if (StringUtils.isBlank(name))
            key = "[";
        else {
            key = toPinyin(name);
            if (StringUtils.isBlank(key))
                key = "[";
            else {
                char c = key.charAt(0);
                // A key whose first character is not a letter is prefixed rather than replaced, so
                // "3M" gives "[3 M " and keeps its own order within the trailing group.
                if (!Character.isLetter(c))
                    key = "[" + key;
            }
        }
        return key;
    }
}

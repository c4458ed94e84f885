/*
 * Builds uppercase pinyin strings from text. Each character in the common CJK range becomes its
 * pinyin, or the pinyin's first letter, followed by the character itself; every other character is
 * kept, and each token is followed by a space. getIndexPinyin turns the full form into an index
 * key and marks blank input, and keys that start with a non-letter, with MIX_TYPE_CHAR.
 */
package com.valrobex.dodo.utils;

import com.valrobex.dodo.util.StringUtils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinUtil {
    /**
     * In ASCII '[' comes right after 'Z', so keys starting with it order after all letter keys in
     * a plain character comparison.
     */
    public static final char MIX_TYPE_CHAR = '[';

    /**
     * 将字符串InputString中的每个汉字的拼音的第一个字母且和汉字连接成字符串，
     * 特殊字符直接连接起来，连接起来的字符串全部转为大写字母
     *
     * @param inputString 输入的字符串
     * @return 连接起来的字符串
     */
    public static String getPinYinFirstLetterHanziSequence(String inputString) {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        // Uppercase pinyin without tone marks, with ü written as v.
        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);

        // The input is trimmed first, but a nonempty result always ends with a space.
        char[] input = inputString.trim().toCharArray();
        StringBuilder output = new StringBuilder("");

        try {
            for (char curchar : input) {
                // Only characters in U+4E00–U+9FA5 are converted; letters, digits, punctuation and
                // other CJK characters pass through apart from the final uppercasing.
                if (Character.toString(curchar).matches("[\\u4E00-\\u9FA5]+")) {
                    String[] temp = PinyinHelper.toHanyuPinyinStringArray(curchar, format);
                    // A character with several readings uses only the first one the library
                    // returns; for 王 followed by "a" the result is "W 王 A ".
                    output.append(temp[0].charAt(0));
                    output.append(' ').append(curchar).append(' ');
                } else
                    output.append(curchar).append(' ');
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            // On a format error, the characters converted so far are still returned.
            e.printStackTrace();
        }
        return output.toString().toUpperCase();
    }

    /**
     * 将字符串InputString中的每个汉字的拼音连接成字符串，
     * 特殊字符直接连接起来，连接起来的字符串全部转为大写字母，汉字的拼音
     *
     * @param inputString 输入的字符串
     * @return 连接起来的字符串
     */
    public static String getPinYinHanziSequence(String inputString) {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);

        char[] input = inputString.trim().toCharArray();
        StringBuilder output = new StringBuilder("");

        try {
            for (char curchar : input) {
                if (Character.toString(curchar).matches("[\\u4E00-\\u9FA5]+")) {
                    String[] temp = PinyinHelper.toHanyuPinyinStringArray(curchar, format);
                    // The full syllable is appended, so 王 followed by "a" gives "WANG 王 A ".
                    output.append(temp[0]);
                    output.append(' ').append(curchar).append(' ');
                } else
                    output.append(curchar).append(' ');
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            e.printStackTrace();
        }
        return output.toString().toUpperCase();
    }

    public static  String getIndexPinyin(String inputStr){
        String indexPinyin;
        if (StringUtils.isBlank(inputStr)) {
            // Blank input gets the bare marker as its key.
            indexPinyin = String.valueOf(MIX_TYPE_CHAR);
        } else {
            indexPinyin= PinyinUtil.getPinYinHanziSequence(inputStr);
            if(StringUtils.isBlank(indexPinyin))
                indexPinyin = String.valueOf(MIX_TYPE_CHAR);
            else if(!Character.isLetter(indexPinyin.charAt(0)))
                indexPinyin = MIX_TYPE_CHAR + indexPinyin;
        }
        return indexPinyin;
    }
}

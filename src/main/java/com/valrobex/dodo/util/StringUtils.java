/*
 * Static string helpers: null, empty and blank checks, joining with a separator, stripping
 * punctuation, and turning search results marked with <em> tags into colored spans with the tags
 * removed.
 */
package com.valrobex.dodo.util;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.valrobex.dodo.DoDoApplication;
import com.valrobex.dodo.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public final class StringUtils {

    public static boolean isNullOrEmpty(String str) {
        // The literal text "null" also counts as empty, as when a missing value was turned into a
        // string.
        return str == null || str.isEmpty() || str.equals("null");
    }

    /**
     * 判断字符串是否为null、去除首尾空格后是否为空
     */
    public static boolean isBlank(String str) {
        // Whitespace-only strings count as blank: "  " gives true.
        return str == null || str.isEmpty() || str.trim().isEmpty();
    }

    /**
     * The separator goes between elements only, so {"a","b"} with "," gives "a,b". An empty array
     * gives "".
     */
    public static String join(String[] strings, String spliter) {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < strings.length; i++) {
            if (i == strings.length - 1) {
                stringBuffer.append(strings[i]);
            } else {
                stringBuffer.append(strings[i]).append(spliter);
            }
        }
        return new String(stringBuffer);
    }

    public static String removeSpecialChars(String str) throws PatternSyntaxException {
        // A character class of ASCII and full-width punctuation. The '-' is escaped and placed
        // last so it is taken literally and not as a range.
        String regEx = "[" +
                "`~!@#$%^&*()+=|{}':;',\\[\\]" +
                ".<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？" +
                "\\-]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        // Every matching character is deleted, then outer whitespace is trimmed. For example,
        // "ab-c_d!" becomes "abc_d", since the underscore and inner spaces are not in the class.
        return m.replaceAll("").trim();
    }

    /**
     * 给String中的关键字加上颜色
     *
     * @param title 将要被处理的字符串
     * @return 处理过的SpannableStringBuilder
     */
    public static SpannableStringBuilder highlightKeyword(String title) {
        return applyHighlight(title, "<em>", "</em>");
    }

    /**
     * Pairs each start tag with the next end tag, colors the text between them, then deletes both
     * tags. deletedIndex counts the characters removed so far, turning match positions in the
     * unchanged title into positions in the shrinking builder.
     */
    private static SpannableStringBuilder applyHighlight(String title, String start, String end) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(title);
        Pattern patternStart = Pattern.compile(start);
        Pattern patternEnd = Pattern.compile(end);
        Matcher matcherStart = patternStart.matcher(title);
        Matcher matcherEnd = patternEnd.matcher(title);
        int deletedIndex = 0;
        while (matcherStart.find()) {
            ForegroundColorSpan spanRed = new ForegroundColorSpan(
                    DoDoApplication.getAppContext().getResources().getColor(R.color.color_primary));
            // A start tag with no later end tag is skipped and left in the text.
            if (!matcherEnd.find()) continue;
            try {
                // The span is set before the tags are removed, so the builder moves it with the
                // text. For "a<em>bc</em>d", it is set on 5..7 and ends on 1..3 around "bc".
                spannableStringBuilder.setSpan(spanRed,
                        matcherStart.end() - deletedIndex,
                        matcherEnd.start() - deletedIndex,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                spannableStringBuilder.replace(
                        matcherStart.start() - deletedIndex,
                        matcherStart.end() - deletedIndex, "");
                // In that example, removing "<em>" makes deletedIndex 4, so the end tag found at
                // 7..12 is removed at 3..8. The final result is "abcd" with deletedIndex 9.
                deletedIndex += start.length();
                spannableStringBuilder.replace(
                        matcherEnd.start() - deletedIndex,
                        matcherEnd.end() - deletedIndex, "");
                deletedIndex += end.length();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return spannableStringBuilder;
    }
}

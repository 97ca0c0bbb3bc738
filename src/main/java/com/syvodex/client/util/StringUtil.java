package com.syvodex.client.util;

import android.content.Context;

import java.text.DecimalFormat;

/**
 * Text helpers for amounts and the card field watchers.
 */
public class StringUtil {

    /**
     * An amount with at most two decimals followed by the currency's short name, e.g. "12.5 UAH".
     */
    public static String fToS(Context context, float amount, String currency) {
        // The pattern 0.## drops trailing zeros, so 12.50f gives "12.5" and 3f gives "3". A third
        // decimal is rounded half-even.
        return new DecimalFormat("0.##").format(amount) + " " + CurrencyType.getName(context, currency);
    }

    /**
     * The characters that one text has and the other lacks, found between their common start and
     * common end: "1234567" against "1234 567" gives " ".
     */
    public static String difference(String first, String second) {
        // On equal lengths the first text counts as longer. Two equal texts give "".
        String longer = first.length() >= second.length() ? first : second;
        String shorter = longer == first ? second : first;
        int start = 0;
        while (start < shorter.length() && longer.charAt(start) == shorter.charAt(start)) start++;
        int end = 0;
        // The end scan stops before it reaches the common start, so repeated characters are not
        // counted twice: "aa" against "aaa" gives "a".
        while (end < shorter.length() - start
                && longer.charAt(longer.length() - 1 - end) == shorter.charAt(shorter.length() - 1 - end)) end++;
        return longer.substring(start, longer.length() - end);
    }

    /**
     * Null and empty come back unchanged. The case change uses the default locale.
     */
    public static String firstToLowerCase(String text) {
        return text == null || text.isEmpty() ? text : text.substring(0, 1).toLowerCase() + text.substring(1);
    }

    public static String firstToUpperCase(String text) {
        return text == null || text.isEmpty() ? text : text.substring(0, 1).toUpperCase() + text.substring(1);
    }
}

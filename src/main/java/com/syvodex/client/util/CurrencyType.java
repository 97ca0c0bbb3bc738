/*
 * Turns a currency code into a CurrencyType or a localized currency name. The match ignores case,
 * and null, empty or unknown codes all fall back to UAH.
 */
package com.syvodex.client.util;

import android.content.Context;
import android.text.TextUtils;

import com.syvodex.client.R;

public enum CurrencyType {
    UAH,
    RUB,
    USD;

    /**
     * For example, "usd" gives USD, while "EUR", "" or null all give UAH.
     */
    public static CurrencyType getType(String currency) {
        if (TextUtils.isEmpty(currency)) {
            return UAH;
        } else if (currency.equalsIgnoreCase("RUB")) {
            return RUB;
        } else if (currency.equalsIgnoreCase("USD")) {
            return USD;
        } else {
            return UAH;
        }
    }

    /**
     * This uses the same matching as getType, so each code gets the string resource of the type
     * that getType would return for it.
     */
    public static String getName(Context context, String currency) {
        if (TextUtils.isEmpty(currency)) {
            return context.getString(R.string.str_uah);
        } else if (currency.equalsIgnoreCase("RUB")) {
            return context.getString(R.string.str_rub);
        } else if (currency.equalsIgnoreCase("USD")) {
            return context.getString(R.string.str_usd);
        } else {
            return  context.getString(R.string.str_uah);
        }
    }
}

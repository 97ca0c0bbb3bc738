/*
 * Maps each supported country to a localized display name and a currency code. Anything that is
 * not RU or UA falls to the US name, and anything that is not RU or US falls to UAH.
 */
package com.syvodex.client.util;

import android.content.Context;

import com.syvodex.client.R;

public enum CountryType {
    UA,
    RU,
    US;

    public final String getTypeName(Context context) {
        switch (this) {
            case RU:
                return context.getString(R.string.ru);
            case UA:
                return context.getString(R.string.ua);

            default:
                return context.getString(R.string.us);
        }
    }

    /**
     * The code comes from CurrencyType's constant names, for example US gives "USD".
     */
    public final String getCurrency() {
        switch (this) {
            case RU:
                return CurrencyType.RUB.toString();
            case US:
                return CurrencyType.USD.toString();

            default:
                return CurrencyType.UAH.toString();
        }
    }
}

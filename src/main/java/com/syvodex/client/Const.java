package com.syvodex.client;

import android.content.Context;
import android.graphics.Typeface;

import com.syvodex.client.model.Country;
import com.syvodex.client.util.CountryType;

import java.util.ArrayList;
import java.util.List;

/**
 * Fonts loaded by SApp and the countries the app serves with their dial codes.
 */
public class Const {

    public static Typeface fontRegular;
    public static Typeface fontLight;
    public static Typeface fontBold;

    public static final List<Country> countries = new ArrayList<>(3);

    /**
     * Fills the country list anew with the localized names.
     */
    public static void init(Context context) {
        // Cleared first, so calling init again does not add the countries twice.
        countries.clear();
        String[] dialCodes = {"+380", "+7", "+1"};
        for (CountryType type : CountryType.values()) {
            Country country = new Country();
            country.code = type.toString();
            country.name = type.getTypeName(context);
            // Indexed by the CountryType ordinal, so this array must follow the enum's order and
            // size. A fourth type would throw ArrayIndexOutOfBoundsException.
            country.dialCode = dialCodes[type.ordinal()];
            countries.add(country);
        }
    }
}

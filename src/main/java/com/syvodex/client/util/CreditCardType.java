package com.syvodex.client.util;

public enum CreditCardType {
    VISA,
    MASTERCARD,
    OTHER;

    /**
     * Returns null for OTHER.
     */
    public final String getTypeName() {
        switch (this) {
            case VISA:
                return "Visa";
            case MASTERCARD:
                return "MasterCard";
        }
        return null;
    }

    /**
     * Guesses the brand from the prefix while the number is still being typed, and uses
     * full-pattern checks once it is 19 or more characters long.
     */
    public static CreditCardType getType(String number) {
        CreditCardType type = OTHER;

        // A shorter input is judged by its prefix alone: "4" gives VISA, and 50 to 55 gives
        // MASTERCARD.
        if (number.length() > 0 && number.length() < 19) {
            if (number.substring(0, 1).equals("4")) {
                return VISA;
            }
            if (number.length() > 1) {
                // Throws NumberFormatException if either of the first two characters is not a
                // digit.
                int two = Integer.valueOf(number.substring(0, 2));
                if (two >= 50 && two <= 55) {
                    return MASTERCARD;
                }
            }
        } else {
            // These patterns match 13 or 16 digits once the grouping spaces are taken out, so a
            // formatted number such as "4111 1111 1111 1111" is judged in full; an empty string is
            // OTHER.
            String digits = number.replace(" ", "");
            if (digits.matches("^4[0-9]{12}(?:[0-9]{3})?$")) {
                type = VISA;
            } else if (digits.matches("^5[1-5][0-9]{14}$")) {
                type = MASTERCARD;
            }
        }

        return type;
    }
}

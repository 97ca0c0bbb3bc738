// Stand-in for com.stripe.android.model.Card (Stripe Android SDK): card data with the checks
// Stripe makes before tokenizing (number by length and Luhn, expiry not past, CVC digits).
package com.stripe.android.model;

import java.util.Calendar;

public class Card {

    private final String number;
    private final Integer expMonth;
    private final Integer expYear;
    private final String cvc;

    public Card(String number, Integer expMonth, Integer expYear, String cvc) {
        this.number = number == null ? null : number.trim().replaceAll("[\\s-]", "");
        this.expMonth = expMonth;
        // A two-digit year means 20yy, as Stripe reads it.
        this.expYear = expYear != null && expYear < 100 ? 2000 + expYear : expYear;
        this.cvc = cvc == null ? null : cvc.trim();
    }

    public String getLast4() {
        if (number == null || number.length() < 4) {
            return null;
        }
        return number.substring(number.length() - 4);
    }

    public boolean validateNumber() {
        if (number == null || !number.matches("[0-9]{12,19}")) {
            return false;
        }
        int sum = 0;
        boolean doubled = false;
        for (int i = number.length() - 1; i >= 0; i--) {
            int digit = number.charAt(i) - '0';
            if (doubled) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
            doubled = !doubled;
        }
        return sum % 10 == 0;
    }

    public boolean validateExpiryDate() {
        if (expMonth == null || expMonth < 1 || expMonth > 12 || expYear == null) {
            return false;
        }
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        int month = now.get(Calendar.MONTH) + 1;
        return expYear > year || (expYear == year && expMonth >= month);
    }

    public boolean validateCVC() {
        if (cvc == null) {
            return false;
        }
        // American Express (34, 37) has a four-digit code, other brands three.
        boolean amex = number != null && (number.startsWith("34") || number.startsWith("37"));
        return cvc.matches(amex ? "[0-9]{4}" : "[0-9]{3}");
    }
}

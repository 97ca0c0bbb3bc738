// Stand-in for ru.cloudpayments.sdk.Card (CloudPayments Android SDK). The real SDK encrypts the
// card data for the CloudPayments server; here the cryptogram is a reversible encoding that the
// CloudPayments server stand-in decodes:
//   Base64 (standard alphabet, padded, no line breaks) of the UTF-8 bytes of
//   cardNumber + "|" + expDate + "|" + cvv + "|" + publicId
// with each value exactly as passed (the app passes the number without spaces and expDate as MMyy).
package ru.cloudpayments.sdk;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class Card {

    public static String cardCryptogram(String cardNumber, String expDate, String cvv, String publicId) {
        String data = cardNumber + "|" + expDate + "|" + cvv + "|" + publicId;
        return Base64.encodeToString(data.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}

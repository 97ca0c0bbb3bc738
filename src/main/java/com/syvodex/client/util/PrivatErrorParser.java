/*
 * Shows a warning dialog for the three payment errors that have a message: ERROR_FIN_TEL,
 * CARD_EXISTS and OTP. Every other error value leaves message null, so nothing is shown.
 */
package com.syvodex.client.util;

import android.app.Activity;
import android.text.TextUtils;

import com.syvodex.client.R;
import com.syvodex.client.bus.PrivatNetworker;

public final class PrivatErrorParser {
    public static void parse(Activity activity, PrivatNetworker.ApiErrorListener.Error error) {
        String message = null;

        switch (error) {
            case ERROR_FIN_TEL:
                message = activity.getString(R.string.payment_error_fin_tel);
                break;
            case CARD_EXISTS:
                message = activity.getString(R.string.payment_error_card_exists);
                break;
            case OTP:
                message = activity.getString(R.string.payment_error_otp);
                break;
        }

        if (!TextUtils.isEmpty(message))
            U.warningDialog(activity, message);
    }
}

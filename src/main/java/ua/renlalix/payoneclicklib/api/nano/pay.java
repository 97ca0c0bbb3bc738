/*
 * Starts a payment at the pay path. encodeJSON always writes the amount, currency and description,
 * writes the phone (with a leading plus) when present, and writes the card id and each flag only
 * when it is non-null. Four statuses count as success: "success", "need_check", "OTP_send" and
 * "send". Each of them is decoded into a PayResponce that records the status itself, so the caller
 * can tell which next step applies.
 */
package ua.renlalix.payoneclicklib.api.nano;

import org.json.JSONException;
import org.json.JSONObject;

import ua.renlalix.framework.api.Response;
import ua.renlalix.payoneclicklib.Api;
import ua.renlalix.payoneclicklib.api.JSONNanoMessage;
import ua.renlalix.payoneclicklib.model.PayData;
import ua.renlalix.payoneclicklib.model.Session;

public final class pay extends JSONNanoMessage {

    /**
     * Package-private payment input that encodeJSON reads when the request is built.
     */
    PayData payData;


    public pay(Api api, Session session, PayData payData) {
        super(api, session);
        this.payData = payData;
    }

    @Override
    public final String getUrl() {

        return super.getUrl() + "pay";
    }

    @Override
    public final void encodeJSON(JSONObject obj) throws JSONException {
        // Phone is optional here, unlike add_card; "0501234567" is sent as "+0501234567".
        if (payData.getPhone()!= null) {
            /*如果数据包含+，则没有必要添加它*/
            if (payData.getPhone().startsWith("+"))
                obj.put(F_PHONE, payData.getPhone());
            else
                obj.put(F_PHONE, "+" + payData.getPhone());
        }
        obj.put(F_AMOUNT, payData.getAmount());
        obj.put(F_CCY, payData.getCcy());
        obj.put(F_DESCRIPTION, payData.getDescription());

        // Optional fields are added only when set, so a request can omit the card id and any of
        // the flags.
        if(payData.getCardId()!= null)
            obj.put(F_CARD_ID, payData.getCardId());

        if(payData.getNeedCvv2Flag()!= null)
            obj.put(F_NEED_CVV2_FLAG,payData.getNeedCvv2Flag());

        if(payData.getNeed3DSFlag()!= null)
            obj.put(F_NEED_3DS_FLAG,payData.getNeed3DSFlag());

        if(payData.getNeedOtpFlag()!= null)
            obj.put(F_NEED_OTP_FLAG,payData.getNeedOtpFlag());

        if(payData.getGetDefCardFlag()!= null)
            obj.put(F_SET_DEF_CARD,payData.getGetDefCardFlag());


    }


    @Override
    protected final Response onReceive(String result) {
        try {

            JSONObject obj = new JSONObject(result);

            obj = JSONNanoMessage.getResponseBody(obj);

            String status = obj.getString(F_STATUS);

            // Statuses outside these four go to onReceiveError and throw OneClickServerError.
            return  status.equals(STATUS_OK) || status.equals(F_STATUS_NEED_CHECK) || status.equals(F_STATUS_OTP_SEND) || status.equals(F_STATUS_SEND)
                    ? decodeJSON(obj)
                    : onReceiveError(obj);
        } catch (Throwable ball) {
            throw rethrow(ball);
        }

    }


    @Override
    public final pay.PayResponce decodeJSON(JSONObject obj) throws JSONException {
        PayResponce p = new PayResponce();
        // The status is stored because several different statuses reach this method.
        p.setPaymentStatus(obj.getString(F_STATUS));
        // url and transaction_id become empty strings when absent.
        p.setUrl(obj.optString(F_URL));
        p.setTransactionId(obj.optString(F_TRANC_ID));
        return p;
    }

    // throws checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Extends PayData so a response can carry the same fields as the request; CardResponse and
     * OtpResponse also build on it.
     */
    public static class PayResponce extends PayData implements Response {

    }
}

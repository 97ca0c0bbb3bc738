/*
 * Asks the server to link a card to a phone number. The phone is sent with a leading plus, the
 * request goes to the add_card path, and only an "OTP_send" status counts as success. That reply
 * becomes a CardResponse that carries the transaction id when one is present; any other status
 * throws through onReceiveError.
 */
package ua.renlalix.payoneclicklib.api.nano;

import org.json.JSONException;
import org.json.JSONObject;

import ua.renlalix.framework.api.Response;
import ua.renlalix.payoneclicklib.Api;
import ua.renlalix.payoneclicklib.api.JSONNanoMessage;
import ua.renlalix.payoneclicklib.model.Session;

public final class add_card
        extends JSONNanoMessage {

    private String phone;


    public add_card(Api api, Session session, String phone) {
        super(api, session);
        this.phone = phone;
    }

    @Override
    public final String getUrl() {

        return super.getUrl() + "add_card";
    }

    /**
     * "380501234567" is sent as "+380501234567", and a value that already starts with "+" is sent
     * unchanged; a null phone throws NullPointerException.
     */
    @Override
    public final void encodeJSON(JSONObject obj) throws JSONException {
        /*如果数据包含+，则没有必要添加它*/
        if (phone.startsWith("+"))
            obj.put(F_PHONE, phone);
        else
            obj.put(F_PHONE, "+"+phone);
    }


    @Override
    protected final Response onReceive(String result) {
        try {

            JSONObject obj = new JSONObject(result);

            obj = JSONNanoMessage.getResponseBody(obj);


            // Unlike the base class, success here is "OTP_send" and not "success".
            return obj.getString(F_STATUS).equals(F_STATUS_OTP_SEND)
                    ? decodeJSON(obj)
                    : onReceiveError(obj);
        } catch (Throwable ball) {
            throw rethrow(ball);
        }

    }


    @Override
    public final CardResponse decodeJSON(JSONObject obj) {
        CardResponse p = new CardResponse();
        // Because the fallback is null, a missing transaction_id leaves the id unset on the
        // response.
        String tr_id = obj.optString(F_TRANC_ID, null);
        if (tr_id != null)
            p.setTransactionId(tr_id);
        return p;
    }

    // throws checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Reuses the payment response type, so the transaction id setter comes from PayData.
     */
    public static class CardResponse extends pay.PayResponce {

    }
}

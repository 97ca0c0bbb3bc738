/*
 * Confirms a one-time password at a path that the caller supplies. With a phone, the OTP and the
 * phone (with a leading plus) are sent; without one, the OTP and the device hash taken from
 * mSession are sent, because the base onSend adds neither field for this class. A status of
 * "success" or "need_check" yields an OtpResponse carrying the reply's URL.
 */
package ua.renlalix.payoneclicklib.api.nano;

import org.json.JSONException;
import org.json.JSONObject;

import ua.renlalix.framework.api.Response;
import ua.renlalix.payoneclicklib.Api;
import ua.renlalix.payoneclicklib.api.JSONNanoMessage;
import ua.renlalix.payoneclicklib.model.Session;

public final class otp_confirm extends JSONNanoMessage {

    private String otp, phone,endpoint;

    public otp_confirm(Api api, Session session, String otp, String phone,String endpoint){
        super(api,session);
        this.otp = otp;
        this.phone = phone;
        this.endpoint = endpoint;
    }

    /**
     * Phone-less form: encodeJSON then sends the device hash in place of a phone.
     */
    public otp_confirm(Api api, Session session, String otp,String endpoint){
        super(api,session);
        this.otp = otp;
        this.phone = null;
        this.endpoint = endpoint;
    }

    @Override
    public final String getUrl() {
        // endpoint is appended as given, so it picks which server operation receives the OTP.
        return super.getUrl() + endpoint;
    }


    @Override
    public final void encodeJSON(JSONObject obj) throws JSONException {

        obj.put(F_OTP, otp);
        if(phone !=null) {
            /*如果数据包含+，则没有必要添加它*/
            if (phone.startsWith("+"))
                obj.put(F_PHONE, phone);
            else
                obj.put(F_PHONE, "+" + phone);
        }else {
            // mSession is safe to read here because onSend assigns it before calling encodeJSON.
            obj.put(F_IMEI,mSession.mImei);
        }
    }


    @Override
    protected final Response onReceive(String result) {
        try {

            JSONObject obj = new JSONObject(result);

            obj = JSONNanoMessage.getResponseBody(obj);

          String st =  obj.getString(F_STATUS);

            // Both "success" and "need_check" are decoded the same way; any other status throws
            // OneClickServerError.
            return  st.equals(STATUS_OK) || st.equals(F_STATUS_NEED_CHECK)
                    ? decodeJSON(obj)
                    : onReceiveError(obj);
        } catch (Throwable ball) {
            throw rethrow(ball);
        }

    }


    @Override
    public final OtpResponse decodeJSON(JSONObject obj) {
        OtpResponse p = new OtpResponse();
        // optString returns an empty string when url is absent, so the URL is then set to empty.
        String url = obj.optString(F_URL);
        if (url != null)
            p.setUrl(url);
        return p;
    }

    // throws checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static class OtpResponse extends pay.PayResponce {

    }
}

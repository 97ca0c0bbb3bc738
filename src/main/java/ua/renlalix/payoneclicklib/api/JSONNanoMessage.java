/*
 * Builds the JSON request body for each one-click payment call and turns the server's JSON reply
 * into a typed response. onSend writes an "action" field holding the concrete subclass's simple
 * name, adds the device hash and merchant id depending on that name, then lets the subclass add
 * its own fields through encodeJSON. onReceive unwraps an optional "response" wrapper and sends a
 * "success" status to decodeJSON and any other status to onReceiveError, which throws a server
 * error carrying the description. Checked exceptions from parsing are rethrown without being
 * wrapped.
 */
package ua.renlalix.payoneclicklib.api;

import org.json.JSONException;
import org.json.JSONObject;

import ua.renlalix.framework.api.Message;
import ua.renlalix.framework.api.Response;
import ua.renlalix.payoneclicklib.Api;
import ua.renlalix.payoneclicklib.model.Session;

public abstract class JSONNanoMessage<R extends Response> extends NanoMessage<R> {

    public JSONNanoMessage(Api api, Session session) {
        super(api, session);
    }

    /**
     * Holds nothing until onSend copies session into it; subclasses read it from encodeJSON.
     */
    public Session mSession;//переменная для использования после наследования

    //общие значения
    protected final static String F_IS_VERIFY ="is_verify";
    /**
     * Compared with the reply's status field to choose the success path in onReceive.
     */
    protected final static String STATUS_OK = "success";
    protected final static String F_STATUS_NEED_CHECK = "need_check";
    protected final static String F_STATUS ="status";
    protected final static String F_AMOUNT = "amount";
    protected final static String F_DESCRIPTION = "description";
    protected final static String F_URL = "url";
    protected final static String F_ERROR = "error";
    /**
     * Key of the optional wrapper object that getResponseBody unwraps.
     */
    protected final static String F_RESPONCE = "response";
    protected final static String F_CCY = "ccy";
    protected final static String F_PHONE = "phone";
    protected final static String F_MERCH_ID = "merchant_id";
    protected final static String F_IMEI = "hash_device";
    protected final static String F_DEFAULT_CARD = "default_card";
    protected final static String F_SET_DEF_CARD = "set_default";
    protected final static String F_TRANC_ID = "transaction_id";
    protected final static String F_OTP = "otp";
    protected final static String F_NEED_3DS_FLAG = "3ds_flag";
    protected final static String F_NEED_OTP_FLAG = "otp_flag";
    protected final static String F_NEED_CVV2_FLAG = "cvv2_flag";
    protected final static String F_DT_STATUS = "dt_status";
    protected final static String F_ACTION = "action";
    protected final static String F_CARD_ID = "card_id";
    protected final static String F_CARD_LIST = "card_list";
    protected final static String F_DATE = "date";
    protected final static String F_ID = "id";
    protected final static String F_TRANSACTIONS = "transactions";
    protected final static String F_STATUS_OTP_SEND = "OTP_send";
    protected final static String F_STATUS_SEND = "send";

    @Override
    protected String onSend() {
        // The assignment happens before encodeJSON runs, so subclasses that read mSession while
        // encoding, as otp_confirm does, see the session.
        mSession =session;//в переменной сессия теперь вся сессия
        JSONObject obj = new JSONObject();
        try {
            // The simple class name is the wire value of the action, so renaming a subclass such
            // as add_card changes the request the server sees.
            obj.put(F_ACTION,this.getClass().getSimpleName());

            // otp_confirm gets neither the device hash nor the merchant id here, because it adds
            // the hash itself when it has no phone; del_link gets only the hash; every other class
            // gets both.
            if (this.getClass().getSimpleName().equals("otp_confirm")||this.getClass().getSimpleName().equals("del_link")) {
                if (this.getClass().getSimpleName().equals("del_link")) {
                    obj.put(F_IMEI, session.mImei);
                }
            }else {
                obj.put(F_IMEI, session.mImei);
                obj.put(F_MERCH_ID, session.mMerch_id);
            }

            encodeJSON(obj);
        } catch (JSONException e) {
            // The failure is reported, but execution continues and the partly filled object's text
            // is still returned.
            performFinishFailed(Message.ErrorCode.CODE_WRONG_OUTPUT);
        }
        return obj.toString();
    }


    @Override
    protected R onReceive(String result) {
        try {
            JSONObject obj = new JSONObject(result);

            // For {"response":{"status":"success"}} the inner object is used; a reply with no
            // wrapper is read at top level.
            obj = getResponseBody(obj);


            /////////за счет этого и наследования идет возврат тела ответа и возврат ошибки с телом ответа
            return obj.getString(F_STATUS).equals(STATUS_OK)
                    ? decodeJSON(obj)
                    : onReceiveError(obj);
        } catch (Throwable ball) {
            // JSON parse errors and OneClickServerError both propagate as they are, without being
            // wrapped.
            throw rethrow(ball);
        }
    }

    /**
     * Default handler for a non-success status; if the reply has no description, getString throws
     * JSONException instead.
     */
    public R onReceiveError(JSONObject error) throws JSONException {
        throw new OneClickServerError(error.getString(F_DESCRIPTION));
    }

    /**
     * No-op by default; subclasses override it to add their own request fields after the common
     * ones.
     */
    public void encodeJSON(JSONObject obj) throws JSONException {

    }

    /**
     * Default result for classes that do not override decodeJSON, such as del_link and
     * set_default_card.
     */
    public R decodeJSON(JSONObject obj) throws JSONException {
        return (R) new ResponseStub();
    }

    public static JSONObject getResponseBody(JSONObject obj) throws JSONException {
        if (obj.has(F_RESPONCE))
            obj = obj.getJSONObject(F_RESPONCE);
        return obj;
    }

    // throws checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is erased, so a checked exception is thrown without being declared; callers
        // write throw rethrow(x) so the compiler sees the method end.
        throw (T) thrown;
    }

    /**
     * Its constructor receives the server's description text from onReceiveError.
     */
    public static class OneClickServerError extends Message.ServerError {

        public OneClickServerError(String code) {
            super(code);
        }
    }
}

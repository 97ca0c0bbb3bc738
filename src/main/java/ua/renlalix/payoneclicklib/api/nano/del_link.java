/*
 * Deletes the device's link: the request goes to the delete_user path with action del_link and
 * only the device hash, and no merchant id, as set by the base onSend. A reply with status
 * "OTP_send" is decoded by the inherited decodeJSON.
 */
package ua.renlalix.payoneclicklib.api.nano;

import org.json.JSONObject;

import ua.renlalix.framework.api.Response;
import ua.renlalix.payoneclicklib.Api;
import ua.renlalix.payoneclicklib.api.JSONNanoMessage;
import ua.renlalix.payoneclicklib.model.Session;

public class del_link extends JSONNanoMessage {

    public del_link(Api api, Session session){
        super(api,session);
    }


    @Override
    public String getUrl() {
        return super.getUrl() + "delete_user" ;
    }

    @Override
    protected Response onReceive(String result) {
        try {

            JSONObject obj = new JSONObject(result);

            obj = JSONNanoMessage.getResponseBody(obj);


            // decodeJSON is not overridden, so a successful reply yields the base ResponseStub;
            // any other status throws OneClickServerError.
            return  obj.getString(F_STATUS).equals(F_STATUS_OTP_SEND)
                    ? decodeJSON(obj)
                    : onReceiveError(obj);
        } catch (Throwable ball) {
            throw rethrow(ball);
        }

    }

    // throws checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

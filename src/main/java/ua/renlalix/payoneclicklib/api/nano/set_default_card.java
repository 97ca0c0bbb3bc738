/*
 * Marks a saved card as the default: posts card_id to the default_card path along with the action,
 * device hash and merchant id from the base class. A "success" reply yields the base ResponseStub,
 * and any other status throws.
 */
package ua.renlalix.payoneclicklib.api.nano;

import org.json.JSONException;
import org.json.JSONObject;

import ua.renlalix.payoneclicklib.Api;
import ua.renlalix.payoneclicklib.api.JSONNanoMessage;
import ua.renlalix.payoneclicklib.model.Session;

public final class set_default_card
        extends JSONNanoMessage {

    private String cardId;

    public set_default_card(Api api, Session session, String cardId){
        super(api,session);
        this.cardId = cardId;
    }

    @Override
    public final String getUrl() {

        return super.getUrl() + "default_card";
    }

    @Override
    public final void encodeJSON(JSONObject obj) throws JSONException {
        obj.put(F_CARD_ID, cardId);
    }

}

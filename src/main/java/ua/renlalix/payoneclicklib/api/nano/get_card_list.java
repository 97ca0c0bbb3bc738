/*
 * Fetches the saved cards from the card_list path and turns the reply's card_list array into a
 * list of Card objects, keeping the server's order.
 */
package ua.renlalix.payoneclicklib.api.nano;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ua.renlalix.framework.api.Response;
import ua.renlalix.payoneclicklib.Api;
import ua.renlalix.payoneclicklib.api.JSONNanoMessage;
import ua.renlalix.payoneclicklib.model.Card;
import ua.renlalix.payoneclicklib.model.Session;

public final class get_card_list
        extends JSONNanoMessage {

    public get_card_list(Api api, Session session){
        super(api,session);
    }

    @Override
    public final String getUrl() {
        return super.getUrl() + "card_list";
    }


    /**
     * Each entry must have a boolean default_card and a string card_id, or JSONException ends the
     * decode; is_verify is optional and falls back to false when absent. An empty array gives an
     * empty list.
     */
    @Override
    public final CardListResponse decodeJSON(JSONObject obj) throws JSONException {
        CardListResponse cardListList = new CardListResponse();

        JSONArray cardList = obj.getJSONArray(F_CARD_LIST);

        Card[] cards = new Card[cardList.length()];
        for (int i = 0; i < cardList.length(); i++) {
            JSONObject c = cardList.getJSONObject(i);

            Card card = new Card();

            card.setDefault_card(c.getBoolean(F_DEFAULT_CARD));
            card.setCard_id(c.getString(F_CARD_ID));
            card.setIsVerify(c.optBoolean(F_IS_VERIFY));

            cards[i] = card;
        }
        // Copies the cards into the response list in array order, which is the server's order.
        for (Card c : cards) {
            cardListList.add(c);
        }

        return cardListList;
    }

    public static class CardListResponse extends ArrayList<Card> implements Response {

    }
}

/*
 * Fetches the transaction archive from the archiv path and turns each entry of the transactions
 * array into a Transaction. The result is sorted so the newest date comes first. Dates are parsed
 * in the pattern year-month-day hour:minute:second; an entry whose date does not parse compares as
 * equal to every other entry.
 */
package ua.renlalix.payoneclicklib.api.nano;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ua.renlalix.framework.api.Response;
import ua.renlalix.payoneclicklib.Api;
import ua.renlalix.payoneclicklib.api.JSONNanoMessage;
import ua.renlalix.payoneclicklib.model.Session;
import ua.renlalix.payoneclicklib.model.Transaction;

public final class history extends JSONNanoMessage {

    public history(Api api, Session session){
        super(api,session);
    }


    @Override
    public final String getUrl() {
        return super.getUrl() + "archiv";
    }

    @Override
    public final ArchivResponse decodeJSON(JSONObject obj) throws JSONException {
        ArchivResponse transactions = new ArchivResponse();

        JSONArray tr = obj.getJSONArray(F_TRANSACTIONS);

        Transaction[] res = new Transaction[tr.length()];
        for (int i = 0; i < tr.length(); i++) {
            JSONObject c = tr.getJSONObject(i);

            Transaction t = new Transaction();
            t.setCcy(c.getString(F_CCY));
            t.setDate(c.getString(F_DATE));
            // amount is the only optional field and becomes an empty string when absent; every
            // other field is required, and a missing one throws JSONException.
            t.setAmount(c.optString(F_AMOUNT));
            t.setDtStatus(c.getString(F_DT_STATUS));
            t.setDesription(c.getString(F_DESCRIPTION));
            t.setId(c.getString(F_ID));

            res[i] = t;
        }



        // A new formatter is created for each decode and is used only by this sort.
        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        // newest first
        Arrays.sort(res, new Comparator() {
            @Override
            public int compare(Object p1, Object p2) {
                return compareDates((Transaction)p1, (Transaction)p2);
            }
            private int compareDates(Transaction p1, Transaction p2) {
                try {
                    Date date1 = dateFormat.parse(p1.getDate());
                    Date date2 = dateFormat.parse(p2.getDate());

                    // A later time returns -1, which puts it before an earlier one and gives
                    // descending order.
                    if (date1.getTime() > date2.getTime())
                        return -1;
                    else if (date1.getTime() < date2.getTime())
                        return 1;
                    else
                        return 0;
                } catch (Exception e) {
                    // A missing or malformed date does not stop the sort; that pair simply counts
                    // as equal.
                    return 0;
                }
            }
        });
        for (Transaction v : res) {
            transactions.add(v);
        }

        return transactions;
    }

    public static class ArchivResponse extends ArrayList<Transaction> implements Response {

    }
}

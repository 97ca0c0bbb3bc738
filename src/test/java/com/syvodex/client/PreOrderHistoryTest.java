/*
 * Robolectric tests for the pre-order history screen, the payment history screen and their
 * adapters. Most tests first sign up a fresh user and store its key in `auth`. They then build
 * server state through raw HTTP calls made with that key and through the inherited `servers`
 * helper. Next they build the activity and poll with idleUntil until asynchronous loads have
 * filled the views, and only then assert. `auth` is shared between helpers, so signIn must run
 * before call or confirmedPreOrder. The last two tests bind the adapters directly to hand-built
 * models and need no server.
 */
package com.syvodex.client;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.syvodex.client.adapters.PaymentHistoryAdapter;
import com.syvodex.client.adapters.PreOrderBillAdapter;
import com.syvodex.client.adapters.PreOrdersHistoryAdapter;
import com.syvodex.client.fragment.preorders.PreOrderFragment;
import com.syvodex.client.model.SAuthResponse;
import com.syvodex.client.model.SMenu;
import com.syvodex.client.model.SOrder;
import com.syvodex.client.model.SUser;
import com.syvodex.client.model.preorders.SPreOrder;

import com.syvodex.stubs.StubServers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Scanner;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PreOrderHistoryTest extends WithStandIns {

    /**
     * Set only by signIn. Before that it is null, and call would throw a NullPointerException when
     * it reads the key.
     */
    private SAuthResponse auth;

    /**
     * Sends one JSON request as the signed-in user and returns the whole response body as a
     * string. HttpURLConnection throws IOException from getInputStream on an error status, so any
     * failing server call fails the calling test.
     */
    private String call(String method, String path, String body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(servers.httpUrl() + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Authorization", "Bearer " + auth.apikey);
        c.setRequestProperty("Content-Type", "application/json");
        // Output is enabled only when there is a body, so a request without a body is sent without
        // a request body.
        if (body != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (Scanner s = new Scanner(c.getInputStream(), "UTF-8")) {
            // The \A delimiter matches only at the start of input, so next() returns the entire
            // stream as one token. An empty body makes next() throw instead.
            return s.useDelimiter("\\A").next();
        }
    }

    /** A confirmed pre-order at the place (1 Kyiv Kitchen, 2 Moscow Grill) with the given visit and positions (menu id x number). */
    private int confirmedPreOrder(int place, long visitAt, int type, String positions) throws IOException {
        // Formats in the default time zone with a numeric offset, giving text shaped like the
        // literal visit in the test below, e.g. "2030-01-01 12:00:00+0200".
        String visit = new SimpleDateFormat("yyyy-MM-dd HH:mm:ssZ").format(new Date(visitAt));
        // The create call fixes three people. The new pre-order's id is read from the returned
        // JSON object.
        JsonObject p = new Gson().fromJson(call("POST", "/v2/pre-orders/", "{\"userId\":" + auth.userId
                + ",\"addressId\":" + place + ",\"type\":" + type + ",\"peopleNumber\":3,\"visitAt\":\"" + visit + "\"}"), JsonObject.class);
        int id = p.get("id").getAsInt();
        // Positions are added before the confirm call, so the confirmed pre-order already carries
        // them.
        call("POST", "/v2/pre-orders/" + id + "/positions/", positions);
        call("POST", "/v2/pre-orders/" + id + "/actions/confirm/", "{}");
        return id;
    }

    private void signIn(String email) throws IOException {
        SApp app = (SApp) RuntimeEnvironment.getApplication();
        // signUp returns the auth JSON. It is saved on the app so the screens under test send the
        // same key as call.
        auth = new Gson().fromJson(signUp(email, "secret1"), SAuthResponse.class);
        app.saveAuthResponse(auth);
        SUser user = new SUser();
        // userId arrives as a string, and parseInt throws if the server returns anything
        // non-numeric.
        user.id = Integer.parseInt(auth.userId);
        app.save(user, "user_key");
    }

    @Test
    public void historyListsConfirmedPreOrdersAndShowsOneWithItsBill() throws IOException {
        signIn("history@example.com");
        long hour = 3600 * 1000;
        // Visits are 48, 26 and 30 hours ahead. Sorted newest first, that gives later (48), gone
        // (30), sooner (26), which is the row order asserted below.
        int later = confirmedPreOrder(1, System.currentTimeMillis() + 48 * hour, 1, "[{\"id\":104,\"number\":2},{\"id\":105,\"number\":1}]");
        int sooner = confirmedPreOrder(1, System.currentTimeMillis() + 26 * hour, 0, "[{\"id\":101,\"number\":1}]");
        int gone = confirmedPreOrder(1, System.currentTimeMillis() + 30 * hour, 2, "[{\"id\":101,\"number\":1}]");
        // Canceling after confirmation keeps the pre-order in the list, so its row can show the
        // canceled status.
        servers.cancelPreOrder(gone);
        // This visit lies further ahead than any other, so it would sort first if listed. A count
        // of three therefore proves that unconfirmed pre-orders are filtered out.
        call("POST", "/v2/pre-orders/", "{\"userId\":" + auth.userId + ",\"addressId\":1,\"type\":1,\"visitAt\":\"2030-01-01 12:00:00+0200\"}"); // never confirmed

        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        StickyListHeadersListView list = (StickyListHeadersListView) history.findViewById(R.id.ordersList);
        // The adapter is set and filled asynchronously. Asserting before any rows arrive would see
        // a null adapter or zero rows.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);

        // Only confirmed ones, newest visit first.
        ListAdapter rows = list.getAdapter();
        assertEquals(3, rows.getCount());
        assertEquals(later, ((SPreOrder) rows.getItem(0)).id);
        assertEquals(gone, ((SPreOrder) rows.getItem(1)).id);
        assertEquals(sooner, ((SPreOrder) rows.getItem(2)).id);

        // The canceled one shows the closed status and colour, the others are pending.
        View canceledRow = rows.getView(1, null, list.getWrappedList());
        TextView status = (TextView) canceledRow.findViewById(R.id.status);
        assertEquals(history.getString(R.string.canceled), status.getText().toString());
        assertEquals(history.getResources().getColor(R.color.notification_red), status.getCurrentTextColor());
        View laterRow = rows.getView(0, null, list.getWrappedList());
        assertTrue(((TextView) laterRow.findViewById(R.id.type)).getText().toString().contains("Kyiv Kitchen"));

        // Clicks row 0, the 48-hour pre-order with positions 104 x 2 and 105 x 1, which opens its
        // details fragment.
        list.getWrappedList().performItemClick(null, 0, 0);
        // Waits both for the fragment and for its bill list adapter, because the total is filled
        // only once the bill has loaded.
        idleUntil(() -> history.getFragmentManager().findFragmentByTag(PreOrderFragment.class.getName()) != null
                && ((ListView) history.findViewById(R.id.list)).getAdapter() != null);
        TextView total = (TextView) history.findViewById(R.id.total);
        // 2 x 160 + 30.5
        assertTrue(total.getText().toString(), total.getText().toString().startsWith("350.5"));
        assertEquals("Kyiv Kitchen", ((TextView) history.findViewById(R.id.actionBarTitle)).getText().toString());
    }

    @Test
    public void staffCancelOnTheEventsSocketShowsTheCanceledPopUp() throws IOException {
        signIn("popup@example.com");
        int id = confirmedPreOrder(1, System.currentTimeMillis() + 5 * 3600 * 1000, 1, "[{\"id\":101,\"number\":1}]");
        SApp app = (SApp) RuntimeEnvironment.getApplication();
        app.startWebSocketClient(auth.userId);
        Robolectric.buildActivity(HistoryActivity.class).setup();
        long end = System.currentTimeMillis() + 1000;
        idleUntil(() -> System.currentTimeMillis() > end); // the socket opens

        servers.cancelPreOrder(id);
        Intent[] popUp = new Intent[1];
        idleUntil(() -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && PopUpActivity.class.getName().equals(next.getComponent().getClassName())) popUp[0] = next;
            return popUp[0] != null;
        });
        assertEquals(0, popUp[0].getIntExtra("type", -1));
        assertEquals("Kyiv Kitchen", ((com.syvodex.client.model.SPlace) popUp[0].getSerializableExtra("address")).title);
    }

    @Test
    public void guestCancelsAPaidPreOrderFromItsDetails() throws IOException {
        signIn("refund@example.com");
        int id = confirmedPreOrder(2, System.currentTimeMillis() + 5 * 3600 * 1000, 1, "[{\"id\":201,\"number\":2}]");
        // Paid the app's way: the guest checks in at Moscow Grill, staff bill the pre-order, the app pays with a saved card.
        servers.command("card " + auth.userId + " 0 4242...4242");
        int checkin = new Gson().fromJson(call("POST", "/v2/checkins/", "{\"userId\":" + auth.userId + ",\"addressId\":2}"), JsonObject.class).get("id").getAsInt();
        servers.command("bill " + checkin);
        SApp app = (SApp) RuntimeEnvironment.getApplication();
        // Makes ActivityManager report HomeActivity as the top of the running task before the
        // socket starts delivering the bill event.
        android.app.ActivityManager.RunningTaskInfo task = new android.app.ActivityManager.RunningTaskInfo();
        task.topActivity = new android.content.ComponentName(app, HomeActivity.class);
        shadowOf((android.app.ActivityManager) app.getSystemService(android.content.Context.ACTIVITY_SERVICE)).setTasks(java.util.Collections.singletonList(task));
        app.startWebSocketClient(auth.userId);
        Intent[] next = new Intent[1];
        // The assignment inside the condition keeps the first activity the app starts, which is
        // used as the bill screen's intent.
        idleUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        OrderBillActivity bill = Robolectric.buildActivity(OrderBillActivity.class, next[0]).setup().get();
        // Paying needs the payment info, the bill and a selected card all in place.
        idleUntil(() -> bill.paymentInfoLoaded && bill.billLoaded && !bill.cardId.isEmpty());
        // Payment approval is switched on only around the click and switched back off right after,
        // so other calls see the default.
        StubServers.approvePayments(true);
        bill.payBtn.performClick();
        // The app's set of open orders empties once payment completes.
        idleUntil(() -> app.getOrdersSet().isEmpty());
        StubServers.approvePayments(false);
        assertTrue(servers.orders(), servers.orders().contains("700.0 RUB  paid  pre-order " + id));

        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        StickyListHeadersListView list = (StickyListHeadersListView) history.findViewById(R.id.ordersList);
        idleUntil(() -> list.getAdapter() != null);
        list.getWrappedList().performItemClick(null, 0, 0);
        idleUntil(() -> history.getFragmentManager().findFragmentByTag(PreOrderFragment.class.getName()) != null);
        View details = history.getFragmentManager().findFragmentByTag(PreOrderFragment.class.getName()).getView();
        assertEquals(history.getString(R.string.completed), ((TextView) details.findViewById(R.id.status)).getText().toString());
        assertEquals(View.VISIBLE, details.findViewById(R.id.btn_cancel).getVisibility());

        details.findViewById(R.id.btn_cancel).performClick();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals(history.getString(R.string.bill_cancel), ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        dialog.findViewById(R.id.btn_positive).performClick();
        // Cuts the server dump at this pre-order's line ("\n  <id>  guest") and keeps the rest of
        // that line, which lists its state words in order.
        java.util.function.Supplier<String> state = () -> servers.preOrders().split("\n  " + id + "  guest")[1].split("\n")[0];
        idleUntil(() -> state.get().contains("refunded"));
        // A cancel of a paid pre-order is expected to go on through refund to closed, in exactly
        // this order of flags.
        assertTrue(state.get(), state.get().endsWith("confirmed canceled paid refunded closed"));
        history.findViewById(R.id.ordersBtn).performClick(); // the list again
        // Waits for the reloaded list's first row to carry the refund flag before reading its
        // status.
        idleUntil(() -> list.getAdapter() != null && ((SPreOrder) list.getAdapter().getItem(0)).isRefunded);
        TextView status = (TextView) list.getAdapter().getView(0, null, list.getWrappedList()).findViewById(R.id.status);
        assertEquals(history.getString(R.string.canceled), status.getText().toString());
    }

    @Test
    public void usHistoryListsPaidOrders() throws IOException {
        signIn("us@example.com");
        int checkin = new Gson().fromJson(call("POST", "/v2/checkins/", "{\"userId\":" + auth.userId + ",\"addressId\":1}"), JsonObject.class).get("id").getAsInt();
        java.util.Map<Integer, Integer> items = new java.util.HashMap<>();
        items.put(104, 2);
        // Bills two of menu item 104 on the check-in and returns the order id that the v1 pay call
        // needs.
        int order = servers.bill(checkin, items);
        StubServers.approvePayments(true);
        // Pays with card id "1" directly over HTTP, so the history screen sees an already paid
        // order.
        call("POST", "/v1/orders/" + order + "/actions/pay/", "{\"cardId\":\"1\"}");
        StubServers.approvePayments(false);

        HistoryOrdersActivity history = Robolectric.buildActivity(HistoryOrdersActivity.class).setup().get();
        android.widget.ExpandableListView list = (android.widget.ExpandableListView) history.findViewById(R.id.history_orders_list);
        idleUntil(() -> list.getExpandableListAdapter() != null);
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        View group = list.getExpandableListAdapter().getGroupView(0, false, null, list);
        assertTrue(findText(group, "Kyiv Kitchen"));
        // The first child of the only group is the billed position, still carrying its number of
        // 2.
        assertEquals(2, ((com.syvodex.client.model.SOrder.Position) list.getExpandableListAdapter().getChild(0, 0)).number);
    }

    /**
     * Builds an unsaved pre-order with a visit of now at place 1 and only the given flags set.
     */
    private static SPreOrder preOrder(boolean closed, boolean canceled, boolean paid, boolean refunded) {
        SPreOrder p = new SPreOrder();
        p.visitAt = new Date();
        p.addressId = 1;
        p.isClosed = closed;
        p.isCanceled = canceled;
        p.isPaid = paid;
        p.isRefunded = refunded;
        return p;
    }

    @Test
    public void statusAndHeaderFollowTheFlags() {
        SApp app = (SApp) RuntimeEnvironment.getApplication();
        PreOrdersHistoryAdapter adapter = new PreOrdersHistoryAdapter(app, new java.util.ArrayList<>());
        adapter.add(preOrder(false, false, false, false)); // open
        adapter.add(preOrder(true, false, true, false));   // paid and closed
        adapter.add(preOrder(true, true, true, true));     // refunded
        // Each row holds the status text, status colour and header text expected for the pre-order
        // added at the same index.
        int[][] expected = {
                {R.string.ordered, R.color.base_green, R.string.preorders_history_upcoming},
                {R.string.completed, R.color.green, R.string.preorders_history_closed},
                {R.string.canceled, R.color.notification_red, R.string.preorders_history_closed}};
        for (int i = 0; i < expected.length; i++) {
            TextView status = (TextView) adapter.getView(i, null, null).findViewById(R.id.status);
            assertEquals(app.getString(expected[i][0]), status.getText().toString());
            assertEquals(app.getResources().getColor(expected[i][1]), status.getCurrentTextColor());
            View header = adapter.getHeaderView(i, null, null);
            assertTrue(header.toString(), findText(header, app.getString(expected[i][2])));
            // Upcoming pre-orders get header id 0 and closed ones 1, so the two closed rows share
            // one sticky header.
            assertEquals(i == 0 ? 0 : 1, adapter.getHeaderId(i));
        }
    }

    @Test
    public void recycledRowsShowTheirCounts() {
        SApp app = (SApp) RuntimeEnvironment.getApplication();
        SOrder order = new SOrder();
        order.currency = "UAH";
        order.menuPositions = new java.util.ArrayList<>();
        for (int number : new int[]{0, 3}) {
            SOrder.Position p = new SOrder.Position();
            p.number = number;
            order.menuPositions.add(p);
        }
        PaymentHistoryAdapter payments = new PaymentHistoryAdapter(app, java.util.Collections.singletonList(order), new java.util.ArrayList<>());
        // The child with number 3 reuses the view just built for the child with number 0. The
        // check is that a recycled row still shows its count.
        View row = payments.getChildView(0, 1, true, payments.getChildView(0, 0, false, null, null), null);
        assertEquals(View.VISIBLE, row.findViewById(R.id.number).getVisibility());

        PreOrderBillAdapter bill = new PreOrderBillAdapter(app, "UAH");
        for (int number : new int[]{1, 2}) {
            SMenu.Position p = new SMenu.Position();
            p.number = number;
            bill.add(p);
        }
        // Likewise the second bill row reuses the first row's view as its convertView.
        row = bill.getView(1, bill.getView(0, null, null), null);
        assertEquals(View.VISIBLE, row.findViewById(R.id.amount).getVisibility());
    }

    /**
     * Searches the view tree depth first for a TextView whose whole text equals the given string.
     * It returns true at the first match and false when there are no views or no match.
     */
    private static boolean findText(View view, String text) {
        if (view instanceof TextView) return ((TextView) view).getText().toString().equals(text);
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (findText(((android.view.ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}

/*
 * Robolectric tests for paying a check-in's bill, from the bill arriving in the app through the
 * pay, payment-done and cancel flows. checkInWithCard runs before each test and leaves a signed-in
 * guest with one card and a check-in at address 2. openBill then has servers bill that check-in,
 * waits for the app to start OrderBillActivity, builds it from that intent and waits for its
 * loads. Tests drive the screen and check both the views and what servers and the backend's HTTP
 * API report. closeSocket clears the auth and switches payment approval off after each test.
 */
package com.syvodex.client;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.syvodex.client.dialog.CancelOrderDialog;
import com.syvodex.client.dialog.CardErrorDialog;
import com.syvodex.client.fragment.CardsFragment;
import com.syvodex.client.model.SAuthResponse;
import com.syvodex.client.model.SUser;
import com.syvodex.client.model.preorders.SPreOrder;
import com.syvodex.stubs.StubServers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderBillTest extends WithStandIns {

    private SApp app;
    /**
     * These hold the API key and user id from the sign-up, and http sends them with every backend
     * call; userId stays a string, as the reply gives it.
     */
    private String apikey;
    private String userId;
    /**
     * Id of the check-in made in setup, which openBill bills.
     */
    private int checkinId;

    /** A guest with a card on the backend checks in at Moscow Grill (RUB) and listens on the events socket. */
    @Before
    public void checkInWithCard() throws IOException {
        app = (SApp) RuntimeEnvironment.getApplication();
        // nanoTime makes the email differ on each setup run, so each test signs up a fresh
        // account.
        String email = "guest" + System.nanoTime() + "@example.com";
        SAuthResponse auth = new Gson().fromJson(signUp(email, "secret1"), SAuthResponse.class);
        apikey = auth.apikey;
        userId = auth.userId;
        app.saveAuthResponse(auth);
        // Only id and email are set; the email is what the payment-done screen is expected to
        // show.
        SUser user = new SUser();
        user.id = Integer.parseInt(userId);
        user.email = email;
        app.save(user, "user_key");
        // The one card made here gives the 4242 shown on the bill, and it is the card that
        // deleteTheCard removes.
        http("POST", "/v1/users/" + userId + "/cards/", "{\"cardToken\":\"tok1\",\"cardMask\":\"4242...4242\"}");
        // The check-in reply's id is kept so that openBill can bill this check-in.
        checkinId = JsonParser.parseString(http("POST", "/v2/checkins/",
                "{\"userId\":" + userId + ",\"addressId\":2}")).getAsJsonObject().get("id").getAsInt();
        // Started before openBill makes any bill, so the client is listening when a bill is made.
        app.startWebSocketClient(userId);
        // Reports HomeActivity as the top of the task; in that state a new bill is expected to
        // start the bill screen.
        runningTask(HomeActivity.class);
    }

    @After
    public void closeSocket() {
        // approvePayments is called on the class, so its setting outlives this test instance; it
        // is switched back off here so a test that approves does not affect the next one.
        app.deleteSAuth();
        StubServers.approvePayments(false);
    }

    @Test
    public void pushedBillOpensTheBillScreenWithRowsAndTotal() {
        OrderBillActivity bill = openBill();

        // One row per billed item: the salads and the kvass.
        assertEquals(2, bill.billContainer.getChildCount());
        View first = bill.billContainer.getChildAt(0);
        assertEquals("Olivier salad", text(first, R.id.title));
        // The price column shows the unit price of 350, not 700 for the two salads.
        assertEquals("x2", text(first, R.id.number));
        assertEquals(rub(bill, 350), text(first, R.id.price));
        assertEquals("Moscow Grill", bill.title.getText().toString());
        // The card shows as the last four digits of the mask saved in setup.
        assertEquals("4242", bill.cardNumberText.getText().toString());
        // 850 with the 10% tip chosen at the start
        assertEquals(rub(bill, 935), bill.totalAmountView.getText().toString());
    }

    @Test
    public void tipsAndBonusesMakeTheTotal() throws IOException {
        // The code is redeemed before the bill is made, so the bill screen already has the 200 RUB
        // of bonuses.
        http("POST", "/v2/promo-codes/", "{\"promoCode\":\"PRIVET200\"}");
        OrderBillActivity bill = openBill();
        assertEquals(View.VISIBLE, bill.bonusesView.getVisibility());
        assertEquals(rub(bill, 200), text(bill.bonusesView, R.id.amount));
        // Worked total: 2 × 350 + 150 = 850, plus the 85 tip gives 935, and minus the 200 bonus
        // gives 735.
        assertEquals(rub(bill, 735), bill.totalAmountView.getText().toString());

        // Button 4 picks a 20% tip, 170 of 850, so the total becomes 850 + 170 − 200 = 820.
        touch(bill.buttonsContainer.getChildAt(4));
        assertEquals(rub(bill, 170), text(bill.tipsView, R.id.amount));
        assertEquals(rub(bill, 820), bill.totalAmountView.getText().toString());
        // Button 0 drops the tip, leaving 850 − 200 = 650.
        touch(bill.buttonsContainer.getChildAt(0));
        assertEquals(rub(bill, 650), bill.totalAmountView.getText().toString());
    }

    @Test
    public void declinedPaymentShowsTheCardErrorThatOpensCards() {
        OrderBillActivity bill = openBill();
        // Payments are declined by default, so paying must end in the card error dialog, found by
        // its class-name tag, while the order stays open on the server.
        bill.payBtn.performClick();
        idleUntil(() -> bill.getFragmentManager().findFragmentByTag(CardErrorDialog.class.getName()) != null);
        assertTrue(servers.orders().contains("open"));

        Dialog dialog = ((DialogFragment) bill.getFragmentManager()
                .findFragmentByTag(CardErrorDialog.class.getName())).getDialog();
        dialog.findViewById(R.id.choose_card_btn).performClick();
        // lets ButterKnife's debounced clicks in again
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(RegistrationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(CardsFragment.class.getName(), next.getStringExtra("fr_class"));
    }

    @Test
    public void approvedPaymentReachesPaymentDoneAndSendsTheRating() throws IOException {
        // Approval is switched on for this test only; closeSocket switches it off again.
        StubServers.approvePayments(true);
        OrderBillActivity bill = openBill();
        bill.payBtn.performClick();
        // A one-element array lets the idleUntil lambda hand out the started intent, because a
        // lambda can only capture effectively final locals.
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(PaymentDoneActivity.class.getName(), next[0].getComponent().getClassName());
        // The amount passed on is the 935 total with the default tip, and the paid order is
        // expected to be gone from the app's order set.
        assertEquals(935f, next[0].getFloatExtra(PaymentDoneActivity.AMOUNT_KEY, 0), 0.001f);
        assertTrue(app.getOrdersSet().isEmpty());
        assertTrue(servers.orders().contains("paid"));

        PaymentDoneActivity done = Robolectric.buildActivity(PaymentDoneActivity.class, next[0]).setup().get();
        assertEquals(rub(done, 935), done.amountText.getText().toString());
        assertTrue(done.emailText.getText().toString().contains(app.restore("user_key", SUser.class).email));
        assertEquals(View.GONE, done.preOrderHint.getVisibility());
        // Picks a rating of 3 and closes the screen; the test then polls the user's paid orders on
        // the backend until the rating shows up there.
        done.findViewById(R.id.rate3).performClick();
        done.findViewById(R.id.pay_success_btn).performClick();
        assertTrue(done.isFinishing());
        idleUntil(() -> paidOrders().contains("\"rating\":3"));
    }

    @Test
    public void cancelSendsTheCancelCallAndClosesTheScreen() {
        OrderBillActivity bill = openBill();
        // On the bill screen, back asks whether to cancel instead of leaving; the looper is idled
        // so the dialog fragment is committed before it is looked up.
        bill.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // The order with its positions can be saved with the screen, as Android parcels it.
        Parcel.obtain().writeBundle(bill.getFragmentManager().findFragmentByTag(CancelOrderDialog.class.getName()).getArguments());
        Dialog dialog = ((DialogFragment) bill.getFragmentManager()
                .findFragmentByTag(CancelOrderDialog.class.getName())).getDialog();
        // Confirming is expected to cancel the order on the server, close the screen and empty the
        // app's order set.
        dialog.findViewById(R.id.confirm_btn).performClick();
        idleUntil(bill::isFinishing);
        assertTrue(servers.orders().contains("canceled"));
        assertTrue(app.getOrdersSet().isEmpty());
    }

    @Test
    public void backOnTheCancelQuestionLetsItGoFromTheBus() {
        OrderBillActivity bill = openBill();
        bill.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment question = (DialogFragment) bill.getFragmentManager()
                .findFragmentByTag(CancelOrderDialog.class.getName());
        question.getDialog().cancel(); // as back or a touch outside does
        shadowOf(Looper.getMainLooper()).idle();
        // The test expects unregister to throw for an object that is not registered, so it passes
        // only if the dialog left the bus when it was canceled.
        assertThrows(IllegalArgumentException.class, () -> app.getBus().unregister(question));
    }

    @Test
    public void aBillWhileTheBillScreenIsOnTopOpensNoSecondCopy() {
        openBill();
        // With the bill screen now reported on top, a second bill of one kvass must join the order
        // set without starting another bill screen.
        runningTask(OrderBillActivity.class);
        servers.bill(checkinId, Collections.singletonMap(205, 1));
        idleUntil(() -> app.getOrdersSet().size() == 2);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void withNoDefaultCardOfThePlacesTypeTheFirstOfThatTypeIsShown() throws IOException {
        deleteTheCard();
        // With setup's card deleted, the user now has two cards: first one of type 1, then one of
        // type 0. The bill is expected to show the 4242 card, the first one of the place's type,
        // not the default card.
        servers.command("card " + userId + " 1 5555...4444"); // Stripe, the default
        servers.command("card " + userId + " 0 4242...4242");
        assertEquals("4242", openBill().cardNumberText.getText().toString());
    }

    @Test
    public void payWithNoCardOnlyAsksToWait() throws IOException {
        deleteTheCard();
        // The default readiness waits for a card id, which never comes when there is no card, so
        // this waits for the title and a hidden progress layer instead.
        OrderBillActivity bill = openBill(b -> "Moscow Grill".contentEquals(b.title.getText())
                && b.progressLayer.getVisibility() == View.GONE);
        bill.payBtn.performClick();
        // Paying without a card only shows this toast and keeps the progress layer hidden.
        assertEquals("Подождите, идет загрузка данных", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, bill.progressLayer.getVisibility());
    }

    @Test
    public void paymentDoneForAPreOrderShowsTheVisitHintInsteadOfTheRating() {
        SPreOrder preOrder = new SPreOrder();
        // A visit one day ahead: 24 × 3600 × 1000 = 86,400,000 ms from now.
        preOrder.visitAt = new Date(System.currentTimeMillis() + 24 * 3600 * 1000L);
        // The intent is built by hand with the screen's extras, so this test needs no bill or
        // payment.
        Intent intent = new Intent(app, PaymentDoneActivity.class)
                .putExtra(PaymentDoneActivity.AMOUNT_KEY, 850f)
                .putExtra(PaymentDoneActivity.ORDER_CURRENCY_KEY, "RUB")
                .putExtra(PaymentDoneActivity.EMAIL_KEY, "ann@example.com")
                .putExtra(PaymentDoneActivity.PRE_ORDER_KEY, preOrder)
                .putExtra(PaymentDoneActivity.PLACE_TITLE_KEY, "Moscow Grill");
        PaymentDoneActivity done = Robolectric.buildActivity(PaymentDoneActivity.class, intent).setup().get();
        // For a pre-order, the rating and discount views are hidden and the hint names the place.
        assertEquals(View.GONE, done.rateView.getVisibility());
        assertEquals(View.GONE, done.discount.getVisibility());
        assertTrue(done.preOrderHint.getText().toString().contains("Moscow Grill"));
    }

    private OrderBillActivity openBill() {
        // Ready once the payment info has filled in a card id.
        return openBill(bill -> !bill.cardId.isEmpty());
    }

    /**
     * Staff bill the check-in (2 Olivier salads at 350, a kvass at 150); the app opens the bill screen, returned once
     * the payment info and the bill are in and ready holds.
     */
    private OrderBillActivity openBill(Predicate<OrderBillActivity> ready) {
        // A LinkedHashMap keeps item 201 (two salads) ahead of 205 (one kvass) in what
        // servers.bill receives.
        Map<Integer, Integer> items = new LinkedHashMap<>();
        items.put(201, 2);
        items.put(205, 1);
        servers.bill(checkinId, items);
        Intent[] next = new Intent[1];
        // Waits until the app starts an activity, which must be the bill screen, and then builds
        // that screen from the very same intent.
        idleUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(OrderBillActivity.class.getName(), next[0].getComponent().getClassName());
        OrderBillActivity bill = Robolectric.buildActivity(OrderBillActivity.class, next[0]).setup().get();
        // Both loads must finish before ready is tested, so a predicate can read the loaded
        // fields.
        idleUntil(() -> bill.paymentInfoLoaded && bill.billLoaded && ready.test(bill));
        return bill;
    }

    private void deleteTheCard() throws IOException {
        // Takes the first card the backend lists; setup adds exactly one, so that card is the one
        // removed. An empty list fails with an index error.
        String id = JsonParser.parseString(http("GET", "/v1/users/" + userId + "/cards/", null))
                .getAsJsonArray().get(0).getAsJsonObject().get("id").getAsString();
        http("DELETE", "/v1/users/" + userId + "/cards/" + id + "/", null);
    }

    private void runningTask(Class<?> top) {
        // Replaces the task list that ActivityManager reports with a single task whose top is the
        // given activity, so a test chooses what is on top.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, top);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    private static String rub(Context context, float amount) {
        // Formats with the app's own StringUtil.fToS and RUB, so the expected strings match the
        // app's formatting.
        return com.syvodex.client.util.StringUtil.fToS(context, amount, "RUB");
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static void touch(View view) {
        // Dispatches only an ACTION_DOWN at time 0 and no UP; the tip buttons are expected to
        // react to the touch-down alone.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    private String paidOrders() {
        // IOException is rethrown unchecked so this method can be called inside a condition
        // lambda.
        try {
            return http("GET", "/v1/users/" + userId + "/orders/?onlyPaid=1", null);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private String http(String method, String path, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(servers.httpUrl() + path).openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("Authorization", "Bearer " + apikey);
        // A null body sends nothing, as for GET and DELETE; otherwise the body is written as UTF-8
        // JSON.
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        // The \A delimiter matches only at the start of input, so next() returns the whole reply
        // and an empty reply gives "". For error statuses, getInputStream throws IOException.
        try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
            return scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "";
        }
    }
}

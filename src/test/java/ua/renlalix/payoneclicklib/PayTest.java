package ua.renlalix.payoneclicklib;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.syvodex.client.WithStandIns;
import com.syvodex.stubs.LiqPayStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ua.renlalix.framework.api.Api.ApiEventListener;
import ua.renlalix.framework.api.Message;
import ua.renlalix.framework.api.Message.ErrorCode;
import ua.renlalix.framework.api.Response;
import ua.renlalix.framework.api.ResponseListener;
import ua.renlalix.payoneclicklib.api.nano.get_card_list;
import ua.renlalix.payoneclicklib.model.PayData;
import ua.renlalix.payoneclicklib.model.Transaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * pay and getHistory through the library's own code, on a card linked as the app links one:
 * addCard, the SMS code, then the card page.
 */
@RunWith(RobolectricTestRunner.class)
public class PayTest extends WithStandIns {

    private Application app;
    private Pay pay;
    /**
     * A single Callbacks object serves every listener role of every call, so all events land in
     * the one ordered heard list.
     */
    private final Callbacks callbacks = new Callbacks();
    private final List<String> heard = new ArrayList<>();
    /**
     * Set by onReceiveOtpSend and cleared by confirmOtp once used, so each wait sees only a
     * listener handed over after it began.
     */
    private Pay.OtpCheckListener otpCheck;
    /**
     * Null until onGetHistorySuccess; JUnit builds a new instance for each test, so every test
     * starts with it null.
     */
    private List<Transaction> history;

    @Before
    public void newPay() {
        app = RuntimeEnvironment.getApplication();
        pay = new Pay(app, callbacks, "YOUR_PRIVATBANK_APP_ID");
    }

    @After
    public void declineAgain() {
        LiqPayStandIn.approve(false);
    }

    @Test
    public void paysAfterItsOtpAndTheHistoryListsThePayment() throws IOException {
        LiqPayStandIn.approve(true);
        linkCard("+380501234567");
        pay.pay(payData("+380501234567", "12.50"), callbacks);
        confirmOtp("+380501234567", "onPaymentSuccess");
        // linkCard cleared heard, so this list holds only the payment's events: the OTP request,
        // its acceptance, then success.
        assertEquals(Arrays.asList("onReceiveOtpSend", "onOtpSuccess", "onPaymentSuccess"), heard);
        Transaction t = onlyTransaction();
        // The single history row carries the amount exactly as it was sent, the currency, and the
        // status success.
        assertEquals("12.50 UAH success", t.getAmount() + " " + t.getCcy() + " " + t.getDtStatus());
    }

    /** A declined payment is the OTP step's failure with the server's code, not onPaymentFailed. */
    @Test
    public void aDeclinedPaymentFailsItsOtpStep() throws IOException {
        LiqPayStandIn.approve(true);
        linkCard("+380667654321");
        // Declining is switched on only after the card has been linked, so only the payment below
        // is declined.
        LiqPayStandIn.approve(false);
        pay.pay(payData("+380667654321", "99.00"), callbacks);
        confirmOtp("+380667654321", "onOtpFailed");
        // onApiError adds the server's fail code through getLastServerFailCode, and it is heard
        // before onOtpFailed.
        assertEquals(Arrays.asList("onReceiveOtpSend", "onApiError CODE_SERVER_ERROR payment_declined", "onOtpFailed"), heard);
        Transaction t = onlyTransaction();
        // The declined payment still appears in the history, with the status failure.
        assertEquals("99.00 UAH failure", t.getAmount() + " " + t.getCcy() + " " + t.getDtStatus());
    }

    /** A card page whose answer carries its status alone, "paypb://status=success", adds the card. */
    @Test
    public void aStatusAloneFromTheCardPageAddsTheCard() {
        pay.addCard("+380631112233", callbacks);
        confirmOtp("+380631112233", "onOtpSuccess");
        // A one-element array lets the lambda store the intent it finds, since a lambda cannot
        // assign to a local variable.
        Intent[] page = new Intent[1];
        idleUntil(() -> (page[0] = shadowOf(app).getNextStartedActivity()) != null);
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, page[0]).setup().get();
        // The paypb URL is handed straight to the page's WebViewClient, as if the page had
        // navigated there, with no card form submitted first.
        shadowOf(browser.webView).getWebViewClient().shouldOverrideUrlLoading(browser.webView, "paypb://status=success");
        idleUntil(() -> heard.contains("onAddCardSuccess"));
    }

    /** Waiting for a request whose send has already ended (no network) comes back. */
    @Test
    public void syncWithARequestThatHasEndedReturns() throws InterruptedException {
        // With no active network the request ends without being sent, and it is reported as
        // CODE_NETWORK_ACCESS with a null server fail code.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Message m = pay.api.makeRequest(new ResponseListener() {
            @Override public void onResponseOk(Response response) {}
            @Override public void onResponseError() {}
        }, get_card_list.class);
        idleUntil(() -> heard.contains("onApiError CODE_NETWORK_ACCESS null"));
        // syncWithMessage runs on its own daemon thread, so if it blocks, join gives up after five
        // seconds and the assertion fails rather than the test hanging; as a daemon, the thread
        // does not keep the JVM alive.
        Thread sync = new Thread(() -> pay.api.syncWithMessage(m));
        sync.setDaemon(true);
        sync.start();
        sync.join(5000);
        assertFalse("still waiting", sync.isAlive());
    }

    /** As the app links a card: addCard, the code the stand-in sent, then the card page's form. */
    private void linkCard(String phone) throws IOException {
        pay.addCard(phone, callbacks);
        confirmOtp(phone, "onOtpSuccess");
        Intent[] page = new Intent[1];
        idleUntil(() -> (page[0] = shadowOf(app).getNextStartedActivity()) != null);
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, page[0]).setup().get();
        HttpURLConnection c = (HttpURLConnection) new URL(page[0].getStringExtra("url")
                + "/submit?card=4111111111111111&exp=12/30&cvv=123").openConnection();
        // Redirects are not followed, so the 302's Location header can be read and handed to the
        // WebViewClient as the page would load it.
        c.setInstanceFollowRedirects(false);
        assertEquals(302, c.getResponseCode());
        shadowOf(browser.webView).getWebViewClient().shouldOverrideUrlLoading(browser.webView, c.getHeaderField("Location"));
        idleUntil(() -> heard.contains("onAddCardSuccess"));
        // Clearing heard leaves the caller's assertions with only the events that come after the
        // card link.
        heard.clear();
    }

    /** Waits for onReceiveOtpSend, answers it with the code the stand-in sent, then waits for last. */
    private void confirmOtp(String phone, String last) {
        idleUntil(() -> otpCheck != null);
        otpCheck.onOtpCheck(phone, LiqPayStandIn.lastOtp(), callbacks);
        // Cleared, so that a later confirmOtp waits for the next onReceiveOtpSend instead of
        // reusing this listener.
        otpCheck = null;
        idleUntil(() -> heard.contains(last));
    }

    private Transaction onlyTransaction() {
        pay.getHistory(callbacks);
        idleUntil(() -> history != null);
        assertEquals(1, history.size());
        return history.get(0);
    }

    private static PayData payData(String phone, String amount) {
        PayData d = new PayData();
        d.setPhone(phone);
        d.setAmount(amount);
        d.setCcy("UAH");
        d.setDescription("Table 5");
        // With this flag set, pay first asks for an OTP through onReceiveOtpSend, which the tests
        // answer through confirmOtp.
        d.setNeedOtpFlag(true);
        return d;
    }

    /** Every callback of the calls, noted in the order heard. */
    private final class Callbacks implements ApiEventListener<Api>, Pay.AddCardCallBack, Pay.PaymentCallBack,
            Pay.OtpCallBack, Pay.GetHistoryCallBack {
        @Override public void onApiStartRequest() {}
        @Override public void onApiFinishRequest() {}
        /**
         * getLastServerFailCode adds the server's own code, or null when the failure never reached
         * the server, as in the no-network test.
         */
        @Override public void onApiError(Api api, ErrorCode code) { heard.add("onApiError " + code + " " + api.getLastServerFailCode()); }
        @Override public void onReceiveOtpSend(Pay.OtpCheckListener listener) { heard.add("onReceiveOtpSend"); otpCheck = listener; }
        @Override public void onAddCardSuccess() { heard.add("onAddCardSuccess"); }
        @Override public void onAddCardFailed() { heard.add("onAddCardFailed"); }
        @Override public void onBackPressed() { heard.add("onBackPressed"); }
        @Override public void onPaymentSuccess() { heard.add("onPaymentSuccess"); }
        @Override public void onPaymentFailed() { heard.add("onPaymentFailed"); }
        @Override public void onPaymentProcessing() { heard.add("onPaymentProcessing"); }
        @Override public void onOtpSuccess() { heard.add("onOtpSuccess"); }
        @Override public void onOtpFailed() { heard.add("onOtpFailed"); }
        /**
         * The list is stored rather than added to heard, so the ordered event checks never include
         * history calls.
         */
        @Override public void onGetHistorySuccess(List<Transaction> transactions) { history = transactions; }
        @Override public void onGetHistoryFailed() { heard.add("onGetHistoryFailed"); }
    }
}

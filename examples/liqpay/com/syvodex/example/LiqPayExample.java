/*
 * LiqPay one-click library example: calls Pay.getCards, Pay.pay and Pay.getHistory under Robolectric
 * (the library's host) against the LiqPay stand-in of stubs/server, and prints what each callback
 * received, the API listener's errors with the server's fail code among them.
 *   arguments: PHONE AMOUNT CCY DESCRIPTION (the PayData of the payment)
 * Where the stand-in answers OTP_send, the code it sent ("LiqPay stand-in: OTP for ...") is read from
 * stdin. main() starts the stand-in servers on this machine (free ports) and points the app at them.
 */
package com.syvodex.example;

import android.os.Looper;

import com.syvodex.stubs.StubServers;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;

import ua.renlalix.framework.api.Api.ApiEventListener;
import ua.renlalix.framework.api.Message.ErrorCode;
import ua.renlalix.payoneclicklib.Api;
import ua.renlalix.payoneclicklib.Pay;
import ua.renlalix.payoneclicklib.model.Card;
import ua.renlalix.payoneclicklib.model.PayData;
import ua.renlalix.payoneclicklib.model.Transaction;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs under Robolectric so that the library gets an Application from RuntimeEnvironment and a
 * main looper that call() can idle by hand.
 */
@RunWith(RobolectricTestRunner.class)
public class LiqPayExample {

    /**
     * Names the four arguments in command-line order; main stores each as the property
     * "liqpay.example." plus its name, and the field initializers and run() read them back under
     * the same keys.
     */
    static final String[] ARGS = {"phone", "amount", "ccy", "description"};

    public static void main(String[] args) throws Exception {
        // Any other count stops the example with exit status 2 before any server starts.
        if (args.length != ARGS.length) {
            System.out.println("arguments: PHONE AMOUNT CCY DESCRIPTION");
            System.exit(2);
        }
        // The arguments reach the example's class, which Robolectric loads anew, as JVM-wide properties.
        for (int i = 0; i < args.length; i++) System.setProperty("liqpay.example." + ARGS[i], args[i]);
        StubServers servers = StubServers.start(0, 0);
        servers.pointAppAtThisMachine();
        // JUnitCore runs the one @Test method and prints each failure's stack trace, and the
        // servers are stopped before exiting with 0 on success or 1 otherwise.
        org.junit.runner.Result result = JUnitCore.runClasses(LiqPayExample.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        servers.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Field initializers run when JUnit creates the instance, after main has set the properties;
     * the phone is kept because onReceiveOtpSend passes it again when checking the code.
     */
    private final String phone = System.getProperty("liqpay.example.phone");
    /**
     * One instance serves as the API event listener handed to Pay's constructor and as the
     * callback of every call, so all of their output goes through heard().
     */
    private final Callbacks callbacks = new Callbacks();
    private final BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
    /**
     * Set by heard() when a callback ends the current call, cleared by call() before each call,
     * and polled by its wait loop.
     */
    private boolean answered;

    @Test
    public void run() throws Exception {
        Pay pay = new Pay(RuntimeEnvironment.getApplication(), callbacks, "YOUR_PRIVATBANK_APP_ID");
        PayData payData = new PayData();
        payData.setPhone(phone);
        payData.setAmount(System.getProperty("liqpay.example.amount"));
        payData.setCcy(System.getProperty("liqpay.example.ccy"));
        payData.setDescription(System.getProperty("liqpay.example.description"));
        // With the flag set, the payment can stop at the OTP step, which onReceiveOtpSend answers
        // from stdin.
        payData.setNeedOtpFlag(true);

        System.out.println("Pay.getCards");
        // The three calls run one after another; each waits for its final callback or 30 seconds
        // before the next starts.
        call(() -> pay.getCards(callbacks));
        System.out.println("Pay.pay " + payData.getPhone() + " " + payData.getAmount() + " " + payData.getCcy()
                + " \"" + payData.getDescription() + "\" needOtpFlag=true");
        call(() -> pay.pay(payData, callbacks));
        System.out.println("Pay.getHistory");
        call(() -> pay.getHistory(callbacks));
    }

    /** Makes the call and idles the main looper, where the callbacks run, until its last one. */
    private void call(Runnable call) throws InterruptedException {
        // Cleared first so that the previous call's final callback does not end this wait at once.
        answered = false;
        call.run();
        // Each round idles the main looper so queued callbacks run, then sleeps 20 ms; after 30000
        // ms the call is only reported as unanswered, and the test goes on without failing.
        long end = System.currentTimeMillis() + 30000;
        while (!answered && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        if (!answered) System.out.println("  (no answer in 30 s)");
    }

    private void heard(String callback, boolean last) {
        System.out.println("  " + callback);
        // The OR keeps a true flag: a later non-final callback in the same call cannot clear it.
        answered |= last;
    }

    private final class Callbacks implements ApiEventListener<Api>, Pay.CardListCallBack, Pay.PaymentCallBack,
            Pay.OtpCallBack, Pay.GetHistoryCallBack {
        @Override public void onApiStartRequest() {}
        @Override public void onApiFinishRequest() {}
        /**
         * An API error is printed with the server's fail code but does not end the wait; the call
         * waits for a final callback or the 30 s deadline.
         */
        @Override public void onApiError(Api api, ErrorCode code) {
            heard("onApiError " + code + ", server's fail code " + api.getLastServerFailCode(), false);
        }
        @Override public void onGetCardListSuccess(List<Card> cards) {
            heard("onGetCardListSuccess " + cards.size() + " card(s)", true);
            for (Card c : cards) System.out.println("    " + c.getCard_id() + (c.getDefault_card() ? " default" : ""));
        }
        @Override public void onGetCardListFailed() { heard("onGetCardListFailed", true); }
        @Override public void onReceiveOtpSend(Pay.OtpCheckListener otpCheckListener) {
            heard("onReceiveOtpSend; type the code the stand-in sent:", false);
            try {
                // The read blocks the main looper thread until a line is typed; the check reports
                // back to this object through onOtpSuccess or onOtpFailed. At end of stdin,
                // readLine returns null, so trim throws, and the catch ends the wait.
                otpCheckListener.onOtpCheck(phone, in.readLine().trim(), this);
            } catch (Exception e) {
                heard("no code read: " + e, true);
            }
        }
        /**
         * Not final: the payment's own outcome callback is still to come.
         */
        @Override public void onOtpSuccess() { heard("onOtpSuccess", false); }
        @Override public void onOtpFailed() { heard("onOtpFailed", true); }
        @Override public void onPaymentSuccess() { heard("onPaymentSuccess", true); }
        @Override public void onPaymentFailed() { heard("onPaymentFailed", true); }
        @Override public void onPaymentProcessing() { heard("onPaymentProcessing", true); }
        @Override public void onBackPressed() { heard("onBackPressed", true); }
        @Override public void onGetHistorySuccess(List<Transaction> transactions) {
            heard("onGetHistorySuccess " + transactions.size() + " transaction(s)", true);
            for (Transaction t : transactions) {
                System.out.println("    " + t.getId() + " " + t.getDate() + " " + t.getAmount() + " " + t.getCcy()
                        + " \"" + t.getDesription() + "\" " + t.getDtStatus());
            }
        }
        @Override public void onGetHistoryFailed() { heard("onGetHistoryFailed", true); }
    }
}

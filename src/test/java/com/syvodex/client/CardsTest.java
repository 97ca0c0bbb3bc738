/*
 * Exercises the card screens inside RegistrationActivity: listing cards, making one the default
 * and deleting cards, and adding a card through the form that the stored country selects. Before
 * each test, signedIn registers a new account and saves its auth and a user with a phone; after
 * each test, declineAgain switches the servers back to declining. Tests move between screens with
 * right() and read results from list rows, the latest alert dialog, or the server's card list
 * fetched directly over HTTP. The sms helper builds a real SMS_RECEIVED broadcast, so the one-time
 * code reaches the form as a phone would deliver it.
 */
package com.syvodex.client;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.view.KeyEvent;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.stripe.android.Stripe;
import com.syvodex.client.dialog.DeleteCardDialog;
import com.syvodex.client.fragment.AddCPCardFragment;
import com.syvodex.client.fragment.AddNewCardFragment;
import com.syvodex.client.fragment.AddPrivatCardFragment;
import com.syvodex.client.fragment.CardsFragment;
import com.syvodex.client.model.SAuthResponse;
import com.syvodex.client.model.SIp;
import com.syvodex.client.model.SUser;
import com.syvodex.client.util.CountryType;
import com.syvodex.client.util.CreditCardType;
import com.syvodex.stubs.CloudPaymentsStandIn;
import com.syvodex.stubs.LiqPayStandIn;
import com.syvodex.stubs.StubServers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import ua.renlalix.payoneclicklib.BrowserActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CardsTest extends WithStandIns {

    private SApp app;
    private SUser user;
    /**
     * controller and activity are null until openCards runs; every helper that reads the current
     * screen relies on them.
     */
    private ActivityController<RegistrationActivity> controller;
    private RegistrationActivity activity;

    @Before
    public void signedIn() throws IOException {
        app = (SApp) RuntimeEnvironment.getApplication();
        user = new SUser();
        // nanoTime makes each email unique, so repeated sign-ups on the same server are not
        // refused as taken.
        user.email = "cards" + System.nanoTime() + "@example.com";
        SAuthResponse auth = new Gson().fromJson(signUp(user.email, "secret1"), SAuthResponse.class);
        app.saveAuthResponse(auth);
        user.id = Integer.parseInt(auth.userId);
        // This phone is stored with the user; the LiqPay test sends its SMS from this same number,
        // and another test replaces it with a malformed one.
        user.phone = "+380501234567";
        app.save(user, "user_key");
        // The external IP is set to loopback only when the app has none, so an address the app
        // already found is left as it is.
        if (app.externalIp == null) app.externalIp = new SIp("127.0.0.1");
    }

    @After
    public void declineAgain() {
        Stripe.approveForTests(false);
        StubServers.approvePayments(false);
        CloudPaymentsStandIn.require3ds(false);
        LiqPayStandIn.approve(false);
    }

    @Test
    public void listSetsDefaultAndDeletes() throws IOException {
        // Each command adds one card for this user with the given mask; the assertions expect two
        // of the three cards to be listed.
        servers.command("card " + user.id + " 1 4242...4242");
        servers.command("card " + user.id + " 1 5555...4444");
        servers.command("card " + user.id + " 0 4111...1111");  // a CloudPayments card: not shown in the US
        ListView list = openCards();
        idleUntil(() -> list.getChildCount() == 2);
        // The stored mask "4242...4242" is shown as four dots and its last four digits.
        assertEquals("•••• 4242", rowText(list, 0));
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.card_default).getVisibility());

        // Tapping the second row makes it the default. The wait ends only when that row's marker
        // is visible, and the first row's marker must then be hidden.
        list.performItemClick(list.getChildAt(1), 1, 1);
        idleUntil(() -> list.getChildCount() == 2
                && list.getChildAt(1).findViewById(R.id.card_default).getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.card_default).getVisibility());
        // (?s) lets .* span line breaks in the JSON, so the pattern finds the 5555...4444 card
        // marked isDefault anywhere in the answer.
        assertTrue(serverCards().matches("(?s).*\"isDefault\":true,\"id\":\\d+,\"cardMask\":\"5555\\.\\.\\.4444\".*"));

        list.getChildAt(0).findViewById(R.id.card_delete).performClick();
        // The delete button's dialog is added through a posted transaction, so the looper must run
        // before the fragment can be found by its tag.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager()
                .findFragmentByTag(DeleteCardDialog.class.getName());
        dialog.getDialog().findViewById(R.id.yes_btn).performClick();
        // The row goes at once; the server's delete answers later.
        idleUntil(() -> list.getChildCount() == 1 && !serverCards().contains("4242...4242"));
        assertEquals("•••• 4444", rowText(list, 0));
    }

    @Test
    public void stripeFormRefusesEmptyNumberAndIsDeclinedUnlessApproved() {
        AddCPCardFragment form = (AddCPCardFragment) addCardForm();
        // Next with an empty form must show the error and start no loading.
        right();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.registration_password_error).getVisibility());
        assertFalse(isLoading());

        // The expiry watcher drops a month over 12 and a past month.
        TextView expires = form.getView().findViewById(R.id.expires);
        // Examples from the watcher: "13" becomes "1", and "01/20" becomes "01/2".
        expires.setText("13");
        assertEquals("1", expires.getText().toString());
        expires.setText("01/20");
        assertEquals("01/2", expires.getText().toString());

        // A null holder leaves the name field untouched; this form is filled without a name.
        fillCard(form, "4242424242424242", null);
        right();
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(app.getString(R.string.register_error_payment), dialogMessage());

        // With the approval switched on, the same Next adds the card and returns to the list with
        // one row.
        Stripe.approveForTests(true);
        right();
        ListView list = idleUntilCardsShown();
        idleUntil(() -> list.getChildCount() == 1);
        assertEquals("•••• 4242", rowText(list, 0));
    }

    @Test
    public void cloudPaymentsFormIsDeclinedThenAddsACardThrough3dSecure() throws IOException {
        // RU selects the form that also asks for the holder's name.
        app.country = CountryType.RU;
        AddCPCardFragment form = (AddCPCardFragment) addCardForm();
        fillCard(form, "5555555555554444", "ANN LEE");
        right();
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(app.getString(R.string.register_error_payment), dialogMessage());
        // The declined card must not reach the server's list.
        assertFalse(serverCards().contains("5555"));

        StubServers.approvePayments(true);
        // Payments approved and a 3-D Secure step required: the card is added only after that
        // step, and it then appears both in the list and on the server.
        CloudPaymentsStandIn.require3ds(true);
        right();
        ListView list = idleUntilCardsShown();
        idleUntil(() -> list.getChildCount() == 1);
        assertEquals("•••• 4444", rowText(list, 0));
        assertTrue(serverCards().contains("5555...4444"));
    }

    @Test
    public void liqPayCardTakesTheSmsCodeThenTheCardPageDeclines() throws IOException {
        // UA selects AddPrivatCardFragment, whose first step sends an SMS code.
        app.country = CountryType.UA;
        // The earlier code is kept, so the wait below ends on a newly sent code rather than one
        // left by another test.
        String earlierOtp = LiqPayStandIn.lastOtp();
        AddPrivatCardFragment otpStep = (AddPrivatCardFragment) addCardForm();
        idleUntil(() -> LiqPayStandIn.lastOtp() != null && !LiqPayStandIn.lastOtp().equals(earlierOtp));
        String otp = LiqPayStandIn.lastOtp();

        // The SMS comes from the user's stored phone; the form fills the code field from the
        // broadcast.
        app.sendBroadcast(sms("+380501234567", "LiqPay: your code " + otp));
        TextView otpField = otpStep.getView().findViewById(R.id.reg_otp);
        idleUntil(() -> otpField.getText().toString().equals(otp));
        right();
        // Next opens BrowserActivity with the card page URL in the "url" extra.
        Intent page = idleUntilStarted(BrowserActivity.class);

        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, page).setup().get();
        // The browser's WebView is the first child of its content view.
        WebView webView = (WebView) ((android.view.ViewGroup) browser.findViewById(android.R.id.content)).getChildAt(0);
        String location = submit(page.getStringExtra("url") + "/submit?card=4111111111111111&exp=12/30&cvv=123");
        assertEquals("paypb://status=error&description=card_declined&error", location);
        // The redirect target is handed to the WebView's client as a page load would be; handling
        // it finishes the browser.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, location);
        assertTrue(browser.isFinishing());

        // Pausing and resuming the cards screen makes it reload; the declined card must leave the
        // list empty.
        controller.pause().resume();
        ListView list = idleUntilCardsShown();
        idleUntil(() -> !isLoading());
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void liqPayRefusesAPhoneNotInTheCardFormat() {
        // A phone of five digits does not match the card format, so opening the LiqPay form shows
        // payment_error_fin_tel.
        user.phone = "12345";
        app.save(user, "user_key");
        app.country = CountryType.UA;
        addCardForm();
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(app.getString(R.string.payment_error_fin_tel), dialogMessage());
    }

    @Test
    public void countryStepKeepsTheStoredCountry() {
        app.country = CountryType.US;
        // With accessibility on, the spinner reports its first selection once it is laid out.
        shadowOf((AccessibilityManager) app.getSystemService(Context.ACCESSIBILITY_SERVICE)).setEnabled(true);
        openCards();
        idleUntil(() -> !isLoading());
        // On the cards screen, Next opens the country step; app.country must still be US
        // afterwards.
        right();
        assertEquals(CountryType.US, app.country);
        // The header names the stored country however often it is bound before the drop-down opens.
        Spinner countries = activity.findViewById(R.id.countries_spinner);
        // Binding the header row fresh (convertView null) checks it names the stored country, not
        // the first entry.
        View header = countries.getAdapter().getView(0, null, countries);
        assertEquals("USA", ((TextView) header.findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void nextOnAShortNumberThenDeletingADigitGoesBackToTheNumber() {
        AddCPCardFragment form = (AddCPCardFragment) addCardForm();
        TextView number = form.getView().findViewById(R.id.card_number);
        View expires = form.getView().findViewById(R.id.expires);
        // Two digits are far from a full number, yet IME next still shows the expiry field;
        // deleting back to one digit hides it again.
        number.setText("12");
        number.onEditorAction(EditorInfo.IME_ACTION_NEXT);
        assertEquals(View.VISIBLE, expires.getVisibility());
        number.setText("1");
        assertEquals(View.INVISIBLE, expires.getVisibility());
    }

    @Test
    public void deletingTheNamesLastLetterStaysOnTheName() {
        app.country = CountryType.RU;
        AddCPCardFragment form = (AddCPCardFragment) addCardForm();
        // A one-letter holder name, with the cursor put after it so DEL removes that letter.
        fillCard(form, "5555555555554444", "A");
        EditText name = form.getView().findViewById(R.id.card_holder_name);
        name.setSelection(1);
        // Runs posted work, such as focus moves made by the form, before the key events are sent.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        name.requestFocus();
        name.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        name.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
        assertEquals("", name.getText().toString());
        // After the name becomes empty, focus must stay on it rather than jump to another field.
        assertTrue(name.hasFocus());
    }

    @Test
    public void cardTypeComesFromThePrefix() {
        // The type depends on the prefix: "4" is VISA, "51" is MASTERCARD, "56" and "" are OTHER;
        // spaced numbers as the form formats them give the same types.
        assertEquals(CreditCardType.VISA, CreditCardType.getType("4"));
        assertEquals(CreditCardType.MASTERCARD, CreditCardType.getType("51"));
        assertEquals(CreditCardType.OTHER, CreditCardType.getType("56"));
        assertEquals(CreditCardType.OTHER, CreditCardType.getType(""));
        assertEquals(CreditCardType.VISA, CreditCardType.getType("4111 1111 1111 1111"));
        assertEquals(CreditCardType.MASTERCARD, CreditCardType.getType("5555 5555 5555 4444"));
    }

    // ---- helpers ----

    private ListView openCards() {
        // Sets the controller and activity fields that every other helper reads.
        controller = Robolectric.buildActivity(RegistrationActivity.class,
                new Intent(app, RegistrationActivity.class).putExtra("fr_class", CardsFragment.class.getName())).setup();
        activity = controller.get();
        return activity.findViewById(R.id.cards_list);
    }

    /** Cards screen, its "Add card", then the country step's "Next": the country's card form. */
    private Fragment addCardForm() {
        // The list is not used; opening the screen and waiting for loading to end is what matters
        // here.
        ListView list = openCards();
        idleUntil(() -> !isLoading());
        right();
        // The first Next leads to the country step, and the second Next leads to the card form for
        // app.country.
        assertTrue(current() instanceof AddNewCardFragment);
        right();
        return current();
    }

    private void fillCard(AddCPCardFragment form, String number, String holder) {
        TextView cardNumber = form.getView().findViewById(R.id.card_number);
        // Typing in two parts lets the number formatter act on each change; 16 digits plus 3 group
        // spaces give the 19 characters asserted.
        cardNumber.setText(number.substring(0, 15));
        cardNumber.append(number.substring(15));
        assertEquals(19, cardNumber.length());
        ((TextView) form.getView().findViewById(R.id.expires)).setText("12/30");
        ((TextView) form.getView().findViewById(R.id.card_cvv)).setText("123");
        if (holder != null) ((TextView) form.getView().findViewById(R.id.card_holder_name)).setText(holder);
    }

    private ListView idleUntilCardsShown() {
        // Waits both for the fragment and for its view, since findViewById needs the view.
        idleUntil(() -> current() instanceof CardsFragment && current().getView() != null);
        return current().getView().findViewById(R.id.cards_list);
    }

    private Intent idleUntilStarted(Class<?> cls) {
        Intent[] started = new Intent[1];
        // Each call takes the next started intent off the queue, so intents for other activities
        // are skipped until one for cls appears.
        idleUntil(() -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent().getClassName().equals(cls.getName())) started[0] = next;
            return started[0] != null;
        });
        return started[0];
    }

    private Fragment current() {
        // The screen shown is whichever fragment sits in the profileFragment container.
        return activity.getFragmentManager().findFragmentById(R.id.profileFragment);
    }

    private void right() {
        activity.getActionBar().getCustomView().findViewById(R.id.registration_right_button).performClick();
        // Running the main looper after the click lets posted fragment transactions and UI updates
        // finish before the caller checks the screen.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private boolean isLoading() {
        return activity.isLoading();
    }

    private static String rowText(ListView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.card_mask)).getText().toString();
    }

    private static String dialogMessage() {
        // Unlike the AccountTest helper this does not wait; every caller waits for the dialog
        // first.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return shadowOf(dialog).getMessage().toString();
    }

    private String serverCards() {
        try {
            // Reads the card list straight from the server with the app's own auth header,
            // independent of what the screen shows.
            HttpURLConnection c = (HttpURLConnection) new URL(servers.httpUrl() + "/v1/users/" + user.id + "/cards/").openConnection();
            c.setRequestProperty("Authorization", app.getAuthHeader());
            try (Scanner scanner = new Scanner(c.getInputStream(), "UTF-8")) {
                // The \A delimiter makes the whole stream one token, so next() returns the full
                // body.
                return scanner.useDelimiter("\\A").next();
            }
        } catch (IOException e) {
            // IOException becomes unchecked, so this can be called inside idleUntil lambdas.
            throw new RuntimeException(e);
        }
    }

    /** The card page's form sent as its GET: the page answers with a redirect. */
    private static String submit(String url) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // Redirects are not followed, so the 302 and its Location header can be read instead of
        // the target page.
        c.setInstanceFollowRedirects(false);
        assertEquals(302, c.getResponseCode());
        return c.getHeaderField("Location");
    }

    /** An SMS as the phone delivers it: SMS_RECEIVED with a GSM SMS-DELIVER PDU. */
    private static Intent sms(String from, String text) {
        StringBuilder pdu = new StringBuilder("00" + "04");
        String digits = from.replace("+", "");
        // The address length counts digits, not octets; for 380501234567 it is 12, written as
        // "0C".
        pdu.append(String.format("%02X", digits.length())).append("91");
        String padded = digits.length() % 2 == 1 ? digits + "F" : digits;
        // Digits are written in swapped pairs, with F padding an odd count; 380501234567 becomes
        // 835010325476.
        for (int i = 0; i < padded.length(); i += 2) pdu.append(padded.charAt(i + 1)).append(padded.charAt(i));
        pdu.append("00").append("00").append("52101301000000");
        // The length counts characters (7-bit septets), not the packed bytes.
        pdu.append(String.format("%02X", text.length()));
        // 7-bit packing of the (ASCII) text
        int bits = 0, carry = 0;
        for (int i = 0; i < text.length(); i++) {
            int c = text.charAt(i) & 0x7f;
            // Each character's 7 bits are stacked above the bits still held, and whole bytes are
            // written out. For "Li", 'L' (76) alone gives 7 bits; adding 'i' (105) gives 13516, so
            // 0xCC is written and 52 carries with 6 bits.
            carry |= c << bits;
            bits += 7;
            while (bits >= 8) {
                pdu.append(String.format("%02X", carry & 0xff));
                carry >>= 8;
                bits -= 8;
            }
        }
        // Any bits left over after the last character are written as a final partly filled byte.
        if (bits > 0) pdu.append(String.format("%02X", carry & 0xff));
        byte[] bytes = new byte[pdu.length() / 2];
        // Each pair of hex digits becomes one byte of the PDU.
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) Integer.parseInt(pdu.substring(2 * i, 2 * i + 2), 16);
        // The pdus array and the 3gpp format are the extras from which the platform's SMS intent
        // reader builds messages.
        return new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
                .putExtra("pdus", new Object[]{bytes}).putExtra("format", "3gpp");
    }
}

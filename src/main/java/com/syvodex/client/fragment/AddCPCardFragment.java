package com.syvodex.client.fragment;

import android.app.FragmentManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.crashlytics.android.Crashlytics;
import com.mobsandgeeks.saripaar.annotation.Required;
import com.syvodex.client.R;
import com.syvodex.client.RegistrationActivity;
import com.syvodex.client.SApp;
import com.syvodex.client.bus.CloudPaymentsNetworker;
import com.syvodex.client.bus.Networker;
import com.syvodex.client.model.SCreateCardBody;
import com.syvodex.client.model.SUser;
import com.syvodex.client.util.CountryType;
import com.syvodex.client.util.CreditCardType;
import com.syvodex.client.util.U;
import com.squareup.otto.Subscribe;
import com.stripe.android.Stripe;
import com.stripe.android.model.Card;

import eu.livotov.labs.android.d3s.D3SDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Card entry step of registration: the number field, then expiry and CVV, and outside the US also
 * the holder name. US cards are tokenized through Stripe, all others through CloudPayments with
 * 3-D Secure when asked.
 */
public class AddCPCardFragment extends BaseRegistrationFragment {

    SApp app;
    RegistrationActivity activity;

    @InjectView(R.id.secure_hint)
    View secureHint;

    @InjectView(R.id.image_cards)
    View cardsIcons;

    @InjectView(R.id.btn_add_card_later)
    View addCardLater;

    @InjectView(R.id.hint)
    TextView hint;

    @InjectView(R.id.card_img)
    ImageView cardImg;

    @Required(order = 1)
    @InjectView(R.id.card_number)
    EditText cardNumber;

    /**
     * True while the number field is shrunk to its last four digits and expiry and CVV are shown.
     */
    boolean cardNumberExpanded = false;

    /**
     * Two-digit month then two-digit year, for example "0927". It is made strict in onCreate so a
     * month such as "13" fails to parse.
     */
    private final SimpleDateFormat expiryFormat = new SimpleDateFormat("MMyy");

    /**
     * The text as of the previous change. It is compared with the new text so that a change of
     * only a separator does not trigger regrouping again.
     */
    String lastCardNumberText = "";

    TextWatcher cardNumberWatcher = new AddCPCardFragment$1(this);

    @Required(order = 2)
    @InjectView(R.id.expires)
    EditText expires;

    String lastExpiresText = "";

    CreditCardType cardType = CreditCardType.OTHER;

    TextWatcher expiresWatcher = new AddCPCardFragment$2(this);

    @Required(order = 3)
    @InjectView(R.id.card_cvv)
    EditText cardCvv;

    @Required(order = 4)
    @InjectView(R.id.card_holder_name)
    EditText holderName;

    String token;
    String maskedCardNumber;

    Drawable visaIcon;
    Drawable mastercardIcon;
    Drawable defaultCardIcon;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This assumes the host is always a RegistrationActivity. Any other host fails the cast.
        activity = (RegistrationActivity) getActivity();
        app = (SApp) activity.getApplication();

        Resources res = getResources();
        visaIcon = res.getDrawable(R.drawable.img_no_payment_cards_visa);
        mastercardIcon = res.getDrawable(R.drawable.img_no_payment_cards_mc);
        defaultCardIcon = res.getDrawable(R.drawable.img_no_payment_cards_without_ac);

        // Strict parsing turns a month such as 13 into an exception instead of a rollover into the
        // next year.
        expiryFormat.setLenient(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_add_cp_card, container, false);
        ButterKnife.inject(this, v);

        U.setupAutoHideKeyboard(activity, activity.getActionBar().getCustomView());
        U.setupAutoHideKeyboard(activity, v);

        cardNumber.addTextChangedListener(cardNumberWatcher);
        cardNumber.requestFocus();
        cardNumber.setOnEditorActionListener(new AddCPCardFragment$3(this));

        expires.addTextChangedListener(expiresWatcher);
        expires.setOnKeyListener(new AddCPCardFragment$4(this));

        expires.setOnFocusChangeListener(new AddCPCardFragment$5(this));

        cardCvv.setOnFocusChangeListener(new AddCPCardFragment$6(this));

        cardCvv.setOnKeyListener(new AddCPCardFragment$7(this));

        cardCvv.addTextChangedListener(new AddCPCardFragment$8(this));

        // Stripe in the US needs no holder name, so the field is removed and its listeners are
        // never attached.
        if (app.country == CountryType.US) {
            U.changeVisibility(View.GONE, holderName);
            
            if (app.isRegistering) {
                U.changeVisibility(View.VISIBLE, addCardLater);
            }
        } else {
            holderName.setOnFocusChangeListener(new AddCPCardFragment$9(this));

            holderName.setOnKeyListener(new AddCPCardFragment$10(this));
        }

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        U.showKeyboard(activity, cardNumber);

        if (app.isRegistering && app.country == CountryType.US) {
            U.changeVisibility(View.GONE, secureHint, cardsIcons);
        }
    }

    @Override
    public void onResume() {
        // Bus events are only received while the fragment is resumed. A reply that comes while
        // paused is not delivered here.
        super.onResume();
        app.getBus().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        app.getBus().unregister(this);
    }

    @Override
    public void completed() {
        // Only digits are sent. The grouping spaces are for display only.
        String cardNumberStr = cardNumber.getText().toString().trim().replaceAll(" ", "");

        if (app.country == CountryType.US) {
            try {
                String expiry = expires.getText().toString();
                // This expects "MM/yy". Text without a slash throws, and the catch below shows the
                // error.
                String[] expiryParts = expiry.split("/");
                Card card = new Card(cardNumberStr, Integer.valueOf(expiryParts[0]),
                        Integer.valueOf(expiryParts[1]), cardCvv.getText().toString());
                final Stripe stripe = new Stripe("YOUR_STRIPE_PUBLISHABLE_KEY");
                stripe.createToken(card, new AddCPCardFragment$11(this, cardNumberStr, card));
            } catch (Exception e) {
                showError();
            }
        } else {
            // CloudPaymentsNetworker is set up on the current bus before the AuthEvent is posted
            // to it.
            CloudPaymentsNetworker.getInstance().init(app.getBus());

            try {
                SUser user = app.restore("user_key", SUser.class);
                // The card data goes out only as a cryptogram built from number, expiry digits
                // (MMyy) and CVV. A missing stored user or IP ends in the catch.
                app.getBus().post(new CloudPaymentsNetworker.AuthEvent(1,
                        String.valueOf(user.id), "RUB", app.externalIp.ip,
                        holderName.getText().toString().trim(),
                        ru.cloudpayments.sdk.Card.cardCryptogram(cardNumberStr,
                                expires.getText().toString().replace("/", ""),
                                cardCvv.getText().toString(), "YOUR_CLOUDPAYMENTS_PUBLIC_ID")));
            } catch (Exception e) {
                Crashlytics.logException(e);
                showError();
            }
        }
    }

    @Subscribe
    public void onAuthSuccess(CloudPaymentsNetworker.AuthSuccessEvent event) {
        if (event.response.Success) {
            token = event.response.Model.Token;
            maskedCardNumber = event.response.Model.CardFirstSix.substring(0, 4) + "..."
                    + event.response.Model.CardLastFour;
            SUser user = app.restore("user_key", SUser.class);
            app.getBus().post(new Networker.CreateCardEvent(user.id, new SCreateCardBody(token,
                    maskedCardNumber, 0)));
        } else if (!TextUtils.isEmpty(event.response.Model.AcsUrl)) {
            // 3-D Secure authentication is required
            D3SDialog d3SDialog = D3SDialog.newInstance(event.response.Model.AcsUrl,
                    String.valueOf(event.response.Model.TransactionId), event.response.Model.PaReq,
                    "http://payments.example/api/v1/ip/", new AddCPCardFragment$12(this));
            d3SDialog.showDialogAndAuthenticate(activity);
        } else {
            showError();
        }
    }

    @Subscribe
    public void onAuthFailure(CloudPaymentsNetworker.AuthFailureEvent event) {
        showError();
    }

    @Subscribe
    public void onCreateCardSuccess(Networker.CreateCardSuccessEvent event) {
        setLoading(false);
        // This flag is written right away with commit, before leaving the screen.
        app.getSharedPreferences().edit().putBoolean("is_any_card_added", true).commit();
        FragmentManager fm = activity.getFragmentManager();
        // The back stack is cleared first so that Back from the cards list does not return to this
        // step.
        U.clearFragmentBackStack(fm);
        activity.setFragment(CardsFragment.class.getName());
        fm.beginTransaction().remove(this).commit();
    }

    @Subscribe
    public void onCreateCardFailure(Networker.CreateCardFailureEvent event) {
        setLoading(false);
        // 409 gets its own message. All other failures, and failures with no error, share the
        // payment message.
        if (event.error != null && event.error.getResponse().getStatus() == 409) {
            U.warningDialog(activity, getString(R.string.register_error_process));
        } else {
            U.warningDialog(activity, getString(R.string.register_error_payment));
        }
    }

    @Subscribe
    public void onPost3DSSuccess(CloudPaymentsNetworker.Post3DSSuccessEvent event) {
        if (event.response.Success) {
            token = event.response.Model.Token;
            maskedCardNumber = event.response.Model.CardFirstSix.substring(0, 4) + "..."
                    + event.response.Model.CardLastFour;
            SUser user = app.restore("user_key", SUser.class);
            app.getBus().post(new Networker.CreateCardEvent(user.id, new SCreateCardBody(token,
                    maskedCardNumber, 0)));
        } else {
            showError();
        }
    }

    @Subscribe
    public void onPost3DSFailure(CloudPaymentsNetworker.Post3DSFailureEvent event) {
        showError();
    }

    @Subscribe
    public void onConfirmSuccess(CloudPaymentsNetworker.ConfirmSuccessEvent event) {
        // This posts the token and mask from an earlier auth or 3-D Secure success. It relies on
        // those fields having been set first.
        if (event.response.Success) {
            SUser user = app.restore("user_key", SUser.class);
            app.getBus().post(new Networker.CreateCardEvent(user.id, new SCreateCardBody(token,
                    maskedCardNumber, 0)));
        } else {
            showError();
        }
    }

    @Subscribe
    public void onConfirmFailure(CloudPaymentsNetworker.ConfirmFailureEvent event) {
        showError();
    }

    /**
     * All payment failure paths end here. It stops the loading state and shows one general
     * message.
     */
    final void showError() {
        setLoading(false);
        U.warningDialog(activity, getString(R.string.register_error_payment));
    }

    @OnClick(R.id.card_img)
    public void onCardClick() {
        onCardNumberClick();
    }

    @OnClick(R.id.card_number)
    public void onCardNumberClick() {
        // Toggling works only on a full 19-character number. Taps on a shorter number do nothing.
        if (cardNumber.length() == 19) {
            if (cardNumberExpanded) {
                collapseCardNumber();
            } else {
                expandCardNumber();
            }
        }
    }

    @OnClick(R.id.btn_add_card_later)
    public void onAddCardLaterClick() {
        getActivity().onBackPressed();
    }

    /**
     * Returns true when the digits so far cannot be a valid expiry, and vibrates when so. Up to
     * two digits, only a month above 12 fails. Four digits fail when the month is over. Three
     * digits always pass.
     */
    boolean isExpiryInvalid(String expiry) {
        boolean isInvalid = true;

        if (expiry.length() <= 2) {
            // Only called with at least one digit, so parsing a non-empty digit string is expected
            // here.
            int month = Integer.valueOf(expiry);
            isInvalid = month > 12;
        } else if (expiry.length() == 4) {
            try {
                Date date = expiryFormat.parse(expiry);
                Calendar c = Calendar.getInstance();
                c.setTime(date);
                // The card is good through the end of its month. "0927" becomes the start of
                // October 2027 and is compared with now.
                c.add(Calendar.MONTH, 1);
                isInvalid = c.getTime().before(new Date(System.currentTimeMillis()));
            } catch (Exception e) {
            }
        } else {
            isInvalid = false;
        }

        if (isInvalid) {
            Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.vibrate(150);
            }
        }

        return isInvalid;
    }

    /**
     * Grows the number field back to full width from the width of its last four digits. It also
     * hides expiry and CVV and returns focus to the number.
     */
    final void collapseCardNumber() {
        final TextView view = cardNumber;
        view.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Rect bounds = new Rect();
        TextPaint paint = view.getPaint();
        // This needs at least 4 characters. A shorter text gives a negative start index.
        paint.getTextBounds(view.getText().toString(), view.length() - 4, view.length(), bounds);

        final int initialWidth = view.getMeasuredWidth();
        view.getLayoutParams().width = bounds.width();
        view.setVisibility(View.VISIBLE);
        Animation animation = new AddCPCardFragment$13(this, view, initialWidth);
        animation.setDuration(500); // in ms
        view.startAnimation(animation);

        cardNumberExpanded = false;
        cardNumber.setSelection(cardNumber.length());
        cardNumber.requestFocus();
        hint.setText(R.string.card_number_hint);
        setProgress(45);

        U.changeVisibility(View.INVISIBLE, expires, cardCvv);
        fadeOutView(holderName);
    }

    /**
     * Shrinks the number field so only about the last four digits show, then reveals expiry and
     * CVV.
     */
    final void expandCardNumber() {
        cardNumberExpanded = true;
        final TextView view = cardNumber;
        Rect bounds = new Rect();
        TextPaint paint = view.getPaint();
        // With fewer than 4 characters the bounds stay empty, so the delta is the whole width.
        if (view.length() >= 4) {
            paint.getTextBounds(view.getText().toString(), view.length() - 4, view.length(), bounds);
        }
        // Shrink the field so that only the last four digits stay visible
        final int widthDelta = view.getMeasuredWidth() - bounds.width();
        final int initialWidth = view.getMeasuredWidth();
        Animation animation = new AddCPCardFragment$14(this, view, initialWidth, widthDelta);
        animation.setDuration(500); // in ms
        view.startAnimation(animation);

        hint.setText(R.string.card_expiration_hint);

        U.changeVisibility(View.VISIBLE, expires, cardCvv);
        expires.requestFocus();

        // When the earlier fields are already full, the holder name is shown again.
        if (expires.length() == 5 && cardCvv.length() == 3) {
            fadeInView(holderName);
        }
    }

    /**
     * Flips the icon. It squeezes to zero width around its centre, swaps the drawable at the end,
     * then grows back, 100 ms each way.
     */
    final void swapCardIcon(final ImageView view, final Drawable newIcon) {
        ScaleAnimation shrinkAnim = new ScaleAnimation(1.0f, 0.0f, 1.0f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        shrinkAnim.setDuration(100);

        final ScaleAnimation growAnim = new ScaleAnimation(0.0f, 1.0f, 1.0f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        growAnim.setDuration(100);

        shrinkAnim.setAnimationListener(new AddCPCardFragment$15(this, view, newIcon, growAnim));

        view.startAnimation(shrinkAnim);
    }

    void fadeInView(final View view) {
        // Runs only from INVISIBLE. A GONE view, such as the US name field, is never shown.
        if (view.getVisibility() == View.INVISIBLE) {
            Animation animation = new AlphaAnimation(0.0f, 1.0f);
            animation.setDuration(500);
            animation.setAnimationListener(new AddCPCardFragment$16(this, view));
            view.startAnimation(animation);
        }
    }

    final void fadeOutView(final View v) {
        // Runs only from VISIBLE. It is made INVISIBLE, not GONE, so the layout does not shift.
        if (v.getVisibility() == View.VISIBLE) {
            Animation animation = new AlphaAnimation(1.0f, 0.0f);
            animation.setDuration(500);
            animation.setAnimationListener(new AddCPCardFragment$17(this, v));
            v.startAnimation(animation);
        }
    }

    @Override
    public int getProgress() {
        return 30;
    }

    @Override
    public String getRightText() {
        return getString(R.string.right_header_finish);
    }

    @Override
    public String getLeftText() {
        return LEFT_ARROW;
    }

    @Override
    public String getCenterText() {
        return getString(R.string.title_payment);
    }

    @Override
    public TextView[] getInputFields() {
        // Order matches the @Required order values 1 to 4.
        return new TextView[]{cardNumber, expires, cardCvv, holderName};
    }
}

/*
 * Collects card details in a registration step and turns them into a saved card. Digits typed into
 * cardNumber are regrouped into blocks of four. At 19 characters the field shrinks to its last
 * four digits and the expiry and CVV fields appear, and outside the US a holder-name field fades
 * in once the CVV has three characters. completed() either asks Stripe for a token (US) or posts a
 * CloudPayments cryptogram on the event bus; bus subscribers then handle authorization, optional
 * 3-D Secure and the final card creation. The handlers share token and maskedCardNumber, and
 * showError ends every path that fails.
 */
package com.syvodex.client.fragment;

import android.app.FragmentManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.syvodex.client.util.AnimationUtil;
import com.syvodex.client.util.CountryType;
import com.syvodex.client.util.CreditCardType;
import com.syvodex.client.util.StringUtil;
import com.syvodex.client.util.U;
import com.squareup.otto.Subscribe;
import com.stripe.android.Stripe;
import com.stripe.android.TokenCallback;
import com.stripe.android.model.Card;
import com.stripe.android.model.Token;

import eu.livotov.labs.android.d3s.D3SDialog;

import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AddCPCardFragment extends BaseRegistrationFragment {

    /**
     * Both are set in onCreate; app supplies the country, the registration flag, the bus, the
     * stored user, preferences and the external IP used below.
     */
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
     * True from expandCardNumber until collapseCardNumber, while the number is shrunk and expiry
     * and CVV are shown; the watcher uses it to collapse only a field that was expanded.
     */
    boolean cardNumberExpanded = false;

    /**
     * Parses the four expiry digits as month then two-digit year; onCreate turns leniency off so
     * an out-of-range month throws instead of rolling into the next year.
     */
    private final SimpleDateFormat expiryFormat = new SimpleDateFormat("MMyy");

    /**
     * Text from the previous change, compared with the new text to tell when only a space differs.
     */
    String lastCardNumberText = "";

    TextWatcher cardNumberWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Spaces are stripped so the brand is judged on digits alone; the icon flips only when
            // the brand differs from cardType, so further digits of the same brand don't restart
            // the animation.
            CreditCardType cardTypeNew = CreditCardType.getType(s.toString().replace(" ", ""));

            if (cardType != cardTypeNew) {
                switch (cardTypeNew) {
                    case VISA:
                        swapCardIcon(cardImg, visaIcon);
                        break;
                    case MASTERCARD:
                        swapCardIcon(cardImg, mastercardIcon);
                        break;
                    default:
                        swapCardIcon(cardImg, defaultCardIcon);
                }

                cardType = cardTypeNew;
            }

            // When StringUtil.difference reports that only a space differs from the previous text,
            // the text is left as typed; otherwise it is rebuilt from the bare digits.
            String diff = StringUtil.difference(s.toString(), lastCardNumberText);
            if (!diff.equals(" ")) {
                // Regroup the digits into blocks of four separated by spaces
                String noSpaces = cardNumber.getText().toString().replace(" ", "");
                // Sixteen or more digits are never regrouped. Below that, 5 digits become "1234 5"
                // and 8 digits get spaces at 4 and 9, the second one appended at the end: "1234
                // 5678 ".
                if (noSpaces.length() < 16) {
                    char insertChar = " ".charAt(0);
                    StringBuilder sb = new StringBuilder(noSpaces);
                    for (int i = 0; i < noSpaces.length() / 4; i++) {
                        // Each earlier insert shifts the next position by one, hence + i: i = 0,
                        // 1, 2 give positions 4, 9 and 14.
                        int pos = (i + 1) * 4 + i;
                        sb.insert(pos, insertChar);
                    }
                    // The watcher is detached while the text is replaced, because setText would
                    // otherwise call onTextChanged again from inside this call; the cursor is then
                    // put back at the end.
                    cardNumber.removeTextChangedListener(cardNumberWatcher);
                    cardNumber.setText(sb.toString());
                    cardNumber.setSelection(cardNumber.length());
                    cardNumber.addTextChangedListener(cardNumberWatcher);
                }
            }

            lastCardNumberText = s.toString();

            // 19 characters means 16 digits plus three spaces: grouped "1234 5678 9012 345" is 18,
            // and one more digit reaches 19 and expands; any other length collapses the field if
            // it is expanded.
            if (s.length() == 19) {
                expandCardNumber();
            } else if (cardNumberExpanded) {
                collapseCardNumber();
            }
        }

        @Override
        public void afterTextChanged(Editable s) { }
    };

    @Required(order = 2)
    @InjectView(R.id.expires)
    EditText expires;

    String lastExpiresText = "";

    /**
     * Last detected brand, starting at OTHER, so the first recognised Visa or Mastercard prefix
     * triggers a flip.
     */
    CreditCardType cardType = CreditCardType.OTHER;

    TextWatcher expiresWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() == 0) {
                collapseCardNumber();
            } else {
                // A lone character is never checked; from two characters the month is checked, and
                // from four the whole date.
                if (s.length() > 1) {
                    String expiry = s.toString().replace("/", "");
                    // E.g. typing 3 after 1 gives month 13, which is rejected, so the field goes
                    // back to "1" without re-entering this watcher.
                    if (isExpiryInvalid(expiry)) {
                        // Drop the last typed character
                        expires.removeTextChangedListener(expiresWatcher);
                        expires.setText(expires.getText().subSequence(0, expires.length() - 1));
                        expires.setSelection(expires.length());
                        expires.addTextChangedListener(expiresWatcher);
                        return;
                    } else if (s.length() == 5) {
                        cardCvv.requestFocus();
                        return;
                    }
                }

                String diff = StringUtil.difference(s.toString(), lastExpiresText);
                // Regrouping is skipped when only a slash differs from the previous text.
                if (!diff.equals("/")) {
                    // Insert a slash after every two digits
                    String noSpaces = expires.getText().toString().replace("/", "");
                    // "1" stays as is, "12" becomes "12/" and "123" becomes "12/3"; four digits
                    // are left alone.
                    if (noSpaces.length() < 4) {
                        char insertChar = "/".charAt(0);
                        StringBuilder sb = new StringBuilder(noSpaces);
                        for (int i = 0; i < noSpaces.length() / 2; i++) {
                            int pos = (i + 1) * 2 + i;
                            sb.insert(pos, insertChar);
                        }
                        expires.removeTextChangedListener(expiresWatcher);
                        expires.setText(sb.toString());
                        expires.setSelection(expires.length());
                        expires.addTextChangedListener(expiresWatcher);
                    }
                }

                lastExpiresText = s.toString();
            }
        }

        @Override
        public void afterTextChanged(Editable s) { }
    };

    @Required(order = 3)
    @InjectView(R.id.card_cvv)
    EditText cardCvv;

    @Required(order = 4)
    @InjectView(R.id.card_holder_name)
    EditText holderName;

    /**
     * Written by whichever path succeeds (the Stripe callback, onAuthSuccess, onPost3DSSuccess)
     * and read again by onConfirmSuccess for its card-creation event.
     */
    String token;
    String maskedCardNumber;

    /**
     * Loaded once in onCreate and passed to swapCardIcon when the detected brand changes.
     */
    Drawable visaIcon;
    Drawable mastercardIcon;
    Drawable defaultCardIcon;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cast ties this fragment to RegistrationActivity; any other host throws
        // ClassCastException here.
        activity = (RegistrationActivity) getActivity();
        app = (SApp) activity.getApplication();

        Resources res = getResources();
        visaIcon = res.getDrawable(R.drawable.img_no_payment_cards_visa);
        mastercardIcon = res.getDrawable(R.drawable.img_no_payment_cards_mc);
        defaultCardIcon = res.getDrawable(R.drawable.img_no_payment_cards_without_ac);

        // Strict parsing makes isExpiryInvalid see an impossible month as a parse failure, which
        // keeps the value invalid.
        expiryFormat.setLenient(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_add_cp_card, container, false);
        // Binding must come before any use of the injected views below.
        ButterKnife.inject(this, v);

        // Both the action bar's custom view and this layout get the auto-hide keyboard behaviour.
        U.setupAutoHideKeyboard(activity, activity.getActionBar().getCustomView());
        U.setupAutoHideKeyboard(activity, v);

        // The watcher is added through the cardNumberWatcher field, the same reference it removes
        // and re-adds while rewriting the text.
        cardNumber.addTextChangedListener(cardNumberWatcher);
        cardNumber.requestFocus();
        cardNumber.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's Next action opens the expiry and CVV step at any length, not only
                // at 19 characters.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    expandCardNumber();
                    return true;
                }
                return false;
            }
        });

        expires.addTextChangedListener(expiresWatcher);
        expires.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Delete pressed on an empty expiry goes back to editing the number. Only the press
                // counts: the release of a delete that emptied the field is not a new delete.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                        && expires.length() == 0) {
                    collapseCardNumber();
                    return true;
                }
                return false;
            }
        });

        expires.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The focus listeners step the progress bar from 45 for the number to 60 for the
                // expiry, 75 for the CVV and 90 for the holder name.
                if (hasFocus) {
                    hint.setText(R.string.card_expiration_hint);
                    setProgress(60);
                }
            }
        });

        cardCvv.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    hint.setText(R.string.cvv_hint);
                    setProgress(75);

                    // Returning to the CVV hides the holder name again until three CVV characters
                    // are typed.
                    fadeOutView(holderName);
                }
            }
        });

        cardCvv.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Delete pressed on an empty CVV moves focus back to the expiry.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                        && cardCvv.length() == 0) {
                    expires.requestFocus();
                    return true;
                }
                return false;
            }
        });

        cardCvv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Outside the US a third CVV character fades in and focuses the holder name, and
                // any other length fades it out; in the US a third character only hides the
                // keyboard.
                if (app.country != CountryType.US) {
                    if (s.length() == 3) {
                        fadeInView(holderName);
                        holderName.requestFocus();
                    } else {
                        fadeOutView(holderName);
                    }
                } else {
                    if (s.length() == 3) {
                        U.hideKeyboard(activity);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) { }
        });

        // The US flow has no holder-name field; because it is GONE, fadeInView and fadeOutView,
        // which act only on INVISIBLE or VISIBLE views, never show it.
        if (app.country == CountryType.US) {
            U.changeVisibility(View.GONE, holderName);
            
            if (app.isRegistering) {
                U.changeVisibility(View.VISIBLE, addCardLater);
            }
        } else {
            // Only the non-US flow gets focus and delete handling for the holder name.
            holderName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        hint.setText(R.string.card_holder_hint);
                        setProgress(90);
                    }
                }
            });

            holderName.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Delete pressed on an empty name returns to the CVV and hides the name again.
                    if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                            && holderName.length() == 0) {
                        cardCvv.requestFocus();
                        fadeOutView(holderName);
                        return true;
                    }
                    return false;
                }
            });
        }

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        U.showKeyboard(activity, cardNumber);

        // During US registration the secure hint and card icons are hidden.
        if (app.isRegistering && app.country == CountryType.US) {
            U.changeVisibility(View.GONE, secureHint, cardsIcons);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The fragment receives bus events only between onResume and onPause, so the @Subscribe
        // handlers below run only while it is resumed.
        app.getBus().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        app.getBus().unregister(this);
    }

    @Override
    public void completed() {
        // Spaces from the four-digit grouping are removed before the number is sent anywhere.
        String cardNumberStr = cardNumber.getText().toString().trim().replaceAll(" ", "");

        if (app.country == CountryType.US) {
            // Any exception while reading the fields ends in showError; e.g. an expiry of "12/"
            // splits into one part, so reading the year throws.
            try {
                String expiry = expires.getText().toString();
                String[] expiryParts = expiry.split("/");
                // The text before the slash is the month and the text after it the two-digit year,
                // both parsed with Integer.valueOf.
                Card card = new Card(cardNumberStr, Integer.valueOf(expiryParts[0]),
                        Integer.valueOf(expiryParts[1]), cardCvv.getText().toString());
                final Stripe stripe = new Stripe("YOUR_STRIPE_PUBLISHABLE_KEY");
                // The token is requested asynchronously; the result arrives in onSuccess or
                // onError below.
                stripe.createToken(card, new TokenCallback() {
                    @Override
                    public void onSuccess(Token freshToken) {
                        token = freshToken.getId();
                        // The masked number is the first four typed digits, "..." and Stripe's
                        // last four: "1234567890123456" gives "1234...3456".
                        maskedCardNumber = cardNumberStr.substring(0, 4) + "..."
                                + card.getLast4();
                        SUser user = app.restore("user_key", SUser.class);
                        // The third SCreateCardBody argument is 1 on this Stripe path and 0 on
                        // each CloudPayments path.
                        app.getBus().post(new Networker.CreateCardEvent(user.id, new SCreateCardBody(
                                token, maskedCardNumber, 1)));
                    }

                    @Override
                    public void onError(Exception error) {
                        showError();
                    }
                });
            } catch (Exception e) {
                showError();
            }
        } else {
            // The networker is given the bus before AuthEvent is posted on it.
            CloudPaymentsNetworker.getInstance().init(app.getBus());

            try {
                SUser user = app.restore("user_key", SUser.class);
                // The event carries the user id as a string, "RUB", the external IP, the trimmed
                // holder name and a cryptogram built from the number, the expiry without its slash
                // and the CVV; its results are handled by onAuthSuccess and onAuthFailure.
                app.getBus().post(new CloudPaymentsNetworker.AuthEvent(1,
                        String.valueOf(user.id), "RUB", app.externalIp.ip,
                        holderName.getText().toString().trim(),
                        ru.cloudpayments.sdk.Card.cardCryptogram(cardNumberStr,
                                expires.getText().toString().replace("/", ""),
                                cardCvv.getText().toString(), "YOUR_CLOUDPAYMENTS_PUBLIC_ID")));
            } catch (Exception e) {
                // The failure is logged to Crashlytics before the user sees the payment error.
                Crashlytics.logException(e);
                showError();
            }
        }
    }

    @Subscribe
    public void onAuthSuccess(CloudPaymentsNetworker.AuthSuccessEvent event) {
        // A successful authorization takes the token directly; the masked number uses the first
        // four of CardFirstSix and CardLastFour.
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
                    "http://payments.example/api/v1/ip/", new D3SDialog.D3SDialogListener() {
                        @Override
                        public void onAuthorizationCompleted(String md, String paRes) {
                            // Both values must be non-empty; md is parsed as an integer for
                            // Post3DSEvent, and its result comes back through onPost3DSSuccess or
                            // onPost3DSFailure.
                            if (!TextUtils.isEmpty(md) && !TextUtils.isEmpty(paRes)) {
                                app.getBus().post(new CloudPaymentsNetworker.Post3DSEvent(Integer.valueOf(md), paRes));
                            } else {
                                showError();
                            }
                        }

                        @Override
                        public void onAuthorizationFailed(int status, String error, String description) {
                            showError();
                        }
                    });
            // When neither Success nor an ACS URL is present, the else branch below shows the
            // payment error instead.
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
        // On success the fragment records in preferences that a card exists, clears the back
        // stack, switches the activity to CardsFragment and removes itself.
        setLoading(false);
        app.getSharedPreferences().edit().putBoolean("is_any_card_added", true).commit();
        FragmentManager fm = activity.getFragmentManager();
        U.clearFragmentBackStack(fm);
        activity.setFragment(CardsFragment.class.getName());
        fm.beginTransaction().remove(this).commit();
    }

    @Subscribe
    public void onCreateCardFailure(Networker.CreateCardFailureEvent event) {
        setLoading(false);
        // The null check lets a failure without an error object fall through to the generic
        // message; an HTTP 409 conflict gets its own message.
        if (event.error != null && event.error.getResponse().getStatus() == HttpURLConnection.HTTP_CONFLICT) {
            U.warningDialog(activity, getString(R.string.register_error_process));
        } else {
            U.warningDialog(activity, getString(R.string.register_error_payment));
        }
    }

    @Subscribe
    public void onPost3DSSuccess(CloudPaymentsNetworker.Post3DSSuccessEvent event) {
        // Same handling as a successful direct authorization, now after 3-D Secure.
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
        // Reuses token and maskedCardNumber already stored by an earlier success handler.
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
     * Shared by every failure path: stops the loading state and shows the generic payment warning.
     */
    final void showError() {
        setLoading(false);
        U.warningDialog(activity, getString(R.string.register_error_payment));
    }

    /**
     * Tapping the card image behaves exactly like tapping the number.
     */
    @OnClick(R.id.card_img)
    public void onCardClick() {
        onCardNumberClick();
    }

    @OnClick(R.id.card_number)
    public void onCardNumberClick() {
        // Only a complete 19-character number toggles between expanded and collapsed.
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
        // Leaves this step through the activity's back handling.
        getActivity().onBackPressed();
    }

    boolean isExpiryInvalid(String expiry) {
        boolean isInvalid = true;

        // Reached with two digits from the watchers; only a month above 12 is rejected here, e.g.
        // "13".
        if (expiry.length() <= 2) {
            int month = Integer.valueOf(expiry);
            isInvalid = month > 12;
        } else if (expiry.length() == 4) {
            try {
                // A value that fails to parse throws, and the empty catch leaves isInvalid true.
                Date date = expiryFormat.parse(expiry);
                Calendar c = Calendar.getInstance();
                c.setTime(date);
                // MMyy parses to the first day of that month; adding a month gives the first day
                // of the next, so a card whose month is the current one passes and one whose month
                // has passed fails.
                c.add(Calendar.MONTH, 1);
                isInvalid = c.getTime().before(new Date(System.currentTimeMillis()));
            } catch (Exception e) {
            }
        } else {
            // Other lengths, in practice three digits, pass without a check.
            isInvalid = false;
        }

        // A rejected value vibrates for 150 ms; without a vibrator service this is skipped.
        if (isInvalid) {
            Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.vibrate(150);
            }
        }

        return isInvalid;
    }

    /**
     * Undoes expandCardNumber: the number field widens back to full width over 500 ms, takes focus
     * with the cursor at the end, and the step returns to the number hint and progress 45.
     */
    final void collapseCardNumber() {
        final TextView view = cardNumber;
        view.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Rect bounds = new Rect();
        TextPaint paint = view.getPaint();
        // With fewer than 4 characters the bounds stay empty, so the field grows from zero width.
        if (view.length() >= 4) {
            paint.getTextBounds(view.getText().toString(), view.length() - 4, view.length(), bounds);
        }

        // The measured full width is the target the animation grows towards, from zero.
        final int initialWidth = view.getMeasuredWidth();
        view.getLayoutParams().width = bounds.width();
        view.setVisibility(View.VISIBLE);
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // The last frame switches to WRAP_CONTENT so the field is no longer pinned to a
                // fixed width; earlier frames scale initialWidth, e.g. 600 at 0.5 gives 300.
                view.getLayoutParams().width = interpolatedTime == 1
                        ? LinearLayout.LayoutParams.WRAP_CONTENT
                        : (int) (initialWidth * interpolatedTime);
                view.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        animation.setDuration(500); // in ms
        view.startAnimation(animation);

        // Collapsing clears the flag, so the next full-length number expands again.
        cardNumberExpanded = false;
        cardNumber.setSelection(cardNumber.length());
        cardNumber.requestFocus();
        hint.setText(R.string.card_number_hint);
        setProgress(45);

        // Expiry and CVV become INVISIBLE, keeping their layout space, and the holder name fades
        // out.
        U.changeVisibility(View.INVISIBLE, expires, cardCvv);
        fadeOutView(holderName);
    }

    final void expandCardNumber() {
        // The flag is set before the animation, so a watcher callback during the animation already
        // sees the field as expanded.
        cardNumberExpanded = true;
        final TextView view = cardNumber;
        Rect bounds = new Rect();
        TextPaint paint = view.getPaint();
        if (view.length() >= 4) {
            paint.getTextBounds(view.getText().toString(), view.length() - 4, view.length(), bounds);
        }
        // Shrink the field so that only the last four digits stay visible
        final int widthDelta = view.getMeasuredWidth() - bounds.width();
        // E.g. a measured width of 480 with last four digits 120 wide gives a delta of 360; a
        // quarter of the way through the width is 390.
        final int initialWidth = view.getMeasuredWidth();
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // The last frame, at 1, brings the width down by the whole delta.
                view.getLayoutParams().width = initialWidth
                        - (int) (widthDelta * interpolatedTime);
                view.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        animation.setDuration(500); // in ms
        view.startAnimation(animation);

        hint.setText(R.string.card_expiration_hint);

        // Expiry and CVV are shown and the expiry takes focus, so its focus listener sets progress
        // to 60.
        U.changeVisibility(View.VISIBLE, expires, cardCvv);
        expires.requestFocus();

        // When returning with a complete expiry and CVV, the holder name fades back in.
        if (expires.length() == 5 && cardCvv.length() == 3) {
            fadeInView(holderName);
        }
    }

    /**
     * Flips the icon horizontally: it narrows to zero width about its centre in 100 ms, the
     * drawable is swapped at that point, and it widens back in another 100 ms.
     */
    final void swapCardIcon(final ImageView view, final Drawable newIcon) {
        ScaleAnimation shrinkAnim = new ScaleAnimation(1.0f, 0.0f, 1.0f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        shrinkAnim.setDuration(100);

        final ScaleAnimation growAnim = new ScaleAnimation(0.0f, 1.0f, 1.0f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        growAnim.setDuration(100);

        shrinkAnim.setAnimationListener(new AnimationUtil.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation finishedAnimation) {
                view.setImageDrawable(newIcon);
                view.startAnimation(growAnim);
            }
        });

        view.startAnimation(shrinkAnim);
    }

    /**
     * Acts only on an INVISIBLE view, so a GONE or already visible view is left alone; the view is
     * shown at the start of the fade and focused at its end.
     */
    void fadeInView(final View view) {
        if (view.getVisibility() == View.INVISIBLE) {
            Animation animation = new AlphaAnimation(0.0f, 1.0f);
            animation.setDuration(500);
            animation.setAnimationListener(new AnimationUtil.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    U.changeVisibility(View.VISIBLE, view);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    view.requestFocus();
                }
            });
            view.startAnimation(animation);
        }
    }

    final void fadeOutView(final View v) {
        // Acts only on a VISIBLE view, so repeated calls while it is hidden start no animation.
        if (v.getVisibility() == View.VISIBLE) {
            Animation animation = new AlphaAnimation(1.0f, 0.0f);
            animation.setDuration(500);
            animation.setAnimationListener(new AnimationUtil.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    U.changeVisibility(View.INVISIBLE, v);
                }
            });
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
        // Same order as the @Required order values 1 to 4.
        return new TextView[]{cardNumber, expires, cardCvv, holderName};
    }
}

/*
 * Edits the stored user's profile and saves it over the bus. onCreateView fills four fields from
 * the user restored under "user_key". With no stored user, it uses a new SUser that carries only
 * the auth response's user id. completed copies the trimmed fields into that same object and posts
 * PatchUserEvent. The success handler stores the object and goes back, and the failure handler
 * shows a warning. Saripaar annotations state the validation rules, with order numbers fixing the
 * check order. The fragment listens on the bus only while resumed.
 */
package com.syvodex.client.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mobsandgeeks.saripaar.annotation.Email;
import com.mobsandgeeks.saripaar.annotation.Regex;
import com.mobsandgeeks.saripaar.annotation.Required;
import com.squareup.otto.Subscribe;
import com.syvodex.client.R;
import com.syvodex.client.SApp;
import com.syvodex.client.bus.Networker;
import com.syvodex.client.model.SUser;
import com.syvodex.client.util.U;

import java.net.HttpURLConnection;

/**
 * Shows the stored user ("user_key") and saves the edited first name, last name, e-mail and phone
 * on the server. The saved user is stored again, so that the host's back rule (which wants all four
 * filled) lets the screen go, and the screen goes back. A refused change shows a warning.
 */
public class ProfileFragment extends BaseRegistrationFragment {

    private SApp app;
    /**
     * The single user object edited and saved; it is replaced only when onCreateView runs again.
     */
    private SUser user;

    @Required(order = 1)
    EditText firstName;

    @Required(order = 2)
    EditText lastName;

    @Required(order = 3)
    @Email(order = 4, messageResId = R.string.error_attempt)
    EditText email;

    /**
     * The pattern takes a plus sign followed by 10 to 15 digits: "+1234567890" passes, while
     * "+123456789" (nine digits) and "1234567890" (no plus) fail.
     */
    @Required(order = 5)
    @Regex(order = 6, pattern = "\\+\\d{10,15}", messageResId = R.string.account_error_phone)
    EditText phone;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        app = (SApp) getActivity().getApplication();
        firstName = ButterKnife.findById(view, R.id.user_first_name);
        lastName = ButterKnife.findById(view, R.id.user_last_name);
        email = ButterKnife.findById(view, R.id.user_email);
        phone = ButterKnife.findById(view, R.id.phone);
        U.setupAutoHideKeyboard(getActivity(), view);

        user = app.restore("user_key", SUser.class);
        if (user == null) {
            user = new SUser();
            // With nothing stored, the id comes from the auth response's userId string; parseInt
            // throws if that string is not numeric.
            user.id = Integer.parseInt(app.getAuthResponse().userId);
        }
        firstName.setText(user.firstName);
        lastName.setText(user.lastName);
        email.setText(user.email);
        phone.setText(user.phone);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        app.getBus().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        app.getBus().unregister(this);
    }

    /**
     * The trimmed values overwrite the in-memory user before the server answers; they reach local
     * storage only in the success handler.
     */
    @Override
    public void completed() {
        user.firstName = firstName.getText().toString().trim();
        user.lastName = lastName.getText().toString().trim();
        user.email = email.getText().toString().trim();
        user.phone = phone.getText().toString().trim();
        app.getBus().post(new Networker.PatchUserEvent(user, user.id));
    }

    @Subscribe
    public void onPatchUserSuccess(Networker.PatchUserSuccessEvent event) {
        setLoading(false);
        // Storing only on success means a refused save leaves the stored copy unchanged, although
        // the in-memory object keeps the edits.
        app.save(user, "user_key");
        getActivity().onBackPressed();
    }

    @Subscribe
    public void onPatchUserFailure(Networker.PatchUserFailureEvent event) {
        setLoading(false);
        // A 409 Conflict status selects the e-mail-taken message; any other status, or an error
        // with no response at all, gives the general save error.
        boolean taken = event.error.getResponse() != null && event.error.getResponse().getStatus() == HttpURLConnection.HTTP_CONFLICT;
        U.warningDialog(getActivity(), getString(taken ? R.string.account_error_email_taken : R.string.account_error_save));
    }

    @Override
    public TextView[] getInputFields() {
        // Lists the four validated fields in the same order as their annotation order numbers.
        return new TextView[]{firstName, lastName, email, phone};
    }

    @Override
    public String getCenterText() {
        return getString(R.string.account_profile_title);
    }

    @Override
    public String getLeftText() {
        return LEFT_ARROW;
    }

    @Override
    public String getRightText() {
        return getString(R.string.account_save);
    }

    @Override
    public int getProgress() {
        return -1;
    }
}

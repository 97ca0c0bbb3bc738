/*
 * Completes sign-up through two chained bus requests. completed builds an SRegistrationBody from
 * the arguments, the phone field and the selected country, then posts RegisterEvent. On success
 * the auth response is saved and GetFullUserEvent is posted with its userId. The user in that
 * answer is stored under "user_key" before HomeActivity starts in a fresh task. The spinner and
 * the phone's prefix stay in step through activity.countryCode, which lives on
 * RegistrationActivity.
 */
package com.syvodex.client.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mobsandgeeks.saripaar.annotation.Regex;
import com.mobsandgeeks.saripaar.annotation.Required;
import com.squareup.otto.Subscribe;
import com.syvodex.client.Const;
import com.syvodex.client.HomeActivity;
import com.syvodex.client.R;
import com.syvodex.client.RegistrationActivity;
import com.syvodex.client.SApp;
import com.syvodex.client.bus.Networker;
import com.syvodex.client.model.SRegistrationBody;
import com.syvodex.client.util.U;

import java.net.HttpURLConnection;

/**
 * Second sign-up step: the country and the phone, which starts with the country's dial code. With
 * the first step's names, e-mail and password (from the arguments) it posts the registration; the
 * answer is saved as the auth response, the user is then loaded and saved, and the home screen
 * opens. A refused registration (such as an e-mail already taken) shows a warning.
 */
public class RegistrationSecondStepFragment extends BaseRegistrationFragment {

    /**
     * Typed as RegistrationActivity because this screen reads and changes its countryCode.
     */
    private RegistrationActivity activity;
    private SApp app;

    /**
     * Its positions index Const.countries directly, since the adapter is filled from that list in
     * order.
     */
    Spinner countriesSpinner;

    /**
     * Same phone rule as the profile: a plus sign and 10 to 15 digits, required.
     */
    @Required(order = 1)
    @Regex(order = 2, pattern = "\\+\\d{10,15}", messageResId = R.string.account_error_phone)
    EditText phone;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_registration_second_step, container, false);
        activity = (RegistrationActivity) getActivity();
        app = (SApp) activity.getApplication();
        countriesSpinner = ButterKnife.findById(view, R.id.countries_spinner);
        phone = ButterKnife.findById(view, R.id.phone);
        U.setupAutoHideKeyboard(activity, view);

        final ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Stays at 0, the first country, when no dialCode equals activity.countryCode. With
        // entries "+1" and "+44" and countryCode "+44", the loop picks 1; if several entries share
        // a code, the last one wins.
        int selected = 0;
        for (int i = 0; i < Const.countries.size(); i++) {
            adapter.add(Const.countries.get(i).name);
            if (Const.countries.get(i).dialCode.equals(activity.countryCode)) {
                selected = i;
            }
        }
        countriesSpinner.setAdapter(adapter);
        countriesSpinner.setSelection(selected);
        // The phone starts as just the current dial code, which is the state the selection
        // listener treats as untouched.
        phone.setText(activity.countryCode);
        countriesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                // A phone that is still only the old dial code takes the new one.
                String dialCode = Const.countries.get(position).dialCode;
                // With countryCode "+44" and the phone still "+44", choosing a "+1" country sets
                // the phone to "+1". Once the user has typed more digits, the phone is kept and
                // only countryCode changes.
                if (phone.getText().toString().equals(activity.countryCode)) {
                    phone.setText(dialCode);
                }
                // Updated in every case so that the next selection compares against this code.
                activity.countryCode = dialCode;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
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

    @Override
    public void completed() {
        Bundle args = getArguments();
        SRegistrationBody body = new SRegistrationBody();
        // These keys must match the ones the first step puts in the arguments; Bundle.getString
        // gives null for an absent key, and that null goes into the body.
        body.firstName = args.getString("first_name");
        body.lastName = args.getString("last_name");
        body.email = args.getString("email");
        body.password = args.getString("password");
        body.phone = phone.getText().toString().trim();
        // The body gets the entry's country code, not its dial code; the selected position maps to
        // Const.countries because of the adapter's fill order.
        body.country = Const.countries.get(countriesSpinner.getSelectedItemPosition()).code;
        app.getBus().post(new Networker.RegisterEvent(body));
    }

    @Subscribe
    public void onRegisterSuccess(Networker.RegisterEventSuccess event) {
        // Loading is not turned off here; it stays on while the full user is fetched.
        app.saveAuthResponse(event.response);
        // userId arrives as a string; parseInt throws if it is not numeric.
        app.getBus().post(new Networker.GetFullUserEvent(Integer.parseInt(event.response.userId)));
    }

    @Subscribe
    public void onRegisterFailure(Networker.RegisterEventFailure event) {
        setLoading(false);
        // A 409 Conflict status selects the e-mail-taken message; any other status, or an error
        // with no response, gives the general sign-up error.
        boolean taken = event.error.getResponse() != null && event.error.getResponse().getStatus() == HttpURLConnection.HTTP_CONFLICT;
        U.warningDialog(activity, getString(taken ? R.string.account_error_email_taken : R.string.account_error_sign_up));
    }

    @Subscribe
    public void onGetFullUserSuccess(Networker.GetFullUserEventSuccess event) {
        setLoading(false);
        app.save(event.user, "user_key");
        // FLAG_ACTIVITY_CLEAR_TASK with FLAG_ACTIVITY_NEW_TASK empties the current task, so Back
        // from home cannot return to the sign-up or splash screens.
        startActivity(new Intent(activity, HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                | Intent.FLAG_ACTIVITY_NEW_TASK));
        activity.finish();
    }

    @Subscribe
    public void onGetFullUserFailure(Networker.GetFullUserEventFailure event) {
        // At this point the auth response is already saved but no "user_key" is stored, so
        // SplashActivity's launch check, which needs both, still leads to the splash flow.
        setLoading(false);
        U.warningDialog(activity, getString(R.string.account_error_sign_up));
    }

    @Override
    public TextView[] getInputFields() {
        // Only the phone is checked here; the names, e-mail and password come in through the
        // arguments.
        return new TextView[]{phone};
    }

    @Override
    public String getCenterText() {
        return getString(R.string.title_sign_up);
    }

    @Override
    public String getLeftText() {
        return LEFT_ARROW;
    }

    @Override
    public String getRightText() {
        return getString(R.string.account_done);
    }

    @Override
    public int getProgress() {
        return 50;
    }
}

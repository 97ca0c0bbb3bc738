/*
 * Shows the first registration step: a form with first name, last name, email and password, each
 * with its own clear button, validated through the Saripaar rule annotations on the fields.
 * onCreateView binds the views, caches the host activity and application, and wires keyboard
 * auto-hide and the clear buttons. When completed runs and the device is online, the trimmed
 * values are packed into a Bundle and the activity is asked to show RegistrationSecondStepFragment
 * with them. The fragment listens on the application's bus only between onResume and onPause.
 */
package com.syvodex.client.fragment;

import android.app.ActionBar;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Locale;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.mobsandgeeks.saripaar.annotation.Email;
import com.mobsandgeeks.saripaar.annotation.Password;
import com.mobsandgeeks.saripaar.annotation.Required;
import com.mobsandgeeks.saripaar.annotation.TextRule;
import com.syvodex.client.R;
import com.syvodex.client.RegistrationActivity;
import com.syvodex.client.SApp;
import com.syvodex.client.util.U;

public class RegistrationFragment extends BaseRegistrationFragment {

    private RegistrationActivity activity;
    private SApp app;

    @InjectView(R.id.registration_view)
    View registrationView;

    /**
     * The order values rank the rules 1 to 6 across the fields, from first name down to the
     * password length check.
     */
    @InjectView(R.id.user_first_name)
    @Required(order = 1)
    EditText firstName;
    @InjectView(R.id.clear_first_name)
    View firstNameClear;

    @InjectView(R.id.user_last_name)
    @Required(order = 2)
    EditText lastName;
    @InjectView(R.id.clear_last_name)
    View lastNameClear;

    @InjectView(R.id.user_email)
    @Required(order = 3)
    @Email(order = 4, messageResId = R.string.error_attempt)
    EditText email;
    @InjectView(R.id.clear_email)
    View emailClear;

    /**
     * A 5-character password fails the length rule with error_password, and a 6-character one
     * passes.
     */
    @InjectView(R.id.user_password)
    @Password(order = 5)
    @TextRule(order = 6, minLength = 6, messageResId = R.string.error_password)
    EditText password;
    @InjectView(R.id.clear_password)
    View passwordClear;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_registration, container, false);
        ButterKnife.inject(this, view);

        // The cast requires a RegistrationActivity host; app is kept for the bus calls in onResume
        // and onPause.
        activity = (RegistrationActivity) getActivity();
        app = (SApp) activity.getApplication();

        U.setupAutoHideKeyboard(activity, registrationView);
        ActionBar actionBar = activity.getActionBar();
        // Auto-hide is also applied to the action bar's custom view, so the host must provide an
        // action bar.
        U.setupAutoHideKeyboard(activity, actionBar.getCustomView());

        // Each clear button empties only its own field.
        firstNameClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                firstName.setText("");
            }
        });

        lastNameClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lastName.setText("");
            }
        });

        emailClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                email.setText("");
            }
        });

        passwordClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                password.setText("");
            }
        });

        return view;
    }

    @Override
    public void completed() {
        // Loading is switched off before either outcome, so it ends whether the user gets the
        // connection warning or moves on.
        setLoading(false);
        if (!U.isNetworkConnected(activity)) {
            U.warningDialog(activity,
                    getString(R.string.warn_about_connection));
        } else {
            Bundle bundle = new Bundle();
            // Values are trimmed, so a name typed as ' Ann ' reaches the next step as 'Ann'; the
            // password is trimmed too.
            bundle.putString("first_name", firstName.getText().toString().trim());
            bundle.putString("last_name", lastName.getText().toString().trim());
            bundle.putString("email", email.getText().toString().trim());
            bundle.putString("password", password.getText().toString().trim());

            activity.setFragment(RegistrationSecondStepFragment.class.getName(), bundle);
        }
    }

    @OnClick(R.id.tvTermsAndPrivacy)
    public void onTermsAndConditionsClick() {
        Locale current = getResources().getConfiguration().locale;
        Intent i;
        // contains matches any language code holding 'ru', so a Russian locale opens the Russian
        // terms page and every other locale, such as de, opens the English one.
        if (current.getLanguage().contains("ru"))
            i = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://shopfront.example/ru/terms-and-privacy/"));
        else
            i = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://shopfront.example/en/terms-and-privacy/"));
        startActivity(i);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause limits event delivery to the foreground
        // and pairs each register with an unregister.
        app.getBus().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        app.getBus().unregister(this);
    }

    @Override
    public TextView[] getInputFields() {
        // The fields are returned in form order.
        return new TextView[] {firstName, lastName, email, password};
    }

    @Override
    public String getCenterText() {
        return getString(R.string.title_sign_up);
    }

    @Override
    public String getLeftText() {
        return getString(R.string.back);
    }

    @Override
    public String getRightText() {
        return getString(R.string.next);
    }

    @Override
    public int getProgress() {
        return 25;
    }
}

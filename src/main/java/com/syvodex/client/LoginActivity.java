/*
 * Logs a user in by e-mail or through Facebook, driving each step as an event on the app bus. The
 * login button runs the annotated field rules, and only their success posts the e-mail log in.
 * Both kinds of log in end in onEmailLoginSuccess, which saves the auth response and asks for the
 * full user. The answer to that request either opens the home screen as a fresh task or shows the
 * same failure warning as a rejected log in. Handlers are registered only between onResume and
 * onPause, so answers posted while paused do not reach this activity.
 */
package com.syvodex.client;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.facebook.Session;
import com.facebook.SessionState;
import com.mobsandgeeks.saripaar.Rule;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Email;
import com.mobsandgeeks.saripaar.annotation.Required;
import com.squareup.otto.Subscribe;
import com.syvodex.client.bus.Networker;
import com.syvodex.client.network.SocialHelper;
import com.syvodex.client.util.SocialType;
import com.syvodex.client.util.U;

import butterknife.ButterKnife;

/**
 * E-mail log in. The fields are checked first; a good answer is saved as the auth response, then
 * the user is loaded and saved, which the home screen needs, and the home screen opens. A failed
 * log in shows a warning. The Facebook button logs in with the Facebook session's token instead.
 */
public class LoginActivity extends Activity implements Validator.ValidationListener {

    SApp app;
    Validator validator;

    /**
     * The order values set the sequence of checks: email required, then email format, then
     * password required; the first failing rule is reported.
     */
    @Required(order = 1)
    @Email(order = 2, messageResId = R.string.error_attempt)
    EditText email;

    @Required(order = 3)
    EditText password;

    View progressLayer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (SApp) getApplication();
        setContentView(R.layout.activity_login);

        email = ButterKnife.findById(this, R.id.user_email);
        password = ButterKnife.findById(this, R.id.user_password);
        progressLayer = ButterKnife.findById(this, R.id.progress_layer);
        U.setupAutoHideKeyboard(this, ButterKnife.findById(this, R.id.login_view));

        validator = new Validator(this);
        validator.setValidationListener(this);
        ButterKnife.findById(this, R.id.login_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validator.validate();
            }
        });
        ButterKnife.findById(this, R.id.facebook_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress layer stays up until a login answer or a failure hides it; session
                // states that are neither opened nor closed leave it showing.
                U.changeVisibility(View.VISIBLE, progressLayer);
                SocialHelper.loginToFacebook(LoginActivity.this, new Session.StatusCallback() {
                    @Override
                    public void call(Session session, SessionState state, Exception exception) {
                        if (state.isOpened()) {
                            app.socialType = SocialType.FB;
                            app.getBus().post(new Networker.SocialLoginEvent(SocialType.FB.backend(),
                                    session.getAccessToken(), null));
                        } else if (state.isClosed()) {
                            // Null is passed because the failure handler does not read its event.
                            onSocialLoginFailure(null);
                        }
                    }
                });
            }
        });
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
    public void onValidationSucceeded() {
        U.changeVisibility(View.VISIBLE, progressLayer);
        // The email is trimmed, but the password is sent exactly as typed.
        app.getBus().post(new Networker.EmailLoginEvent(email.getText().toString().trim(),
                password.getText().toString()));
    }

    @Override
    public void onValidationFailed(View failedView, Rule<?> failedRule) {
        // The cast holds because both annotated fields are EditTexts.
        failedView.requestFocus();
        ((EditText) failedView).setError(failedRule.getFailureMessage());
    }

    @Subscribe
    public void onEmailLoginSuccess(Networker.EmailLoginSuccessEvent event) {
        app.saveAuthResponse(event.response);
        // userId is a string here and is parsed as an int, so a non-numeric id throws
        // NumberFormatException.
        app.getBus().post(new Networker.GetFullUserEvent(Integer.parseInt(event.response.userId)));
    }

    @Subscribe
    public void onSocialLoginSuccess(Networker.SocialLoginSuccessEvent event) {
        // A social answer is wrapped as an e-mail one, so both log ins share the
        // save-and-load-user path.
        onEmailLoginSuccess(new Networker.EmailLoginSuccessEvent(event.response));
    }

    @Subscribe
    public void onSocialLoginFailure(Networker.SocialLoginFailureEvent event) {
        U.changeVisibility(View.GONE, progressLayer);
        U.warningDialog(this, getString(R.string.account_social_login_failed));
    }

    @Subscribe
    public void onGetFullUserSuccess(Networker.GetFullUserEventSuccess event) {
        U.changeVisibility(View.GONE, progressLayer);
        app.save(event.user, "user_key");
        // CLEAR_TASK with NEW_TASK drops this screen and any below it, so back from the home
        // screen does not return to the login.
        startActivity(new Intent(this, HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                | Intent.FLAG_ACTIVITY_NEW_TASK));
        finish();
    }

    @Subscribe
    public void onGetFullUserFailure(Networker.GetFullUserEventFailure event) {
        // A failure to load the user after a good log in shows the generic login-failed warning.
        onEmailLoginFailure(null);
    }

    @Subscribe
    public void onEmailLoginFailure(Networker.EmailLoginFailureEvent event) {
        U.changeVisibility(View.GONE, progressLayer);
        U.warningDialog(this, getString(R.string.login_failed));
    }
}

/*
 * Drives the account screens with Robolectric. Each test builds LoginActivity or
 * RegistrationActivity, types into fields and taps buttons, then waits with the inherited
 * idleUntil for the screen, dialog or stored state the action should produce. Accounts are created
 * first with the inherited signUp, whose JSON answer logInAs turns into a saved auth response and
 * a stored user. Results are checked through the next started activity, the dialog or toast text,
 * and the user the app keeps under user_key.
 */
package com.syvodex.client;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.Session;
import com.google.gson.Gson;
import com.syvodex.client.bus.Networker;
import com.syvodex.client.fragment.ProfileFragment;
import com.syvodex.client.fragment.RegistrationFragment;
import com.syvodex.client.fragment.RegistrationSecondStepFragment;
import com.syvodex.client.model.SAuthResponse;
import com.syvodex.client.model.SUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.URI;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Log in, sign up, profile and Facebook log in, through the screens against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends WithStandIns {

    /**
     * Robolectric builds the application class named in the manifest; the cast assumes that class
     * is SApp.
     */
    static SApp app() {
        return (SApp) RuntimeEnvironment.getApplication();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * The registration screens put their forward or save action in the action bar's custom view,
     * so tapping this button moves a form on.
     */
    static void tapRight(Activity activity) {
        activity.getActionBar().getCustomView().findViewById(R.id.registration_right_button).performClick();
    }

    static Intent nextActivity() {
        // A one-element array, because the lambda cannot assign a local. getNextStartedActivity
        // removes the intent it returns, so the lambda must keep what it took rather than read it
        // again afterwards.
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null);
        return next[0];
    }

    static String dialogMessage() {
        // Waits for a dialog first, because the dialog may appear only after a network answer;
        // reading it at once could see null.
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return shadowOf(dialog).getMessage().toString();
    }

    static RegistrationActivity registration(Class<?> fragment, Intent intent) {
        // fr_class names the fragment class the activity should show; setup() takes the activity
        // through create, start and resume, so its views exist on return.
        return Robolectric.buildActivity(RegistrationActivity.class,
                intent.putExtra("fr_class", fragment.getName())).setup().get();
    }

    /** Saves the auth answer and, through the app, loads and stores the user. */
    static SAuthResponse logInAs(String signUpAnswer) {
        SAuthResponse auth = new Gson().fromJson(signUpAnswer, SAuthResponse.class);
        app().saveAuthResponse(auth);
        // Removing the stored user first means the wait on hasObject can only end when the freshly
        // loaded user has been saved, not when an older copy is found.
        app().getSharedPreferences().edit().remove("user_key").commit();
        // userId arrives as a string; parseInt throws if the answer holds a non-numeric id.
        app().getBus().post(new Networker.GetFullUserEvent(Integer.parseInt(auth.userId)));
        idleUntil(() -> app().hasObject("user_key"));
        return auth;
    }

    @Test
    public void emailLogInOpensHomeWithTheUser() throws Exception {
        // signUp creates the account on the server, so the log-in below has real credentials to
        // match.
        signUp("ann@example.com", "secret1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.user_email, "ann@example.com");
        type(login, R.id.user_password, "secret1");
        // The HTTP client asks the default cookie handler for cookies with each request's URL.
        List<URI> urls = new CopyOnWriteArrayList<>();
        // The previous handler is kept and restored in finally, so the counting handler does not
        // leak into other tests, even when the wait fails.
        CookieHandler before = CookieHandler.getDefault();
        CookieHandler.setDefault(new CookieManager() {
            @Override
            public Map<String, List<String>> get(URI uri, Map<String, List<String>> headers) throws IOException {
                urls.add(uri);
                return super.get(uri, headers);
            }
        });
        try {
            login.findViewById(R.id.login_btn).performClick();
            // Seeing the user endpoint requested shows the log-in answer has arrived and the user
            // load has started.
            idleUntil(() -> urls.toString().contains("/v1/auth/user/"));
        } finally {
            CookieHandler.setDefault(before);
        }
        // None of the requested URLs may contain the password, so it is not sent in a query
        // string.
        assertFalse(urls.toString().contains("secret1"));

        assertEquals(HomeActivity.class.getName(), nextActivity().getComponent().getClassName());
        assertTrue(app().hasAuthResponse());
        assertEquals("ann@example.com", app().restore("user_key", SUser.class).email);
    }

    @Test
    public void wrongPasswordWarnsAndStays() throws Exception {
        // The account exists with secret1, and the log-in below uses secret2, so the server
        // refuses it.
        signUp("bob@example.com", "secret1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.user_email, "bob@example.com");
        type(login, R.id.user_password, "secret2");
        login.findViewById(R.id.login_btn).performClick();

        assertEquals(login.getString(R.string.login_failed), dialogMessage());
        assertFalse(app().hasAuthResponse());
        assertNull(shadowOf(app()).getNextStartedActivity());
        // After the failure the progress overlay must be hidden again, so the form can be used.
        assertEquals(View.GONE, login.findViewById(R.id.progress_layer).getVisibility());
    }

    @Test
    public void signUpInTwoStepsOpensHome() {
        RegistrationActivity reg = registration(RegistrationFragment.class, new Intent());
        type(reg, R.id.user_first_name, "Cat");
        type(reg, R.id.user_last_name, "Kim");
        type(reg, R.id.user_email, "cat@example.com");
        type(reg, R.id.user_password, "secret1");
        tapRight(reg);
        // The phone field exists only on the second step, so its appearance marks that the step is
        // shown.
        idleUntil(() -> reg.findViewById(R.id.phone) != null);
        // Back from the second step shows the first again, as it was typed.
        reg.onBackPressed();
        // The phone field disappearing marks the return to the first step; the name typed earlier
        // must still be there.
        idleUntil(() -> reg.findViewById(R.id.phone) == null);
        assertEquals("Cat", ((EditText) reg.findViewById(R.id.user_first_name)).getText().toString());
        tapRight(reg);
        idleUntil(() -> reg.findViewById(R.id.phone) != null);
        // The second step prefills the phone with the activity's country code, so the user types
        // the rest of the number.
        assertEquals(reg.countryCode, ((EditText) reg.findViewById(R.id.phone)).getText().toString());
        type(reg, R.id.phone, "+380671112233");
        tapRight(reg);

        assertEquals(HomeActivity.class.getName(), nextActivity().getComponent().getClassName());
        assertTrue(reg.isFinishing());
        SUser user = app().restore("user_key", SUser.class);
        assertEquals("Cat", user.firstName);
        assertEquals("cat@example.com", user.email);
        assertEquals("+380671112233", user.phone);
        // The stored user's country must be the app's current country as a string.
        assertEquals(app().country.toString(), user.country);
    }

    @Test
    public void signUpTurnedKeepsWhatWasTyped() {
        org.robolectric.android.controller.ActivityController<RegistrationActivity> controller = Robolectric.buildActivity(
                RegistrationActivity.class, new Intent().putExtra("fr_class", RegistrationFragment.class.getName())).setup();
        type(controller.get(), R.id.user_first_name, "Gus");
        // recreate() destroys and rebuilds the activity as a configuration change would. One
        // back-stack entry shows the form fragment was restored rather than added a second time,
        // and its field keeps "Gus".
        RegistrationActivity turned = controller.recreate().get();
        assertEquals(1, turned.getFragmentManager().getBackStackEntryCount());
        assertEquals("Gus", ((EditText) turned.findViewById(R.id.user_first_name)).getText().toString());
    }

    @Test
    public void secondStepRefusesBareDialCodeAndTakenEmail() throws Exception {
        signUp("dan@example.com", "secret1");
        RegistrationActivity reg = registration(RegistrationSecondStepFragment.class, new Intent()
                .putExtra("first_name", "Dan").putExtra("last_name", "Roe")
                .putExtra("email", "dan@example.com").putExtra("password", "secret9"));

        // The phone still holds only the dial code: refused before anything is sent.
        tapRight(reg);
        // A condition that holds at once, so pending work from the tap can run before the error
        // text is read.
        idleUntil(() -> true);
        assertEquals(reg.getString(R.string.account_error_phone),
                ((TextView) reg.findViewById(R.id.registration_error_text)).getText().toString());
        // No dialog means the bare dial code was refused locally, with no server request whose
        // failure would show one.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        type(reg, R.id.phone, "+380671112244");
        tapRight(reg);
        // With a full phone the form is sent, and the server refuses the email that signUp
        // registered above.
        assertEquals(reg.getString(R.string.account_error_email_taken), dialogMessage());
        assertFalse(app().hasAuthResponse());
        // Loading must be off again after the refusal, so the form can be sent once more.
        assertFalse(reg.isLoading());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void profileShowsAndSavesTheUser() throws Exception {
        SAuthResponse auth = logInAs(signUp("eve@example.com", "secret1"));
        RegistrationActivity reg = registration(ProfileFragment.class, new Intent());
        // The profile shows what the server holds for the account made by signUp, loaded by
        // logInAs before the screen opens.
        assertEquals("Ann", ((EditText) reg.findViewById(R.id.user_first_name)).getText().toString());
        assertEquals("+380501234567", ((EditText) reg.findViewById(R.id.phone)).getText().toString());

        type(reg, R.id.user_last_name, "Smith");
        type(reg, R.id.phone, "+380509998877");
        tapRight(reg);
        // Saving the profile finishes the activity, so finishing marks that the save went through.
        idleUntil(reg::isFinishing);

        // What the server now holds, loaded again through the app.
        logInAs(new Gson().toJson(auth));
        SUser user = app().restore("user_key", SUser.class);
        assertEquals("Smith", user.lastName);
        assertEquals("+380509998877", user.phone);
    }

    @Test
    public void profileWithoutPhoneKeepsTheUserUntilFilled() throws Exception {
        logInAs(signUp("fay@example.com", "secret1"));
        SUser stored = app().restore("user_key", SUser.class);
        // Clearing the phone in the stored user makes the profile incomplete, which the screen
        // must not let the user leave.
        stored.phone = null;
        app().save(stored, "user_key");
        RegistrationActivity reg = registration(ProfileFragment.class, new Intent());

        reg.onBackPressed();
        // Back is refused while the phone is empty; a toast asks for the missing information.
        assertFalse(reg.isFinishing());
        assertEquals(reg.getString(R.string.need_to_enter_information), ShadowToast.getTextOfLatestToast());

        tapRight(reg);
        idleUntil(() -> true);
        // Saving with the empty phone shows the error line instead of sending, so loading stays
        // off.
        assertEquals(View.VISIBLE, reg.findViewById(R.id.registration_password_error).getVisibility());
        assertFalse(reg.isLoading());
    }

    @Test
    public void facebookLogInWarnsWithoutSessionAndLogsInWithOne() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.facebook_btn).performClick();
        // Without an open Facebook session the social log-in fails with a dialog and saves no
        // auth.
        assertEquals(login.getString(R.string.account_social_login_failed), dialogMessage());
        assertFalse(app().hasAuthResponse());

        // openForTests opens a session with the given token; resetting it to null in finally keeps
        // later tests without a session.
        Session.openForTests("fb-token-1");
        try {
            login.findViewById(R.id.facebook_btn).performClick();
            assertEquals(HomeActivity.class.getName(), nextActivity().getComponent().getClassName());
            assertTrue(app().hasAuthResponse());
        } finally {
            Session.openForTests(null);
        }
    }
}

package com.syvodex.client;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends WithStandIns {

    @Test
    public void launcherShowsSplashThenLogIn() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // getView is non-null only once the fragment in splash_container has created its view,
        // which setup() brings about by taking the activity through its start.
        assertNotNull(splash.getFragmentManager().findFragmentById(R.id.splash_container).getView());

        splash.findViewById(R.id.login_btn).performClick();
        // Robolectric records activity starts instead of launching them; this takes the oldest
        // start not yet taken, which here is the one the click caused.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void logInRefusesEmptyEmail() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.user_password)).setText("secret1");
        login.findViewById(R.id.login_btn).performClick();
        // A condition that is already true makes idleUntil run the main looper once, so the work
        // the click posted runs before the checks below.
        idleUntil(() -> true);

        assertNotNull(((EditText) login.findViewById(R.id.user_email)).getError());
        // No log in was sent: its progress layer never showed.
        assertEquals(View.GONE, login.findViewById(R.id.progress_layer).getVisibility());
    }
}

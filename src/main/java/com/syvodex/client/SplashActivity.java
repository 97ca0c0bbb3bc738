/*
 * Chooses at launch between the home screen and the splash flow. The home screen opens only when
 * the application reports an auth response and also holds a "user_key" object. Otherwise the
 * activity hides the action bar and puts SettleSplashFragment in splash_container. Taps on the
 * container then replace it with SplashFragment pages built from PAGE_TEXTS and PAGE_ICONS. The
 * page field carries the current index from one tap to the next.
 */
package com.syvodex.client;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.syvodex.client.fragment.RegistrationFragment;
import com.syvodex.client.fragment.SettleSplashFragment;
import com.syvodex.client.fragment.SplashFragment;

import butterknife.ButterKnife;

/**
 * The launcher. A signed-in user whose profile is stored goes straight on to the home screen, which
 * needs both; anyone else sees the splash
 * pages, each tap on a page showing the next, with log in and sign up below.
 */
public class SplashActivity extends Activity {

    /**
     * PAGE_TEXTS and PAGE_ICONS are parallel arrays indexed by page, so they must keep the same
     * length: the tap handler takes the modulus from PAGE_TEXTS alone and then indexes PAGE_ICONS
     * with the result.
     */
    static final int[] PAGE_TEXTS = {R.string.splash_page_places, R.string.splash_page_pay};
    static final int[] PAGE_ICONS = {R.drawable.reservation_accepted, R.drawable.visa_liqpay};

    SApp app;
    /**
     * -1 means no page has been shown yet while the settle fragment is up; the first tap computes
     * (-1 + 1) % 2 = 0, the first page.
     */
    int page = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (SApp) getApplication();

        if (app.hasAuthResponse() && app.hasObject("user_key")) {
            startActivity(new Intent(this, HomeActivity.class));
            // finish() drops the splash so Back from home does not return to it, and the return
            // skips the layout and click setup for an activity that is closing.
            finish();
            return;
        }

        getActionBar().hide();
        setContentView(R.layout.activity_splash);
        showPage(new SettleSplashFragment());

        ButterKnife.findById(this, R.id.splash_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With two pages, successive taps give 0, 1, 0, 1, so the pages repeat without
                // end.
                page = (page + 1) % PAGE_TEXTS.length;
                Bundle args = new Bundle();
                args.putString(SplashFragment.SPLASH_TEXT_KEY, getString(PAGE_TEXTS[page]));
                args.putInt(SplashFragment.SPLASH_ICON_KEY, PAGE_ICONS[page]);
                // Each tap builds a fresh SplashFragment whose arguments carry the resolved text
                // string and the icon resource id.
                showPage(Fragment.instantiate(SplashActivity.this, SplashFragment.class.getName(), args));
            }
        });

        ButterKnife.findById(this, R.id.login_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SplashActivity.this, LoginActivity.class));
            }
        });

        ButterKnife.findById(this, R.id.sign_up_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The registration activity receives the class name of RegistrationFragment under
                // the "fr_class" extra.
                startActivity(new Intent(SplashActivity.this, RegistrationActivity.class)
                        .putExtra("fr_class", RegistrationFragment.class.getName()));
            }
        });
    }

    private void showPage(Fragment fragment) {
        // The commit never adds the transaction to the back stack, so Back leaves the activity
        // instead of stepping through earlier pages.
        getFragmentManager().beginTransaction().replace(R.id.splash_container, fragment).commit();
    }
}

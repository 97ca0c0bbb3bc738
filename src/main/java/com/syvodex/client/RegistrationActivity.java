/*
 * Hosts profile-related fragments in one container under a custom action bar. On creation it
 * resolves the user's country from the app setting, the last location or a fallback lookup, and
 * sets countryCode to that country's dial code. setFragment swaps fragments by class name and
 * pushes each swap on the back stack. On the last back stack entry, back closes the screen unless
 * the profile fragment is present and the saved user lacks full info. While loading is set, all
 * touch events are swallowed.
 */
package com.syvodex.client;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.widget.Toast;

import com.syvodex.client.fragment.ProfileFragment;
import com.syvodex.client.model.Country;
import com.syvodex.client.model.SUser;
import com.syvodex.client.util.CountryType;
import com.syvodex.client.util.U;

public class RegistrationActivity extends Activity {
    /**
     * Default dial code, kept when no entry in Const.countries matches the resolved country.
     */
    public String countryCode = "+380";
    private boolean loading = false;

    private SApp app;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar ab = getActionBar();
        ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        ab.setCustomView(R.layout.pay_custom_action_bar);
        setContentView(R.layout.activity_profile);

        app = ((SApp) getApplication());
        CountryType country = app.country;
        // With no country on the app yet, location is preferred when known, and the result is
        // saved through U.setCountry.
        if (country == null) {
            country = app.getLastLocation() != null
                ? U.getCountryByLocation(this, app.getLastLocation())
                : U.getCountry(this);
            U.setCountry(app, country);
        }

        for (Country cntr : Const.countries) {
            // The country's string form is matched case-insensitively, and the first match wins.
            if (cntr.code.equalsIgnoreCase(country.toString())) {
                countryCode = cntr.dialCode;
                break;
            }
        }

        // fr_class holds a fragment class name, which is also used as its tag. A recreated screen
        // gets its fragments and back stack back from the saved state.
        if (savedInstanceState == null)
            setFragment(getIntent().getStringExtra("fr_class"), getIntent().getExtras());
    }

    public void setFragment(String tag) {
        setFragment(tag, null);
    }

    public void setFragment(String tag, Bundle args) {
        FragmentManager fragmentManager = getFragmentManager();
        // args is passed only when given; the one-argument setFragment passes null.
        Fragment fragment = args != null ? Fragment.instantiate(this, tag, args) : Fragment.instantiate(this, tag);
        // commitAllowingStateLoss lets the swap go ahead even after state was saved, and
        // executePendingTransactions applies it at once, so the fragment can be found by tag right
        // after the call.
        fragmentManager.beginTransaction().addToBackStack(null).replace(R.id.profileFragment, fragment, tag).commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
    }

    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getFragmentManager();

        // One entry means the first fragment is showing; popping it would leave the container
        // empty, so the activity finishes instead.
        if (fragmentManager.getBackStackEntryCount() == 1) {
            ProfileFragment profileFragment = (ProfileFragment) fragmentManager
                .findFragmentByTag(ProfileFragment.class.getName());
            // The user saved under user_key must have full info before the profile fragment can be
            // left; otherwise a toast asks for it and the screen stays.
            if (profileFragment != null && !U.hasFullInfo(app.restore("user_key", SUser.class))) {
                Toast.makeText(this, getString(R.string.need_to_enter_information), Toast.LENGTH_LONG).show();
            } else {
                finish();
            }
        } else {
            super.onBackPressed();
        }
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public boolean isLoading() {
        return loading;
    }

    @Override
    public boolean dispatchTouchEvent(@NonNull MotionEvent ev) {
        // While loading, true is returned without dispatching, so each touch is consumed and no
        // view receives it.
        return loading || super.dispatchTouchEvent(ev);
    }
}

package com.syvodex.client;

import android.content.Intent;
import android.view.View;

import com.syvodex.client.fragment.ProfileFragment;

/**
 * Tapping the user picture opens the profile fragment inside RegistrationActivity.
 */
class HomeActivity$3 implements View.OnClickListener {
    final HomeActivity activity;

    HomeActivity$3(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, RegistrationActivity.class);
        intent.putExtra("fr_class", ProfileFragment.class.getName());
        activity.startActivity(intent);
    }
}

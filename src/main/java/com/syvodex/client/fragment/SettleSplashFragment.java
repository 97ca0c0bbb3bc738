/*
 * Inflates fragment_settle_splash with no parent, so layout parameters on that layout's root are
 * not applied.
 */
package com.syvodex.client.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvodex.client.R;

public class SettleSplashFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settle_splash, null, false);
    }
}

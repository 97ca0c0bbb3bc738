/*
 * Shows a splash text with an icon above it, both read from the fragment's arguments under
 * SPLASH_TEXT_KEY and SPLASH_ICON_KEY. The caller must set the arguments before the view is
 * created.
 */
package com.syvodex.client.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syvodex.client.R;

public class SplashFragment extends Fragment {

    public static final String SPLASH_ICON_KEY = "splash_icon_key";
    public static final String SPLASH_TEXT_KEY = "splash_text_key";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_splash, container,
                false);
        TextView splashText = ButterKnife.findById(view, R.id.splash_text);
        splashText.setText(getArguments().getString(SPLASH_TEXT_KEY));
        // The icon resource id goes in the top slot; a missing icon key yields 0, which leaves no
        // drawable.
        splashText.setCompoundDrawablesWithIntrinsicBounds(0, getArguments().getInt(SPLASH_ICON_KEY), 0, 0);

        return view;
    }

}

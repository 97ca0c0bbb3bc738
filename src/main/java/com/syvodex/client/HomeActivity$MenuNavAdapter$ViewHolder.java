/*
 * Holds a drawer menu row's icon and label views, filled by ButterKnife when it is built from the
 * row view, so each row looks them up only once.
 */
package com.syvodex.client;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

class HomeActivity$MenuNavAdapter$ViewHolder {

    @InjectView(R.id.item_icon)
    ImageView icon;

    @InjectView(R.id.item_text)
    TextView text;

    HomeActivity$MenuNavAdapter$ViewHolder(View view) {
        ButterKnife.inject(this, view);
    }
}

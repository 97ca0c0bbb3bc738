/*
 * Caches one history row's place logo and its two text labels. The constructor has ButterKnife
 * fill the fields from the inflated row.
 */
package com.syvodex.client.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import com.syvodex.client.R;

class PreOrdersHistoryAdapter$ViewHolder {
  @InjectView(R.id.icon)
    ImageView icon;
  @InjectView(R.id.type)
    TextView type;
  @InjectView(R.id.status)
    TextView status;

  public PreOrdersHistoryAdapter$ViewHolder(View view) {
    ButterKnife.inject(this, view);
  }
}

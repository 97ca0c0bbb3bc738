package com.syvodex.client.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

/**
 * Holds the logo, description and status views of one pre-order row.
 */
class PreOrdersHistoryAdapter$ViewHolder {
  @InjectView(2131362095)
    ImageView icon;
  @InjectView(2131362039)
    TextView type;
  @InjectView(2131362040)
    TextView status;

  public PreOrdersHistoryAdapter$ViewHolder(View view) {
    ButterKnife.inject(this, view);
  }
}

package com.syvodex.client.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

/**
 * Holds the text view of a section header row.
 */
class PreOrdersHistoryAdapter$HeaderViewHolder {
  @InjectView(2131361857)
   TextView header;

  public PreOrdersHistoryAdapter$HeaderViewHolder(View view) {
    ButterKnife.inject(this, view);
  }
}

/*
 * Holds the TextView of one sticky section header, which ButterKnife binds from the inflated view.
 */
package com.syvodex.client.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import com.syvodex.client.R;

class PreOrdersHistoryAdapter$HeaderViewHolder {
  @InjectView(R.id.header)
   TextView header;

  public PreOrdersHistoryAdapter$HeaderViewHolder(View view) {
    ButterKnife.inject(this, view);
  }
}

/*
 * Holds the three TextViews of one bill row, which ButterKnife fills in the constructor, together
 * with a reference to the adapter that created the holder.
 */
package com.syvodex.client.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import com.syvodex.client.R;

public class PreOrderBillAdapter$ViewHolder {
  @InjectView(R.id.position_title) TextView title;
  @InjectView(R.id.amount) TextView amount;
  @InjectView(R.id.price) TextView price;

  final PreOrderBillAdapter adapter;

  public PreOrderBillAdapter$ViewHolder(final PreOrderBillAdapter adapter, View view) {
    this.adapter = adapter;
    ButterKnife.inject(this, view);
  }
}

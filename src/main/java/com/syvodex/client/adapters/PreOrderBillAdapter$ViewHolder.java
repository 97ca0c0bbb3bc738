package com.syvodex.client.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

/**
 * Holds a bill row's title, quantity and price views, along with the adapter that created it.
 */
public class PreOrderBillAdapter$ViewHolder {
  @InjectView(2131362089) TextView title;
  @InjectView(2131362088) TextView amount;
  @InjectView(2131362104) TextView price;

  final PreOrderBillAdapter adapter;

  public PreOrderBillAdapter$ViewHolder(final PreOrderBillAdapter adapter, View view) {
    this.adapter = adapter;
    ButterKnife.inject(this, view);
  }
}

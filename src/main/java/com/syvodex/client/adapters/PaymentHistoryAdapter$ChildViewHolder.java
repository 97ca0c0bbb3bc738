package com.syvodex.client.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import com.syvodex.client.R;

/**
 * Holds the title, price and quantity views of one child row, looked up once when the row is
 * inflated.
 */
class PaymentHistoryAdapter$ChildViewHolder {
  @InjectView(R.id.position_title) TextView title;
  @InjectView(R.id.amount) TextView amount;
  @InjectView(R.id.number) TextView number;

  // Package-visible entry point for the adapter; the byte only sets the signature apart
  PaymentHistoryAdapter$ChildViewHolder(View view, byte marker) {
    this(view);
  }

  private PaymentHistoryAdapter$ChildViewHolder(View view) {
    ButterKnife.inject(this, view);
  }
}

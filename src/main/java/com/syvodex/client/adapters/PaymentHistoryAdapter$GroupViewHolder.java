package com.syvodex.client.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

/**
 * Holds the title, total and time views of one group row, bound once when the row is inflated.
 */
class PaymentHistoryAdapter$GroupViewHolder {
  @InjectView(2131362093) TextView title;
  @InjectView(2131362094) TextView totalAmount;
  @InjectView(2131362091) TextView time;

  // Package-visible entry point for the adapter; the byte only sets the signature apart
  PaymentHistoryAdapter$GroupViewHolder(View view, byte marker) {
    this(view);
  }

  private PaymentHistoryAdapter$GroupViewHolder(View view) {
    ButterKnife.inject(this, view);
  }
}

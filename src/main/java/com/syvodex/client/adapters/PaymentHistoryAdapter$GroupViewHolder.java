package com.syvodex.client.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import com.syvodex.client.R;

/**
 * Holds the title, total and time views of one group row, bound once when the row is inflated.
 */
class PaymentHistoryAdapter$GroupViewHolder {
  @InjectView(R.id.place_title) TextView title;
  @InjectView(R.id.order_total) TextView totalAmount;
  @InjectView(R.id.time) TextView time;

  // Package-visible entry point for the adapter; the byte only sets the signature apart
  PaymentHistoryAdapter$GroupViewHolder(View view, byte marker) {
    this(view);
  }

  private PaymentHistoryAdapter$GroupViewHolder(View view) {
    ButterKnife.inject(this, view);
  }
}

package com.syvodex.client;

import android.view.View;
import android.widget.ImageView;

/**
 * Star click listener; tapping star at index i sets rating to i + 1 and fills stars 0 through i.
 */
class PaymentDoneActivity$1 implements View.OnClickListener {
  final PaymentDoneActivity activity;

  final int index;

  PaymentDoneActivity$1(PaymentDoneActivity activity, int index) {
    this.activity = activity;
    this.index = index;
  }

  @Override
  public void onClick(android.view.View v) {
    // Resetting all stars first lets a lower tap clear previously filled stars.
    for (ImageView star : activity.rateStars) {
      star.setImageResource(R.drawable.star_empty);
    }
    activity.rating = index + 1;
    for (int i = 0; i <= index; i++) {
      activity.rateStars[i].setImageResource(R.drawable.star_full);
    }
    // rateTitles must have at least as many entries as there are stars, here three.
    activity.rateResult.setText(activity.getResources().getStringArray(R.array.rateTitles)[index]);
  }
}

package com.syvodex.client;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class PlaceActivity$7 extends Animation
{
  final PlaceActivity activity;
  final int targetHeight;

  PlaceActivity$7(PlaceActivity activity, int targetHeight)
  {
    this.activity = activity;
    this.targetHeight = targetHeight;
  }

  @Override
  protected void applyTransformation(float interpolatedTime, Transformation t)
  {
    // Grows the view from 0 to targetHeight; at progress 1.0 the exact target is set, avoiding
    // float truncation, e.g. 0.999 × 200 = 199.
    this.activity.waitYourOrderView.getLayoutParams().height = interpolatedTime == 1.0F ? targetHeight : (int)(targetHeight * interpolatedTime);
    this.activity.waitYourOrderView.requestLayout();
  }

  @Override
  public boolean willChangeBounds()
  {
    // Reports bound changes because the height is rewritten every frame.
    return true;
  }
}

package com.syvodex.client;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class PlaceActivity$8 extends Animation
{
  final PlaceActivity activity;
  final int fullHeight;

  PlaceActivity$8(PlaceActivity activity, int fullHeight)
  {
    this.activity = activity;
    this.fullHeight = fullHeight;
  }

  @Override
  protected void applyTransformation(float interpolatedTime, Transformation t)
  {
    // Shrinks the view from fullHeight to 0; the final frame at progress 1.0 reaches 0 exactly.
    this.activity.waitYourOrderView.getLayoutParams().height = (fullHeight - (int)(fullHeight * interpolatedTime));
    this.activity.waitYourOrderView.requestLayout();
  }

  @Override
  public boolean willChangeBounds()
  {
    // Reports bound changes because layout height shrinks each frame.
    return true;
  }
}

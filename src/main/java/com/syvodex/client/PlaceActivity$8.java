package com.syvodex.client;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class PlaceActivity$8 extends Animation
{
  final PlaceActivity activity;
  final int fullHeight;

  PlaceActivity$8(PlaceActivity paramPlaceActivity, int paramInt)
  {
    this.activity = paramPlaceActivity;
    this.fullHeight = paramInt;
  }

  @Override
  protected void applyTransformation(float paramFloat, Transformation paramTransformation)
  {
    // Shrinks the view from fullHeight to 0; the final frame at progress 1.0 reaches 0 exactly.
    this.activity.waitYourOrderView.getLayoutParams().height = (fullHeight - (int)(fullHeight * paramFloat));
    this.activity.waitYourOrderView.requestLayout();
  }

  @Override
  public boolean willChangeBounds()
  {
    // Reports bound changes because layout height shrinks each frame.
    return true;
  }
}

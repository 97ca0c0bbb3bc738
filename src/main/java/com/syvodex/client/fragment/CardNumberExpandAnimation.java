package com.syvodex.client.fragment;

import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;

/**
 * Expand animation. The width shrinks by widthDelta, the whole of it on the last frame.
 */
class CardNumberExpandAnimation extends Animation {
  final AddCPCardFragment fragment;
  /**
   * Width at the start. The animation subtracts from it.
   */
  final int initialWidth;
  final TextView view;
  final int widthDelta;

  CardNumberExpandAnimation(AddCPCardFragment fragment, TextView view, int initialWidth, int widthDelta)
  {
    this.fragment = fragment;
    this.view = view;
    this.initialWidth = initialWidth;
    this.widthDelta = widthDelta;
  }

  protected void applyTransformation(float interpolatedTime, Transformation t)
  {
    // At t = 0.5 with width 600 and delta 500, the width is 350; at t = 1 it is 100.
    this.view.getLayoutParams().width = (this.initialWidth - (int)(this.widthDelta * interpolatedTime));
    // A new layout pass is needed before the changed width takes effect.
    this.view.requestLayout();
  }

  public boolean willChangeBounds()
  {
    return true;
  }
}

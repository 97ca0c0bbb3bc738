/*
 * Animation that widens the card-number field from zero towards initialWidth, requesting layout on
 * each frame; willChangeBounds returning true marks it as one that changes the view's size.
 */
package com.syvodex.client.fragment;

import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.TextView;

class CardNumberCollapseAnimation extends Animation {
  final AddCPCardFragment fragment;
  final int initialWidth;
  final TextView view;

  CardNumberCollapseAnimation(AddCPCardFragment fragment, TextView view, int initialWidth)
  {
    this.fragment = fragment;
    this.view = view;
    this.initialWidth = initialWidth;
  }

  protected void applyTransformation(float interpolatedTime, Transformation t)
  {
    int width;
    // The last frame sets WRAP_CONTENT rather than initialWidth; before that, e.g. 600 at 0.25
    // gives 150.
    if (interpolatedTime == 1)
    {
      width = LinearLayout.LayoutParams.WRAP_CONTENT;
    }
    else
    {
      width = (int)(this.initialWidth * interpolatedTime);
    }

    this.view.getLayoutParams().width = width;
    this.view.requestLayout();
  }

  public boolean willChangeBounds()
  {
    return true;
  }
}

/*
 * Listener for a fade-in: the view is made visible when the animation starts, so it shows while
 * fading, and takes focus when the animation ends.
 */
package com.syvodex.client.fragment;

import android.view.View;
import android.view.animation.Animation;

import com.syvodex.client.util.AnimationUtil;
import com.syvodex.client.util.U;

class FadeInListener extends AnimationUtil.AnimationListener {
  final AddCPCardFragment fragment;
  final View view;

  FadeInListener(AddCPCardFragment fragment, View view)
  {
    this.fragment = fragment;
    this.view = view;
  }

  public void onAnimationEnd(Animation animation)
  {
    this.view.requestFocus();
  }

  public void onAnimationStart(Animation animation)
  {
    U.changeVisibility(View.VISIBLE, this.view);
  }
}

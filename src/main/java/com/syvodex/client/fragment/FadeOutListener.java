/*
 * Listener for a fade-out that hides the view only when the animation ends, so the view stays on
 * screen while it fades.
 */
package com.syvodex.client.fragment;

import android.view.View;
import android.view.animation.Animation;

import com.syvodex.client.util.AnimationUtil;
import com.syvodex.client.util.U;

class FadeOutListener extends AnimationUtil.AnimationListener
{
   final View view;
   final AddCPCardFragment fragment;

   FadeOutListener(AddCPCardFragment fragment, View view)
   {
      this.fragment = fragment;
      this.view = view;
   }

   public void onAnimationEnd(Animation animation)
   {
      // Invisible rather than gone, so the layout space is kept.
      U.changeVisibility(View.INVISIBLE, view);
   }
}

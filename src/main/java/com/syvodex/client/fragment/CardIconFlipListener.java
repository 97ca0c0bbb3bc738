/*
 * Animation end listener for a card-icon flip: once the shrink animation it listens to finishes,
 * it puts the new drawable into the image view and starts the grow animation, so the swap happens
 * while the icon has zero width.
 */
package com.syvodex.client.fragment;

import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.syvodex.client.util.AnimationUtil;

class CardIconFlipListener extends AnimationUtil.AnimationListener
{
   final ImageView imageView;
   final Drawable newIcon;
   final ScaleAnimation growAnim;
   final AddCPCardFragment fragment;

   CardIconFlipListener(AddCPCardFragment fragment, ImageView imageView, Drawable newIcon, ScaleAnimation growAnim)
   {
      this.fragment = fragment;
      this.imageView = imageView;
      this.newIcon = newIcon;
      this.growAnim = growAnim;
   }

   public void onAnimationEnd(Animation animation)
   {
      imageView.setImageDrawable(newIcon);
      imageView.startAnimation(growAnim);
   }
}

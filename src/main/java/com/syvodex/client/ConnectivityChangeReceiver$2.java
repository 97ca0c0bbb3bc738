package com.syvodex.client;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the banner once its slide-up animation finishes, so it does not return to its starting
 * position and stay visible.
 */
class ConnectivityChangeReceiver$2 implements Animation.AnimationListener {
	final ConnectivityChangeReceiver receiver;

	ConnectivityChangeReceiver$2(ConnectivityChangeReceiver receiver) {
		this.receiver = receiver;
	}
	@Override
	public void onAnimationEnd(Animation animation) {
		receiver.banner.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}

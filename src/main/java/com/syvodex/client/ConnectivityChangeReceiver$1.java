package com.syvodex.client;

import android.view.animation.Animation;

/**
 * Cycles the dots text through ".", "..", "..." on each repeat of the timer animation.
 */
class ConnectivityChangeReceiver$1 implements Animation.AnimationListener {
	final ConnectivityChangeReceiver receiver;

	ConnectivityChangeReceiver$1(ConnectivityChangeReceiver receiver) {
		this.receiver = receiver;
	}
	@Override
	public void onAnimationEnd(Animation animation) {

	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		// Any other text, including empty text, is left as is, so the cycle only runs if the
		// layout starts with one to three dots.
		if(receiver.dotsText.getText().equals(".")) {
			receiver.dotsText.setText("..");
		} else if(receiver.dotsText.getText().equals("..")) {
			receiver.dotsText.setText("...");
		} else if(receiver.dotsText.getText().equals("...")) {
			receiver.dotsText.setText(".");
		}
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}
}

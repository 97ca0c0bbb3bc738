/*
 * Reacts to connectivity broadcasts by updating the app's isConnected flag and sliding an offline
 * banner in or out on the activity that registered it. onReceive casts the context to an Activity
 * and looks up the banner views in that activity on every call. When that activity has no banner
 * layout, the flag is left unchanged. On connect it hides the banner and requests the external IP
 * if none is stored or the stored one is over 30 minutes old. On disconnect, or with no active
 * network, it shows the banner. While the banner is shown, the dots text cycles through one to
 * three dots on each repeat of an animation that changes nothing visible.
 */
package com.syvodex.client;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syvodex.client.bus.Networker.GetExternalIpEvent;

public class ConnectivityChangeReceiver extends BroadcastReceiver {

	private SApp app;

	View banner;
	private TextView titleText;
	TextView dotsText;

	@Override
	public void onReceive(Context context, Intent intent) {
		// The cast holds only when the receiver is registered through an Activity, as
		// CheckinActivity does; the instance is shared through the app, so its view fields refer
		// to the last activity it handled.
		Activity activity = (Activity)context;

		app = (SApp)activity.getApplication();

		ConnectivityManager connectivityManager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

		banner = ButterKnife.findById(activity, R.id.bannerLayout);
		titleText = ButterKnife.findById(activity, R.id.titleText);
		dotsText = ButterKnife.findById(activity, R.id.dotsText);
		if(networkInfo != null) {
			boolean isConnected = networkInfo.isConnected();

			if(isConnected && banner != null) {
				setBannerShown(false);
				app.isConnected = true;
				// 30 * 60 * 1000 = 1,800,000 ms, so an IP fetched at time t is refreshed by the
				// first connect broadcast after t plus 30 minutes.
				if(app.externalIp == null || app.externalIp.timestamp < System.currentTimeMillis() - 30 * 60 * 1000) {
					app.getBus().post(new GetExternalIpEvent());
				}
			}
			if(!isConnected && banner != null) {
				setBannerShown(true);
				app.isConnected = false;
			}
		} else {
			if(banner != null) {
				setBannerShown(true);
				app.isConnected = false;
			}
		}
	}

	private void setBannerShown(boolean bShown) {
		if(bShown) {
			if(banner == null || banner.getVisibility() != View.VISIBLE) {

				titleText.setTypeface(Const.fontRegular);
				dotsText.setTypeface(Const.fontRegular);

				// Slides the banner down into view over 300 ms, moving y from minus one of its own
				// height to its resting place.
				Animation transAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
				banner.setVisibility(View.VISIBLE);
				transAnimation.setDuration(300);
				transAnimation.setRepeatCount(0);
				banner.startAnimation(transAnimation);

				// Alpha stays at 1.0, so this endless animation serves only as a 300 ms timer
				// whose repeats drive DotsListener.
				Animation alphaAnim = new AlphaAnimation(1.0f, 1.0f);
				alphaAnim.setDuration(300);
				alphaAnim.setRepeatCount(Animation.INFINITE);
				alphaAnim.setAnimationListener(new DotsListener(this));
				dotsText.startAnimation(alphaAnim);
			}
		} else {
			if(banner == null || banner.getVisibility() != View.GONE) {
				Animation transAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
				transAnimation.setDuration(300);
				transAnimation.setRepeatCount(0);

				transAnimation.setAnimationListener(new HideBannerListener(this));
				// The slide-out, and so the GONE that HideBannerListener sets when it ends,
				// happens only while the banner is VISIBLE.
				if(banner.getVisibility() == View.VISIBLE) {
					banner.startAnimation(transAnimation);
				}
			}
		}
	}

	private static class DotsListener implements Animation.AnimationListener {
		final ConnectivityChangeReceiver receiver;

		DotsListener(ConnectivityChangeReceiver receiver) {
			this.receiver = receiver;
		}
		@Override
		public void onAnimationEnd(Animation animation) {

		}

		@Override
		public void onAnimationRepeat(Animation animation) {
			// Text other than one, two or three dots is left unchanged, so the cycle runs only if
			// dotsText already holds one of these.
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

	private static class HideBannerListener implements Animation.AnimationListener {
		final ConnectivityChangeReceiver receiver;

		HideBannerListener(ConnectivityChangeReceiver receiver) {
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
}

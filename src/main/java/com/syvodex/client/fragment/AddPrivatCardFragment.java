/*
 * Runs the OTP step of adding a card during registration. Once the view is built, it posts an
 * AddCardEvent with the stored user phone on the app's event bus. The user then types the code, or
 * a local broadcast fills it in, and the base class's validation calls completed(), which posts
 * SendOtpEvent. Bus subscriptions and the API error listener are active only between onResume and
 * onPause, so bus events posted while paused do not reach this fragment. An AddCardSuccessEvent,
 * or a resume after the code was sent, clears the back stack, has the activity show CardsFragment
 * and removes this fragment.
 */
package com.syvodex.client.fragment;

import com.syvodex.client.bus.PrivatNetworker;
import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.mobsandgeeks.saripaar.annotation.Required;
import com.syvodex.client.R;
import com.syvodex.client.RegistrationActivity;
import com.syvodex.client.SApp;
import com.syvodex.client.bus.PrivatNetworker.AddCardEvent;
import com.syvodex.client.bus.PrivatNetworker.AddCardFailureEvent;
import com.syvodex.client.bus.PrivatNetworker.AddCardSuccessEvent;
import com.syvodex.client.bus.PrivatNetworker.ApiErrorListener.Error;
import com.syvodex.client.bus.PrivatNetworker.OtpFailureEvent;
import com.syvodex.client.bus.PrivatNetworker.OtpSuccessEvent;
import com.syvodex.client.bus.PrivatNetworker.SendOtpEvent;
import com.syvodex.client.model.SUser;
import com.syvodex.client.util.PrivatErrorParser;
import com.syvodex.client.util.SMSBroadcastReceiver;
import com.syvodex.client.util.U;
import com.squareup.otto.Subscribe;

public class AddPrivatCardFragment extends BaseRegistrationFragment {

	//views
	@Required(order = 1)
	@InjectView(R.id.reg_otp)
	EditText regOtp;
	@InjectView(R.id.registration_sms_repeat_text)
	TextView smsRepeatText;

	//logic
	private final String TAG = AddPrivatCardFragment.class.getSimpleName();
	/**
	 * Set in onCreate and used for every bus post, so requestAddCard and completed depend on
	 * onCreate having run.
	 */
	private SApp app;
	/**
	 * Read once in onCreate from the persisted "user_key" user; every AddCardEvent and
	 * SendOtpEvent reuses it.
	 */
	private String userPhone;
	/**
	 * Set after completed() posts a code; onResume then moves on to the cards screen instead of
	 * leaving this step showing.
	 */
	private boolean otpSent = false;
	/**
	 * Registered with the local broadcast manager in onCreate for the
	 * "android.provider.Telephony.CODE_RECEIVED" action and unregistered in onDestroy.
	 */
	private SMSBroadcastReceiver smsReceiver = new SMSBroadcastReceiver();
	// fills the OTP field with a code delivered by a local broadcast
	private BroadcastReceiver codeReceiver = new CodeReceiver(this);
	// shows the library's known errors (phone not accepted, card already added) while this step is on screen
	private PrivatNetworker.ApiErrorListener apiErrorListener = new PrivatNetworker.ApiErrorListener() {
		@Override
		public void onApiError(Error error) {
			setLoading(false);
			PrivatErrorParser.parse(getActivity(), error);
		}
	};

	@Override
	public void onResume() {
		// Clears any loading state left from before the pause, such as one started by a code
		// submitted just before the app went to the background.
		setLoading(false);
		super.onResume();
		// Registration here is paired with the unregister in onPause, so subscriber methods run
		// only while the fragment is resumed.
		app.getBus().register(this);
		app.addAPIErrorListener(apiErrorListener);
		if (otpSent) {
			// After the fragment manager's own resume pass, which may not run transactions itself
			smsRepeatText.post(new Runnable() {
				@Override
				public void run() {
					openCards();
				}
			});
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		app.getBus().unregister(this);
		app.removeAPIErrorListener(apiErrorListener);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The application is cast to SApp to reach the shared bus, stored objects and preferences.
		app = (SApp) getActivity().getApplication();
		SUser user = app.restore("user_key", SUser.class);
		userPhone = user.phone;

		// Both receivers live from onCreate to onDestroy, so a code can arrive while the fragment
		// is paused; CodeReceiver drops it while regOtp is null.
		IntentFilter smsFilter = new IntentFilter("android.provider.Telephony.CODE_RECEIVED");
		IntentFilter codeFilter = new IntentFilter("com.syvodex.CODE_RECEIVED");
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(smsReceiver, smsFilter);
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(codeReceiver, codeFilter);
	}

	@Override
	public void onDestroy() {
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(smsReceiver);
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(codeReceiver);
		try {
			super.onDestroy();
		}catch (Exception ex){

		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_registration_otp, container, false);
		ButterKnife.inject(this, view);
		// The touch listener changes the text size and itself requests a new card addition on
		// press, alongside the click binding made by the injector.
		smsRepeatText.setOnTouchListener(new SmsRepeatTouch(this));
		// The first AddCardEvent goes out as soon as the view is built, and another each time the
		// view is recreated.
		requestAddCard();
		return view;
	}

	@OnClick(R.id.registration_sms_repeat_text)
	public void onSmsRepeatClick(){
		requestAddCard();
	}

	@Subscribe
	public void onOtpSuccessEvent(PrivatNetworker.OtpSuccessEvent event) {
		// Only ends the loading state; moving to the cards screen waits for an AddCardSuccessEvent
		// or a later resume with otpSent set.
		setLoading(false);
	}

	@Subscribe
	public void otpFailureEvent(PrivatNetworker.OtpFailureEvent event) {
		setLoading(false);
		// The event's own contents are not read; the OTP error kind is shown in every case.
		PrivatErrorParser.parse(getActivity(), PrivatNetworker.ApiErrorListener.Error.OTP);
	}

	@Override
	public void completed() {
		// If the phone or the entered code is empty, nothing is posted and otpSent stays false.
		// Trimming happens after this check, so a code of only spaces, such as "  ", passes and is
		// sent as "".
		if (!TextUtils.isEmpty(userPhone) && !TextUtils.isEmpty(regOtp.getText())) {
			app.getBus().post(new PrivatNetworker.SendOtpEvent(userPhone, regOtp.getText().toString().trim()));
			otpSent = true;
		}
	}

	@Subscribe
	public void onAddCardSuccess(PrivatNetworker.AddCardSuccessEvent event) {
		// The flag is written synchronously with commit() before navigating away.
		app.getSharedPreferences().edit().putBoolean("is_any_card_added", true).commit();
		openCards();
	}

	@Subscribe
	public void onAddCardFailure(PrivatNetworker.AddCardFailureEvent event) {
	}

	/**
	 * Called on view creation, on repeat clicks and on presses of the repeat text; each call posts
	 * a new AddCardEvent with the stored phone, with no empty check.
	 */
	final void requestAddCard() {
		app.getBus().post(new PrivatNetworker.AddCardEvent(userPhone));
	}

	@Override
	public TextView[] getInputFields() {
		// The base class resets the colors of these fields after a failed validation.
		return new TextView[]{regOtp};
	}

	@Override
	public String getCenterText() {
		return getString(R.string.two_factor_auth);
	}

	@Override
	public String getLeftText() {
		// The base class compares this with LEFT_ARROW to show the arrow icon instead of text.
		return LEFT_ARROW;
	}

	@Override
	public String getRightText() {
		return getString(R.string.continue_text);
	}

	@Override
	public int getProgress() {
		// Shows the header progress bar at 50; the base class hides the bar only for -1.
		return 50;
	}

	private void openCards() {
		RegistrationActivity activity = (RegistrationActivity) getActivity();
		FragmentManager manager = activity.getFragmentManager();
		// Order: clear the back stack, let the activity show CardsFragment, then remove this
		// fragment in its own transaction.
		U.clearFragmentBackStack(manager);
		activity.setFragment(CardsFragment.class.getName());
		manager.beginTransaction().remove(this).commit();
	}

	private static class CodeReceiver extends BroadcastReceiver {
		final AddPrivatCardFragment fragment;

		CodeReceiver(AddPrivatCardFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// The receiver is registered for this action only, so this check just guards against
			// other intents reaching it.
			if(intent.getAction().equals("com.syvodex.CODE_RECEIVED")) {
				String code = intent.getStringExtra("code");
				// regOtp is null before injection, so a code arriving then is dropped; a code
				// "1234" fills the field and puts the cursor at position 4, after the last digit.
				if(!TextUtils.isEmpty(code) && this.fragment.regOtp != null) {
					this.fragment.regOtp.setText(code);
					this.fragment.regOtp.setSelection(code.length());
				}
			}

		}
	}

	private static class SmsRepeatTouch implements View.OnTouchListener {
		final AddPrivatCardFragment fragment;

		SmsRepeatTouch(AddPrivatCardFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public boolean onTouch(View view, MotionEvent event) {
			boolean handled;
			// The text shrinks while pressed and is restored on release.
			if(event.getAction() == MotionEvent.ACTION_DOWN) {
				this.fragment.smsRepeatText.setTextSize(12.0F);
				// Each press posts an AddCardEvent right away.
				this.fragment.requestAddCard();
				handled = true;
			} else if(event.getAction() == MotionEvent.ACTION_UP) {
				this.fragment.smsRepeatText.setTextSize(16.0F);
				handled = false;
			} else {
				handled = false;
			}

			return handled;
		}
	}
}

/*
 * Shows the check-in screen for one place and sends the check-in request over the app's event bus.
 * onCreate binds the views and reads the place id from the launching intent. Tapping OK shows a
 * progress layer and posts a CreateCheckinEvent with the stored user's id and that place id. The
 * activity is on the bus, and receives connectivity broadcasts, only between onResume and onPause,
 * so results and dialog events that arrive while it is paused are not delivered to it. A success
 * or failure result hides the progress layer and closes the screen, and each dialog event opens
 * PopUpActivity over a blurred screenshot.
 */
package com.syvodex.client;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.syvodex.client.bus.DataChanges.CanceledDialogEvent;
import com.syvodex.client.bus.DataChanges.CanceledDialogMessageEvent;
import com.syvodex.client.bus.DataChanges.ComingDialogEvent;
import com.syvodex.client.bus.Networker.CreateCheckinEvent;
import com.syvodex.client.bus.Networker.CreateCheckinFailureEvent;
import com.syvodex.client.bus.Networker.CreateCheckinSuccessEvent;
import com.syvodex.client.model.SUser;
import com.syvodex.client.util.ImageUtil;
import com.squareup.otto.Subscribe;

public class CheckinActivity extends Activity {

	@InjectView(R.id.progress_bar_layer) View progress;
	@InjectView(R.id.waiterText) TextView waiterText;
	@InjectView(R.id.phoneText) TextView phoneText;
	@InjectView(R.id.btnText) TextView btnText;

	private SApp app;
	private int placeId;

	public static String PLACE_ID_KEY = "placeIdKey";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().hide();
		setContentView(R.layout.activity_checkin);
		ButterKnife.inject(this);
		app = (SApp)getApplication();

		// Defaults to -1 when the intent has no place id extra, and that -1 is then sent unchanged
		// as the place id.
		placeId = getIntent().getIntExtra(PLACE_ID_KEY, -1);

		btnText.setTypeface(Const.fontBold);
		waiterText.setTypeface(Const.fontRegular);
		phoneText.setTypeface(Const.fontRegular);
	}

	@OnClick(R.id.okBtn)
	public void onOkBtnClick() {
		// With no connection the tap does nothing and shows nothing; app.isConnected is kept up to
		// date by the connectivity receiver registered in onResume.
		if(app.isConnected) {
			progress.setVisibility(View.VISIBLE);
			app.getBus().post(new CreateCheckinEvent(app.restore("user_key", SUser.class).id, placeId));
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		registerReceiver(app.connectivityChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		app.getBus().register(this);
	}

	@Override
	public void onPause() {
		super.onPause();

		unregisterReceiver(app.connectivityChangeReceiver);
		app.getBus().unregister(this);
	}

	@Subscribe
	public void onCanceledDialog(CanceledDialogEvent event) {
		// Each dialog handler passes a blurred screenshot of this screen as the pop-up background,
		// a type code (0 here, 3 and 1 below) and the event's own fields.
		Intent intent = new Intent(this, PopUpActivity.class);
		intent.putExtra(PopUpActivity.BACKGROUND, ImageUtil.saveBlurredScreenShot(this));
		intent.putExtra(PopUpActivity.ADDRESS, event.place);
		intent.putExtra(PopUpActivity.TYPE, 0);
		startActivity(intent);
	}

	@Subscribe
	public void onCanceledDialogMessage(CanceledDialogMessageEvent event) {
		Intent intent = new Intent(this, PopUpActivity.class);
		intent.putExtra(PopUpActivity.BACKGROUND, ImageUtil.saveBlurredScreenShot(this));
		intent.putExtra(PopUpActivity.MESSAGE, event.message);
		intent.putExtra(PopUpActivity.TYPE, 3);
		startActivity(intent);
	}

	@Subscribe
	public void onComingDialog(ComingDialogEvent event) {
		Intent intent = new Intent(this, PopUpActivity.class);
		intent.putExtra(PopUpActivity.BACKGROUND, ImageUtil.saveBlurredScreenShot(this));
		intent.putExtra(PopUpActivity.TITLE, event.title);
		intent.putExtra(PopUpActivity.PHONE, event.phone);
		intent.putExtra(PopUpActivity.TYPE, 1);
		startActivity(intent);
	}

	@Subscribe
	public void onCreateCheckinSuccess(CreateCheckinSuccessEvent event) {
		progress.setVisibility(View.GONE);

		finish();
	}

	/**
	 * A failure is handled exactly like a success: the screen closes and shows no error of its
	 * own.
	 */
	@Subscribe
	public void onCreateCheckinFailure(CreateCheckinFailureEvent event) {
		progress.setVisibility(View.GONE);

		finish();
	}
	
}

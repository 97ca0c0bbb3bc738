/*
 * Lets the user enter a promo code, submits it through the application's event bus and shows the
 * outcome. Submitting posts a SendPromoEvent. A success event shows a dialog with the credited
 * amount and closes the screen when it is dismissed, while a failure event shows a short toast.
 * These and three popup events reach the activity only between onResume and onPause, and the
 * handlers rely on app, which onCreate sets first.
 */
package com.syvodex.client;

import android.app.ActionBar;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.syvodex.client.bus.DataChanges;
import com.syvodex.client.bus.Networker;
import com.syvodex.client.model.SBonus;
import com.syvodex.client.util.ImageUtil;
import com.syvodex.client.util.StringUtil;
import com.syvodex.client.util.U;
import com.squareup.otto.Subscribe;

public class BonusActivity extends Activity {

	@InjectView(R.id.bonus_layout)
	View bonusLayout;

	@InjectView(R.id.code)
	EditText code;

	@Override
	protected void onResume() {
		super.onResume();
		// app is set in onCreate, which always runs before onResume.
		app.getBus().register(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		app.getBus().unregister(this);
	}

	private SApp app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		app = (SApp) getApplication();

		setContentView(R.layout.activity_bonus);
		ButterKnife.inject(this);

		getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getActionBar().setCustomView(R.layout.summary_action_bar);
		View customView = getActionBar().getCustomView();
		ImageView backBtn = ButterKnife.findById(customView,
				R.id.menuButton);
		backBtn.setImageDrawable(getResources().getDrawable(
				R.drawable.back_arrow));
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		U.setupAutoHideKeyboard(this, bonusLayout);
		U.setupAutoHideKeyboard(this, customView);
		U.setTypefaceForIds(Const.fontRegular,
				findViewById(R.id.bonus_layout), R.id.submit,
				R.id.code, R.id.description);

	}

	/**
	 * These are the same three popup handlers as in AboutActivity: a blurred screenshot as
	 * background and TYPE 0, 3 or 1 with the matching event fields.
	 */
	@Subscribe
	public void onCanceledDialog(DataChanges.CanceledDialogEvent event) {
		Intent intent = new Intent(this, PopUpActivity.class);
		intent.putExtra(PopUpActivity.BACKGROUND, ImageUtil.saveBlurredScreenShot(this));
		intent.putExtra(PopUpActivity.ADDRESS, event.place);
		intent.putExtra(PopUpActivity.TYPE, 0);
		startActivity(intent);
	}

	@Subscribe
	public void onCanceledDialogMessage(DataChanges.CanceledDialogMessageEvent event) {
		Intent intent = new Intent(this, PopUpActivity.class);
		intent.putExtra(PopUpActivity.BACKGROUND, ImageUtil.saveBlurredScreenShot(this));
		intent.putExtra(PopUpActivity.MESSAGE, event.message);
		intent.putExtra(PopUpActivity.TYPE, 3);
		startActivity(intent);
	}

	@Subscribe
	public void onComingDialog(DataChanges.ComingDialogEvent event) {
		Intent intent = new Intent(this, PopUpActivity.class);
		intent.putExtra(PopUpActivity.BACKGROUND, ImageUtil.saveBlurredScreenShot(this));
		intent.putExtra(PopUpActivity.TITLE, event.title);
		intent.putExtra(PopUpActivity.PHONE, event.phone);
		intent.putExtra(PopUpActivity.TYPE, 1);
		startActivity(intent);
	}

	@Subscribe
	public void onSendPromoSuccess(Networker.SendPromoSuccessEvent event) {
		// The string code_send_x_ holds a # placeholder, which is replaced by the bonus amount
		// formatted by StringUtil.fToS with its currency. Dismissing the dialog finishes the
		// activity.
		U.messageImageDialog(this,
				this.getString(R.string.code_send_x_).replace(
						"#",
						StringUtil.fToS(this, event.bonus.amount,
								event.bonus.currency)),
				new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						finish();
					}
				});
	}

	@Subscribe
	public void onSendPromoFailure(Networker.SendPromoFailureEvent event) {
		// Every failure event shows the same message, whatever its cause.
		Toast.makeText(app, getString(R.string.incorrect_promo), Toast.LENGTH_SHORT).show();
	}

	@OnClick(R.id.submit)
	public void onSendCodeClick() {
		// An empty field posts nothing. Otherwise the trimmed text becomes an SBonus inside a
		// SendPromoEvent, and the reply comes back through the success and failure handlers above.
		if (!TextUtils.isEmpty(code.getText())) {
			SBonus bonus = new SBonus(code.getText().toString().trim());
			app.getBus().post(new Networker.SendPromoEvent(bonus));
		}
	}

}

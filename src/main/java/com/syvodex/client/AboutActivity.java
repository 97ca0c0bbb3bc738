/*
 * Shows an About screen: a back arrow in a custom action bar, email and rate buttons, and a list
 * of entries from a string array whose rows open web pages. While resumed, the activity listens on
 * the application's event bus and, for three dialog events, starts PopUpActivity over a blurred
 * screenshot of the screen. ButterKnife must bind the fields in onCreate before any of them are
 * used, and bus registration is paired between onResume and onPause.
 */
package com.syvodex.client;

import android.app.ActionBar;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.syvodex.client.bus.DataChanges;
import com.syvodex.client.util.ImageUtil;
import com.syvodex.client.views.SButton;
import com.syvodex.client.views.STextView;
import com.squareup.otto.Subscribe;

public class AboutActivity extends Activity {

	@InjectView(R.id.email_us_btn)
	SButton emailUsBtn;

	@InjectView(R.id.rate_us_btn)
	SButton rateUsBtn;

	@InjectView(R.id.about_list)
	ListView aboutList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_about);
		// Must run after setContentView so the annotated fields can be found; the font and adapter
		// calls below use them.
		ButterKnife.inject(this);

		// Only the custom view is shown in the action bar, and its menu button is reused as a back
		// arrow that closes this screen.
		getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getActionBar().setCustomView(R.layout.summary_action_bar);

		ImageView backBtn = ButterKnife.findById(getActionBar()
				.getCustomView(), R.id.menuButton);
		backBtn.setImageResource(R.drawable.back_arrow);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AboutActivity.this.finish();
			}
		});

		emailUsBtn.setFont(STextView.FONT.REGULAR);
		rateUsBtn.setFont(STextView.FONT.REGULAR);

		AboutListAdapter adapter = new AboutListAdapter(this);
		aboutList.setAdapter(adapter);
		// Items are added after the adapter is set; ArrayAdapter notifies the list on addAll by
		// default, so the rows appear.
		adapter.addAll(getResources().getStringArray(R.array.about_items));

		aboutList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions follow the order of the about_items array, so reordering that array
				// changes which page each row opens; a position past 4 does nothing.
				switch (position) {
				case 0:
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.company.example/")));
					break;
				case 1:
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/examplecompany")));
					break;
				case 2:
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/examplecompany")));
					break;
				case 3:
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/examplecompany")));
					break;
					case 4:
						Intent termsIntent;
						// Any locale whose language code contains "ru" gets the Russian terms
						// page; every other locale gets the English one.
						if(getResources().getConfiguration().locale.getLanguage().contains("ru")) {
							termsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://company.example/ru/terms-and-privacy/"));
						}
						else {
							termsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://company.example/en/terms-and-privacy/"));
						}
						startActivity(termsIntent);
						break;
				}
			}
		});
	}

	@Override
	public void onResume() {
		// Registering here and unregistering in onPause means the @Subscribe handlers below run
		// only while this screen is resumed.
		super.onResume();
		((SApp) getApplication()).getBus().register(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		((SApp) getApplication()).getBus().unregister(this);
	}

	@OnClick(R.id.email_us_btn)
	public void onEmailUsBtnClick() {
        // setType after setData clears the mailto data, so only the message/rfc822 type picks the
        // apps offered. If no app can take it, startActivity throws and a long toast says so.
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.putExtra(Intent.EXTRA_EMAIL,
                new String[] {"mail@company.example"});
        emailIntent.setType("message/rfc822");
        try {
            startActivity(emailIntent);
        } catch (Exception ex) {
            Toast.makeText(AboutActivity.this, R.string.no_email_applications, Toast.LENGTH_LONG).show();
        }
	}

	@OnClick(R.id.rate_us_btn)
	public void onRateUsBtnClick() {
		// Opens the store page of this package; no fallback exists, so nothing opens if no app
		// handles market links.
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getApplication().getPackageName())));
		} catch (ActivityNotFoundException ignored) {
		}
	}

	@Subscribe
	public void onCanceledDialog(DataChanges.CanceledDialogEvent event) {
		// Each popup gets a blurred screenshot taken when the event arrives, plus a TYPE value per
		// event: 0 with the place here, 3 with the message, 1 with title and phone.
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

	/**
	 * The resource id -1 is never inflated by ArrayAdapter, because getView below inflates
	 * about_item itself.
	 */
	static class AboutListAdapter extends ArrayAdapter<String> {

		public AboutListAdapter(Context context) {
			super(context, -1);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A recycled row keeps its ViewHolder in the tag, so inflating and binding happen once
			// per row view and later calls only set the text.
			if (convertView != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				convertView = LayoutInflater.from(getContext())
						.inflate(R.layout.about_item, parent, false);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			}

			// getItem returns the string at this position from the array added in onCreate.
			holder.item.setText(getItem(position));
			return convertView;
		}

		static class ViewHolder {

			@InjectView(R.id.item)
			TextView item;

			public ViewHolder(View itemView) {
				ButterKnife.inject(this, itemView);
			}

		}

	}

}

/*
 * Shows a small dialog over a blurred screenshot of the screen that opened it. The TYPE extra
 * picks the content: 0 names a place taken from ADDRESS, 3 shows the MESSAGE text, and 1 shows
 * TITLE with an optional call button that opens the dialer for PHONE. Any other value leaves the
 * views as the layout defines them. A tap on the root view or on the OK button closes the popup.
 */
package com.syvodex.client;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.syvodex.client.model.SPlace;
import com.syvodex.client.util.ImageUtil;
import com.syvodex.client.util.U;

public class PopUpActivity extends Activity {

    public static final String ADDRESS = "address";
    public static final String MESSAGE = "message";
    public static final String TITLE = "title";
    public static final String PHONE = "phone";
    public static final String TYPE = "type";
    public static final String BACKGROUND = "background";

    @InjectView(R.id.info_popup)
    View popupView;

    @InjectView(R.id.dialog_message)
    TextView message;

    @InjectView(R.id.dialog_hint)
    TextView hint;

    @InjectView(R.id.dialog_phone_text)
    TextView phone;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        getActionBar().hide();
        setContentView(R.layout.activity_info_popup);
        ButterKnife.inject(this);
        Intent intent = getIntent();
        // The screenshot is decoded here, before U.clearCacheDir runs below; the resulting bitmap
        // then stays in memory for the background.
        Bitmap bitmap = ImageUtil.getScreenShotFromCache(intent.getStringExtra(BACKGROUND));
        // A missing TYPE defaults to 0, the canceled-place layout, which then needs ADDRESS.
        int type = intent.getIntExtra(TYPE, 0);
        U.clearCacheDir(this);

        final int sdk = android.os.Build.VERSION.SDK_INT;
        // setBackground exists only from Jelly Bean (API 16) onward; older versions need
        // setBackgroundDrawable.
        if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
            popupView.setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
        }
        else {
            popupView.setBackground(new BitmapDrawable(getResources(), bitmap));
        }

        switch (type) {
            // canceled
            case 0:
                // Example: for a place titled Cafe, the X in the need_to_know_X template becomes
                // Cafe.
                SPlace place = (SPlace) intent.getSerializableExtra(ADDRESS);
                message.setText(getString(R.string.need_to_know_X).replace("X", place.title));
                hint.setText(R.string.dialog_hint);
                U.changeVisibility(View.GONE, phone);
                break;
            // canceled with a message
            case 3:
                message.setText(intent.getStringExtra(MESSAGE));
                hint.setText(R.string.dialog_hint);
                U.changeVisibility(View.GONE, phone);
                break;
            // coming
            case 1:
                String title = intent.getStringExtra(TITLE);
                final String phoneNumber = intent.getStringExtra(PHONE);
                message.setText(getString(R.string.need_to_know_X_proceed).replace("X", title));
                hint.setText(R.string.callback_description);
                // An empty or missing number hides the call button, so no dial intent is built
                // from it.
                if (!TextUtils.isEmpty(phoneNumber)) {
                    U.changeVisibility(View.VISIBLE, phone);
                    phone.setText(R.string.call_us);
                    phone.setOnClickListener(new CallClick(this, phoneNumber));
                }
                else {
                    U.changeVisibility(View.GONE, phone);
                }

                break;

            default:
                break;
        }
    }

    /**
     * Taps on the root view around the dialog close the popup; taps on the dialog body go to
     * onInfoViewClick instead.
     */
    @OnClick(R.id.info_popup)
    public void onPopUpViewClick() {
        finish();
    }

    @OnClick(R.id.dialog_bg)
    public void onInfoViewClick() {
        //do nothing
    }

    @OnClick(R.id.dialog_ok_btn)
    public void onDialogOkBtnClick() {
        finish();
    }

    /**
     * Opens the dialer with the number filled in; ACTION_DIAL leaves placing the call to the user.
     */
    private static class CallClick implements View.OnClickListener {
        final PopUpActivity activity;

        final String phoneNumber;

        CallClick(PopUpActivity activity, String phoneNumber) {
            this.activity = activity;
            this.phoneNumber = phoneNumber;
        }

        @Override
        public void onClick(android.view.View v) {
            // The number is appended to tel: as given, without reformatting.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri
                    .parse("tel:" + phoneNumber));
            activity.startActivity(intent);
        }
    }
}

/*
 * Shows the pre-order confirmation over a blurred snapshot of the screen behind it. onViewCreated
 * blurs the background and, in demo mode, fills the message with the demo visit date. The ready
 * button closes the screen through the activity's back handling. Outside demo mode it also copies
 * the visit date, type and party size from PreOrderActivity into its pre-order and opens a history
 * screen with that pre-order and the place.
 */
package com.syvodex.client.fragment.preorders;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.enrique.stackblur.StackBlurManager;
import com.syvodex.client.HistoryActivity;
import com.syvodex.client.HistoryOrdersActivity;
import com.syvodex.client.PreOrderActivity;
import com.syvodex.client.R;
import com.syvodex.client.SApp;
import com.syvodex.client.constants.Demo;
import com.syvodex.client.model.preorders.SPreOrder;
import com.syvodex.client.util.CountryType;
import com.syvodex.client.util.DateUtil;
import com.syvodex.client.util.StringUtil;

public class ConfirmedFragment extends Fragment {

    @InjectView(R.id.preorder_confirmed)
    TextView confirmed;

    private PreOrderActivity activity;
    private SApp app;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_preorder_confirmed, container, false);
        ButterKnife.inject(this, view);

        activity = (PreOrderActivity) getActivity();
        app = (SApp) activity.getApplication();

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        blurBackground(view);

        /** STRING IS CHANGED WITH DEMO DATE */
        if (app.isDemo) {
            confirmed.setText(getString(R.string.challenge_confirmed, StringUtil.firstToLowerCase(DateUtil.getFormattedDate(activity, Demo.preOrder.visitAt))));
        }
    }

    @OnClick(R.id.pre_order_ready_btn)
    public void onReadyBtnClick() {
        // In demo mode this back press is the button's only effect.
        activity.onBackPressed();

        if (!app.isDemo) {
            SPreOrder preOrder = activity.getPreOrder();
            preOrder.visitAt = activity.getVisitDate();
            preOrder.type = activity.getPreOrderType().getInt();
            preOrder.peopleNumber = activity.getPersonsCount();

            Intent intent;

            // US users get HistoryOrdersActivity and all others get HistoryActivity; both receive
            // the extras under HistoryActivity's keys.
            if (app.country == CountryType.US) {
                intent = new Intent(activity, HistoryOrdersActivity.class);
            } else {
                intent = new Intent(activity, HistoryActivity.class);
            }

            intent.putExtra(HistoryActivity.PRE_ORDER, preOrder);

            intent.putExtra(HistoryActivity.PLACE, activity.getPlace());
            startActivity(intent);
        }
    }

    /**
     * The empty handler still makes the root view clickable, so taps on it are consumed instead of
     * reaching views behind the fragment.
     */
    @OnClick(R.id.confirmed_fragment)
    public void onConfirmedViewClick() {
    }

    private void blurBackground(View view) {
        // The drawing cache supplies a bitmap of the whole window as currently drawn, which
        // StackBlur blurs with radius 12 in native code.
        view.getRootView().setDrawingCacheEnabled(true);

        StackBlurManager manager = new StackBlurManager(view.getRootView().getDrawingCache());
        manager.processNatively(12);

        BitmapDrawable drawable = new BitmapDrawable(getResources(), manager.returnBlurredImage());
        // setBackground exists only from Jelly Bean (API 16), so older devices use
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackgroundDrawable(drawable);
        } else {
            view.setBackground(drawable);
        }
    }
}

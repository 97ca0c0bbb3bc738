package com.syvodex.client;

import android.content.Intent;
import android.view.View;

import com.syvodex.client.adapters.AddressAdapter;
import com.syvodex.client.model.SPlace;
import com.syvodex.client.util.U;
import com.syvodex.client.views.OnItemClickListener;

/**
 * Opens the place screen for the tapped row. The position is resolved against the adapter captured
 * at bind time.
 */
class HomeActivity$2 implements OnItemClickListener {

    final AddressAdapter adapter;
    final HomeActivity activity;

    HomeActivity$2(HomeActivity activity, AddressAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(View view, int position) {
        SPlace place = adapter.getItemAtPosition(position);
        Intent intent = U.createIntentWithExtras(activity, PlaceActivity.class, place);
        activity.startActivity(intent);
    }
}

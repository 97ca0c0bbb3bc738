package com.syvodex.client;

import com.syvodex.client.views.SSwipeRefreshLayout;
import com.syvodex.client.views.SSwipeRefreshLayout.OnRefreshListener;

/**
 * Pull to refresh reloads both the places list and the full user profile.
 */
class HomeActivity$1 implements SSwipeRefreshLayout.OnRefreshListener {

    final HomeActivity activity;

    HomeActivity$1(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadAddresses();
        activity.loadFullUser();
    }
}

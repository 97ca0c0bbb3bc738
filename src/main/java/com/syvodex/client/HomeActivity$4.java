package com.syvodex.client;

import android.view.View;

/**
 * Toggles the drawer open or closed from the navigation icon.
 */
class HomeActivity$4 implements View.OnClickListener {
    final HomeActivity activity;

    HomeActivity$4(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.drawerLayout.isDrawerOpen(activity.drawer)) {
            activity.drawerLayout.closeDrawer(activity.drawer);
        } else {
            activity.drawerLayout.openDrawer(activity.drawer);
        }
    }
}

package com.syvodex.client;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards clicks on the drawer header to onDrawerHeaderClick. Rapid repeated taps are debounced
 * by the base class.
 */
class HomeActivity$$ViewInjector$1 extends DebouncingOnClickListener {
	final HomeActivity$$ViewInjector injector;
	final HomeActivity activity;

	HomeActivity$$ViewInjector$1 (HomeActivity$$ViewInjector injector, HomeActivity activity) {
		this.injector = injector;
		this.activity = activity;
	}

	@Override
	public void doClick(
			View view
	) {
		activity.onDrawerHeaderClick();
	}
}

/*
 * Binds the views of a HomeActivity. inject looks up each required view by id in the source, casts
 * it to the field's type and assigns it, then attaches a click listener to the drawer header.
 * reset sets the same fields back to null. Each description string passed to the finder names the
 * field or method that lookup serves.
 */
package com.syvodex.client;

import butterknife.ButterKnife;
import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

public class HomeActivity$$ViewInjector<T extends HomeActivity>
		implements ButterKnife.Injector<T> {
	@Override
	public void inject(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// This is the same lookup and cast as the other fields, written inline without the shared
		// view variable.
		target.noPlacesText = finder.castView(finder.findRequiredView(source, R.id.places_message, "field 'noPlacesText'"), R.id.places_message, "field 'noPlacesText'");
		view = finder.findRequiredView(source, R.id.swipe, "field 'swipeRefreshLayout'");
		target.swipeRefreshLayout = finder.castView(view, R.id.swipe, "field 'swipeRefreshLayout'");
		view = finder.findRequiredView(source, R.id.places_list, "field 'placesList'");
		target.placesList = finder.castView(view, R.id.places_list, "field 'placesList'");
		view = finder.findRequiredView(source, R.id.user_pic, "field 'userPic'");
		target.userPic = finder.castView(view, R.id.user_pic, "field 'userPic'");
		view = finder.findRequiredView(source, R.id.user_name, "field 'userName'");
		target.userName = finder.castView(view, R.id.user_name, "field 'userName'");
		target.bonusValue = finder.castView(finder.findRequiredView(source, R.id.user_bonus, "field 'bonusValue'"), R.id.user_bonus, "field 'bonusValue'");
		view = finder.findRequiredView(source, R.id.drawer_layout, "field 'drawerLayout'");
		target.drawerLayout = finder.castView(view, R.id.drawer_layout, "field 'drawerLayout'");
		view = finder.findRequiredView(source, R.id.drawer_background, "field 'drawerBackground'");
		target.drawerBackground = finder.castView(view, R.id.drawer_background, "field 'drawerBackground'");
		view = finder.findRequiredView(source, R.id.drawer_navigation_list, "field 'navigationList'");
		target.navigationList = finder.castView(view, R.id.drawer_navigation_list, "field 'navigationList'");
		view = finder.findRequiredView(source, R.id.drawer, "field 'drawer'");
		target.drawer = finder.castView(view, R.id.drawer, "field 'drawer'");
		view = finder.findRequiredView(source, R.id.home_nav, "field 'navIcon'");
		target.navIcon = finder.castView(view, R.id.home_nav, "field 'navIcon'");
		// The header view is looked up only to attach a listener. No field keeps it, so reset has
		// nothing to clear for it.
		view = finder.findRequiredView(source, R.id.drawer_header, "method 'onDrawerHeaderClick'");
		// Each inject call attaches a new listener that holds the target and forwards debounced
		// clicks to onDrawerHeaderClick.
		view.setOnClickListener(
			new HomeActivity$$ViewInjector$1(this, target)
		);
	}

	@Override
	public void reset(T target
	) {
		// Drops the target's reference to every field that inject assigned. The header's click
		// listener stays on its view.
		target.noPlacesText = null;
		target.swipeRefreshLayout = null;
		target.placesList = null;
		target.userPic = null;
		target.userName = null;
		target.bonusValue = null;
		target.drawerLayout = null;
		target.drawerBackground = null;
		target.navigationList = null;
		target.drawer = null;
		target.navIcon = null;
	}
}

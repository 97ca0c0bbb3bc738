package com.syvodex.client;

import butterknife.ButterKnife;
import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

/**
 * Binds HomeActivity's view fields by resource id. Each lookup is required, so a missing view
 * fails injection with the named field in the message.
 */
public class HomeActivity$$ViewInjector<T extends HomeActivity>
		implements ButterKnife.Injector<T> {
	@Override
	public void inject(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		target.noPlacesText = finder.castView((View) finder.findRequiredView(source, 2131361839, "field 'noPlacesText'"), 2131361839, "field 'noPlacesText'");
		view = (View) finder.findRequiredView(source, 2131361837, "field 'swipeRefreshLayout'");
		target.swipeRefreshLayout = finder.castView(view, 2131361837, "field 'swipeRefreshLayout'");
		view = (View) finder.findRequiredView(source, 2131361838, "field 'placesList'");
		target.placesList = finder.castView(view, 2131361838, "field 'placesList'");
		view = (View) finder.findRequiredView(source, 2131361843, "field 'userPic'");
		target.userPic = finder.castView(view, 2131361843, "field 'userPic'");
		view = (View) finder.findRequiredView(source, 2131361844, "field 'userName'");
		target.userName = finder.castView(view, 2131361844, "field 'userName'");
		target.bonusValue = finder.castView((View) finder.findRequiredView(source, 2131361845, "field 'bonusValue'"), 2131361845, "field 'bonusValue'");
		view = (View) finder.findRequiredView(source, 2131361836, "field 'drawerLayout'");
		target.drawerLayout = finder.castView(view, 2131361836, "field 'drawerLayout'");
		view = (View) finder.findRequiredView(source, 2131361842, "field 'drawerBackground'");
		target.drawerBackground = finder.castView(view, 2131361842, "field 'drawerBackground'");
		view = (View) finder.findRequiredView(source, 2131361846, "field 'navigationList'");
		target.navigationList = finder.castView(view, 2131361846, "field 'navigationList'");
		view = (View) finder.findRequiredView(source, 2131361840, "field 'drawer'");
		target.drawer = finder.castView(view, 2131361840, "field 'drawer'");
		view = (View) finder.findRequiredView(source, 2131361824, "field 'navIcon'");
		target.navIcon = finder.castView(view, 2131361824, "field 'navIcon'");
		// The drawer header has no field. It only gets the click listener.
		view = (View) finder.findRequiredView(source, 2131361841, "method 'onPickContainerClick'");
		view.setOnClickListener(
			new HomeActivity$$ViewInjector$1(this, target)
		);
	}

	/**
	 * Clears every bound view reference, leaving the activity with null fields.
	 */
	@Override
	public void reset(T target
	) {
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

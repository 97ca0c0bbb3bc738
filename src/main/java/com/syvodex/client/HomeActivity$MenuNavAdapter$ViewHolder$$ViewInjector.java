package com.syvodex.client;

import butterknife.ButterKnife;
import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

/**
 * Binds the drawer row icon and text. Both views are required.
 */
public class HomeActivity$MenuNavAdapter$ViewHolder$$ViewInjector<T extends HomeActivity$MenuNavAdapter$ViewHolder>
		implements ButterKnife.Injector<T> {
	@Override
	public void inject(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = (View) finder.findRequiredView(source, 2131362084, "field 'icon'");
		target.icon = finder.castView(view, 2131362084, "field 'icon'");
		view = (View) finder.findRequiredView(source, 2131362085, "field 'text'");
		target.text = finder.castView(view, 2131362085, "field 'text'");
	}

	@Override
	public void reset(T target
	) {
		target.icon = null;
		target.text = null;
	}
}

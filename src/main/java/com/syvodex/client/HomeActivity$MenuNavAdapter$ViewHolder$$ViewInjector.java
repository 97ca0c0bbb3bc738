/*
 * Binds the icon and text views of a drawer menu row holder by id from the given source view.
 * reset sets both fields back to null.
 */
package com.syvodex.client;

import butterknife.ButterKnife;
import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

public class HomeActivity$MenuNavAdapter$ViewHolder$$ViewInjector<T extends HomeActivity$MenuNavAdapter$ViewHolder>
		implements ButterKnife.Injector<T> {
	@Override
	public void inject(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// Both views are required, so the row layout must contain item_icon and item_text.
		view = finder.findRequiredView(source, R.id.item_icon, "field 'icon'");
		target.icon = finder.castView(view, R.id.item_icon, "field 'icon'");
		view = finder.findRequiredView(source, R.id.item_text, "field 'text'");
		target.text = finder.castView(view, R.id.item_text, "field 'text'");
	}

	@Override
	public void reset(T target
	) {
		target.icon = null;
		target.text = null;
	}
}

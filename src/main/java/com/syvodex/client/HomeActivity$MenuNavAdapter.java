/*
 * Array adapter of drawer menu labels. A row inflates item_menu_drawer once and keeps its view
 * holder in the view's tag for reuse, and each call then sets the icon found at the same position
 * in the activity's navIcons, the label text and the regular font.
 */
package com.syvodex.client;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

class HomeActivity$MenuNavAdapter extends ArrayAdapter < String > {
	public HomeActivity$MenuNavAdapter(
			Context context
	   ) {
		// The -1 layout resource is not used here, because getView inflates its own layout.
		super(context, -1);
	}

	@Override
	public View getView(
			int position,
			View convertView,
			ViewGroup parent
	) {
		HomeActivity$MenuNavAdapter$ViewHolder holder;

		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_menu_drawer, parent, false);
			holder = new HomeActivity$MenuNavAdapter$ViewHolder(convertView);
			convertView.setTag(holder);
		} else
			holder = (HomeActivity$MenuNavAdapter$ViewHolder) convertView.getTag();

		// The context is cast to HomeActivity, so the adapter must be built with that activity. A
		// position with no icon entry yields -1 as the resource id.
		holder.icon.setImageResource(((HomeActivity) getContext()).navIcons.getResourceId(position, -1));
		holder.text.setText(getItem(position));
		holder.text.setTypeface(Const.fontRegular);

		return convertView;
	}
}

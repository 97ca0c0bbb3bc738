package com.syvodex.client;

import android.view.View;

class PlaceActivity$6
  implements View.OnClickListener
{
  final PlaceActivity activity;

  PlaceActivity$6(PlaceActivity paramPlaceActivity)
  {
    this.activity = paramPlaceActivity;
  }

  @Override
  public void onClick(View paramView)
  {
    // Passes the clicked view's tag straight through, so each like button must carry its target as
    // its tag.
    this.activity.likeThis(paramView.getTag());
  }
}

package com.syvodex.client;

import android.view.View;

class PlaceActivity$6
  implements View.OnClickListener
{
  final PlaceActivity activity;

  PlaceActivity$6(PlaceActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    // Passes the clicked view's tag straight through, so each like button must carry its target as
    // its tag.
    this.activity.likeThis(view.getTag());
  }
}

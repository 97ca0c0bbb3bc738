package com.syvodex.client;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class PlaceActivity$5
  implements View.OnClickListener
{
  final PlaceActivity activity;

  PlaceActivity$5(PlaceActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    // Opens the place's facebookUrl with any app that handles VIEW intents; the URL is parsed
    // as-is with no scheme check.
    this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(this.activity.place.facebookUrl)));
  }
}

package com.syvodex.client;

import android.app.Activity;
import android.view.View;

import com.syvodex.client.model.SPlace;

// SKELETON: replaced by the real screen (issue 4).
public class PlaceActivity extends Activity {
    SPlace place;
    View waitYourOrderView;

    void likeThis(Object tag) {
    }
}

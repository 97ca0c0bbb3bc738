package com.syvodex.client;

import android.app.Activity;

// SKELETON: replaced by the real screen (issue 7).
public class HistoryOrdersActivity extends Activity {
}

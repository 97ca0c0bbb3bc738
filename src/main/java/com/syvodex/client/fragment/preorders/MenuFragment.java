package com.syvodex.client.fragment.preorders;

import android.app.Fragment;

// SKELETON: replaced by the real fragment (issue 7).
public class MenuFragment extends Fragment {
}

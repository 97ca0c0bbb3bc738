package com.syvodex.client.fragment;

import android.app.Fragment;

// SKELETON: replaced by the real fragment.
public class RegistrationSecondStepFragment extends Fragment {
}

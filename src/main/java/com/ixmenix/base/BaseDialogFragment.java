/*
 * Reads the logged-in user from GApplication when the fragment is created, so the fragment must
 * already be attached to an activity of this application by then.
 */
package com.ixmenix.base;

import android.os.Bundle;

import com.ixmenix.pojo.User;
import com.ixmenix.rnlibrary.base.RNBaseDialogFragment;

/**
 * Dialog fragment with the logged-in user at hand.
 */
public class BaseDialogFragment extends RNBaseDialogFragment {

    public User user;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        user = ((GApplication) getActivity().getApplication()).getLoginUser();
    }
}

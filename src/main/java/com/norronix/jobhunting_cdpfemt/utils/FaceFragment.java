package com.norronix.jobhunting_cdpfemt.utils;

import android.support.v4.app.Fragment;

/**
 * An empty fragment that MainActivity puts in its container while the page's own fragment is not
 * added yet.
 */
public class FaceFragment extends Fragment {

    /**
     * A new instance on each call, so it can be added more than once.
     */
    public static FaceFragment Instance() {
        return new FaceFragment();
    }
}

package com.fentazo.auctions.util;

import android.support.v4.app.Fragment;

/**
 * Implemented by hosts that want to hear when one of their fragments pauses or resumes.
 */
public interface FragmentLifecycleListener {

    void onPauseFragment(Fragment fragment);

    void onResumeFragment(Fragment fragment);
}

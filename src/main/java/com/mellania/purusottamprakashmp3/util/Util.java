package com.mellania.purusottamprakashmp3.util;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

public class Util {

    /**
     * Shows the fragment in the container, with the bundle as its arguments, in place of the one
     * that the container held.
     */
    public static void addFragment(FragmentActivity activity, int containerId, Fragment fragment, Bundle bundle) {
        fragment.setArguments(bundle);
        activity.getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
    }
}

/*
 * Holds static state the screens share: the visible app list, per-row hide flags, the open
 * HideActivity, and two Boolean flags that start true.
 */
package com.melbetix.hideapps;

import android.app.Activity;
import android.content.pm.ApplicationInfo;

import java.util.ArrayList;

public final class Helper {

    public Helper() {
    }

    public static ArrayList<ApplicationInfo> packages;
    public static int[] hide_is_checked;
    public static Activity hideActivity;

    public static Boolean loading = true;
    public static  Boolean LoadingPosition = true;

}

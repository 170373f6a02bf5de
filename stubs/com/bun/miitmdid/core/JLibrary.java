package com.bun.miitmdid.core;

import android.content.Context;

/**
 * Stand-in for the device-id library's loader: it only notes that it was started.
 */
public class JLibrary {
    public static boolean initialized;

    public static void InitEntry(Context context) {
        initialized = true;
    }
}

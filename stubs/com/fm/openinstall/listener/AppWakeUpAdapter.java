package com.fm.openinstall.listener;

import com.fm.openinstall.model.AppData;

/**
 * Stand-in for the install-attribution SDK's wake-up callback.
 */
public abstract class AppWakeUpAdapter {
    public abstract void onWakeUp(AppData appData);
}

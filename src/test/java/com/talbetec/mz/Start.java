/*
 * Prints what launching the app shows, without asserting anything. It takes the launch intent the
 * manifest declares for the package, builds that activity with Robolectric, and reports the
 * application class, the activity, the runtime's game URL and preload path, whether the runtime
 * sits in native_container, whether a visible launch image covers it, and how many JS interfaces
 * are registered. It reads MainActivity's static runtime, so launching must create a MainActivity.
 */
package com.talbetec.mz;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: launches the app as Android does (MyApplication from the manifest, then the launcher
 * activity from its intent) and prints what a user would see. Run: mvn -B -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The activity class is loaded by name from the intent's component, so whatever launcher
        // activity the manifest declares is the one started.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("application: " + activity.getApplication().getClass().getName());
        System.out.println("activity on screen: " + activity.getClass().getName());
        System.out.println("game URL: " + MainActivity.nativeAndroid.gameUrl);
        System.out.println("preload path: " + MainActivity.nativeAndroid.config.preloadPath);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The last child of the content view is the one drawn on top.
        View top = content.getChildAt(content.getChildCount() - 1);
        System.out.println("runtime view in native_container: "
                + (MainActivity.nativeAndroid.getRootFrameLayout().getParent() == activity.findViewById(R.id.native_container)));
        System.out.println("launch image over it: " + (top instanceof ImageView && top.getVisibility() == View.VISIBLE));
        System.out.println("interfaces JS can call: " + MainActivity.nativeAndroid.interfaces.keySet().size());
    }
}

/*
 * Sets up the app's third-party SDKs once per process when the application starts. On API 28 and
 * above, any process other than the main one gets its own WebView data directory first. Then the
 * TT ad manager holder is initialized, ATSDK is configured and started, OpenInstall is started
 * only in the main process, and JLibrary.InitEntry runs last.
 */
package com.talbetec.mz;

import android.app.Application;
import android.os.Build;
import android.util.Log;
import android.webkit.WebView;

import com.anythink.core.api.ATSDK;
import com.bun.miitmdid.core.JLibrary;
import com.fm.openinstall.OpenInstall;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getProcessName();
            // On API 28 and above, a WebView data directory cannot be shared by several processes,
            // so each secondary process uses its own process name as the suffix.
            if (!getPackageName().equals(processName)) WebView.setDataDirectorySuffix(processName);
        }

        Log.d("MyApplication", "GDTAppID=" + "YOUR_GDT_APP_ID");
        // This has to happen before any adapter calls TTAdManagerHolder.get during a type 1 load.
        TTAdManagerHolder.init(this);
        Log.i("ywj", "TopOn appid=" + "YOUR_TOPON_APP_ID" + ", channel=" + "hb_53e9ded3574608e6");

        ATSDK.setNetworkLogDebug(false);
        ATSDK.setChannel("hb_53e9ded3574608e6");
        ATSDK.integrationChecking(getApplicationContext());
        ATSDK.init(this, "YOUR_TOPON_APP_ID", "YOUR_TOPON_APP_KEY");

        //集成初始化
        if (OpenInstall.isMainProcess(getApplicationContext())) {
            //init建议在application中初始化
            OpenInstall.init(getApplicationContext());
        }

        //初始化，只需要调这一个方法即可
        try {
            // Any exception here is caught and logged so that application startup continues.
            JLibrary.InitEntry(this);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("MyApplication","JLibrary.InitEntry："+"error="+e.getMessage());
        }

    }

}

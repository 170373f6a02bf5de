/*
 * Shows a splash ad before the main screen. onCreate reads the placement id from the "splash_rit"
 * intent extra and, when it is present, creates an ATSplashAd that reports back to this activity.
 * A missing id, a no-ad error and a dismissal all leave through goToMainActivity. Shows and clicks
 * are also forwarded by name through MainActivity.nativeAndroid.
 */
package com.talbetec.mz;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdListener;

public class TopOnSplash extends Activity implements ATSplashAdListener{
    private static String TAG = "ywj";
    ATSplashAd splashAd;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topon_splash);
        String splashPlacementId = getIntent().getStringExtra("splash_rit");//获取开屏广告广告位ID
        FrameLayout splashAdContainer = findViewById(R.id.splash_ad_container);
        // Without an id no ad is created and the activity leaves at once.
        if (splashPlacementId == null || splashPlacementId.equals("")) {
            goToMainActivity();
            return;
        }
        // This activity is passed in as the listener, so the callbacks below drive the navigation.
        splashAd = new ATSplashAd(this, splashAdContainer, splashPlacementId, this);
    }

    @Override
    public void onAdLoaded() {
        Log.i(TAG,"TopOnSplash:onAdLoaded");
    }

    @Override
    public void onNoAdError(AdError adError) {
        Log.i(TAG,"TopOnSplash:onNoAdError="+adError.printStackTrace());
        goToMainActivity();
    }

    @Override
    public void onAdShow(ATAdInfo atAdInfo) {
        Log.i(TAG,"TopOnSplash:onAdShow adInfo="+atAdInfo.toString());
        MainActivity.nativeAndroid.callExternalInterface("SplashAdShow", "");
        // Only firm id 8 adds the extra channel log line.
        if (atAdInfo.getNetworkFirmId() == 8) {
            Log.i(TAG,"TopOnSplash:channel=GDT");
        }
    }

    @Override
    public void onAdClick(ATAdInfo atAdInfo) {
        Log.i(TAG,"TopOnSplash:onAdClick");
        MainActivity.nativeAndroid.callExternalInterface("SplashAdClick", "");
    }

    @Override
    public void onAdDismiss(ATAdInfo atAdInfo) {
        Log.i(TAG,"TopOnSplash:onAdDismiss");
        goToMainActivity();
    }

    @Override
    public void onAdTick(long l) {
        Log.i(TAG,"TopOnSplash:onAdTick="+l);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // splashAd stays null when onCreate returned early, hence the check.
        if (splashAd != null) {
            splashAd.onDestory();
        }
    }

    /**
     * Calling finish after starting MainActivity keeps the splash out of the back stack.
     */
    public void goToMainActivity() {
        Intent intent = new Intent(TopOnSplash.this,MainActivity.class);
        startActivity(intent);
        finish();
    }

}

/*
 * Hosts an Egret native game in one activity and connects it to Android services. onCreate finds a
 * cache directory for the game URL and empties it when the installed version is higher than the
 * stored one. init then builds the EgretNativeAndroid player, registers the named callbacks that
 * JavaScript may call, and startGame shows a launch image on top until JS_removeLoginIMG hides it.
 * Most JS calls go to TopOnCollection for ads, to the WeChat SDK for login and sharing, or to
 * AppLog for event reports; the Java side answers by calling named JS interfaces. Counters and
 * flags that must survive restarts live in several SharedPreferences files as decimal strings.
 */
package com.talbetec.mz;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.IOaidObserver;
import com.bytedance.applog.InitConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.listener.AppInstallAdapter;
import com.fm.openinstall.listener.AppWakeUpAdapter;
import com.fm.openinstall.model.AppData;
import com.talbetec.mz.notifies.MyNotification;
import com.talbetec.mz.uitls.TToast;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Locale;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.egret.runtime.launcherInterface.INativePlayer;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity{
    public static final String APP_SECRET = "YOUR_APP_SECRET";
    /**
     * Assigned in onCreate, so getInstance returns null until the first onCreate has run and
     * afterwards returns the most recently created activity.
     */
    private static MainActivity instance;
    public static MainActivity getInstance(){
        return instance;
    }
    /**
     * Shared log tag for most messages in this class; a few callbacks log under their own tags
     * instead.
     */
    private final String TAG = "ywj";
    /**
     * Must be assigned in onCreate before init runs, because regToWX registers with this id and
     * the getAppID callback sends it to JS.
     */
    private String APP_ID = "";
    /**
     * Set by the wxShare and wxPYQ callbacks just before shareWX runs; shareWX reads it to pick
     * the timeline scene (true) or the chat session scene (false).
     */
    private boolean isWXPYQ = false;
    private String interAdID = "";
    private String bannerAdID = "";
    private String splashAdID = "";
    /**
     * Default ids that stay in use until JS passes non-empty ids through expressAdLoad or
     * fullScreenAdLoad.
     */
    private String expressAdID = "945343015";
    private String fullScreenAdID = "945376168";
    /**
     * Static and replaced on every init, including the rebuild after a hot update, so any holder
     * of an older reference sees a player that has already exited.
     */
    public static EgretNativeAndroid nativeAndroid;
    private Context context = null;
    /**
     * Set by the "registered" callback and cleared in jlyqInit after the registration and purchase
     * events are reported, so each registration is reported at most once.
     */
    private boolean isRegistered = false;
    /**
     * Replaced by the part before ';' in loadRewardVideo and passed to TopOnCollection; shareWX
     * also derives the WeChat open id from it.
     */
    private String userId = "user123";
    /**
     * Used as the reward ad id only when the reward config has no '|' after the ';'.
     */
    private String CodeId = "945343019";
    /**
     * Set from outside through setNewAdID; showVideo compares it with the per-network reward ids
     * to decide which counter to raise.
     */
    private String newAdID = "";
    /**
     * Filled in asynchronously by the identifier SDK callback in init; until that callback
     * arrives, getNewImei sends an empty string.
     */
    private  String newOaid = "";
    private String deviceId = "";
    private String CHANNEL_ID = "";
    DisplayMetrics displayMetrics = new DisplayMetrics();
    /**
     * True after a non-main activity has started; the next return to MainActivity then skips the
     * splash check and resets the flag to false.
     */
    private boolean isAd = false;
    /**
     * Device paths probed by checkPipes; if any one of them exists, the emulator check reports
     * true.
     */
    private static String[] known_pipes = {
            "/dev/socket/qemud",
            "/dev/qemu_pipe"
    };
    //更新参数字符串
    public String hotUpdateUrl = "";
    /**
     * Both URLs come from one '|'-separated string in starHotUpdate and are handed to HotUpdate.
     */
    public String versionJsonUrl = "";
    //游戏强制更新地址
    private String forceUpdateUrl = "";
    /**
     * The installed version code, found by updateLocalAppVersion and sent to JS by JS_initGame.
     */
    private int appVersion = 0;
    //更新类
    private HotUpdate hotUpdate = null;
    //运行时目录
    private String gamePath = "";
    //初始网址
    private String initGameUrl = "http://tool.egret-labs.org/Weiduan/game/index.html";

    //通知
    public MyNotification myNotification = null;

    /**
     * Layout and view for the launch image shown over the game; startGame builds them again each
     * time, and gameStartEnd only hides the view.
     */
    private ActionBar.LayoutParams params;
    private ImageView image;

    /**
     * Each pair below is a SharedPreferences file name and the key read inside it; all counters
     * are stored as decimal strings, so an absent key reads back as 0.
     */
    private String APPVERSION_KEY = "APPVERSION_KEY";
    private String APPVERSION_PREFERENCES = "appVersion";
    public static final int REQUEST_READ_PHONE_STATE = 1;
    private boolean isPermission = true;
    private String ISFIRST_LOGIN = "ISFIRST_LOGIN";
    private String IS_FIRST = "isFirst";
    private boolean isFirstLogin = false;
    private String LEVEL_NUMBER = "LEVEL_NUMBER";
    private String LV_NUM = "lvNum";
    private boolean isShowSplashAd = false;
    private String SPLASH_ADID = "SPLASH_ADID";
    private String SPLASH_ID = "splashId";
    private String GDT_SPLASH_ADID = "GDT_SPLASH_ADID";
    private String GDT_SPLASH_ID = "gdtsplashId";
    private String ADTYPE_COUNT = "ADTYPE_COUNT";
    private String CSJ_NUM = "csjNum";
    private String GDT_NUM = "gdtNum";
    private String KS_NUM = "ksNum";
    private String FULL_NUM = "fullNum";
    /**
     * Reward ids for the main, csj, gdt and ks slots, filled in by the loadRewardVideo callback;
     * getNextAdId cycles through them.
     */
    private String csjRewardId = "";
    private String gdtRewardId = "";
    private String ksRewardId = "";
    private String bannerChannel = "";
    private String adRewardId = "";
    private String newBannerChannel = "";
    private String newExpressChannel = "";
    /**
     * Stays true until JS_removeLoginIMG clears it, which keeps the foreground-return splash path
     * from opening a splash over the launch screen.
     */
    private boolean islogin = true;
    /**
     * When true, the next createBannerAd call only clears the flag and loads nothing.
     */
    private boolean loadBannerSecond = false;
    /**
     * Raw string from the adCallMode callback, kept as received before it is parsed.
     */
    public String adLoadType = "";
    /**
     * Time of the last ad show or activity start; showVideo and fullScreenAdShow reject a call
     * that comes within 1000 ms of it.
     */
    private long showAdTime = 0;
    /**
     * Show times for the secondary banner, the main banner and the express ad; the hide callbacks
     * close the ad once it has been up more than 10 s and only hide it otherwise.
     */
    private long bannerTimeShow = 0;
    private long mainBannerTimeShow = 0;
    private long expressTimeShow = 0;
    private boolean isShowExpress = false;
    /**
     * Set from the "isInterAdClose" extra of the launching intent in getExtraInfo.
     */
    private boolean isGdtInterAdError = false;
    /**
     * Prices pushed in from outside through setAdRewardPrice and setFullScreenPrice; showVideo
     * compares them to choose between a reward ad and a full-screen ad.
     */
    private double adRewardPrice = 0;
    /**
     * Cycle position used by getNextAdId: 0 is the main reward id, 1 csj, 2 gdt, 3 ks.
     */
    private int rewardErrorType = 0;
    private double fullScreenPrice = 0;
    /**
     * Per-network price thresholds parsed from the reward config; a show priced below its
     * network's threshold raises that network's counter.
     */
    private int bVideoPrice = 0;
    private int cVideoPrice = 0;
    private int dVideoPrice = 0;
    private long fullNextTime = 0;
    private String adRewardCurrency = "USD";
    private String fullScreenCurrency = "USD";
    public static final int REQUEST_WRITE_EXTERNAL_STORAGE = 2;
    public static final int REQUEST_ACCESS_COARSE_LOCATION = 3;
    /**
     * Channel and bind data from OpenInstall, first from the install callback and later from
     * wake-ups; JS_removeLoginIMG forwards both to JS.
     */
    private String channelCode = "";
    private String bindData = "";

    /**
     * fullUpperLimit is set by the adUpperLimit callback; each *NowUpperLimit counts reward shows
     * below the price threshold for its network since the last reset.
     */
    private int csjUpperLimit = 0;
    private int gdtUpperLimit = 0;
    private int ksUpperLimit = 0;
    private int fullUpperLimit = 0;
    private int csjNowUpperLimit = 0;
    private int gdtNowUpperLimit = 0;
    private int ksNowUpperLimit = 0;
    private int fullNowUpperLimit = 0;
    private int adCount = 0;
    /**
     * Thresholds parsed from the reward config; once all three *NowUpperLimit counters reach them,
     * showVideo resets the counters.
     */
    private int bContinuousCount = 0;
    private int cContinuousCount = 0;
    private int dContinuousCount = 0;
    private int fullContinuousCount = 0;
    private String adType = "";
    private String fullType = "";
    /**
     * While true, the interstitial, banner and express create callbacks report "loaded" to JS at
     * once without loading; setIsFirstLoad changes it from outside.
     */
    private boolean mIsFirstLoad = true;
    /**
     * Cleared when isServerAd_add receives "1" and set for any other non-empty message; read from
     * outside through getIsServer.
     */
    private boolean isServer = true;

    /**
     * Created again by regToWX on every init; loginWX and shareWX check it for null before use.
     */
    public static IWXAPI iwxapi; //微信api接口
    public static TToast tToast = null;
    /**
     * Built in onCreate before init, so the interface callbacks never see null; it is given this
     * activity after the game has started.
     */
    private TopOnCollection topOnCollection;
    private FrameLayout mExpressContainer;
    private FrameLayout mNativeContainer;
    private FrameLayout mBannerContainer;
    private TTAdNative mTTAdNative;

    /**
     * Last value delivered by the AppLog oaid observer that setOaid registers.
     */
    private IOaidObserver.Oaid oaid;
    /**
     * Time MainActivity last saved its instance state, used as the moment it went to the
     * background.
     */
    private long oldTime;

    /**
     * Acquired in onCreate and onResume and released in onPause and onDestroy, so the screen stays
     * on at dim level while the game is in front.
     */
    PowerManager.WakeLock m_wklk;

    @Override
    @SuppressLint("InvalidWakeLockTag")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The containers exist only after setContentView; TopOnCollection reaches the express and
        // banner containers through the getters below.
        mExpressContainer = this.findViewById(R.id.express_container);
        mNativeContainer = this.findViewById(R.id.native_container);
        mBannerContainer = this.findViewById(R.id.banner_container);
        // Set before any ad or game code runs, because later callbacks reach this activity through
        // getInstance.
        instance = this;
        context = this;
        gamePath = context.getApplicationContext().getFilesDir().getAbsolutePath() + "/games/";
        gamePath+=getFileDirByUrl(initGameUrl);
        // Must run before init so the preload path points at a directory that has already been
        // emptied after an upgrade.
        updateLocalAppVersion(gamePath);

        tToast = new TToast(MainActivity.this);
        topOnCollection = new TopOnCollection();
        // The permission prompt is asynchronous: its result arrives later in
        // onRequestPermissionsResult, so isPermission is still true for the rest of onCreate.
        getPermission();
        getChannelData(this);

        Intent intent = getIntent();
        // Reads wake-up data from the intent that launched the activity; onNewIntent does the same
        // for intents that arrive later.
        OpenInstall.getWakeUp(intent, wakeUpAdapter);

        SharedPreferences sp = this.getSharedPreferences("openinstalldemo", Context.MODE_PRIVATE);
        boolean needInstall = sp.getBoolean("needInstall", true);
        // Install data is asked for only on the first run. The flag is written right after the
        // request rather than in the callback, so an install callback that never arrives is not
        // retried on a later launch.
        if(needInstall){
            OpenInstall.getInstall(new AppInstallAdapter() {
                @Override
                public void onInstall(AppData appData) {
                    if (!appData.isEmpty()) {
                        Log.i(TAG,"OpenInstall channel=" + appData.getChannel() + ", data=" + appData.getData());
                        MainActivity.this.channelCode = appData.getChannel();
                        MainActivity.this.bindData = appData.getData();
                    }
                }
            });
            sp.edit().putBoolean("needInstall",false).apply();
        }

        // The splash id was stored by levelFive on an earlier run; it stays empty until then.
        splashAdID = getSplashAdID();

        // The stored login count is 0 only on the first run, which writes 1 and leaves
        // isFirstLogin false; any later run sets isFirstLogin to true at once.
        if(getLoginType() > 0){
            isFirstLogin = true;
        }else{
            updateLoginType(getLoginType() + 1);
        }

        // The stored level is written as 5 by the levelFive callback; until then splash ads are
        // off.
        if(getPlayerLv() > 0){
            isShowSplashAd = true;
        }else{
            isShowSplashAd = false;
        }

        Log.d(TAG,"getPlayerLv="+getPlayerLv());
        APP_ID = "YOUR_WX_APP_ID";
        Log.d(TAG,"appid="+APP_ID);

        // init must come before startGame: it creates the player the launch image sits over and
        // the image object that startGame replaces.
        init();

        startGame();

        // The callbacks are registered on the Application, so they see every activity in the app,
        // including ad activities started by the SDKs.
        appActivityListener();

        topOnCollection.setGameActivity(this);

        PowerManager pmMr = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // A SCREEN_DIM_WAKE_LOCK keeps the screen on at dim level while it is held.
        m_wklk = pmMr.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "cn");
        m_wklk.acquire();
    }

    /**
     * Watches every activity start to tell a return to MainActivity apart from an ad activity.
     * Starting any other activity sets isAd. On a return to MainActivity after at least 5 s in the
     * background with no ad in between, a splash may be shown. onActivitySaveInstanceState records
     * the background time.
     */
    private void appActivityListener(){
        getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                Log.d(TAG,"onActivityCreated Activity name="+activity.getLocalClassName());
            }

            @Override
            public void onActivityStarted(Activity activity) {
                Log.d(TAG,"onActivityStarted Activity name="+activity.getLocalClassName()+", isAd="+isAd);
                //判断是不是广告activity,是广告的话直接退出去
                if(activity.getLocalClassName().equals("MainActivity") || activity.getLocalClassName().contains("MainActivity")) {
                    Log.i(TAG,"onActivityStarted oldTime=" + oldTime + ", isAd=" + isAd);
                    if(!isAd) {
                        // Seconds since this activity last saved its state, which is taken as the
                        // time it went to the background. Integer division truncates, so 4999 ms
                        // counts as 4 s. The int cast keeps only the low 32 bits of the millisecond
                        // gap, so the figure means something only for gaps under 2^31 ms (about
                        // 24.8 days).
                        int splashTime = (int) (System.currentTimeMillis() - oldTime) / 1000;
                        // Example: state saved 8000 ms ago gives 8, so the splash check runs; 3000
                        // ms gives 3, and control goes straight to resetting isAd.
                        if(splashTime >= 5) {
                            Log.i(TAG,"isFirstLogin=" + isFirstLogin + ", isShowSplashAd=" + isShowSplashAd);
                            // If either condition fails, the early return also skips resetting
                            // isAd, reading extras and updating showAdTime.
                            if (isFirstLogin && isShowSplashAd) {
                                Log.i(TAG, "showSplash:new");
                                if (!islogin)
                                    gotoTopOnSplashAd();
                            } else {
                                return;
                            }
                        }
                    }
                    isAd = false;
                    getExtraInfo();
                }else if(activity.getLocalClassName().equals("com.bytedance.sdk.openadsdk.activity.TTDelegateActivity")){
                    //是广告activity,退出到了android 桌面
                    return;
                }else{
                    // Any other activity is treated as an ad, so the next return to MainActivity
                    // skips the splash check.
                    isAd = true;
                }

                // Runs on every MainActivity start and every ad-activity start, so a showVideo
                // call within 1 s of either is rejected.
                showAdTime = System.currentTimeMillis();
            }

            @Override
            public void onActivityResumed(Activity activity) {
                Log.d(TAG,"onActivityResumed Activity name="+activity.getLocalClassName());
            }

            @Override
            public void onActivityPaused(Activity activity) {
                Log.d(TAG,"onActivityPaused Activity name="+activity.getLocalClassName());
            }

            @Override
            public void onActivityStopped(Activity activity) {
                Log.d(TAG,"onActivityStopped Activity name="+activity.getLocalClassName());
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                Log.d(TAG,"onActivitySaveInstanceState Activity name="+activity.getLocalClassName());
                if(activity.getLocalClassName().equals("MainActivity") || activity.getLocalClassName().contains("MainActivity")) {
                    // Only saves of MainActivity's state set oldTime; saves by other activities do
                    // not change it.
                    oldTime=System.currentTimeMillis();
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                Log.d(TAG,"onActivityDestroyed Activity name="+activity.getLocalClassName());
            }
        });
    }

    private static String getFileDirByUrl(String url){
        return url.substring(0, url.lastIndexOf('/')+1).replaceFirst("://","/").replace(":","#0A");
    }

    /**
     * Builds a new player on each call. If the GL check or initialize fails, it shows a toast and
     * returns, so the root layout is not added and WeChat registration, notifications and the oaid
     * lookup are skipped for that call.
     */
    private void init() {
        //Create an EgretNative object, parameter can be an Activity or a Service.
        nativeAndroid = new EgretNativeAndroid(this);

        //Make sure the hardware structure supports OpenGL ES 2.0.
        if (!nativeAndroid.checkGlEsVersion()) {
            Toast.makeText(this, "This device does not support OpenGL ES 2.0.", Toast.LENGTH_LONG).show();
            return;
        }

        //Configurate your parameters.
        nativeAndroid.config.showFPS = false;
        nativeAndroid.config.fpsLogTime = 30;
        nativeAndroid.config.disableNativeRender = false;
        nativeAndroid.config.clearCache = false;
        nativeAndroid.config.loadingTimeout = 0;
        nativeAndroid.config.immersiveMode = true;
        nativeAndroid.config.useCutout = true;

        //预加载目录
        nativeAndroid.config.preloadPath = gamePath;

        // Interfaces are registered before initialize, so they already exist when the game's first
        // scripts call into native code.
        setExternalInterfaces();

        if (!nativeAndroid.initialize(initGameUrl)) {
            Toast.makeText(this, "Initialize native failed.", Toast.LENGTH_LONG).show();
            return;
        }

        params = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.FILL;
        image = new ImageView(this);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setImageResource(R.drawable.login_background);
        // The player's root layout fills the native container from the activity layout; the launch
        // image is added on top later by startGame.
        mNativeContainer.addView(nativeAndroid.getRootFrameLayout());
        regToWX();

        initNotification();

        //获取设备oaid
        MdidSdkHelper.InitSdk(this, true, new IIdentifierListener() {
            @Override
            public void OnSupport(boolean b, IdSupplier idSupplier) {
                if (idSupplier != null && idSupplier.isSupported() ) {
                    newOaid = idSupplier.getOAID();
                    Log.i("ywj","getOAID="+newOaid);
                }
            }
        });
    }

    //初始化通知
    private void initNotification()
    {
        myNotification = new MyNotification(this);
    }

    /**
     * Removes any launch image still attached, builds a new one and adds it above all content. On
     * API 28+ devices whose lower-cased manufacturer matches the string below, it also lays the
     * window out into the display cutout area.
     */
    private void startGame() {
        if(image.getParent()!=null){
            ((ViewGroup)image.getParent()).removeView(image);
        }
        params = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.FILL;
        image = new ImageView(this);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setImageResource(R.drawable.login_background);

        // Lower-casing makes the manufacturer match case-insensitive.
        String curmnfr=Build.MANUFACTURER.toLowerCase();

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && TextUtils.equals(curmnfr,"xiaomi"))   {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode= WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;  //将缺口区的默认模式变更为将缺口区域延展到窗口
            getWindow().setAttributes(lp);
        }
        // addContentView places the image above the layout set in onCreate, so it covers the game
        // until gameStartEnd hides it.
        addContentView(image, params);
    }

    /**
     * 用当前apk版本号和记录的版本号做匹配  如果当前版本更高就把文件夹清空
     * @param gamePath 游戏文件夹目录
     */
    private void updateLocalAppVersion(String gamePath){
        appVersion = getAppVersion(this);
        int filePath = getLocatAppVersion();
        // Example: installed 12 and stored 11 deletes the cache; equal values keep it. On the
        // first run the stored value reads as 0, so any installed version above 0 clears the
        // directory once.
        if (appVersion>filePath){
            File file = new File(gamePath);
            deleteFile(file);
        }
        // The stored version is always overwritten, so after a downgrade it holds the lower
        // number.
        updateAppVersionCode(appVersion);
    }

    /**
     * 递归删除文件夹
     * @param path  文件夹
     */
    public void deleteFile(File path){
        if (path == null || !path.exists()) {
            return;
        }
        File[] files = path.listFiles();
        for (int i = 0; i < files.length; i++){
            System.out.println(path.getName());
            if (files[i].isDirectory()){
                deleteFile(files[i]);
            }else{
                files[i].delete();
            }
        }
        path.delete();
    }

    /**
     * Returns 0 when the package lookup fails. On API 28+ the long version code is cast to int,
     * which keeps only its low 32 bits; the NoSuchMethodError catch also covers a runtime that
     * lacks getLongVersionCode.
     */
    public int getAppVersion(Context context)
    {
        int versionCode = 0;
        try
        {
            PackageInfo packageInfo = context.getApplicationContext().getPackageManager().getPackageInfo(context.getPackageName(),0);
            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P)
            {
                versionCode = (int) packageInfo.getLongVersionCode();
            }
            else
            {
                versionCode = packageInfo.versionCode;
            }
        }
        catch (Exception e)
        {

            e.printStackTrace();
        }
        catch(NoSuchMethodError e)
        {

            e.printStackTrace();
        }
        return versionCode;
    }

    private void updateAppVersionCode(int  version) {
        // commit writes synchronously, so the stored value is on disk before updateLocalAppVersion
        // returns.
        SharedPreferences mySharedPreferences = context.getSharedPreferences(APPVERSION_PREFERENCES,context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        String stVersion = Integer.toString(version);
        editor.putString(APPVERSION_KEY, stVersion);
        editor.commit();
    }

    /**
     * Returns 0 when nothing is stored or the stored text does not parse; the exception is only
     * logged.
     */
    private int getLocatAppVersion() {

        int appVersion = 0;
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(APPVERSION_PREFERENCES, context.MODE_PRIVATE);
            String stVersion = sharedPreferences.getString(APPVERSION_KEY, "");
            if(stVersion!="") {
                appVersion = Integer.parseInt(stVersion);
            }
        } catch (Exception e) {
            String msg = "Exception "+ e.toString();
            Log.i("", msg);
        }
        return appVersion;
    }

    /**
     * Stored for the JS_openWebView callback, which opens this URL and ignores its own message.
     */
    public void setForceUpdateUrl(String url){
        this.forceUpdateUrl = url;
    }
    /**
     * Only hides the launch image; the view stays attached until startGame removes it on the next
     * rebuild.
     */
    public void gameStartEnd(){
        //隐藏启动图
        image.setVisibility(View.GONE);
    }
    /**
    * @param config 拼接的更新参数字符串
     * */
    public void starHotUpdate(String config){
        String configGither[] = config.split("\\|");
        versionJsonUrl = configGither[0];
        hotUpdateUrl = configGither[1];
        hotUpdate = new HotUpdate(this,gamePath,hotUpdateUrl,versionJsonUrl);
        hotUpdate.doLoadGame();
    }
    /**
     * Does nothing until starHotUpdate has created a HotUpdate.
     */
    public void reUpdate(){
        if(hotUpdate != null) {
            hotUpdate.doLoadGame();
        }
    }

    /**
     * 热更新之后，加载新的脚本
     */
    public void runGameAfterHotUpdate() {
        String TAG="MainActivity";
        Log.v(TAG, "runGameAfterHotUpdate");
        // Sequence for loading new scripts: exit the running game, wait 200 ms on the calling
        // thread, take the launch image on screen away, then build a new EgretNativeAndroid in
        // init, which registers every interface again. startGame then puts the launch image back.
        nativeAndroid.exitGame();
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if(image.getParent()!=null){
            ((ViewGroup)image.getParent()).removeView(image);
        }
        init();
        startGame();
    }

    @Override
    protected void onPause() {
        // The runtime is paused before the wake lock is released, so the game stops while the
        // screen may still be on.
        super.onPause();
        nativeAndroid.pause();
        m_wklk.release();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Milliseconds since boot are sent to JS before the runtime resumes, so the script has the
        // value when it starts running again.
        long Time=SystemClock.elapsedRealtime();
        nativeAndroid.callExternalInterface("getElapsedRealtime",String.valueOf(Time));
        nativeAndroid.resume();
        m_wklk.acquire();
    }

    // Capture the return key to exit the game
    // 捕获返回键，退出游戏
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        switch( keyCode ){
            //按下BACK
            case KeyEvent.KEYCODE_BACK:
                // The back key is always consumed and passed to JS; the script may then call
                // closeForAndroid to end the app.
                nativeAndroid.callExternalInterface("isCloseForAndroid", "");
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Each name below is a contract with the game scripts, and every init registers them all on
     * the new player. Messages are plain strings, and many handlers split them on ';', '|' or ':'.
     */
    private void setExternalInterfaces() {
        //接收到JS调用
        nativeAndroid.setExternalInterface("sendToNative", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.d(TAG,"Get message: " + message);
                // Echoes the message back to JS through sendToJS.
                nativeAndroid.callExternalInterface("sendToJS", "Get message: " + message);
            }
        });

        nativeAndroid.setExternalInterface("@onState", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.e(TAG,"Get @onState: " + message);
            }
        });

        nativeAndroid.setExternalInterface("@onError", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.e(TAG,"Get @onError: " + message);
            }
        });

        //初始化游戏
        nativeAndroid.setExternalInterface("JS_initGame", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                // Sends "language-COUNTRY|elapsedMillis" to JS, for example "en-US|123456"; API
                // 28+ devices also receive isBangsScreen, and every caller then gets the app
                // version.
                String curLang = getCurrentLanguage();
                long Time=SystemClock.elapsedRealtime();
                Log.d("curLang", curLang);
                nativeAndroid.callExternalInterface("sendSysLanToJS",curLang+"|"+Time);
                //判断是否是刘海屏
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                {
                    Log.d(TAG,"android os >= 28");
                    nativeAndroid.callExternalInterface("isBangsScreen", "");
                }
                //发送一下app版本
                nativeAndroid.callExternalInterface("sendAppVersion", String.valueOf(appVersion));
            }
        });

        //coda充值
        nativeAndroid.setExternalInterface("JS_openCodaWebView", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                try{
                    // The first '|' part is the transaction id put into the payment URL; the whole
                    // message goes back to JS through JAVA_InquiryPaymentResult before the web
                    // view opens.
                    String[] arr = message.split("\\|");
                    String txnId = arr[0];
                    String codaUrl = "https://airtime.codapayments.com/airtime/begin?type=3&txn_id="+txnId+"&browser_type=mobile-web";
                    Log.v("EgretNative", "codaUrl:" + codaUrl);

                    nativeAndroid.callExternalInterface("JAVA_InquiryPaymentResult", message);

                    // WebViewActivity receives the page to load in the "codaUrl" extra.
                    Intent intent = new Intent(MainActivity.this.context, WebViewActivity.class);
                    intent.putExtra("codaUrl", codaUrl);
                    startActivity(intent);
                    Log.v("EgretNative", "JS_openCodaWebView end");
                }catch (Exception e){
                    Log.v("EgretNative", "JS_openCodaWebView err");
                    e.printStackTrace();
                }
            }
        });

        //service agreement
        nativeAndroid.setExternalInterface("JS_openServiceAgreementWebView", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                // An empty message opens nothing; otherwise the whole message, not only the first
                // '|' part, becomes the URL with the mobile-web query added.
                if(message.equals("")){
                    return;
                }
                try{
                    String[] arr = message.split("\\|");
                    String txnId = arr[0];
                    String codaUrl = message+"?browser_type=mobile-web";
                    Log.v("EgretNative", "codaUrl:" + codaUrl);

                    Intent intent = new Intent(MainActivity.this.context, WebViewActivity.class);
                    intent.putExtra("codaUrl", codaUrl);
                    startActivity(intent);
                    Log.v("EgretNative", "JS_openServiceAgreementWebView end");
                }catch (Exception e){
                    Log.v("EgretNative", "JS_openServiceAgreementWebView err");
                    e.printStackTrace();
                }
            }
        });

        //开始热更新游戏
        nativeAndroid.setExternalInterface("JS_startUpdate", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.v("EgretNative", "JS_startUpdate:" + message);
                starHotUpdate(message);
            }
        });

        //重新热更新
        nativeAndroid.setExternalInterface("JS_reUpdate", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.v("EgretNative", "JS_reUpdate:" + message);
                reUpdate();
            }
        });
        //打开强制更新地址
        nativeAndroid.setExternalInterface("JS_openWebView", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                try {
                    Log.v("EgretNative", "JS_openWebView:" + message);
                    // The message is only logged; the page opened is forceUpdateUrl. If no
                    // activity can handle that URI, startActivity throws and the catch logs the
                    // error.
                    openWebView(forceUpdateUrl);
                }catch (Exception e){
                    Log.v("EgretNative", "JS_openWebView Exception" + e);
                    e.printStackTrace();
                }
            }
        });
        //游戏重启
        nativeAndroid.setExternalInterface("JS_restart", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                try {
                    Log.v("EgretNative", "JS_restart:" + message);
                    // Exits and rebuilds the player the same way as after a hot update.
                    runGameAfterHotUpdate();
                }catch (Exception e){
                    Log.v("EgretNative", "JS_restart Exception" + e);
                    e.printStackTrace();
                }
            }
        });

        //删除登陆图
        nativeAndroid.setExternalInterface("JS_removeLoginIMG", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                try {
                    Log.v("EgretNative", "JS_removeLoginIMG:" + message);
                    //模拟器检测
                    boolean isClone = isSimulatorClose();
                    if(isClone){
                        nativeAndroid.callExternalInterface("simulator", "1");
                    } else {
                        nativeAndroid.callExternalInterface("simulator", "0");
                    }

                    //渠道数据
                    nativeAndroid.callExternalInterface("channelCode", channelCode);
                    nativeAndroid.callExternalInterface("bindData", bindData);

                    Log.v("EgretNative", "JS_removeLoginIMG:" + message);
                    // islogin is cleared before the splash call, which also enables the splash
                    // path in the foreground-return listener.
                    islogin = false;
                    gameStartEnd();
                    gotoTopOnSplashAd();
                }catch (Exception e){
                    Log.v("EgretNative", "JS_removeLoginIMG Exception" + e);
                    e.printStackTrace();
                }
            }
        });

        //微信登陆
        nativeAndroid.setExternalInterface("getWXCode", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                loginWX();
            }
        });

        //加载激励视频广告
        nativeAndroid.setExternalInterface("loadRewardVideo", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String id) {
                Log.i(TAG, "loadRewardVideo:id="+id);
                // Expected form is
                // "userId;mainId|csjId:count:price|gdtId:count:price|ksId:count:price". Example:
                // "u1;A|B:3:50|C:2:40" gives userId u1, adRewardId A, csj B with 3 and 50, gdt C
                // with 2 and 40, and an empty ks id. "u1;A" takes the else branch with CodeId A.
                if (id != null && !id.equals("")) {
                    String[] rewardId = id.split(";");
                    if(rewardId.length > 1) {
                        userId = rewardId[0];
                        topOnCollection.setUserId(userId);
                        String[] adId = rewardId[1].split("\\|");
                        if(adId.length > 1){
                            adRewardId = adId[0];
                            // gdt and ks ids are cleared on every load, so a config that omits
                            // those segments does not keep earlier ids.
                            gdtRewardId = "";
                            ksRewardId = "";
                            if(adId.length > 1){
                                String[] cId = adId[1].split(":");
                                // A segment needs its id, count and price; parseInt throws
                                // NumberFormatException on a non-numeric count or price.
                                if(cId.length > 1){
                                    csjRewardId = cId[0];
                                    bContinuousCount = Integer.parseInt(cId[1]);
                                    bVideoPrice = Integer.parseInt(cId[2]);
                                }
                                if(adId.length > 2){
                                    String[] gId = adId[2].split(":");
                                    if(gId.length > 1){
                                        gdtRewardId = gId[0];
                                        cContinuousCount = Integer.parseInt(gId[1]);
                                        cVideoPrice = Integer.parseInt(gId[2]);
                                    }
                                    if(adId.length > 3){
                                        String[] kId = adId[3].split(":");
                                        if(kId.length > 1){
                                            ksRewardId = kId[0];
                                            dContinuousCount = Integer.parseInt(kId[1]);
                                            dVideoPrice = Integer.parseInt(kId[2]);
                                        }
                                    }
                                }
                            }

                            topOnCollection.setRewardAdID(adRewardId);
                            topOnCollection.topOnLoadReward();
                        }else{
                            CodeId = rewardId[1];
                            adRewardId = CodeId;
                            topOnCollection.setRewardAdID(CodeId);
                            topOnCollection.topOnLoadReward();
                        }
                    }else{
                        // Without a ';' nothing is loaded, and JS is told at once that loading
                        // finished so it does not wait.
                        nativeAndroid.callExternalInterface("RewardVideoAdLoaded", "");
                    }

                } else {
                    Log.e(TAG, "videoId is null");
                    nativeAndroid.callExternalInterface("RewardVideoAdLoaded", "");
                }
            }
        });

        //展示激励视频广告
        nativeAndroid.setExternalInterface("showVideo", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String id) {

                // Elapsed milliseconds since the last ad or activity start. showAdTime is updated
                // before the check, so rapid taps keep pushing the window back: taps at 0 ms and
                // 600 ms reject the second one.
                int ti = (int) (System.currentTimeMillis() - showAdTime);

                showAdTime = System.currentTimeMillis();

                Log.i(TAG, "adPrice="+adRewardPrice);

                if(ti < 1000){
                    Log.i(TAG, "showRewardVideo: touch frequently");
                    nativeAndroid.callExternalInterface("videoClose", "");
                    return;
                }else{
                    double price = adRewardPrice;
                    double fullPrice = fullScreenPrice;

                    int adTypeCount = getInstance().getADShowCount(FULL_NUM);
                    String channel = newAdID;

                    // The stored FULL_NUM count is compared with fullUpperLimit, which is 0 until
                    // adUpperLimit sets it, so by default this branch always runs the price
                    // comparison.
                    if(fullUpperLimit <= adTypeCount){
                        // Example: fullPrice 12.0 against price 8.0 shows the full-screen ad,
                        // marked as coming from a reward request; on a tie the reward ad is shown.
                        if(fullPrice > price){
                            Log.i(TAG, "price="+fullPrice+", channel=fullScreen");
                            topOnCollection.setIsFromReward(true);
                            topOnCollection.showFullScreenAd(MainActivity.this);
                        }else{
                            Log.i(TAG, "price=" + price + ", channel=" + adType + ", id=" + channel+", fullPrice="+fullPrice);
                            topOnCollection.showRewardAd(MainActivity.this);

                            // newAdID picks the network. Example: it equals csjRewardId and price
                            // 30 is below bVideoPrice 50, so csjNowUpperLimit rises by one; a
                            // price at or above the threshold leaves the counter alone.
                            if(channel.equals(csjRewardId)){
                                if(price < bVideoPrice) {
                                    csjNowUpperLimit++;
                                }
                            }else if(channel.equals(gdtRewardId)){
                                if(price < cVideoPrice) {
                                    gdtNowUpperLimit++;
                                }
                            }else if(channel.equals(ksRewardId)) {
                                if(price < dVideoPrice) {
                                    ksNowUpperLimit++;
                                }
                            }

                            // The counters reset together only when all three have reached their
                            // thresholds. A ks threshold left at 0 is met at once, so with
                            // thresholds 3, 2 and 0 the reset happens when csj reaches 3 and gdt
                            // reaches 2.
                            if(csjNowUpperLimit >= bContinuousCount && gdtNowUpperLimit >= cContinuousCount && ksNowUpperLimit >= dContinuousCount){
                                csjNowUpperLimit = 0;
                                gdtNowUpperLimit = 0;
                                ksNowUpperLimit = 0;
                            }

                            Log.i(TAG, "csjNowUpperLimit="+csjNowUpperLimit+"; gdtNowUpperLimit="+
                                    gdtNowUpperLimit+"; ksNowUpperLimit="+ksNowUpperLimit);

                            topOnCollection.setRewardAdID(adRewardId);
                        }
                    }else{
                        Log.i(TAG, "price=" + price + ", channel=" + adType + ", id=" + channel+", fullPrice="+fullPrice);
                        topOnCollection.showRewardAd(MainActivity.this);
                        if(channel.equals(csjRewardId)){
                            if(price < bVideoPrice) {
                                csjNowUpperLimit++;
                            }
                        }else if(channel.equals(gdtRewardId)){
                            if(price < cVideoPrice) {
                                gdtNowUpperLimit++;
                            }
                        }else if(channel.equals(ksRewardId)) {
                            if(price < dVideoPrice) {
                                ksNowUpperLimit++;
                            }
                        }

                        if(csjNowUpperLimit >= bContinuousCount && gdtNowUpperLimit >= cContinuousCount && ksNowUpperLimit >= dContinuousCount){
                            csjNowUpperLimit = 0;
                            gdtNowUpperLimit = 0;
                            ksNowUpperLimit = 0;
                        }

                        Log.i(TAG, "csjNowUpperLimit="+csjNowUpperLimit+"; gdtNowUpperLimit="+
                                gdtNowUpperLimit+"; ksNowUpperLimit="+ksNowUpperLimit);

                        topOnCollection.setRewardAdID(adRewardId);
                    }

                    // FULL_NUM rises by one for every showVideo call that passes the 1 s gate,
                    // whichever ad type was shown.
                    int showCount = getInstance().getADShowCount(FULL_NUM)+1;
                    getInstance().updateAdTypeCount(FULL_NUM,showCount);
                }
            }
        });
        nativeAndroid.setExternalInterface("closeForAndroid", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String id) {
                Log.d(TAG, "closeForAndroid");
                // closeActivity ends the game, finishes the activity and kills the process.
                closeActivity();
            }
        });

        //移动联盟激活
        nativeAndroid.setExternalInterface("jlyqInit", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String id) {
            }
        });

        //移动联盟已注册
        nativeAndroid.setExternalInterface("registered", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                // The flag is set before the config is read, so it is still set when jlyqInit
                // runs. A missing asset gives "", and then JSONObject throws; a missing key also
                // throws. Both are caught and leave adDataReport empty, so AppLog is not started.
                isRegistered = true;

                String json = getFromAssets("game/resource/globleconfig/serverList.json");
                String adDataReport = "";
                try{
                    JSONObject json_config = new JSONObject(json);
                    adDataReport = json_config.get("adDataReport").toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if(adDataReport.equals("0")){
                    jlyqInit();
                }
            }
        });

        //数据上报
        nativeAndroid.setExternalInterface("customizeEvent", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String id) {
                // Every event is reported with the fixed value "1".
                if (id != null && !id.equals("")){
                    jlyqEvent(id,"1");
                }
            }
        });

        nativeAndroid.setExternalInterface("getPermission", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String id) {
                // isPermission turns false only after a denial in onRequestPermissionsResult; a
                // call made before the user answers gets no reply.
                if(!isPermission){
                    nativeAndroid.callExternalInterface("notPermission", "");
                }
            }
        });

        //加载插屏广告
        nativeAndroid.setExternalInterface("createInterstitialAd", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String id) {
                if (id != null && !id.equals("")) {
                    Log.i(TAG,"createInterstitialAd begin");
                    interAdID = id;
                    topOnCollection.setInterAdID(interAdID);
                    // The id is stored even on the first load, so a later call that actually loads
                    // uses it.
                    if(mIsFirstLoad){
                        nativeAndroid.callExternalInterface("InterAdLoaded", "");
                    }else {
                        topOnCollection.topOnLoadInter();
                    }
                }else{
                    Log.e(TAG, "createInterstitialAd id is null");
                    nativeAndroid.callExternalInterface("InterAdLoaded", "");
                }
            }
        });

        //展示插屏广告
        nativeAndroid.setExternalInterface("interAdStart", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.i(TAG, "showInterAd:new");
                topOnCollection.showInterAd(MainActivity.this);
            }
        });



        //加载banner广告
        nativeAndroid.setExternalInterface("createBannerAd", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String id) {
                if (id != null && !id.equals("")) {
                    if(loadBannerSecond){
                        loadBannerSecond = false;
                    }else {

                        Log.i(TAG, "loadBannerAd:new");
                        // "M|S" sets main banner M and secondary banner S; a single id sets only
                        // the secondary banner and leaves the main banner id as it was.
                        String[] banArr = id.split("\\|");
                        if (banArr.length > 1) {
                            bannerAdID = banArr[0];
                            topOnCollection.setMainBannerAdID(bannerAdID);
                            topOnCollection.setBannerAdID(banArr[1]);
                        }else{
                            bannerAdID = id;
                            topOnCollection.setBannerAdID(bannerAdID);
                        }
                        if(mIsFirstLoad){
                            nativeAndroid.callExternalInterface("BannerAdLoaded", "");
                        }else {
                            topOnCollection.topOnLoadBanner();
                        }

                        Log.d(TAG, "loadBannerAd");
                    }
                } else {
                    Log.e(TAG, "createBannerAd id is null");
                    nativeAndroid.callExternalInterface("BannerAdLoaded", "");
                }
            }
        });

        //展示banner
        nativeAndroid.setExternalInterface("bannerAd", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String ID) {
                // "1" means the main banner. It keeps its own show time, mainBannerTimeShow, for
                // its hide timing.
                if(ID != null && !ID.equals("") && ID.equals("1")){
                    // Main-banner shows return early, so they never update bannerTimeShow.
                    topOnCollection.showMainBannerAd(MainActivity.this);
                    mainBannerTimeShow = System.currentTimeMillis();
                    return;
                }
                Log.i(TAG, "showBannerAd:new");
                topOnCollection.showBannerAd(MainActivity.this);
                bannerTimeShow = System.currentTimeMillis();

                if(!bannerAdID.equals("")){
                    return;
                }
                Log.i(TAG, "showBannerAd bannerChannel="+bannerChannel+", bannerID="+bannerAdID);
                bannerTimeShow = System.currentTimeMillis();
            }
        });
        nativeAndroid.setExternalInterface("hideBannerAd", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String ID) {
                // Example: shown 12 s ago gives 12, which closes the banner; exactly 10 s gives 10
                // and only hides it. A null or empty ID does nothing, "1" is timed from
                // mainBannerTimeShow, and any other ID uses this value.
                int showTime = (int) (System.currentTimeMillis() - bannerTimeShow);
                showTime = showTime / 1000;
                Log.i(TAG, "hideBannerAd:new");
                if(ID != null && !ID.equals("")){
                    if(ID.equals("1")){
                        if((System.currentTimeMillis() - mainBannerTimeShow) / 1000 > 10){
                            topOnCollection.closeMainBannerAd(MainActivity.this);
                        }else {
                            topOnCollection.hideMainBannerAd(MainActivity.this);
                        }
                    }else {
                        if (showTime > 10) {
                            topOnCollection.closeBannerAd(MainActivity.this);
                        } else {
                            topOnCollection.hideBannerAd(MainActivity.this);
                        }
                    }
                }
            }
        });

        //全屏广告
        nativeAndroid.setExternalInterface("fullScreenAdLoad", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String id) {
                // Unlike the interstitial, banner and express callbacks, this one loads even while
                // mIsFirstLoad is true.
                if (id != null && !id.equals("")) {
                    Log.i(TAG,"fullScreenAdLoad:new");
                    fullScreenAdID = id;
                    topOnCollection.setFullScreenAdID(fullScreenAdID);
                    topOnCollection.topOnLoadFullScreen();
                    Log.d(TAG, "loadFullScreenAd");
                } else {
                    Log.e(TAG, "FullScreenAd id is null");
                    nativeAndroid.callExternalInterface("FullScreenAdLoaded", "");
                }
            }
        });


        //全屏广告展示
        nativeAndroid.setExternalInterface("fullScreenAdShow", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String ID) {
                // Shares showAdTime with showVideo, so a full-screen request within 1 s of a
                // reward request is dropped; unlike showVideo, a rejected call sends nothing to
                // JS.
                int ti = (int) (System.currentTimeMillis() - showAdTime);
                showAdTime = System.currentTimeMillis();
                if(ti < 1000){
                    Log.i(TAG, "showFullScreenAd: touch frequently");
                    return;
                }else{
                    topOnCollection.setIsFromReward(false);
                    Log.i(TAG,"showFullScreenAd:new");
                    topOnCollection.showFullScreenAd(MainActivity.this);
                }
            }
        });


        //横幅广告loader
        nativeAndroid.setExternalInterface("expressAdLoad", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String id) {
                if (id != null && !id.equals("")) {
                    Log.i(TAG,"expressAdLoad:new");
                    expressAdID = id;
                    topOnCollection.setExpressAdID(expressAdID);
                    // As with interstitials, the id is kept, and only "loaded" is reported while
                    // mIsFirstLoad is true.
                    if(mIsFirstLoad){
                        nativeAndroid.callExternalInterface("ExpressAdLoaded", "");
                    }else {
                        topOnCollection.topOnLoadExpress();
                    }
                    Log.i(TAG, "loadExpressAd:"+id);
                } else {
                    Log.e(TAG, "ExpressAd id is null");
                    nativeAndroid.callExternalInterface("ExpressAdLoaded", "");
                }
            }
        });

        //横幅广告展示
        nativeAndroid.setExternalInterface("expressAdShow", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String ID) {
                expressTimeShow = System.currentTimeMillis();
                Log.i(TAG,"showExpressAd:new");
                topOnCollection.showExpressAd();
            }
        });

        //横幅广告隐藏
        nativeAndroid.setExternalInterface("expressAdHide", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String id) {
                int showTime = (int) (System.currentTimeMillis() - expressTimeShow);
                showTime = showTime / 1000;
                Log.i(TAG,"expressAdHide:new");
                // Same rule as the banners: more than 10 whole seconds since expressAdShow closes
                // the ad, anything less only hides it.
                if (showTime > 10) {
                    topOnCollection.closeExpressAd(MainActivity.this);
                }else {
                    topOnCollection.hideExpressAd();
                }
            }
        });

        //等级5
        nativeAndroid.setExternalInterface("levelFive", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String id) {
                // The level is stored as 5 whatever the message says, and splash ads are turned on
                // for this session at once; a non-empty id is also stored for later launches.
                updatePlayerLv(5);
                isShowSplashAd = true;
                Log.i(TAG, "SplashAd="+id);
                if (id != null && !id.equals("")) {
                    Log.i(TAG,"setSplashId");
                    splashAdID = id;
                    updateSplashAdID(splashAdID);
                } else {
                    Log.e(TAG, "SplashAd id is null");
                }
            }
        });

        //分享
        nativeAndroid.setExternalInterface("wxShare", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                // The flag is set before shareWX reads it; only the first two ';' parts are used,
                // as URL and description.
                isWXPYQ = false;
                if (message != null && !message.equals("")) {
                    String[] shareArray = message.split(";");//str分割
                    if(shareArray.length >= 2) {
                        shareWX(shareArray[0], shareArray[1]);
                    }else{
                        Log.e(TAG, "Share Content error");
                    }
                } else {
                    Log.e(TAG, "Share Content is null");
                }
            }
        });
        //朋友圈
        nativeAndroid.setExternalInterface("wxPYQ", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                isWXPYQ = true;
                if (message != null && !message.equals("")) {
                    String[] pyqArray = message.split(";");//str分割
                    if(pyqArray.length >= 2) {
                        shareWX(pyqArray[0], pyqArray[1]);
                    }else{
                        Log.e(TAG, "Share Content error");
                    }
                } else {
                    Log.e(TAG, "Share Content is null");
                }
            }
        });

        nativeAndroid.setExternalInterface("getImeiAndOaid", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                // getNewImei replies through setImeiAndOaid, or through setImei and setOaid.
                getNewImei();
            }
        });

        nativeAndroid.setExternalInterface("getAppID", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                nativeAndroid.callExternalInterface("setAppID", APP_ID);
            }
        });

        nativeAndroid.setExternalInterface("adCallMode", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                if (message != null && !message.equals("")) {
                    adLoadType = message;
                    String videoType = "";
                    // adLoadType is stored before parsing, and a non-numeric message throws
                    // NumberFormatException out of the callback. Mode 2 leaves videoType empty,
                    // and any mode other than 1 or 2 logs the default label.
                    int videoT = Integer.parseInt(message);
                    switch (videoT){
                        case 1:
                            videoType = "询价";
                            break;
                        case 2:
                            break;
                        default:
                            videoType = "默认";
                            break;
                    }
                    Log.i(TAG,"videoType="+videoType);
                }
            }
        });

        nativeAndroid.setExternalInterface("adStartCount", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                if (message != null && !message.equals("")) {

                }
            }
        });

        nativeAndroid.setExternalInterface("rewardIdStr", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                if (message != null && !message.equals("")) {

                }
            }
        });

        nativeAndroid.setExternalInterface("interIdStr", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                if (message != null && !message.equals("")) {

                }
            }
        });

        nativeAndroid.setExternalInterface("bannerIdStr", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                if (message != null && !message.equals("")) {

                }
            }
        });

        nativeAndroid.setExternalInterface("fullscreenIdStr", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                if (message != null && !message.equals("")) {

                }
            }
        });

        nativeAndroid.setExternalInterface("expressIdStr", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                if (message != null && !message.equals("")) {

                }
            }
        });

        nativeAndroid.setExternalInterface("splashIdStr", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                if (message != null && !message.equals("")) {

                }
            }
        });

        nativeAndroid.setExternalInterface("isServerAd_add", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                if (message != null && !message.equals("")) {
                    // "1" turns server ads off, any other non-empty message turns them on, and an
                    // empty message leaves isServer unchanged.
                    if(message.equals("1")){
                        isServer = false;
                    }else{
                        isServer = true;
                    }
                }
            }
        });


        // The registered name includes a trailing space, so JS must call it with exactly that
        // string; it resets all four daily counters to 0.
        nativeAndroid.setExternalInterface("TheNextDay ", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                updateAdTypeCount(CSJ_NUM,0);
                updateAdTypeCount(GDT_NUM,0);
                updateAdTypeCount(KS_NUM, 0);
                updateAdTypeCount(FULL_NUM,0);
            }
        });

        nativeAndroid.setExternalInterface("KsVideoAdPrice", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                if (message != null && !message.equals("")) {

                }
            }
        });

        nativeAndroid.setExternalInterface("adUpperLimit", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                if (message != null && !message.equals("")) {

                    // Sets the FULL_NUM threshold showVideo checks; a non-numeric message throws
                    // NumberFormatException.
                    fullUpperLimit = Integer.parseInt(message);
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d(TAG, "onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG, "onStop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ad cleanup and the wake-lock release happen after super.onDestroy; the wake-up adapter
        // is set to null, so a later getWakeUp call receives null.
        topOnCollection.adDestroy();
        m_wklk.release();
        wakeUpAdapter = null;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        OpenInstall.getWakeUp(intent, wakeUpAdapter);
    }

    /**
     * Logs the previous values first, then replaces the channel and bind data only when the
     * wake-up data is not empty.
     */
    AppWakeUpAdapter wakeUpAdapter = new AppWakeUpAdapter() {
        @Override
        public void onWakeUp(AppData appData) {
            //获取渠道数据
            Log.i("OpenInstall", "getWakeUp : wakeupData = " + appData.toString());
            Log.i(TAG,"OpenInstall onWakeUp:channelCode="+channelCode+", bindData="+bindData);
            if (!appData.isEmpty()) {
                channelCode = appData.getChannel();
                bindData = appData.getData();
            }
        }
    };

    private void openWebView(String url)
    {
        // ACTION_VIEW lets whatever app handles the URI, usually a browser, open it outside the
        // game.
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
        Log.v("EgretNative", "openWebView end:" + url);
    }

    public void closeActivity()
    {
        // The game is exited and the activity finished before the process is killed, so nothing
        // stays in memory.
        nativeAndroid.exitGame();
        finish();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    // 获取当前语言
    private String getCurrentLanguage() {
        // Gives "language-COUNTRY" from the default locale, for example "zh-CN"; a locale with no
        // country gives a trailing dash such as "en-".
        return new StringBuilder()
                .append(Locale.getDefault().getLanguage()).append("-")
                .append(Locale.getDefault().getCountry()).toString();
    }

    private void regToWX() {
        //通过WXAPIFactory工厂，获取IWXAPI的实例
        iwxapi = WXAPIFactory.createWXAPI(this, APP_ID, true);

        //将应用的appId注册到微信
        iwxapi.registerApp(APP_ID);
    }

    private void loginWX() {
        // Stops with a toast when the API is missing or WeChat is not installed; otherwise the
        // auth request asks for the user-info scope.
        if( !(iwxapi!=null && iwxapi.isWXAppInstalled()) ){
            Toast.makeText(this, "您未安裝微信客戶端或未登录微信", Toast.LENGTH_SHORT).show();
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        iwxapi.sendReq(req);
    }

    /**
     * Shares a web page card whose title is the app name and whose thumbnail is the app icon; the
     * scene comes from isWXPYQ.
     */
    private void shareWX(String url,String descriptionStr) {
        Log.d(TAG, "shareWX");
        if( !(iwxapi!=null && iwxapi.isWXAppInstalled()) ){
            tToast.showSToast("您未安裝微信客戶端或未登录微信");
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = getString(R.string.app_name);
        msg.description = descriptionStr;
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
        msg.setThumbImage(thumb);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        if(isWXPYQ) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline; //朋友圈
        }else{
            req.scene = SendMessageToWX.Req.WXSceneSession; //对话
        }

        if(userId == null || userId.equals("")) {

        }else{
            // The open id is userId without its first six characters and its last character.
            // Example: "abcdefXYZ!" gives "XYZ", and the default "user123" gives "". A userId
            // shorter than 7 characters throws StringIndexOutOfBoundsException.
            req.userOpenId = userId.substring(6,userId.length()-1);
        }
        iwxapi.sendReq(req);
    }

    private String buildTransaction(final String type) {
        // The type followed by the current milliseconds, so "webpage" at 123 ms gives
        // "webpage123"; a null type gives only the number.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    @SuppressLint("MissingPermission")
    private void getNewImei(){
        TelephonyManager tm = (TelephonyManager)this.getSystemService(TELEPHONY_SERVICE);
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            nativeAndroid.callExternalInterface("setImeiAndOaid", "0");
            return;
        }
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
            deviceId = tm.getImei();//获取IMEI号
        }else{
            deviceId = tm.getDeviceId();
        }
        if(deviceId == null) {
            //获取不到IMEI时使用ANDROID_ID
            deviceId = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        }

        nativeAndroid.callExternalInterface("setImei", deviceId);
        nativeAndroid.callExternalInterface("setOaid",newOaid);
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    private void jlyqInit(){
        TelephonyManager tm = (TelephonyManager)this.getSystemService(TELEPHONY_SERVICE);
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {

            return;
        }
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
            deviceId = tm.getImei();//获取IMEI号
        }else{
            deviceId = tm.getDeviceId();
        }
        if(deviceId == null) {
            //获取不到IMEI时使用ANDROID_ID
            deviceId = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        }

        Log.d(TAG, "deviceId="+deviceId+", jlyqAppid="+"YOUR_APPLOG_APP_ID"+", appname="+"chijizhandouying01");

        InitConfig config = new InitConfig("YOUR_APPLOG_APP_ID", "ywrs");
        config.setUriConfig(0);
        config.setEnablePlay(true);
        config.setAppName("chijizhandouying01");
        config.setAbEnable(true);
        config.setAutoStart(true);

        AppLog.setUserUniqueID(deviceId);
        AppLog.init(this, config);

        setOaid();

        if(isRegistered) {
            GameReportHelper.onEventRegister("wechat", true);
            GameReportHelper.onEventPurchase("", "", "", 1, "", "", true, 1);
            isRegistered = false;
        }
    }

    //数据上报
    private void jlyqEvent(String name,String value){
        // A null or empty name or value reports nothing.
        if(name==null || name.equals("") || value==null ||value.equals("")) {

        }else{
            Log.d(TAG, "jlyqEvent begin");
            AppLog.onEvent(name,value);
        }
    }

    private void setOaid(){
        //设置setOaidObserver
        AppLog.setOaidObserver(new IOaidObserver() {
            @Override
            public void onOaidLoaded(final Oaid oaid) {
                MainActivity.this.oaid = oaid;
            }
        });
    }

    /**
     * 获取必要的权限
     * Manifest.permission.READ_PHONE_STATE获取设备信息权限
     * Manifest.permission.WRITE_EXTERNAL_STORAGE 外部存储卡读写权限
     * Manifest.permission.ACCESS_COARSE_LOCATION / ACCESS_FINE_LOCATION 定位权限
     */
    private void getPermission(){
        // Only READ_PHONE_STATE decides whether to ask; when it is missing, all four permissions
        // are requested together under one request code.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION
            }, REQUEST_READ_PHONE_STATE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_READ_PHONE_STATE:
                // READ_PHONE_STATE is first in the request array, so grantResults[0] is its
                // answer; the other permissions' results are not checked.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.d(TAG, "onRequestPermissionsResult REQUEST_READ_PHONE_STATE PERMISSION_GRANTED");

                } else {
                    Toast.makeText(this, "权限已被用户拒绝", Toast.LENGTH_SHORT).show();
                    isPermission = false;
                }
                break;
            case REQUEST_WRITE_EXTERNAL_STORAGE:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.d(TAG, "REQUEST_WRITE_EXTERNAL_STORAGE:true");
                }else{
                    Log.d(TAG, "权限已被用户拒绝");
                }
                break;
            case REQUEST_ACCESS_COARSE_LOCATION:
                if(grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    Log.d(TAG, "REQUEST_ACCESS_COARSE_LOCATION:true");
                }else{
                    Log.d(TAG, "权限已被用户拒绝");
                }
                break;
            default:
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Reads the channel from manifest meta-data; a missing key leaves CHANNEL_ID null, and a
     * missing package only logs.
     */
    private void getChannelData(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (applicationInfo != null) {
                    if (applicationInfo.metaData != null) {
                        CHANNEL_ID = applicationInfo.metaData.getString("UMENG_CHANNEL");
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {

            Log.e(TAG, "getChannelData:error"+e.getMessage());
            e.printStackTrace();
        }
        Log.d(TAG,"CHANNEL_ID="+CHANNEL_ID);
    }

    /**
     * All ad counters share one preference file, with one key per counter (CSJ_NUM, GDT_NUM,
     * KS_NUM, FULL_NUM); commit writes synchronously.
     */
    public void updateAdTypeCount(String csjOrGdt, int adCount) {
        SharedPreferences mySharedPreferences = context.getSharedPreferences(ADTYPE_COUNT,context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        String stCount = Integer.toString(adCount);
        editor.putString(csjOrGdt, stCount);
        editor.commit();
    }

    /**
     * Returns 0 when the key is missing or its value does not parse; callers use 0 as "no shows
     * yet".
     */
    public int getADShowCount(String csjOrGdt){
        int csjCount = 0;
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(ADTYPE_COUNT, context.MODE_PRIVATE);
            String stCount = sharedPreferences.getString(csjOrGdt, "");
            if (stCount != "") {
                csjCount = Integer.parseInt(stCount);
            }
        } catch (Exception e) {
            String msg = "Exception "+ e.toString();
            Log.i("", msg);
        }
        return csjCount;
    }

    private void updateLoginType(int loginType){
        SharedPreferences mySharedPreferences = context.getSharedPreferences(ISFIRST_LOGIN,context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        String stCount = Integer.toString(loginType);
        editor.putString(IS_FIRST, stCount);
        editor.commit();
    }

    /**
     * Returns 0 on the first run or when the stored text does not parse; onCreate uses that 0 to
     * detect the first launch.
     */
    private int getLoginType(){
        int logoinType = 0;
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(ISFIRST_LOGIN, context.MODE_PRIVATE);
            String stCount = sharedPreferences.getString(IS_FIRST, "");
            if (stCount != "") {
                logoinType = Integer.parseInt(stCount);
            }
        } catch (Exception e) {
            String msg = "Exception "+ e.toString();
            Log.i("", msg);
        }
        return logoinType;
    }

    private void updatePlayerLv(int lv){
        SharedPreferences mySharedPreferences = context.getSharedPreferences(LEVEL_NUMBER,context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        String stCount = Integer.toString(lv);
        editor.putString(LV_NUM, stCount);
        editor.commit();
    }

    /**
     * Returns 0 until levelFive has stored 5.
     */
    private int getPlayerLv(){
        int playerLv = 0;
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(LEVEL_NUMBER, context.MODE_PRIVATE);
            String stCount = sharedPreferences.getString(LV_NUM, "");
            if (stCount != "") {
                playerLv = Integer.parseInt(stCount);
            }
        } catch (Exception e) {
            String msg = "Exception "+ e.toString();
            Log.i("", msg);
        }
        return playerLv;
    }

    private void updateSplashAdID(String adID){
        SharedPreferences mySharedPreferences = context.getSharedPreferences(SPLASH_ADID,context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putString(SPLASH_ID, adID);
        editor.commit();
    }

    /**
     * Returns "" when nothing is stored; gotoTopOnSplashAd then does not open a splash.
     */
    private String getSplashAdID(){
        String  splashId = "";
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(SPLASH_ADID, context.MODE_PRIVATE);
            String stCount = sharedPreferences.getString(SPLASH_ID, "");
            if (stCount != "") {
                if(!stCount.equals(""))
                    splashId = stCount;
            }
        } catch (Exception e) {
            String msg = "Exception "+ e.toString();
            Log.i("", msg);
        }
        return splashId;
    }

    private void updateGDTSplashAdID(String adID){
        SharedPreferences mySharedPreferences = context.getSharedPreferences(GDT_SPLASH_ADID,context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putString(GDT_SPLASH_ID, adID);
        editor.commit();
    }

    private String getGDTSplashAdID(){
        String  gdtSplashId = "";
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(GDT_SPLASH_ADID, context.MODE_PRIVATE);
            String stCount = sharedPreferences.getString(GDT_SPLASH_ID, "");
            if (stCount != "") {
                if(!stCount.equals(""))
                    gdtSplashId = stCount;
            }
        } catch (Exception e) {
            String msg = "Exception "+ e.toString();
            Log.i("", msg);
        }
        return gdtSplashId;
    }

    /**
     * Any one sign is enough to return true. The dial intent only checks that some activity
     * handles it; the number itself does not matter. The "x86_64" test is covered by the "x86"
     * test before it.
     */
    private boolean isSimulatorClose(){

        //检测是否有通信模块(拨打电话)
        Intent intent = new Intent();
        intent.setData(Uri.parse("tel:123456"));
        intent.setAction(Intent.ACTION_DIAL);
        boolean canCallPhone = intent.resolveActivity(getPackageManager()) != null;

        //依次检测手机特征、光感模块、cpu、通信管道
        if (isFeatures() || notHasLightSensorManager(this) || checkIsNotRealPhone() || checkPipes() || !canCallPhone || Build.FINGERPRINT.contains("x86") || Build.FINGERPRINT.contains("x86_64"))
            return true;
        return false;
    }

    /**
     * 检测是否有光感模块
     */
    public static Boolean notHasLightSensorManager(Context context) {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT); //光線感應器
        if (null == lightSensor) {
            return true;
        } else {
            return false;
        }
    }
    //检测是否手机特征
    public static boolean isFeatures() {
        //主板、设备名称、硬件、主板特征
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.toLowerCase()
                .contains("vbox") || Build.FINGERPRINT.toLowerCase()
                .contains("test-keys") || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator") || Build.MODEL
                .contains("Android SDK built for x86") || Build.MANUFACTURER
                .contains("Genymotion") || (Build.BRAND.startsWith("generic") && Build.DEVICE
                .startsWith("generic")) || "google_sdk".equals(Build.PRODUCT);

    }
    //检测cpu是否正常
    public static boolean checkIsNotRealPhone() {
        // The text is already lower-cased, so "Intel" and "AMD" also match; if reading fails it is
        // empty and the result is false.
        String cpuInfo = readCpuInfo();
        if ((cpuInfo.contains("intel") || cpuInfo.contains("amd"))) {
            return true;
        }
        return false;
    }
    //读取cpu
    public static String readCpuInfo() {
        // Runs cat on /proc/cpuinfo and joins the lines without separators, so a match can span a
        // line break; returns "" on IOException.
        String result = "";
        try {
            String[] args = {"/system/bin/cat", "/proc/cpuinfo"};
            ProcessBuilder cmd = new ProcessBuilder(args);
            Process process = cmd.start();
            StringBuffer sb = new StringBuffer();
            String readLine = "";
            BufferedReader responseReader = new BufferedReader(new InputStreamReader(process.getInputStream(), "utf-8"));
            while ((readLine = responseReader.readLine()) != null) {
                sb.append(readLine);
            }
            responseReader.close();
            result = sb.toString().toLowerCase();
        } catch (IOException e) {
            e.getStackTrace();
            Log.e("readCpuInfo", "error=" + e);
        }
        return result;
    }
    /**
     *@desc :检测通信管道
     */
    public static boolean checkPipes() {
        // Returns true at the first listed path that exists, and false when none does.
        for (int i = 0; i < known_pipes.length; i++) {
            String pipe = known_pipes[i];
            File qemu_socket = new File(pipe);
            if (qemu_socket.exists()) {
                Log.v("Result:", "Find pipes!");
                return true;
            }
        }
        Log.i("Result:", "Not Find pipes!");
        return false;
    }

    private void gotoTopOnSplashAd(){
        // The first call while isFirstLogin is false only sets it to true and returns, so the
        // first chance on a fresh install is skipped. An empty stored splash id opens nothing.
        if(!isFirstLogin || !isShowSplashAd) {
            isFirstLogin = true;
            return;
        }
        if(!splashAdID.equals("")) {
            Intent intent = new Intent(this, TopOnSplash.class);// 启动的Activity
            intent.putExtra("splash_rit", splashAdID);
            startActivity(intent);
        }
    }

    public FrameLayout getmExpressContainer(){
        return mExpressContainer;
    }

    public FrameLayout getmBannerContainer(){
        return mBannerContainer;
    }

    private void getExtraInfo(){
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        // "0" sets the flag, any other non-empty value clears it, and a missing extra leaves it
        // unchanged. getIntent returns the launching intent, because onNewIntent never calls
        // setIntent.
        String skip_id = intent.getStringExtra("isInterAdClose");
        if (!TextUtils.isEmpty(skip_id)) {
           if(skip_id.equals("0")){
               isGdtInterAdError = true;
           }else{
               isGdtInterAdError = false;
           }
        }
    }

    /**
     * Lets other classes restart the 1 s window checked by showVideo and fullScreenAdShow.
     */
    public void updateShowAdTime(){
        showAdTime = System.currentTimeMillis();
    }

    public boolean getIsFirstLoad(){
        return mIsFirstLoad;
    }

    public void  setIsFirstLoad(boolean bool){
        mIsFirstLoad = bool;
    }

    public boolean getIsServer(){
        return isServer;
    }

    public void setAdRewardPrice(double price){
        adRewardPrice = price;
    }

    public double getAdRewardPrice(){
        return adRewardPrice;
    }

    public void setFullScreenPrice(double price){
        fullScreenPrice = price;
    }

    public double getFullScreenPrice(){
        return fullScreenPrice;
    }

    public String getGameUserId(){
        return userId;
    }

    public String getCsjRewardId(){
        return csjRewardId;
    }

    public String getGdtRewardId(){
        return gdtRewardId;
    }

    public String getKsRewardId(){
        return ksRewardId;
    }

    private boolean isUpperLimit(){
        int csjNum = getADShowCount(CSJ_NUM);
        int gdtNum = getADShowCount(GDT_NUM);

        if(csjNum >= csjUpperLimit && gdtNum >= gdtUpperLimit){
            return true;
        }

        return false;
    }

    public String getAdType(){
        return adType;
    }

    public void setAdType(String type){
        adType = type;
    }

    /**
     * The first two checks leave the position at 0 or 1, and the next three may move it on.
     * Example: from 0 it becomes 1; if csjNowUpperLimit equals bContinuousCount it becomes 2; if
     * gdtNowUpperLimit differs from cContinuousCount, gdtRewardId is returned. The next call turns
     * 2 into 0 and returns adRewardId.
     */
    public String getNextAdId(){
        rewardErrorType++;
        if(rewardErrorType>=2)
            rewardErrorType = 0;
        if(rewardErrorType>3)
            rewardErrorType = 0;

        if(csjNowUpperLimit == bContinuousCount && rewardErrorType == 1){
            rewardErrorType++;
        }

        if(gdtNowUpperLimit == cContinuousCount && rewardErrorType == 2){
            rewardErrorType++;
        }

        if(ksNowUpperLimit == dContinuousCount && rewardErrorType == 3){
            rewardErrorType = 0;
        }

        switch(rewardErrorType){
            case 0:
                return adRewardId;
            case 1:
                return csjRewardId;
            case 2:
                return gdtRewardId;
            case 3:
                return ksRewardId;
            default:
                return "";
        }
    }

    public void resetAdUpperLimit(){
        csjNowUpperLimit = 0;
        gdtNowUpperLimit = 0;
        ksNowUpperLimit = 0;
    }

    /**
     * Resets the cycle position, so the next getNextAdId call starts again from the csj slot.
     */
    public void setRewardErrorCount(){
        rewardErrorType = 0;
    }

    public void setAdTypeForNum(String type){
        adType = type;
    }

    public void setFullTypeForNum(String type){
        fullType = type;
    }

    public String getFullType(){
        return fullType;
    }

    /**
     * With fullUpperLimit still 0 this is true for any count, including 0.
     */
    public boolean getReachTheUpperLimit(){
        int adCount = getInstance().getADShowCount(FULL_NUM);
        return adCount >= fullUpperLimit;
    }

    /**
     * A strict comparison, so equal prices give false, while showVideo's tie picks the reward ad.
     */
    public boolean getIsShowReward(){
        return adRewardPrice > fullScreenPrice;
    }

    public void setNewAdID(String id){
        newAdID = id;
    }

    /**
     * Reads an asset as text with the line breaks removed; returns "" if the file cannot be opened
     * or read.
     */
    private String getFromAssets(String fileName){
        StringBuilder builder = new StringBuilder();
        try {
            InputStreamReader inputReader = new InputStreamReader(getResources().getAssets().open(fileName));

            BufferedReader bufReader = new BufferedReader(inputReader);

            String line = "";

            while((line = bufReader.readLine()) != null){

                builder.append(line);

            }
            bufReader.close();

            return builder.toString();

        } catch (Exception e) {

            e.printStackTrace();

        }

        return "";
    }

}

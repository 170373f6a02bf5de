/*
 * Checks for updates off the UI thread. doLoadGame starts a thread that reads the version JSON and
 * compares it with the installed app version and with the game version saved in the game
 * directory. It then asks for a forced app update, reports that nothing changed, or downloads and
 * unpacks the game zip and records the new version. Every outcome, including any exception, ends
 * in a sendToJS call, which posts the message to JS on the UI thread. readAll and copy do all the
 * byte copying.
 */
package com.talbetec.mz;

import android.util.Log;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 热更新: reads the version JSON ({"appVersion":2,"appUrl":"...","gameVersion":"1.0.3"}) on a
 * worker thread. A higher appVersion than the installed one sets the force-update address;
 * otherwise a gameVersion other than the one saved in gamePath downloads the zip and unpacks it
 * into gamePath. JS hears the outcome on the UI thread.
 */
public class HotUpdate {
    private static final String TAG = "HotUpdate";
    //游戏目录里记录的版本号
    private static final String VERSION_FILE = "version.txt";
    private final MainActivity activity;
    private final String gamePath;
    private final String hotUpdateUrl;
    private final String versionJsonUrl;

    public HotUpdate(MainActivity activity, String gamePath, String hotUpdateUrl, String versionJsonUrl) {
        this.activity = activity;
        this.gamePath = gamePath;
        this.hotUpdateUrl = hotUpdateUrl;
        this.versionJsonUrl = versionJsonUrl;
    }

    public void doLoadGame() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadGame();
            }
        }).start();
    }

    private void loadGame() {
        try {
            // The whole body is read into memory and decoded as UTF-8. A network or JSON error
            // jumps to the catch and is reported as JAVA_updateFail.
            JSONObject json = new JSONObject(new String(readAll(new URL(versionJsonUrl).openStream()), "UTF-8"));
            //需要强制更新app
            if (json.optInt("appVersion") > activity.getAppVersion(activity)) {
                // Reached when the JSON's appVersion is above the installed one; for example, 2
                // against an installed 1 lands here and skips the game check. optInt reads a
                // missing appVersion as 0.
                String appUrl = json.getString("appUrl");
                activity.setForceUpdateUrl(appUrl);
                sendToJS("JAVA_forceUpdate", appUrl);
                return;
            }
            // getString throws when gameVersion is missing, and that ends in JAVA_updateFail.
            String gameVersion = json.getString("gameVersion");
            File versionFile = new File(gamePath, VERSION_FILE);
            // The saved text must match exactly after UTF-8 decoding, so a trailing newline in
            // version.txt counts as a different version and triggers a download.
            if (versionFile.exists() && gameVersion.equals(new String(readAll(new FileInputStream(versionFile)), "UTF-8"))) {
                sendToJS("JAVA_noUpdate", gameVersion);
                return;
            }
            // The version file is written only after unzip returns, so a failed download or unpack
            // leaves the old version recorded and the next run tries again.
            unzip(new URL(hotUpdateUrl).openStream());
            OutputStream out = new FileOutputStream(versionFile);
            out.write(gameVersion.getBytes("UTF-8"));
            out.close();
            sendToJS("JAVA_updateSuccess", gameVersion);
        } catch (Exception e) {
            Log.e(TAG, "hot update failed", e);
            sendToJS("JAVA_updateFail", String.valueOf(e));
        }
    }

    /**
     * Entry names are resolved under gamePath. Directory entries are created as folders, and each
     * file's parent folders are made before writing, because a zip need not list its directories.
     */
    private void unzip(InputStream in) throws IOException {
        new File(gamePath).mkdirs();
        ZipInputStream zip = new ZipInputStream(in);
        try {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File file = new File(gamePath, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                file.getParentFile().mkdirs();
                OutputStream out = new FileOutputStream(file);
                // ZipInputStream reads only to the end of the current entry, so the next
                // getNextEntry starts at the following one.
                copy(zip, out);
                out.close();
            }
        } finally {
            zip.close();
        }
        Log.i(TAG, "unzip to " + gamePath);
    }

    /**
     * The stream is closed even when copying fails; the bytes collect in an in-memory buffer.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            copy(in, out);
        } finally {
            in.close();
        }
        return out.toByteArray();
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        // Stops when read reports the end of the stream.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
    }

    /**
     * Logs on the calling thread, then posts the bridge call to the UI thread, because loadGame
     * runs on a worker thread.
     */
    private void sendToJS(final String name, final String message) {
        Log.i(TAG, name + ": " + message);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MainActivity.nativeAndroid.callExternalInterface(name, message);
            }
        });
    }
}

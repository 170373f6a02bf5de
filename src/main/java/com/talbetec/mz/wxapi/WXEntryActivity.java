package com.talbetec.mz.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.talbetec.mz.MainActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * Where WeChat answers the app (a login's code, a share's result). It shows nothing: it hands the
 * answer to MainActivity.iwxapi, tells JS setWXCode with a login's code ("" when the login was
 * refused or cancelled), and finishes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = "WXEntryActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!MainActivity.iwxapi.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.d(TAG, "onResp type=" + resp.getType() + ", errCode=" + resp.errCode);
        if (resp instanceof SendAuth.Resp) {
            String code = resp.errCode == BaseResp.ErrCode.ERR_OK ? ((SendAuth.Resp) resp).code : "";
            MainActivity.nativeAndroid.callExternalInterface("setWXCode", code);
        }
        finish();
    }
}

package com.bun.miitmdid.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

/**
 * Stand-in for the device-id library (a service, not rebuilt here). The OAID is unsupported unless
 * a test sets {@link #oaid}; the answer is posted to the main looper.
 */
public class MdidSdkHelper {
    public static String oaid;

    public static int InitSdk(Context context, boolean logOn, final IIdentifierListener listener) {
        final String id = oaid;
        final IdSupplier supplier = new IdSupplier() {
            @Override
            public boolean isSupported() {
                return id != null;
            }

            @Override
            public String getOAID() {
                return id;
            }
        };
        new Handler(Looper.getMainLooper()).post(() -> listener.OnSupport(id != null, supplier));
        return 0;
    }
}

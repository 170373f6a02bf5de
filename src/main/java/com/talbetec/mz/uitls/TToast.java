/*
 * Wraps Toast.makeText for one stored context and shows each message for either the short or the
 * long system duration.
 */
package com.talbetec.mz.uitls;

import android.content.Context;
import android.widget.Toast;

/**
 * Short and long toasts on the given context.
 */
public class TToast {
    private final Context context;

    public TToast(Context context) {
        this.context = context;
    }

    public void showSToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public void showLToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
}

package com.qq.e.comm.managers;

/**
 * Stand-in for the GDT ad network SDK (an ad service, not rebuilt here). No request fills unless
 * a test sets {@link #fill}; callbacks are posted to the main looper.
 */
public class GDTAdSdk {
    public static boolean fill;
}

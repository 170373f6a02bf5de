package com.qq.e.comm.managers;

/**
 * Stand-in for the GDT ad network SDK (an ad service, not rebuilt here). No request fills unless
 * a test sets {@link #fill}; a shown ad reports a click when a test sets {@link #click}. Callbacks
 * are posted to the main looper.
 */
public class GDTAdSdk {
    public static boolean fill;
    public static boolean click;
}

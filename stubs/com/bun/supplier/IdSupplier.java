package com.bun.supplier;

/**
 * Stand-in for the device-id library's supplier of device ids.
 */
public interface IdSupplier {
    boolean isSupported();

    String getOAID();
}

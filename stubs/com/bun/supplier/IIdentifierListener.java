package com.bun.supplier;

/**
 * Stand-in for the device-id library's result callback.
 */
public interface IIdentifierListener {
    void OnSupport(boolean supported, IdSupplier supplier);
}

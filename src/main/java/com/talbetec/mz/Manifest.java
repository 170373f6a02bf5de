/*
 * Declares one permission-name string constant inside a nested permission class.
 */
package com.talbetec.mz;

public final class Manifest {
    public static final class permission {
        /**
         * 快手权限
         */
        public static final String KW_SDK_BROADCAST="com.fyhd.chiji06.mz.permission.KW_SDK_BROADCAST";
    }
}

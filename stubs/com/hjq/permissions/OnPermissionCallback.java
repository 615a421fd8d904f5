package com.hjq.permissions;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * Stand-in for the XXPermissions library's result callback.
 */
public interface OnPermissionCallback {

    /**
     * @param permissions the granted ones
     * @param allGranted  true when every asked permission is granted
     */
    void onGranted(@NonNull List<String> permissions, boolean allGranted);

    /**
     * @param permissions   the denied ones
     * @param doNotAskAgain true when one of them is denied for good (the system no longer asks)
     */
    default void onDenied(@NonNull List<String> permissions, boolean doNotAskAgain) {
    }
}

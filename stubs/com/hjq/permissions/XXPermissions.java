/*
 * Gathers permission names through permission(), then request() either answers at once when every
 * one is already granted, or registers a single-use launcher under a new numbered key, shows the
 * system dialog, and on the result unregisters the launcher and sorts the answers into granted and
 * denied for the callback.
 */
package com.hjq.permissions;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the XXPermissions library: checks runtime permissions and asks the system for the
 * missing ones through the activity's result registry (ActivityCompat.requestPermissions).
 */
public final class XXPermissions {
    private static int sRequestCount;

    private final ComponentActivity activity;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(ComponentActivity activity) {
        this.activity = activity;
    }

    public static XXPermissions with(ComponentActivity activity) {
        return new XXPermissions(activity);
    }

    public static boolean isGranted(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public XXPermissions permission(List<String> permissions) {
        this.permissions.addAll(permissions);
        return this;
    }

    /**
     * All granted already: onGranted(all, true) at once. Otherwise the system is asked, and then
     * onGranted(all, true), or onGranted(granted, false) for a partial grant followed by
     * onDenied(denied, doNotAskAgain).
     */
    public void request(OnPermissionCallback callback) {
        final List<String> asked = new ArrayList<>(permissions);
        final String[] askedArray = asked.toArray(new String[0]);
        if (isGranted(activity, askedArray)) {
            callback.onGranted(asked, true);
            return;
        }
        final List<ActivityResultLauncher<String[]>> launcher = new ArrayList<>();
        launcher.add(activity.getActivityResultRegistry().register("XXPermissions#" + (++sRequestCount),
                new ActivityResultContracts.RequestMultiplePermissions(),
                new ActivityResultCallback<Map<String, Boolean>>() {
                    @Override
                    public void onActivityResult(Map<String, Boolean> result) {
                        launcher.get(0).unregister();
                        report(asked, result, callback);
                    }
                }));
        launcher.get(0).launch(askedArray);
    }

    private void report(List<String> asked, Map<String, Boolean> result, OnPermissionCallback callback) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String permission : asked) {
            // A request the system broke off answers nothing; the current grant decides then.
            Boolean answer = result.get(permission);
            boolean isGranted = answer != null ? answer : isGranted(activity, permission);
            (isGranted ? granted : denied).add(permission);
        }
        if (denied.isEmpty()) {
            callback.onGranted(granted, true);
            return;
        }
        if (!granted.isEmpty()) {
            callback.onGranted(granted, false);
        }
        boolean doNotAskAgain = false;
        for (String permission : denied) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                doNotAskAgain = true;
            }
        }
        callback.onDenied(denied, doNotAskAgain);
    }
}

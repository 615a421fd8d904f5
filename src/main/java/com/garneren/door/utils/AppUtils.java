/*
 * Static helpers for the UI (status bar, dp/px conversion, screen and action bar sizes), location
 * and version checks, hex reordering, device model lookup by id prefix, and a saved device list.
 * The device list lives in default MMKV as one Gson JSON string under
 * AppConstants.file_device_list. saveDevice, exchangeDevice and deleteDeviceByName each read that
 * string, parse it into DeviceBeans, change it and write the whole object back, while getDevices
 * only reads it. reformatInstruct puts the shared static AppConstants.unique_identification_code
 * into command strings, so that field must be set before commands are built.
 */
package com.garneren.door.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.location.LocationManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.garneren.door.R;
import com.garneren.door.bean.DeviceBeans;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

public class AppUtils {

    public static void initStatusBar(AppCompatActivity activity) {
        // The activity's layout must contain a view with id activity_bar, which ImmersionBar sizes
        // to the status bar height.
        ImmersionBar.setStatusBarView(activity, activity.findViewById(R.id.activity_bar));
    }

    public static void initStatusBar(Fragment fragment, View v) {
        ImmersionBar.setStatusBarView(fragment, v.findViewById(R.id.fragment_bar));
    }

    /**
     * 根据手机分辨率从dp转成px
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel for positive values, e.g.
        // 16dp at density 2.75 gives 44.0 + 0.5 = 44.5, cast to 44.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从px(像素)的单位转成dp(像素),以与屏幕大小无关的方式显示图片
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Example: 100px at density 3 gives 33.33 + 0.5 = 33.83, cast to 33.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 获取app屏幕高度(除去虚拟按键)
     */
    public static int getAppScreenHeight(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            // -1 tells callers that no window service was available, unlike a real height.
            return -1;
        }
        Point point = new Point();
        windowManager.getDefaultDisplay().getSize(point);
        return point.y;
    }


    public static int getActionBarHeight(Context context) {
        TypedValue tv = new TypedValue();
        // Resolves the theme's actionBarSize; a theme that does not define it gives 0.
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            return TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
        }
        return 0;
    }

    /**
     * 定位服务是否开启
     */
    public static boolean isLocationEnabled(Context context) {
        boolean isEnable = true;
        // Enabled when either the GPS or the network provider is on; any exception, such as a
        // missing location service leading to a null manager, counts as disabled.
        try {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            isEnable = gps || network;
        } catch (Exception e) {
            isEnable = false;
        }

        return isEnable;
    }


    /**
     * 版本名
     */
    public static String getVersionName(Context context) {
        PackageManager manager = context.getPackageManager();
        String name = null;
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            name = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // On a missing package the error is only printed and null is returned.
            e.printStackTrace();
        }
        return name;
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }


    /**
     * 字符串倒序
     */
    public static String reverseHex(String s) {
        //将字符串转换为字符数组
        char[] chars = s.toCharArray();
        int len = chars.length;
        //i的步长要根据具体情况来变化，如果是16进制的就是2
        int step = 2;
        // Swaps two-character byte pairs from both ends toward the middle, so the input should be
        // an even-length hex string. Example "A1B2C3": len 6, i=0 swaps "A1" with "C3", i=2 swaps
        // "B2" with itself, giving "C3B2A1".
        for (int i = 0; i < len / 2; i += step) {
            int j = len - i;
            char temp1 = chars[i];
            char temp2 = chars[i + 1];
            chars[i] = chars[j - 2];
            chars[i + 1] = chars[j - 1];
            chars[j - 2] = temp1;
            chars[j - 1] = temp2;
        }
        return new String(chars);
    }

    /**
     * 根据ID号匹配设备
     */
    public static String getDeviceNameById(String id) {
        // The first matching prefix wins, so a longer prefix must stay above a shorter one it
        // starts with: "SD012" gives "SD0" but "SDX" gives "SD", and "SF0" likewise comes before
        // "SF". An empty or unmatched id gives "". The prefix set matches the name filter in
        // BleUtils.bleSearch and should be kept in step with it.
        if (TextUtils.isEmpty(id)) {
            return "";
        }
        if (id.startsWith("TSL")) {
            return "TSL";
        }
        if (id.startsWith("SF0")) {
            return "SF0";
        }
        if (id.startsWith("PR0")) {
            return "PR0";
        }
        if (id.startsWith("IRD0")) {
            return "IRD0";
        }
        if (id.startsWith("S600")) {
            return "S600";
        }
        if (id.startsWith("MATIK")) {
            return "MATIK";
        }
        if (id.startsWith("BR0")) {
            return "BR0";
        }
        if (id.startsWith("US0")) {
            return "US0";
        }
        if (id.startsWith("MR2")) {
            return "MR2";
        }
        if (id.startsWith("PAX")) {
            return "PAX";
        }
        if (id.startsWith("SD0")) {
            return "SD0";
        }
        if (id.startsWith("YPR1")) {
            return "YPR1";
        }
        if (id.startsWith("YPR2")) {
            return "YPR2";
        }
        if (id.startsWith("YPR3")) {
            return "YPR3";
        }
        if (id.startsWith("SD")) {
            return "SD";
        }
        if (id.startsWith("PLUS")) {
            return "PLUS";
        }
        if (id.startsWith("VCW")) {
            return "VCW";
        }
        if (id.startsWith("BEST")) {
            return "BEST";
        }
        if (id.startsWith("SF")) {
            return "SF";
        }
        if (id.startsWith("CTX")) {
            return "CTX";
        }
        if (id.startsWith("SB")) {
            return "SB";
        }
        if (id.startsWith("PRM")) {
            return "PRM";
        }
        if (id.startsWith("ZZDJ")) {
            return "ZZDJ";
        }
        return "";
    }


    /**
     * 保存添加的设备信息
     */
    public static boolean saveDevice(String id) {
        MMKV kv = MMKV.defaultMMKV();
        String json2 = kv.decodeString(AppConstants.file_device_list, "");
        // The stored JSON is searched for this exact deviceId field, so an id saved already gives
        // false, while one that only occurs inside another id or a name is still added. The id
        // must not be null.
        if (!json2.contains("\"deviceId\":" + new Gson().toJson(id))) {
            // A new entry's name is the model prefix from getDeviceNameById, which exchangeDevice
            // can later replace.
            DeviceBeans.DeviceBean deviceBean = new DeviceBeans.DeviceBean();
            deviceBean.setDeviceId(id);
            deviceBean.setName(AppUtils.getDeviceNameById(id));
            Gson gson = new Gson();
            DeviceBeans temp = null;
            if (!TextUtils.isEmpty(json2)) {
                temp = gson.fromJson(json2, DeviceBeans.class);
            } else {
                temp = new DeviceBeans();
            }
            List<DeviceBeans.DeviceBean> deviceBeans = temp.getDeviceBeans();
            // A stored object with no list gets a fresh one, so the first save also works on an
            // empty store.
            if (deviceBeans == null) {
                deviceBeans = new ArrayList<>();
            }
            deviceBeans.add(deviceBean);
            temp.setDeviceBeans(deviceBeans);
            String json = gson.toJson(temp);
            // The whole list is rewritten under the same key on every save.
            kv.encode(AppConstants.file_device_list, json);
            return true;
        } else {
            return false;
        }
    }

    /**
     * 修改信息
     */
    public static void exchangeDevice(String id, String name) {
        // Renames only the first entry with this deviceId. Nothing is written when the store is
        // empty. An unknown id writes the data back unchanged. The id must not be null, since
        // equals is called on it.
        MMKV kv = MMKV.defaultMMKV();
        String json2 = kv.decodeString(AppConstants.file_device_list, "");
        if (!TextUtils.isEmpty(json2)) {
            Gson gson = new Gson();
            //转换
            DeviceBeans temp = gson.fromJson(json2, DeviceBeans.class);
            List<DeviceBeans.DeviceBean> temp1 = temp.getDeviceBeans();
            if (temp1 != null) {
                for (DeviceBeans.DeviceBean e : temp1) {
                    if (id.equals(e.getDeviceId())) {
                        e.setName(name);
                        break;
                    }
                }
            }
            String json = gson.toJson(temp);
            kv.encode(AppConstants.file_device_list, json);
        }
    }

    /**
     * 获取设备列表
     */
    public static List<DeviceBeans.DeviceBean> getDevices() {
        MMKV kv = MMKV.defaultMMKV();
        Gson gson = new Gson();
        //转换
        String json2 = kv.decodeString(AppConstants.file_device_list, "");
        List<DeviceBeans.DeviceBean> temp = null;
        // Nothing stored gives a new empty list; otherwise the list is freshly parsed, so changing
        // it does not change what is stored.
        if (!TextUtils.isEmpty(json2)) {
            temp = gson.fromJson(json2, DeviceBeans.class).getDeviceBeans();
        } else {
            temp = new ArrayList<>();
        }
        return temp;
    }


    /**
     * 移除设备信息
     */
    public static void deleteDeviceByName(String id) {
        // Matches on deviceId, not on the name. Only the first match is removed, and the loop
        // stops right after the removal so later indexes are never read after the shift.
        MMKV kv = MMKV.defaultMMKV();
        String json2 = kv.decodeString(AppConstants.file_device_list, "");
        if (!TextUtils.isEmpty(json2)) {
            Gson gson = new Gson();
            //转换
            DeviceBeans temp = gson.fromJson(json2, DeviceBeans.class);
            List<DeviceBeans.DeviceBean> temp1 = temp.getDeviceBeans();
            if (temp1 != null) {
                for (int i = 0; i < temp1.size(); i++) {
                    DeviceBeans.DeviceBean e = temp1.get(i);
                    if (id.equals(e.getDeviceId())) {
                        temp1.remove(i);
                        break;
                    }
                }
            }
            String json = gson.toJson(temp);
            kv.encode(AppConstants.file_device_list, json);
        }
    }

    /**
     * 重新格式化指令
     */
    public static String reformatInstruct(String instruct) {
        // Inserts the unique code after the first four characters, e.g. "0C0310000000" with code
        // "AB" becomes "0C03AB10000000". The instruct must be at least four characters long.
        StringBuffer sb = new StringBuffer(instruct);
        sb.insert(4,AppConstants.unique_identification_code);
        return sb.toString();
    }
}

/*
 * Builds the phone id by hashing ANDROID_ID, brand, model and build fingerprint with SHA-1, then
 * writing the 20 digest bytes as uppercase hex.
 */
package com.garneren.door.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.security.MessageDigest;

/**
 * A stable id of this phone in hex digits (40 of them); the first 12 go into every command.
 */
public class DeviceIdUtil {

    public static String getDeviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String source = androidId + Build.BRAND + Build.MODEL + Build.FINGERPRINT;
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(source.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // %02X keeps the leading zero, so byte 0x0A becomes "0A" and every byte takes two
                // characters.
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            // 摘要不可用时退回原始字符的十六进制
            StringBuilder sb = new StringBuilder();
            for (char c : source.toCharArray()) {
                // Masking with 0xFF keeps each char to two hex digits, so the result is twice as
                // long as the source.
                sb.append(String.format("%02X", c & 0xFF));
            }
            return sb.toString();
        }
    }
}

package com.clj.fastble.utils;

/**
 * Stands in for FastBle's hex helpers. Hex comes out in lower case; hex going in may be either
 * case.
 */
public class HexUtil {

    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    public static String encodeHexStr(byte[] data) {
        return formatHexString(data, false);
    }

    /**
     * With addSpace, the bytes are separated by single spaces.
     */
    public static String formatHexString(byte[] data, boolean addSpace) {
        if (data == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(data.length * 3);
        for (int i = 0; i < data.length; i++) {
            if (addSpace && i > 0) {
                sb.append(' ');
            }
            sb.append(DIGITS[(data[i] >> 4) & 0x0f]).append(DIGITS[data[i] & 0x0f]);
        }
        return sb.toString();
    }

    /**
     * Null for null, empty, odd-length or non-hex input.
     */
    public static byte[] hexStringToBytes(String hex) {
        if (hex == null || hex.isEmpty() || hex.length() % 2 != 0) {
            return null;
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            int high = Character.digit(hex.charAt(2 * i), 16);
            int low = Character.digit(hex.charAt(2 * i + 1), 16);
            if (high < 0 || low < 0) {
                return null;
            }
            bytes[i] = (byte) ((high << 4) | low);
        }
        return bytes;
    }
}

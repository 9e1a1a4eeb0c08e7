package com.zenvevel.ripple.data.encrypt;

import android.util.Base64;

/**
 * Base64 in the standard alphabet (with "+", "/" and "=" padding). encode gives one line with no
 * line breaks; decode also accepts text broken into lines.
 */
public class Base64Util {

    public static byte[] decode(String str) {
        // DEFAULT skips line breaks and throws IllegalArgumentException on malformed input.
        return Base64.decode(str, Base64.DEFAULT);
    }

    public static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}

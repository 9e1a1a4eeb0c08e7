/*
 * Holds one mutable static int request code, 0x0B (decimal 11).
 */
package com.zenvevel.ripple.data;

public class Configs {
    public static int REQUEST_SET_LIVE_WALLPAPER = 0X0B;
}

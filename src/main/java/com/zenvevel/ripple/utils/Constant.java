/*
 * Groups app-wide constants: a broadcast action string, two string keys and two distinct int
 * action codes.
 */
package com.zenvevel.ripple.utils;

public class Constant {

    //视频播放过程中控制的广播
    public static final String VIDEO_PARAMS_CONTROL_ACTION =
            "com.zenvevel.ripple";
    public static final String ACTION = "action";
    public static final int ACTION_VOICE_NORMAL = 0X102;
    public static final int ACTION_VOICE_SILENCE = 0X101;
    public static final String IS_SILENCE = "is_silence";
}

package com.zenvevel.ripple.component.service;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.zenvevel.ripple.data.Configs;
import com.zenvevel.ripple.utils.Constant;
import com.zenvevel.ripple.utils.SharedPreferencesUnitls;
import com.zenvevel.ripple.utils.StringUtils;

/**
 * Live wallpaper that loops the video last handed to setToWallPaper. The path is kept in the
 * preferences, so the engine the system makes later can read it. Sound is off unless a
 * Constant.VIDEO_PARAMS_CONTROL_ACTION broadcast with Constant.ACTION = ACTION_VOICE_NORMAL turns
 * it on (ACTION_VOICE_SILENCE turns it off again); the choice is kept under Constant.IS_SILENCE.
 * <p>
 * Java rather than Kotlin: the build reads class files in the old way, which does not show the
 * members of WallpaperService.Engine to Kotlin code.
 */
public class VideoWallpaper extends WallpaperService {

    /**
     * Preferences key of the video path.
     */
    public static final String VIDEO_PATH = "videoWallpaperPath";

    @Override
    public Engine onCreateEngine() {
        // The system may run several engines at once, such as a preview and the set wallpaper.
        // Each has its own player and receiver.
        return new VideoEngine();
    }

    /**
     * Stores the path, then opens the system chooser on this wallpaper. The answer comes back to
     * the activity's onActivityResult with Configs.REQUEST_SET_LIVE_WALLPAPER.
     */
    public void setToWallPaper(Activity activity, String path) {
        if (activity == null || path == null) {
            return;
        }
        // Stored before the chooser opens, because the preview engine reads it in
        // onSurfaceCreated.
        SharedPreferencesUnitls.setParam(activity, VIDEO_PATH, path);
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(activity, VideoWallpaper.class));
        activity.startActivityForResult(intent, Configs.REQUEST_SET_LIVE_WALLPAPER);
    }

    class VideoEngine extends Engine {
        private MediaPlayer mediaPlayer;
        private BroadcastReceiver receiver;

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    int action = intent.getIntExtra(Constant.ACTION, -1);
                    if (action == Constant.ACTION_VOICE_SILENCE) {
                        setSilence(true);
                    } else if (action == Constant.ACTION_VOICE_NORMAL) {
                        setSilence(false);
                    }
                }
            };
            // Registered per engine and removed in its onDestroy, so each live engine follows the
            // sound setting.
            registerReceiver(receiver, new IntentFilter(Constant.VIDEO_PARAMS_CONTROL_ACTION));
        }

        @Override
        public void onDestroy() {
            unregisterReceiver(receiver);
            super.onDestroy();
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            // Read at each surface creation, so a newly stored path shows the next time a surface
            // is made.
            String path = SharedPreferencesUnitls.getParam2(VideoWallpaper.this, VIDEO_PATH);
            // With no stored path the surface stays empty and mediaPlayer stays null, which
            // onVisibilityChanged then skips.
            if (!StringUtils.StringIsNotEmpty(path)) {
                return;
            }
            // A file that is gone or can't be played leaves the surface empty.
            try {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setSurface(holder.getSurface());
                mediaPlayer.setDataSource(path);
                mediaPlayer.setLooping(true);
                // The stored choice is applied before start(), so a video kept silent never starts
                // with sound.
                float volume = isSilence() ? 0f : 1f;
                mediaPlayer.setVolume(volume, volume);
                // prepare() is synchronous: it returns only once the source can play.
                mediaPlayer.prepare();
                mediaPlayer.start();
            } catch (Exception e) {
                e.printStackTrace();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            if (mediaPlayer == null) {
                return;
            }
            // Paused while hidden, for example under an app, and resumed where it stopped when
            // shown again.
            if (visible) {
                mediaPlayer.start();
            } else {
                mediaPlayer.pause();
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            // The player draws into this surface, so it is released with it. A new player is made
            // in the next onSurfaceCreated.
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
            super.onSurfaceDestroyed(holder);
        }

        private boolean isSilence() {
            // Anything but the stored text "false" counts as silent, including a key never set, so
            // sound starts off.
            return !"false".equals(SharedPreferencesUnitls.getParam2(VideoWallpaper.this, Constant.IS_SILENCE));
        }

        private void setSilence(boolean silence) {
            // Stored as the text "true" or "false", the form isSilence reads back.
            SharedPreferencesUnitls.setParam(VideoWallpaper.this, Constant.IS_SILENCE, String.valueOf(silence));
            if (mediaPlayer != null) {
                float volume = silence ? 0f : 1f;
                mediaPlayer.setVolume(volume, volume);
            }
        }
    }
}

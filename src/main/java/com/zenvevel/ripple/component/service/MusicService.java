/*
 * Plays one audio stream at a time in a bound Android service built on an IjkMediaPlayer with
 * MediaCodec options. A client binds, receives a myBind, and drives playback through IMusicplayer:
 * playCurrent loads a URL through the HttpProxyCacheServer proxy and starts looping playback,
 * playOrPuse toggles between pause and start, seekTo moves the position, and playPuse pauses.
 * State changes go out as broadcasts: play_state_update with isPlaying, start with songUrl, and
 * update with duration and position, sent about once a second by an UpdateThread. The looper flag
 * and setLooper keep at most one such thread referenced, and the player is released on unbind.
 */
package com.zenvevel.ripple.component.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;

import com.zenvevel.ripple.component.MyAPP;
import com.zenvevel.ripple.utils.SharedPreferencesUnitls;
import com.zenvevel.ripple.utils.StringUtils;
import com.danikula.videocache.HttpProxyCacheServer;

import java.io.IOException;
import java.io.Serializable;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class MusicService extends Service {
    private MediaPlayer player;//播放器
    /**
     * Created in onCreate and, if still null, created again by playOrPuse, seekTo or the update
     * thread.
     */
    private IjkMediaPlayer mMediaPlayer;
    /**
     * Read by UpdateThread on another thread, so it is volatile: a change is seen there at once.
     */
    private volatile boolean looper;//线程控制
    private String TAG = "MusicService";
    /**
     * The progress thread currently held; setLooper replaces it and stopThread clears it.
     */
    private UpdateThread update = null;
    /**
     * Set true by playCurrent and false by playPuse and by the reset path of playOrPuse; read only
     * when the player reports no positive duration.
     */
    private boolean isPlay = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // A failure here is printed and swallowed, leaving mMediaPlayer null until a later call
        // creates it.
        try {
            createMediaPlayer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new myBind();
    }

    private void createMediaPlayer() {
        mMediaPlayer = new IjkMediaPlayer();
        // These ijkplayer options turn on MediaCodec hardware decoding and let it handle rotation
        // and resolution changes.
        mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1);
        mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 1);
        mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-handle-resolution-change", 1);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // The thread is stopped before release so its loop is asked to end; SystemClock.sleep
        // ignores interrupts, so it leaves the loop at its next check, after its current sleep of
        // up to a second.
        stopThread();
        mMediaPlayer.reset();
        mMediaPlayer.release();
        // Leaving looper false also keeps onDestroy from releasing the player a second time.
        looper = false;
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        stopThread();
        if (mMediaPlayer != null) {
            // Release happens here only while looper is true; after onUnbind it is already false,
            // so the released player is not released again.
            if (looper) {
                mMediaPlayer.reset();
                mMediaPlayer.release();
                looper = false;
            }
        }
        super.onDestroy();
    }

    /**
     * Writes looper before starting the thread so the new thread's first check sees true; a call
     * with true while a thread runs interrupts it first, so repeated starts leave one thread
     * referenced.
     */
    private void setLooper(boolean isLoop) {
        this.looper = isLoop;
        if (looper) {
            stopThread();
            update = new UpdateThread();
            update.start();
        } else {
            stopThread();
        }
    }

    /**
     * A source that cannot be set: the progress thread stops and listeners learn nothing plays.
     */
    private void stopFailedSource() {
        setLooper(false);
        sendBroadcast(new Intent("play_state_update").putExtra("isPlaying", false));
    }

    /**
     * Interrupts the running thread, which then leaves its loop, and drops the reference.
     */
    private void stopThread() {
        if (update != null) update.interrupt();
        update = null;
    }

    /**
     * Broadcasts "update" with duration and position in milliseconds about once a second while
     * playing; the loop ends when looper turns false or the thread is interrupted.
     */
    class UpdateThread extends Thread {
        @Override
        public void run() {
            super.run();
            try {
                if (mMediaPlayer == null) {
                    createMediaPlayer();
                }
                while (looper && !isInterrupted()) {
                    if (mMediaPlayer.isPlaying()) {
                        if (mMediaPlayer != null) {
                            // getDuration and getCurrentPosition return long milliseconds cast to
                            // int; a three-minute track gives dura 180000, and values fit until
                            // about 24.8 days.
                            int duration = (int) mMediaPlayer.getDuration();
                            int position = (int) mMediaPlayer.getCurrentPosition();
                            Intent intent = new Intent("update");
                            intent.putExtra("dura", duration);
                            intent.putExtra("position", position);
                            sendBroadcast(intent);
                        }
                    }
                    //睡眠1秒
                    SystemClock.sleep(1000);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The operations a bound client calls on the binder it gets from onBind; it extends
     * Serializable, and myBind is its implementation.
     */
    public interface IMusicplayer extends Serializable {
        void playOrPuse(int songPosition, String songUrl);

        void seekTo(int msec);

        void playPuse();

        void playCurrent(String songUrl, int songPosition);
    }

    class myBind extends Binder implements IMusicplayer {

        @Override
        public void playOrPuse(final int songPosition, String songUrl) {
            // Every branch below puts isPlaying on this one intent, so each call that returns
            // normally ends with exactly one play_state_update broadcast.
            Intent intent = new Intent("play_state_update");
            if (mMediaPlayer == null) {
                createMediaPlayer();
            }

            // The branch is taken when StringUtils.StringIsNotEmpty returns true for the stored time,
            // and Long.valueOf then parses that same text.
            if (StringUtils.StringIsNotEmpty(SharedPreferencesUnitls.getParam2(getApplicationContext(), "MusicServicePlayTime"))) {
                // A stored value that is not a decimal long makes Long.valueOf throw
                // NumberFormatException, which leaves this method before any broadcast.
                long lastPlayTime = Long.valueOf(SharedPreferencesUnitls.getParam2(getApplicationContext(), "MusicServicePlayTime"));
                Log.d(TAG, "时间差值==" + (System.currentTimeMillis() - lastPlayTime));
                // Example: a stored time 300 ms before now takes this branch; one 800 ms before
                // now falls to the plain toggle below.
                if ((System.currentTimeMillis() - lastPlayTime) < 500) {
                    Log.d(TAG, "lastPlayTime<500");
                    // When the player reports no positive duration, isPlay decides between
                    // resetting it and loading songUrl afresh through playCurrent.
                    if (mMediaPlayer.getDuration() <= 0) {
                        if (isPlay) {
                            mMediaPlayer.reset();
                            intent.putExtra("isPlaying", false);
                            Log.d(TAG, "isPlay--------->true  getDuration()<=0,getDuration==" + mMediaPlayer.getDuration());
                            isPlay = false;
                        } else {
                            playCurrent(songUrl, 0);
                            intent.putExtra("isPlaying", true);
                            Log.d(TAG, "isPlay--------->false  getDuration()<=0,getDuration==" + mMediaPlayer.getDuration());
                        }

                    } else {
                        if (mMediaPlayer.isPlaying()) {
                            setLooper(false);
                            mMediaPlayer.pause();
                            intent.putExtra("isPlaying", false);
                            Log.d(TAG, "isPlaying--------->false  getDuration()>=0,getDuration==" + mMediaPlayer.getDuration());
                        } else {
                            setLooper(true);
                            mMediaPlayer.start();
                            intent.putExtra("isPlaying", true);
                            Log.d(TAG, "isPlaying--------->true  getDuration()>=0,getDuration==" + mMediaPlayer.getDuration());
                        }
                    }

                } else {//如果音乐在500毫秒之后切换
                    if (mMediaPlayer.isPlaying()) {
                        setLooper(false);
                        mMediaPlayer.pause();
                        intent.putExtra("isPlaying", false);
                        Log.d(TAG, "isPlaying--------->false  lastPlayTime)>500");

                    } else {

                        setLooper(true);
                        mMediaPlayer.start();
                        intent.putExtra("isPlaying", true);
                        Log.d(TAG, "isPlaying--------->true  lastPlayTime)>500");
                    }
                }
            } else {
                // With no stored time the call is a plain toggle: pause and stop the progress
                // thread, or start and run it.
                if (mMediaPlayer.isPlaying()) {
                    setLooper(false);
                    mMediaPlayer.pause();
                    intent.putExtra("isPlaying", false);
                    Log.d(TAG, "isPlaying--------->false  shareparence MusicService2PlayTime==null");

                } else {

                    setLooper(true);
                    mMediaPlayer.start();
                    intent.putExtra("isPlaying", true);
                    Log.d(TAG, "isPlaying--------->true  shareparence MusicService2PlayTime==null");
                }
            }
            sendBroadcast(intent);
        }

        @Override
        public void playPuse() {
            // Pauses only a playing player; the progress thread keeps running but sends nothing
            // while paused, and no play_state_update is broadcast.
            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
                isPlay = false;
            }
        }

        //播放音乐
        @Override
        public void playCurrent(String songUrl, int songPosition) {

            try {
                // The looper starts before the source is set, so progress broadcasts may begin
                // before playback does; a source that cannot be set stops it again and tells
                // listeners that nothing plays.
                setLooper(true);
                // Returns the player to its idle state, which setDataSource needs before a new
                // source can be set.
                mMediaPlayer.reset();
                // The player reads the proxy's local URL, so the stream goes through the cache
                // server instead of straight from songUrl.
                HttpProxyCacheServer proxy = MyAPP.Companion.getProxy(getApplicationContext());
                String proxyUrl = proxy.getProxyUrl(songUrl);
                mMediaPlayer.setDataSource(proxyUrl);
                mMediaPlayer.prepareAsync();
                mMediaPlayer.start();
                // With looping on, the track restarts at its end instead of stopping there.
                mMediaPlayer.setLooping(true);
                isPlay = true;
                Intent intent = new Intent("start");
                intent.putExtra("songUrl", songUrl);
                sendBroadcast(intent);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                stopFailedSource();
            } catch (SecurityException e) {
                e.printStackTrace();
                stopFailedSource();
            } catch (IllegalStateException e) {
                e.printStackTrace();
                stopFailedSource();
            } catch (IOException e) {

                e.printStackTrace();
                stopFailedSource();
            }
        }

        @Override
        public void seekTo(int msec) {
            // msec is a position in milliseconds; the player is created first if onCreate left it
            // null.
            if (mMediaPlayer == null) {
                createMediaPlayer();
            }
            mMediaPlayer.seekTo(msec);
        }
    }
}

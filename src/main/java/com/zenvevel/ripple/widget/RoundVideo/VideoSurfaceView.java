package com.zenvevel.ripple.widget.RoundVideo;

import android.content.Context;
import android.graphics.Outline;
import android.media.MediaPlayer;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * A SurfaceView that shows a MediaPlayer's video. Given a player, it sets itself as the player's
 * display and prepares the player (asynchronously) as soon as its surface exists; the caller's
 * OnPreparedListener then starts it. Once an aspect ratio (width / height) is given, the height
 * follows the measured width. Corners are rounded by the outline clip where the system has one
 * (Android 5.0 and later).
 *
 * Java rather than Kotlin: newer SurfaceView classes carry a hidden setCornerRadius(float) of
 * their own, which a Java method of the same name overrides without further ado.
 */
public class VideoSurfaceView extends SurfaceView {

    private float cornerRadius;
    private float videoAspectRatio;
    private MediaPlayer mediaPlayer;
    /**
     * Guards prepareAsync, so a surface created again after preparing only sets the display. Each
     * setMediaPlayer resets it.
     */
    private boolean prepareStarted;

    public VideoSurfaceView(Context context) {
        this(context, null);
    }

    public VideoSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // A player given before the surface existed is attached here.
                attachPlayer();
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    // The radius is read at each outline query, so setCornerRadius takes effect
                    // through invalidateOutline.
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), cornerRadius);
                }
            });
            setClipToOutline(true);
        }
    }

    public void setCornerRadius(float radius) {
        cornerRadius = radius;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            invalidateOutline();
        }
    }

    public void setVideoAspectRatio(float ratio) {
        videoAspectRatio = ratio;
        requestLayout();
    }

    /**
     * Attaches at once when the surface already exists; otherwise surfaceCreated does it.
     */
    public void setMediaPlayer(MediaPlayer player) {
        mediaPlayer = player;
        prepareStarted = false;
        Surface surface = getHolder().getSurface();
        if (surface != null && surface.isValid()) {
            attachPlayer();
        }
    }

    private void attachPlayer() {
        if (mediaPlayer == null) {
            return;
        }
        mediaPlayer.setDisplay(getHolder());
        // MediaPlayer throws IllegalStateException on a second prepareAsync once it is preparing
        // or prepared.
        if (!prepareStarted) {
            prepareStarted = true;
            mediaPlayer.prepareAsync();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Zero (not set yet) or a negative ratio keeps the ordinary measure. Example: width 1080
        // and ratio 1.5 give height 720.
        if (videoAspectRatio > 0) {
            setMeasuredDimension(getMeasuredWidth(), (int) (getMeasuredWidth() / videoAspectRatio));
        }
    }
}

/*
 * The player and the Surface come into being independently, and whichever arrives second attaches
 * to the other, either in onSurfaceTextureAvailable or through the setSurface call in openVideo.
 * openVideo always releases the old player first, so each path change or reopen builds a fresh
 * IjkMediaPlayer with the stored volume and listener. The prepared flag holds start, pause and
 * stop back until onPrepared has fired.
 */
package com.zenvevel.ripple.widget.ijkplayerVideo

import android.content.Context
import android.graphics.SurfaceTexture
import android.util.AttributeSet
import android.view.Surface
import android.view.TextureView
import android.widget.FrameLayout
import tv.danmaku.ijk.media.player.IMediaPlayer
import tv.danmaku.ijk.media.player.IjkMediaPlayer

/**
 * Plays a video through an IjkMediaPlayer onto a TextureView that fills this view.
 * setVideoPath opens the path and prepares it; the VideoPlayerListener gets every callback, and its
 * onPrepared is where playback starts. stop and release free the player but keep the path, so a
 * later start opens it again.
 */
open class IjkplayerVideoView_TextureView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        FrameLayout(context, attrs) {

    private val textureView = TextureView(context)
    private var player: IMediaPlayer? = null
    private var listener: VideoPlayerListener? = null
    private var path: String? = null
    private var surface: Surface? = null
    /**
     * This is set only in the prepared callback and cleared by release. start, pause and stop
     * touch the player only while it is true.
     */
    private var prepared = false
    /**
     * The volume is kept here so that a volume chosen before any player exists is applied to each
     * new player in openVideo.
     */
    private var leftVolume = 1f
    private var rightVolume = 1f

    init {
        textureView.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureAvailable(texture: SurfaceTexture, width: Int, height: Int) {
                surface = Surface(texture)
                player?.setSurface(surface)
            }

            override fun onSurfaceTextureSizeChanged(texture: SurfaceTexture, width: Int, height: Int) {}

            // The player is detached before the Surface is released. Returning true lets the
            // TextureView release the SurfaceTexture.
            override fun onSurfaceTextureDestroyed(texture: SurfaceTexture): Boolean {
                player?.setSurface(null)
                surface?.release()
                surface = null
                return true
            }

            override fun onSurfaceTextureUpdated(texture: SurfaceTexture) {}
        }
        addView(textureView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setListener(listener: VideoPlayerListener) {
        this.listener = listener
    }

    fun setVideoPath(path: String?) {
        this.path = path
        openVideo()
    }

    fun setVolume(leftVolume: Float, rightVolume: Float) {
        this.leftVolume = leftVolume
        this.rightVolume = rightVolume
        player?.setVolume(leftVolume, rightVolume)
    }

    /**
     * With no player, this opens the stored path again, or does nothing if no path is stored.
     * While a player is still preparing, this does nothing.
     */
    fun start() {
        val mp = player
        if (mp == null) {
            openVideo()
        } else if (prepared) {
            mp.start()
        }
    }

    fun pause() {
        val mp = player
        if (prepared && mp != null && mp.isPlaying) {
            mp.pause()
        }
    }

    fun stop() {
        if (prepared) {
            player?.stop()
        }
        release()
    }

    fun release() {
        player?.release()
        player = null
        prepared = false
    }

    private fun openVideo() {
        release()
        val videoPath = path ?: return
        val mp = IjkMediaPlayer()
        mp.setOnPreparedListener(IMediaPlayer.OnPreparedListener {
            prepared = true
            listener?.onPrepared(it)
        })
        // These calls pass the listener as it stands at open time, so a later setListener reaches
        // only onPrepared. onPrepared reads the field when it fires.
        mp.setOnCompletionListener(listener)
        mp.setOnBufferingUpdateListener(listener)
        mp.setOnSeekCompleteListener(listener)
        mp.setOnVideoSizeChangedListener(listener)
        mp.setOnErrorListener(listener)
        mp.setOnInfoListener(listener)
        mp.setVolume(leftVolume, rightVolume)
        surface?.let { mp.setSurface(it) }
        player = mp
        try {
            mp.setDataSource(videoPath)
            mp.prepareAsync()
        } catch (e: Exception) {
            // A path that cannot be opened leaves nothing playing; start() tries it again.
            e.printStackTrace()
            release()
        }
    }
}

package com.zenvevel.ripple.widget.ijkplayerVideo

import tv.danmaku.ijk.media.player.IMediaPlayer

/**
 * All the player callbacks of IjkplayerVideoView_TextureView in one object; every user overrides
 * each of them.
 */
abstract class VideoPlayerListener : IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnBufferingUpdateListener,
        IMediaPlayer.OnSeekCompleteListener,
        IMediaPlayer.OnVideoSizeChangedListener,
        IMediaPlayer.OnErrorListener,
        IMediaPlayer.OnInfoListener

/*
 * Robolectric tests drive the wallpaper detail pager against a local content server held in the
 * server field. Each test opens a category grid and then the detail screen at a position. It
 * clicks views or the download dialog's buttons, then polls with waitFor, runUntil or settle until
 * the expected view state, file, toast or started intent appears. The nested SystemWallpaper
 * shadow takes the place of WallpaperManager and keeps the last bitmap in a static field. Stopping
 * the server simulates a lost network, and a test that needs the network again starts a new server
 * and repoints UrlFactory at it.
 */
package com.zenvevel.ripple;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.google.android.gms.ads.reward.RewardItem;
import com.zenvevel.ripple.component.MyAPP;
import com.zenvevel.ripple.component.activity.WallpaperDetailActivity;
import com.zenvevel.ripple.component.activity.WallpaperListActivity;
import com.zenvevel.ripple.component.fragment.WallpaperDetialFragment;
import com.zenvevel.ripple.component.service.VideoWallpaper;
import com.zenvevel.ripple.data.Configs;
import com.zenvevel.ripple.data.UrlFactory;
import com.zenvevel.ripple.utils.WallpaperDetailAdmobMangerUtil;

import contentserver.ContentServer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The detail pager: save, set as wallpaper or live wallpaper, unlock and share. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WallpaperDetailTest.SystemWallpaper.class)
public class WallpaperDetailTest extends WallpaperTestBase {

    @Test
    public void pagerShowsVideoAndGifPagesAndSwipesOnToMore() throws Exception {
        // Registers the video URL with a 1000 ms duration and no preparation delay, so the shadow
        // player knows how to prepare it; this must happen before the detail page sets its data
        // source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(media("wave.mp4")), new ShadowMediaPlayer.MediaInfo(1000, 0));
        WallpaperDetailActivity detail = openDetail(openGrid("Live", true), 0);
        ViewPager pager = detail.findViewById(R.id.vp_wallpaper_detial);
        // Six pages, one for each wallpaper in the grid's first loaded page of the Live category.
        assertEquals(6, pager.getAdapter().getCount());
        // The video page plays: its still preview goes once the player is prepared.
        View video = currentPage(detail).getView();
        waitFor(() -> video.findViewById(R.id.iv_wallpaper_video_preview).getVisibility() == View.GONE);

        pager.setCurrentItem(1);
        settle();
        // The companion's bean follows the current page, and 102 is the second wallpaper the
        // server lists for Live.
        assertEquals(102, WallpaperDetailActivity.Companion.getBean().getId());
        WallpaperDetialFragment gif = currentPage(detail);
        waitFor(() -> gif.getIv_wallpaper_img1().getDrawable() instanceof GifDrawable);
        // Near the end of the pages the category's next page is appended.
        waitFor(() -> pager.getAdapter().getCount() == 8);

        // A long press previews the wallpaper with time and date, controls hidden.
        View image = currentPage(detail).getIv_wallpaper_img1();
        touch(image, MotionEvent.ACTION_DOWN, 100);
        // 400 ms of main-looper time passes with the finger still down, so the app's long-press
        // handling fires before the release.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(shown(detail, R.id.ll_time_date));
        assertFalse(shown(detail, R.id.iv_download));
        touch(image, MotionEvent.ACTION_UP, 100);
        assertFalse(shown(detail, R.id.ll_time_date));
        assertTrue(shown(detail, R.id.iv_download));
        // A swipe down closes the screen.
        touch(image, MotionEvent.ACTION_DOWN, 100);
        // Down at y 100 and up at y 200 is a 100-pixel downward drag, which the page handles as a
        // swipe down and finishes the activity.
        touch(image, MotionEvent.ACTION_UP, 200);
        assertTrue(detail.isFinishing());
    }

    @Test
    public void aPageThatFailsToLoadLoadsOnTheNextSwipe() throws Exception {
        WallpaperDetailActivity detail = openDetail(openGrid("Nature", false), 0);
        ViewPager pager = detail.findViewById(R.id.vp_wallpaper_detial);
        server.stop(); // the network goes while the next page is asked for
        pager.setCurrentItem(1);
        // isLoadMore returns to false once the failed request has come back, which is what lets a
        // later swipe ask for that page again.
        waitFor(() -> !detail.isLoadMore());
        // A new server on a free port has a new base URL, so UrlFactory must be repointed before
        // the next request or it would still go to the stopped one.
        server = ContentServer.start(0);
        UrlFactory.Companion.setBASE_URL(server.baseUrl());
        pager.setCurrentItem(2);
        waitFor(() -> pager.getAdapter().getCount() == 8);
    }

    @Test
    public void videoPlaysAgainWhenTheScreenComesBack() throws Exception {
        List<MediaPlayer> players = new ArrayList<>();
        // Every player the app creates is collected, because the test cannot reach the page's own
        // player directly.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // A 100000 ms duration keeps the video from reaching its end while the test runs.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(media("wave.mp4")), new ShadowMediaPlayer.MediaInfo(100000, 0));
        WallpaperListActivity grid = openGrid("Live", true);
        holderAt(grid.findViewById(R.id.swipe_target), 0).itemView.performClick();
        ActivityController<WallpaperDetailActivity> detail = open(WallpaperDetailActivity.class, shadowOf(grid).getNextStartedActivity());
        waitFor(() -> playing(players));
        detail.pause(); // a chooser comes on top
        assertFalse(playing(players));
        // Resuming restarts playback at once, so this check needs no polling.
        detail.resume();
        assertTrue(playing(players));
        detail.pause().stop(); // the user goes home, then comes back
        detail.restart().start().resume();
        // After stop and restart a new player may be made, so the check polls across all players
        // created so far.
        waitFor(() -> playing(players));
    }

    @Test
    public void saveWritesTheFileAndShowsSuccess() throws Exception {
        WallpaperDetailActivity detail = openDetail(openGrid("Nature", false), 0);
        dialogButton(detail, R.id.ll_localsave).performClick();
        assertTrue(shown(detail, R.id.rl_down_or_save_runing));
        // The download runs in the background, so the completed view is polled for rather than
        // checked at once.
        runUntil(() -> shown(detail, R.id.rl_down_or_save_completed));
        // The save produces exactly one file in the app's external files directory, a .png
        // byte-identical to the served stub.
        File[] files = detail.getExternalFilesDir(null).listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().endsWith(".png"));
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/catalogue/media/wallpapers/green.png")),
                Files.readAllBytes(files[0].toPath()));
        // The success view stays a moment while the app runs on, then goes.
        settle();
        assertTrue(shown(detail, R.id.rl_down_or_save_completed));
        // The success view is hidden on a delay, so it is still shown after settle and is gone
        // only after another 800 ms of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        assertFalse(shown(detail, R.id.rl_down_or_save_completed));
    }

    @Test
    public void failedDownloadsHideTheRunningViewAndSaySo() throws Exception {
        WallpaperDetailActivity detail = openDetail(openGrid("Nature", false), 0);
        server.stop(); // the network goes
        dialogButton(detail, R.id.ll_localsave).performClick();
        runUntil(() -> !shown(detail, R.id.rl_down_or_save_runing));
        assertEquals("Download fail", ShadowToast.getTextOfLatestToast());
        // A failed download writes nothing to the external files directory.
        assertEquals(0, detail.getExternalFilesDir(null).listFiles().length);

        // Setting a still fails the same way once it is no longer cached.
        Glide.get(app()).clearMemory();
        // Glide only clears its disk cache off the main thread, so a worker runs it and join
        // waits. With the memory cache also cleared, the still has to be fetched again from the
        // stopped server.
        Thread clear = new Thread(() -> Glide.get(app()).clearDiskCache());
        clear.start();
        clear.join();
        dialogButton(detail, R.id.ll_setaswallpaper).performClick();
        runUntil(() -> !shown(detail, R.id.rl_down_or_save_runing));
        assertEquals("Wallpaper set up fail", ShadowToast.getTextOfLatestToast());
        assertFalse(shown(detail, R.id.rl_down_or_save_completed));
    }

    @Test
    public void stillIsSetAsTheSystemWallpaper() throws Exception {
        // The static field outlives each test, so it is reset here to make sure the bitmap checked
        // below comes from this run.
        SystemWallpaper.bitmap = null;
        WallpaperDetailActivity detail = openDetail(openGrid("Nature", false), 0);
        dialogButton(detail, R.id.ll_setaswallpaper).performClick();
        runUntil(() -> shown(detail, R.id.rl_down_or_save_completed));
        assertEquals(270, SystemWallpaper.bitmap.getWidth()); // the still's own size
        assertEquals(480, SystemWallpaper.bitmap.getHeight());
    }

    @Test
    public void videoIsSetAsLiveWallpaperThroughTheChooser() throws Exception {
        // Both storage permissions are granted before the live-wallpaper path runs.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WallpaperDetailActivity detail = openDetail(openGrid("Live", true), 0);
        dialogButton(detail, R.id.ll_setaswallpaper).performClick();
        ShadowActivity shadow = shadowOf(detail);
        // The video is downloaded before the chooser starts, so the started activity is polled
        // for.
        runUntil(() -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult chooser = shadow.getNextStartedActivityForResult();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.intent.getAction());
        assertEquals(new ComponentName(detail, VideoWallpaper.class),
                chooser.intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        assertEquals(Configs.REQUEST_SET_LIVE_WALLPAPER, chooser.requestCode);
        // The VIDEO_PATH preference names the downloaded video. The file sits directly in the
        // external files directory and matches the served bytes.
        File video = new File(pref(VideoWallpaper.VIDEO_PATH));
        assertEquals(detail.getExternalFilesDir(null), video.getParentFile());
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/catalogue/media/wallpapers/wave.mp4")),
                Files.readAllBytes(video.toPath()));
        // Backing out of the chooser leaves no running view behind.
        assertTrue(shown(detail, R.id.rl_down_or_save_runing));
        // A cancelled result from the chooser is what hides the running view.
        shadow.receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
        assertFalse(shown(detail, R.id.rl_down_or_save_runing));
    }

    @Test
    public void adGatedWallpaperUnlocksOnlyWithTheReward() throws Exception {
        launchHome(); // the app's start makes the rewarded-ad manager
        WallpaperDetailAdmobMangerUtil ads = MyAPP.Companion.getWallpaperDetailAdmobMangerUtil();
        // Three ad slots are created, and the first slot's listener is set later, so both are
        // polled before the listener is used below.
        waitFor(() -> ads.getListAdmob().size() == 3 && ads.getListAdmob().get(0).getRewardedVideoAdListener() != null);
        // Position 2 opens wallpaper 203, which is ad-gated and not yet unlocked.
        WallpaperDetailActivity detail = openDetail(openGrid("Nature", false), 2);
        View play = currentPage(detail).getIv_video_play1();
        assertEquals(View.VISIBLE, play.getVisibility());
        assertFalse(shown(detail, R.id.rl_not_advert_can_show));

        // No ad loads by itself, so the play button leaves the wallpaper locked.
        play.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Nothing is stored yet under the category name plus id, the key that holds the unlock
        // flag.
        assertEquals("", pref("Nature203"));
        assertEquals(View.VISIBLE, play.getVisibility());
        assertFalse(shown(detail, R.id.rl_not_advert_can_show));

        // Firing the first slot's reward callback directly unlocks the wallpaper. It stores the
        // flag as "true", hides the play button and shows the no-advert view.
        ads.getListAdmob().get(0).getRewardedVideoAdListener().onRewarded(new RewardItem() {
        });
        settle();
        assertEquals("true", pref("Nature203"));
        assertEquals(View.GONE, play.getVisibility());
        assertTrue(shown(detail, R.id.rl_not_advert_can_show));
    }

    @Test
    public void shareOpensTheSendChooser() throws Exception {
        WallpaperDetailActivity detail = openDetail(openGrid("Nature", false), 0);
        detail.findViewById(R.id.ll_wallpaper_detail_share).performClick();
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.zenvevel.ripple"));
    }

    /**
     * The system wallpaper service for these tests. Robolectric 4.18.1's own WallpaperManager
     * shadow names android.app.wallpaper.WallpaperDescription, a class SDK 35 lacks, so with it
     * WallpaperManager cannot even initialise here. This one keeps the bitmap it is given.
     */
    @Implements(WallpaperManager.class)
    public static class SystemWallpaper {
        static Bitmap bitmap;

        @Implementation
        protected int setBitmap(Bitmap fullImage, Rect visibleCropHint, boolean allowBackup, int which) {
            bitmap = fullImage;
            // WallpaperManager.setBitmap returns a wallpaper id and 0 means failure, so a nonzero
            // value reports success to the caller.
            return 1;
        }
    }

    private static boolean playing(List<MediaPlayer> players) {
        // True when any player created so far is in the STARTED state.
        return players.stream().anyMatch(player -> shadowOf(player).getState() == ShadowMediaPlayer.State.STARTED);
    }

    private String media(String file) {
        // Builds the served URL of a stub media file, the same URL the app is given for that
        // wallpaper.
        return server.baseUrl() + "/media/wallpapers/" + file;
    }

    /** Opens the download dialog and finds one of its buttons. */
    private static View dialogButton(WallpaperDetailActivity detail, int id) {
        detail.findViewById(R.id.iv_download).performClick();
        // The dialog opened by the download icon is the latest dialog, so its buttons are looked
        // up there and not in the activity.
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    private static void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, and x is fixed at 100, so only the action and y
        // differ between calls. A gesture is formed by the order of calls.
        MotionEvent event = MotionEvent.obtain(now, now, action, 100, y, 0);
        view.dispatchTouchEvent(event);
        // The event is recycled after dispatch because obtain takes it from a shared pool.
        event.recycle();
    }
}

/*
 * Robolectric tests of MainActivity from launch: the splash giving way to the home tab, what a
 * first launch stores, the later-day interstitial request and rate dialog, switching among the
 * three tabs with the music service they start and stop, the rate dialog's buttons and the double
 * back press that exits. Launch state lives in shared preferences, read with pref().
 * firstCameOnAnotherDay() seeds it before launch() so a test can act as a return visit.
 */
package com.zenvevel.ripple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.InterstitialAd;
import com.zenvevel.ripple.component.MyAPP;
import com.zenvevel.ripple.component.activity.MainActivity;
import com.zenvevel.ripple.component.service.MusicService;
import com.zenvevel.ripple.utils.DateUtil;
import com.zenvevel.ripple.utils.SharedPreferencesUnitls;

import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestBase {

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Reads a stored string preference; the tests compare a key that was never written with the
     * empty string.
     */
    private static String pref(String key) {
        return SharedPreferencesUnitls.getParam2(app(), key);
    }

    /** Stores a first-launch day other than today, as a launch on a later day finds it. */
    private static void firstCameOnAnotherDay() {
        // Any day from 1 to 31 maps to a different day within 1..28: 5 becomes 6, 27 becomes 28,
        // 28 becomes 1, 31 becomes 4.
        int other = DateUtil.Companion.getCurrentDateNum() % 28 + 1;
        SharedPreferencesUnitls.setParam(app(), "isFirstDayComeIn", String.valueOf(other));
    }

    private MainActivity launch() throws Exception {
        // Starting from the package's launcher intent takes the same entry path as a tap on the
        // app icon.
        Intent intent = app().getPackageManager().getLaunchIntentForPackage("com.zenvevel.ripple");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // ll_real turning visible marks the end of the splash, and the tests read home views only
        // after that.
        waitFor(() -> activity.findViewById(R.id.ll_real).getVisibility() == View.VISIBLE);
        return activity;
    }

    private static int iconOf(MainActivity activity, int id) {
        // Tab icons are told apart by the resource id their drawable was created from.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void startShowsHomeAfterSplash() throws Exception {
        assertTrue(app() instanceof MyAPP);
        // Taken before launch, so the install time written during launch must be at or after it.
        long before = System.currentTimeMillis();
        MainActivity activity = launch();
        assertEquals(View.GONE, activity.findViewById(R.id.rl_splash).getVisibility());
        assertSame(activity.getMHomeFragment(), activity.getCurrentFragment());
        assertTrue(activity.getMHomeFragment().isVisible());
        assertTrue(activity.getMEmojiFragment().isHidden());
        assertTrue(activity.getMRingFragment().isHidden());
        // First launch: the day and the install time are stored, no ad and no rate dialog.
        assertEquals(String.valueOf(DateUtil.Companion.getCurrentDateNum()), pref("isFirstDayComeIn"));
        assertTrue(Long.parseLong(pref("FirsInstallTime")) >= before);
        // A first launch creates no interstitial at all, so the getter is null rather than holding
        // an unloaded ad.
        assertNull(activity.getMInterstitialAd());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void laterDayRequestsInterstitialAndOpensRateDialog() throws Exception {
        firstCameOnAnotherDay();
        // Read before launch to check that the later-day path leaves the stored first day
        // untouched.
        String firstDay = pref("isFirstDayComeIn");
        MainActivity activity = launch();
        InterstitialAd ad = activity.getMInterstitialAd();
        // The ad unit id comes from the string resource, which shows the later day built and
        // requested the interstitial.
        assertEquals(activity.getString(R.string.google_ad_screen_unit_id), ad.getAdUnitId());
        // The stand-in answers no fill: nothing is loaded, nothing is shown.
        assertFalse(ad.isLoaded());
        assertNull(shadowOf(activity).getNextStartedActivity());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // A later day keeps the original first day and writes no install time, so that key stays
        // empty.
        assertEquals(firstDay, pref("isFirstDayComeIn"));
        assertEquals("", pref("FirsInstallTime"));
    }

    @Test
    public void laterDayAfterFiveStarsRequestsInterstitialOnly() throws Exception {
        firstCameOnAnotherDay();
        // With the five-star flag stored as the string "true", the rate dialog is skipped while
        // the ad request still happens.
        SharedPreferencesUnitls.setParam(app(), "isClickFiveStarPraiseButton", "true");
        MainActivity activity = launch();
        assertEquals(activity.getString(R.string.google_ad_screen_unit_id), activity.getMInterstitialAd().getAdUnitId());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void tabsSwitchFragmentsIconsAndMusicService() throws Exception {
        // The ring lists bind the app's own MusicService; Robolectric hands over the binder it is given.
        ServiceController<MusicService> service = Robolectric.buildService(MusicService.class).create();
        ComponentName music = new ComponentName(app(), MusicService.class);
        shadowOf(app()).setComponentNameAndServiceForBindService(music, service.get().onBind(null));
        MainActivity activity = launch();
        activity.findViewById(R.id.btn_emoji).performClick();
        // Runs the fragment hide and show at once, so isVisible and isHidden read their new state.
        activity.getSupportFragmentManager().executePendingTransactions();
        assertSame(activity.getMEmojiFragment(), activity.getCurrentFragment());
        assertTrue(activity.getMEmojiFragment().isVisible());
        assertTrue(activity.getMHomeFragment().isHidden());
        assertEquals(R.drawable.icon_emoji_selected, iconOf(activity, R.id.iv_emoji));
        assertEquals(R.drawable.icon_wallpaper_noselect, iconOf(activity, R.id.iv_wallpaper));
        assertEquals(R.drawable.icon_ring_noselect, iconOf(activity, R.id.iv_ring));

        activity.findViewById(R.id.btn_ring).performClick();
        // The ring tab's current list binds MusicService by itself; getService() turning non-null
        // means the binding came through.
        waitFor(() -> activity.getMRingFragment().getCurrentFragment().getService() != null);
        assertSame(activity.getMRingFragment(), activity.getCurrentFragment());
        assertTrue(activity.getMEmojiFragment().isHidden());
        assertEquals(R.drawable.icon_ring, iconOf(activity, R.id.iv_ring));
        assertEquals(R.drawable.icon_emoji_unselected, iconOf(activity, R.id.iv_emoji));

        activity.findViewById(R.id.btn_wallpaper).performClick();
        // Idling the main looper runs the queued fragment change before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(activity.getMHomeFragment(), activity.getCurrentFragment());
        assertTrue(activity.getMRingFragment().isHidden());
        assertEquals(R.drawable.icon_wallpaper, iconOf(activity, R.id.iv_wallpaper));
        assertEquals(R.drawable.icon_ring_noselect, iconOf(activity, R.id.iv_ring));
        // Leaving the ring tab stops MusicService, recorded as the next stopped service.
        assertEquals(music, shadowOf(activity).getNextStoppedService().getComponent());

        // Clears earlier starts, so the check below sees only the start caused by going back to
        // the ring tab.
        shadowOf(activity).clearStartedServices();
        activity.findViewById(R.id.btn_ring).performClick();
        assertEquals(music, shadowOf(activity).getNextStartedService().getComponent());
        // Destroys the service created at the top of the test.
        service.destroy();
    }

    @Test
    public void rateDialogButtons() throws Exception {
        firstCameOnAnotherDay();
        // A component answering market: view intents is registered, so the five-star button's
        // store intent has an activity to resolve to.
        ComponentName store = new ComponentName("store.app", "store.app.Details");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("market");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(store);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(store, filter);
        MainActivity activity = launch();

        Dialog later = ShadowDialog.getLatestDialog();
        // While the rate dialog shows, the activity window is dimmed to half alpha, and dismissing
        // the dialog puts it back to 1.
        assertEquals(0.5f, activity.getWindow().getAttributes().alpha, 0f);
        later.findViewById(R.id.tv_maybe_later).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(later.isShowing());
        assertEquals(1f, activity.getWindow().getAttributes().alpha, 0f);
        // Maybe later writes no five-star flag and opens nothing.
        assertEquals("", pref("isClickFiveStarPraiseButton"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Opened again directly, so the other button can be tried on a fresh dialog.
        activity.showGoodAppraisalDialog();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_five_star_praise).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("true", pref("isClickFiveStarPraiseButton"));
        // The five-star button starts a view intent on the market: details URI of the app's own
        // package.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.zenvevel.ripple", intent.getDataString());
    }

    @Test
    public void backTwiceExitsAndOncePressOnlyToasts() throws Exception {
        MainActivity activity = launch();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first press is consumed and only shows the toast; the activity keeps running.
        assertTrue(activity.dispatchKeyEvent(back));
        assertEquals("Press the exit procedure again.", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // The second press within 2 s ends the process: the exit is turned into an exception here.
        SecurityManager previous = System.getSecurityManager();
        // checkPermission is left empty, so every other check passes, including putting the
        // previous manager back; only checkExit throws, which keeps the test JVM alive and carries
        // the exit status.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            activity.dispatchKeyEvent(back);
            // Reached only if the second press returned without exiting.
            fail("no exit");
        } catch (SecurityException e) {
            // Status 0 is the value the exit call passed.
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Restored in finally, so a failed assertion does not leave exits blocked for later
            // tests.
            System.setSecurityManager(previous);
        }
    }
}

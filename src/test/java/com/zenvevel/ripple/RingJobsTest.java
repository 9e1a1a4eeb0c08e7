/*
 * Robolectric tests of the ring tab and the ring detail screen against the content server: paging
 * and retry in both ring lists, row playback through MusicService and its progress broadcasts, the
 * detail pager with play and with setting ringtone, alarm and notification sounds, the
 * WRITE_SETTINGS prompt, and a list whose data arrives before its service binds. Before any test
 * launches MainActivity, setUpDevice() prepares what a device would supply: a MusicService bound
 * to the ring lists, an in-memory media store, player lengths for the catalogue files and cleared
 * adapter statics. ringTab() sets the shared main field, which openDetail() and the last test then
 * read.
 */
package com.zenvevel.ripple;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvevel.ripple.adapter.RingListAdapter;
import com.zenvevel.ripple.adapter.viewholder.FooterViewHolder;
import com.zenvevel.ripple.adapter.viewholder.RingListItemViewHolder;
import com.zenvevel.ripple.bean.RingListBean;
import com.zenvevel.ripple.component.activity.MainActivity;
import com.zenvevel.ripple.component.activity.RingPlayDetailActivity;
import com.zenvevel.ripple.component.fragment.RingListFragment;
import com.zenvevel.ripple.component.service.MusicService;
import com.zenvevel.ripple.data.UrlFactory;
import com.zenvevel.ripple.utils.StackSave;

import contentserver.ContentServer;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RingJobsTest.BlockingSleep.class)
public class RingJobsTest extends AppTestBase {

    /**
     * On a device SystemClock.sleep holds its thread; Robolectric's only moves its clock on, which
     * would make MusicService's once-a-second progress thread spin.
     */
    @Implements(value = SystemClock.class, isInAndroidSdk = false)
    public static class BlockingSleep extends ShadowPausedSystemClock {
        @Implementation
        protected static void sleep(long ms) {
            // Sleeps in real time, so a loop calling SystemClock.sleep(1000) waits about a second
            // per turn.
            try {
                Thread.sleep(ms);
            } catch (InterruptedException e) {
                // Puts the interrupt flag back, so a thread interrupted while sleeping can still
                // see it and stop.
                Thread.currentThread().interrupt();
            }
        }
    }

    /** The device's media store, as far as the app uses it: rows found by id or by file path. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Rows in insertion order, where a row's id is its index plus one; delete removes nothing,
         * so ids never shift.
         */
        private final List<ContentValues> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The new row's id is the new list size: the first insert returns a URI ending in /1,
            // the second one ending in /2.
            rows.add(values);
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Only _ID and DATA are returned, and assertDefault reads DATA as column 1.
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA});
            for (int id = 1; id <= rows.size(); id++) {
                String data = rows.get(id - 1).getAsString(MediaStore.MediaColumns.DATA);
                // With selection args, the first arg is matched against the stored file path and
                // the URI is ignored; without them, the URI's last segment must equal the row id,
                // so a URI ending in /2 finds the second row.
                if (args != null ? args[0].equals(data) : uri.getLastPathSegment().equals(String.valueOf(id))) {
                    cursor.addRow(new Object[] {id, data});
                }
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // One MIME type for every URI, as only sound files are stored here.
            return "audio/mpeg";
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Updates change nothing and report zero rows, so rows keep the values given at
            // insert.
            return 0;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The default zone at construction, put back in stopMusic() because one test changes it.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private ServiceController<MusicService> music;
    /**
     * Set by ringTab() and read afterwards by openDetail() and the last test.
     */
    private MainActivity main;

    @Before
    public void setUpDevice() throws Exception {
        // The system starts the app's own service when the ring list binds it; Robolectric hands
        // over the binder it is given.
        music = Robolectric.buildService(MusicService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class), music.get().onBind(null));
        // Registering under the media store authority sends the app's inserts and queries of media
        // store URIs to MediaStoreProvider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        // The lengths of the catalogue's sound files, as a device's player reads them.
        addMediaInfo("bell", 1567);
        addMediaInfo("ping", 1071);
        addMediaInfo("tone", 2064);
        // A fresh process: no list row has been played yet (the adapter keeps that row in statics).
        for (String name : new String[] {"currentIvPlayPause", "currentRingPoint", "currentRingPoint2", "currentRingHolder", "lastRingHolder"}) {
            // The fields are private statics, so they are opened by reflection and set with a null
            // target.
            Field field = RingListAdapter.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        // tv_paly_name is cleared through its companion setter instead of by reflection.
        RingListAdapter.Companion.setTv_paly_name(null);
    }

    @After
    public void stopMusic() {
        // Destroys the service built in setUpDevice() after each test, whatever it was still
        // playing.
        music.destroy();
        TimeZone.setDefault(zone);
    }

    private void addMediaInfo(String file, int ms) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.baseUrl() + "/media/rings/" + file + ".mp3"),
                new ShadowMediaPlayer.MediaInfo(ms, 0));
    }

    private RingListFragment ringTab(int page) throws Exception {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage("com.zenvevel.ripple");
        // Each call launches a new MainActivity and stores it in main, replacing any earlier one.
        main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        waitFor(() -> main.findViewById(R.id.ll_real).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.btn_ring).performClick();
        // Idling after the tab click runs the fragment change queued on the main looper before the
        // page is read.
        idle();
        // Page 0 is the ringtone list and page 1 the notification list, as the tests name them.
        return (RingListFragment) main.getMRingFragment().getList().get(page);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View loadStatus(RingListFragment list) {
        return list.getVw().findViewById(R.id.ring_list_load_status);
    }

    private static boolean retryShown(RingListFragment list) {
        // The status view and its child 1, the retry control, must both be visible; a visible
        // status with only its loading part showing does not count.
        return loadStatus(list).getVisibility() == View.VISIBLE
                && ((ViewGroup) loadStatus(list)).getChildAt(1).getVisibility() == View.VISIBLE;
    }

    private static boolean shows(RingListFragment list, int rings) {
        // One adapter item beyond the rings is the footer, so shows(list, 6) expects 7 items, with
        // the status view gone and an adapter set.
        return loadStatus(list).getVisibility() == View.GONE && list.getAdapter() != null
                && list.getAdapter().getItemCount() == rings + 1;
    }

    /** The list comes to rest, as after a short fling: its scroll listener sees it settle. */
    private static void settle(RingListFragment list) {
        RecyclerView rv = list.getVw().findViewById(R.id.rv_ring_list);
        // A one-pixel smooth scroll followed by stopScroll takes the list through a scrolling
        // state and back to idle, which fires the scroll listener without moving the rows.
        rv.smoothScrollBy(0, 1);
        rv.stopScroll();
    }

    private static ViewGroup.LayoutParams footer(RingListFragment list) {
        RecyclerView rv = list.getVw().findViewById(R.id.rv_ring_list);
        // The footer has to be laid out; an unbound footer gives a null holder here.
        RecyclerView.ViewHolder footer = rv.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1);
        return ((FooterViewHolder) footer).getFooter_ll_root().getLayoutParams();
    }

    /** Progress threads of the music service that are still running. */
    private static long updateThreads() {
        // Matched on a class name ending in MusicService$UpdateThread, the nested thread class,
        // and counted only while alive, so a replaced thread that has ended is left out.
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.isAlive() && t.getClass().getName().endsWith("MusicService$UpdateThread")).count();
    }

    private static RingListItemViewHolder row(RingListFragment list, int position) {
        RecyclerView rv = list.getVw().findViewById(R.id.rv_ring_list);
        // Null when the row is not laid out.
        return (RingListItemViewHolder) rv.findViewHolderForAdapterPosition(position);
    }

    private static int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static List<String> names(List<RingListBean.Data> rings) {
        List<String> names = new ArrayList<>();
        for (RingListBean.Data ring : rings) {
            names.add(ring.getName());
        }
        return names;
    }

    private RingPlayDetailActivity openDetail(int page, int position) throws Exception {
        RingListFragment list = ringTab(page);
        // Page 0 loads six rings and any other page four, the sizes the catalogue serves.
        waitFor(() -> shows(list, page == 0 ? 6 : 4));
        row(list, position).itemView.performClick();
        // The tap only records the intent, so the detail activity is built from it below.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(RingPlayDetailActivity.class.getName(), intent.getComponent().getClassName());
        RingPlayDetailActivity detail = Robolectric.buildActivity(RingPlayDetailActivity.class, intent).setup().get();
        idle();
        return detail;
    }

    private void allowWriteSettings(boolean allowed) {
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        // Sets the WRITE_SETTINGS app op for this uid and package; MODE_ERRORED is the denied
        // state.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(),
                allowed ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    /** Taps a set button and waits until the loading view is gone. */
    private static void setRing(RingPlayDetailActivity detail, int button) throws Exception {
        detail.findViewById(button).performClick();
        // Checked right after the click: the loading view shows before the download ends.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rl_ring_detail_loading).getVisibility());
        waitFor(() -> detail.findViewById(R.id.rl_ring_detail_loading).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rl_ring_detail_success).getVisibility());
    }

    /** The system default of that type is the file saved under BlossomRipple_Download/folder. */
    private void assertDefault(int type, String folder, String name, String media) throws Exception {
        // The folder is named after the sound type, so an alarm lands at
        // BlossomRipple_Download/Alarms/Bright Ping.mp3.
        File saved = new File(Environment.getExternalStorageDirectory(), "BlossomRipple_Download/" + folder + "/" + name);
        // The saved bytes must equal the catalogue file under stubs/catalogue/media/rings,
        // relative to the working directory, so the whole download was written.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/catalogue/media/rings", media)), Files.readAllBytes(saved.toPath()));
        // The default URI points into MediaStoreProvider; queried without selection args, it is
        // matched by its last segment, the row id.
        Uri uri = RingtoneManager.getActualDefaultRingtoneUri(app, type);
        try (Cursor cursor = app.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            // Column 1 is DATA, the path stored when the app inserted the row.
            assertEquals(saved.getAbsolutePath(), cursor.getString(1));
        }
    }

    /** Both lists retry after a failed load; load more appends each page once, then "No more data". */
    @Test
    public void ringListsLoadMoreAndRetry() throws Exception {
        // With the server down, both lists fail their first load and each shows its retry control.
        server.stop();
        RingListFragment tones = ringTab(0);
        RingListFragment notes = (RingListFragment) main.getMRingFragment().getList().get(1);
        waitFor(() -> retryShown(tones) && retryShown(notes));

        // Port 0 starts the server on any free port, so the new base URL has to be set before
        // retrying.
        server = ContentServer.start(0);
        UrlFactory.Companion.setBASE_URL(server.baseUrl());
        // A count of 4 makes the first load bring four of the six ringtones and the second load
        // the other two.
        tones.setCount(4);
        ((ViewGroup) loadStatus(tones)).getChildAt(1).performClick();
        waitFor(() -> shows(tones, 4));
        // Scrolled to the end: the second page is added once, to the list the detail screen pages.
        ((RecyclerView) tones.getVw().findViewById(R.id.rv_ring_list)).smoothScrollToPosition(4);
        waitFor(() -> shows(tones, 6));
        assertEquals(StackSave.Companion.getList_ringTones(), tones.getList());
        // Six names in order show the first page followed by the second, each added once.
        assertEquals(Arrays.asList("Morning Bell.mp3", "Soft Tone.mp3", "Bright Ping.mp3",
                "Evening Bell.mp3", "Low Tone.mp3", "Quick Ping.mp3"), names(tones.getList()));
        // A further call finds no page left: a toast says so and the item count stays at 7.
        tones.loadMoreData();
        waitFor(() -> "No more data".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shows(tones, 6));

        ((ViewGroup) loadStatus(notes)).getChildAt(1).performClick();
        // The notes list was never given a count, and its four rings arrive in one page.
        waitFor(() -> shows(notes, 4));
        assertEquals(Arrays.asList("Drop.mp3", "Chime.mp3", "Note.mp3", "Tick.mp3"), names(notes.getList()));
        // The row shows the stored name without its .mp3.
        assertEquals("Drop", row(notes, 0).getTv_ring_name().getText().toString());

        // No further page: the footer keeps its "no more" height for half a second, the main
        // thread free meanwhile, then collapses.
        int toasts = ShadowToast.shownToastCount();
        settle(notes);
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals(150, footer(notes).height);
        // idleFor moves the main looper's clock on by 500 ms and runs what was posted for that
        // span, after which the footer is 10 high.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(10, footer(notes).height);
    }

    /** A row's play button plays and pauses through MusicService; its broadcasts drive the row. */
    @Test
    public void rowPlaysAndPausesThroughMusicService() throws Exception {
        // Lengths shown on a device whose zone is off the whole hour are not shifted by it.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        RingListFragment tones = ringTab(0);
        waitFor(() -> shows(tones, 6));
        RingListItemViewHolder row = row(tones, 0);
        // Before playing, the row already shows a length; the player's own 1567 ms later replaces
        // it, cut to whole seconds as /00:01.
        assertEquals("/00:02", row.getTv_paly_duration().getText().toString());

        row.getIv_ring_play_or_stop().performClick();
        // idle() runs the click's main-thread work, so the icon and the play point are current.
        idle();
        assertEquals(R.drawable.icon_ring_stop, icon(row.getIv_ring_play_or_stop()));
        assertEquals(View.VISIBLE, row.getRing_play_point().getVisibility());
        // The service's progress broadcast brings the player's length of the 1.567 s bell.
        waitFor(() -> "/00:01".equals(row.getTv_paly_duration().getText().toString()));
        // Progress reads 00:00 or 00:01, depending on how much of the bell has played when it is
        // read.
        assertTrue(row.getTv_paly_progress().getText().toString().matches("00:0[01]"));
        // Another row's ring, then this one's again: each replaces the progress thread.
        row(tones, 1).getIv_ring_play_or_stop().performClick();
        row.getIv_ring_play_or_stop().performClick();
        // The two switches start further progress threads; the wait allows for a replaced thread
        // that is still inside its one-second sleep.
        waitFor(() -> updateThreads() == 1);

        row.getIv_ring_play_or_stop().performClick();
        idle();
        assertEquals(R.drawable.icon_ring_play, icon(row.getIv_ring_play_or_stop()));
        assertEquals(View.GONE, row.getRing_play_point().getVisibility());
        assertEquals(View.VISIBLE, row.getRing_play_point2().getVisibility());
    }

    /** The detail screen pages the list's rings, plays one and sets it as the ringtone. */
    @Test
    public void ringDetailPagesPlaysAndSetsTheRingtone() throws Exception {
        allowWriteSettings(true);
        // Row 1 of the ringtone list, so the detail opens on Soft Tone, the second ring.
        RingPlayDetailActivity detail = openDetail(0, 1);
        TextView name = detail.findViewById(R.id.tv_ring_detail_name);
        ViewPager pager = detail.findViewById(R.id.vp_ring_play_detail);
        assertEquals("Soft Tone", name.getText().toString());
        // The pager holds all six rings of the list and opens on the tapped one.
        assertEquals(6, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // Turning the page changes the name shown to the ring at position 2.
        pager.setCurrentItem(2);
        assertEquals("Bright Ping", name.getText().toString());

        // No list row was played first; the list's receiver hears the service too.
        ImageView play = detail.findViewById(R.id.iv_ring_detail_play);
        play.performClick();
        idle();
        // The first tap plays and shows the stop icon; the second pauses and shows play again.
        assertEquals(R.drawable.icon_ring_stop, icon(play));
        play.performClick();
        idle();
        assertEquals(R.drawable.icon_ring_play, icon(play));

        setRing(detail, R.id.ll_set_ringtone);
        // The ringtone is Bright Ping, the page turned to, not the tapped Soft Tone, and its bytes
        // are the catalogue's ping.mp3.
        assertDefault(RingtoneManager.TYPE_RINGTONE, Environment.DIRECTORY_RINGTONES, "Bright Ping.mp3", "ping.mp3");
        // A second kind of sound is saved in its own folder once the download folder exists.
        setRing(detail, R.id.ll_set_alarm);
        assertDefault(RingtoneManager.TYPE_ALARM, Environment.DIRECTORY_ALARMS, "Bright Ping.mp3", "ping.mp3");

        // A download that fails lifts the loading view and sets nothing.
        server.stop();
        detail.findViewById(R.id.ll_set_notification).performClick();
        waitFor(() -> detail.findViewById(R.id.rl_ring_detail_loading).getVisibility() == View.GONE);
        // Nothing was inserted for notifications, so the system default stays null.
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_NOTIFICATION));
    }

    /** Without WRITE_SETTINGS: a dialog asks ("No" hides the loading view, "Yes" opens the setting). */
    @Test
    public void withoutWriteSettingsTheAppAsksAndSetsNothing() throws Exception {
        allowWriteSettings(false);
        // Row 0 of the ringtone list.
        RingPlayDetailActivity detail = openDetail(0, 0);
        View loading = detail.findViewById(R.id.rl_ring_detail_loading);
        // While the permission is denied, the tap brings up the dialog and nothing is set while it
        // is open.
        detail.findViewById(R.id.ll_set_ringtone).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE));
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(View.GONE, loading.getVisibility());

        detail.findViewById(R.id.ll_set_ringtone).performClick();
        // The new dialog is waited for by identity, because the first one stays the latest until
        // another shows.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != ask);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(View.GONE, loading.getVisibility());
        // Yes starts the system screen for managing write settings, on a package: URI naming this
        // app.
        Intent settings = shadowOf(detail).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, settings.getAction());
        assertEquals("package:com.zenvevel.ripple", settings.getDataString());
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE));
    }

    /** Rings that arrive before the service connects are shown once it does. */
    @Test
    public void listShowsWhenItsDataComesBeforeTheService() throws Exception {
        // Marking MusicService unbindable means no connection callback comes when the list binds,
        // so its data loads with no service.
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, MusicService.class));
        RingListFragment tones = ringTab(0);
        // Waits on the fragment's own list, because the data arrives here ahead of the service.
        waitFor(() -> tones.getList().size() == 6);
        // The connection callback is called by hand with the service's binder, as for a late bind.
        tones.getConn().onServiceConnected(new ComponentName(app, MusicService.class), music.get().onBind(null));
        idle();
        assertTrue(shows(tones, 6));
        row(tones, 0).itemView.performClick();
        // A row tap starting the detail activity shows the late-shown list responds like one bound
        // from the start.
        assertNotNull(shadowOf(main).getNextStartedActivity());
    }
}

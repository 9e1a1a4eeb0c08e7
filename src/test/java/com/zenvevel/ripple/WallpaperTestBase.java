/*
 * Base for Robolectric tests that drive the wallpaper screens. open builds and fully sets up an
 * activity, records its controller and lets the main looper run. The After hook closes every
 * recorded screen, newest first. The navigation helpers chain: launch home or a category grid, tap
 * a grid tile, then open the detail pager with the intent that tap started. Before each test the
 * StackSave holders are reset so data from an earlier test does not carry over. The looper helpers
 * either advance main-looper time by 100 ms (settle) or run tasks one by one until a condition
 * holds, failing after ten seconds.
 */
package com.zenvevel.ripple;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenvevel.ripple.adapter.viewholder.WallpaperListItemImgHolder;
import com.zenvevel.ripple.component.activity.MainActivity;
import com.zenvevel.ripple.component.activity.WallpaperDetailActivity;
import com.zenvevel.ripple.component.activity.WallpaperListActivity;
import com.zenvevel.ripple.component.fragment.WallpaperDetialFragment;
import com.zenvevel.ripple.utils.SharedPreferencesUnitls;
import com.zenvevel.ripple.utils.StackSave;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** Opens the wallpaper screens the way the app does, and closes them after each test. */
public abstract class WallpaperTestBase extends AppTestBase {
    /**
     * Controllers opened through open(), in opening order; close removes the entry, so each screen
     * is torn down at most once.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void freshProcess() {
        // Process-wide holders start empty in a new process.
        StackSave.Companion.setHomeDataBeanF(null);
        StackSave.Companion.setWallpaperBeanList(new ArrayList<>());
    }

    @After
    public void closeScreens() {
        // Goes backwards so the latest screen closes first, and because close removes entries from
        // opened, which a for-each loop would not allow.
        for (int i = opened.size() - 1; i >= 0; i--) {
            close(opened.get(i));
        }
    }

    protected static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    protected <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        // setup() runs create, start, postCreate, resume and visible, so the screen is resumed
        // when it is returned.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        // Lets work posted during setup, up to 100 ms of looper time, run before callers read
        // views.
        settle();
        return controller;
    }

    /** Closes the screen as leaving it would, so it no longer takes part. */
    protected void close(Activity activity) {
        for (ActivityController<?> controller : opened) {
            // Matched by identity; an activity not opened through open() is left alone.
            if (controller.get() == activity) {
                close(controller);
                return;
            }
        }
    }

    private void close(ActivityController<?> controller) {
        // remove gives false for a controller already closed, so pause, stop and destroy run once
        // per screen.
        if (opened.remove(controller)) {
            controller.pause().stop().destroy();
        }
    }

    protected static Intent launchIntent() {
        // getLaunchIntentForPackage gives null if the package has no launcher activity.
        return app().getPackageManager().getLaunchIntentForPackage("com.zenvevel.ripple");
    }

    /** MainActivity from the launcher intent, with the home feed's first page shown. */
    protected MainActivity launchHome() throws Exception {
        MainActivity main = open(MainActivity.class, launchIntent()).get();
        RecyclerView rows = main.findViewById(R.id.home_recyclerview);
        // Home counts as ready only once both the feed adapter and the logger exist.
        waitFor(() -> rows.getAdapter() != null && main.getLogger() != null);
        settle();
        return main;
    }

    /** The category grid, started with the extras a home row's "more" puts. */
    protected WallpaperListActivity openGrid(String category, boolean isVideo) throws Exception {
        Intent intent = new Intent(app(), WallpaperListActivity.class)
                .putExtra("category", category).putExtra("isVideo", isVideo);
        WallpaperListActivity grid = open(WallpaperListActivity.class, intent).get();
        waitFor(() -> grid.getAdapter() != null);
        settle();
        return grid;
    }

    /** Taps the grid tile at the position and opens the detail pager with the intent it started. */
    protected WallpaperDetailActivity openDetail(WallpaperListActivity grid, int position) throws Exception {
        // holderAt scrolls first, because a tile that is not laid out has no view holder.
        RecyclerView.ViewHolder holder = holderAt(grid.findViewById(R.id.swipe_target), position);
        // Image tiles are tapped on their image view, other rows on the whole item view.
        if (holder instanceof WallpaperListItemImgHolder) {
            ((WallpaperListItemImgHolder) holder).getWallpaper_img().performClick();
        } else {
            holder.itemView.performClick();
        }
        // Robolectric records started activities instead of launching them, so the detail screen
        // is opened by hand with the recorded intent.
        Intent intent = shadowOf(grid).getNextStartedActivity();
        // Each call removes one recorded start, so the loop ends once none is left.
        while (shadowOf(grid).getNextStartedActivityForResult() != null) {
            // what was started before is done with
        }
        return open(WallpaperDetailActivity.class, intent).get();
    }

    protected static WallpaperDetialFragment currentPage(WallpaperDetailActivity detail) {
        ViewPager pager = detail.findViewById(R.id.vp_wallpaper_detial);
        // The cast expects the detail activity's own adapter; any other adapter throws
        // ClassCastException.
        return ((WallpaperDetailActivity.WallpaperDetialFraAdapter) pager.getAdapter()).getCurrentFragment();
    }

    protected static RecyclerView.ViewHolder holderAt(RecyclerView list, int position) {
        list.scrollToPosition(position);
        settle();
        // Null if the position is out of range or its row is still not laid out after scrolling
        // and settling.
        return list.findViewHolderForAdapterPosition(position);
    }

    protected static boolean shown(Activity activity, int id) {
        // findViewById gives null for an id not in the layout, and then this throws
        // NullPointerException; INVISIBLE and GONE both count as not shown.
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    protected static String pref(String key) {
        return SharedPreferencesUnitls.getParam2(app(), key);
    }

    /** What the adapter reports from now on: "inserted 6 2" for two rows inserted at 6, or "changed 0 4". */
    protected static List<String> changes(RecyclerView.Adapter<?> adapter) {
        // Only insertions and range changes are recorded, and changes with a payload still reach
        // the two-argument method; removals, moves and notifyDataSetChanged add nothing.
        List<String> changes = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                changes.add("inserted " + start + " " + count);
            }

            @Override
            public void onItemRangeChanged(int start, int count) {
                changes.add("changed " + start + " " + count);
            }
        });
        return changes;
    }

    protected static void settle() {
        // Advances the main looper's clock by 100 ms and runs every task due by then; tasks posted
        // further ahead stay queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Runs main-thread tasks one at a time, so a state that the next task undoes can be seen. */
    protected static void runUntil(Callable<Boolean> condition) throws Exception {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // The deadline is wall-clock time, not looper time, so a condition that never holds fails
        // instead of hanging.
        long end = System.currentTimeMillis() + 10000;
        // The condition is checked before every task, so the method returns at once if it already
        // holds.
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // With nothing queued, sleeps 10 ms so work on other threads has time to post to the
            // main looper.
            if (looper.isIdle()) {
                Thread.sleep(10);
            } else {
                looper.runOneTask();
            }
        }
    }

}

/*
 * Robolectric tests cover the category grid and the Collection screen against the local content
 * server. They open a grid from the home screen or by intent and read each tile's wallpaper by
 * tapping it. They trigger load-more and refresh on the SwipeToLoadLayout and poll until the
 * adapter reaches the expected count. Unlock and collection state live in preferences keyed by
 * category name plus id; a "colection" suffix marks collections. The tests set these with
 * SharedPreferencesUnitls and read them with pref. collection() opens a fresh Collection screen
 * and closes it on each call, so it reflects the preferences at that moment.
 */
package com.zenvevel.ripple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvevel.ripple.adapter.WallpaperCollectionListAdapter;
import com.zenvevel.ripple.bean.WallpaperlistBeanF;
import com.zenvevel.ripple.component.activity.MainActivity;
import com.zenvevel.ripple.component.activity.WallpaperCollectionListActivity;
import com.zenvevel.ripple.component.activity.WallpaperDetailActivity;
import com.zenvevel.ripple.component.activity.WallpaperListActivity;
import com.zenvevel.ripple.data.UrlFactory;
import com.zenvevel.ripple.utils.SharedPreferencesUnitls;
import com.zenvevel.ripple.widget.swipeToLoadLayout.SwipeToLoadLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The category grid, and collecting with the Collection screen. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperListTest extends WallpaperTestBase {

    @Test
    public void moreOpensTheCategoryGridWithLocksAndLoadsMore() throws Exception {
        // The flag is set before launch so the grid reads wallpaper 206 as unlocked when it binds.
        SharedPreferencesUnitls.setParam(app(), "Nature206", "true"); // unlocked by an earlier reward
        MainActivity main = launchHome();
        RecyclerView rows = main.findViewById(R.id.home_recyclerview);
        // Row 2 of the home list is the Nature category, as the title check below confirms.
        holderAt(rows, 2).itemView.findViewById(R.id.ll_more_wallpaper).performClick();
        Intent more = shadowOf(main).getNextStartedActivity();
        WallpaperListActivity grid = open(WallpaperListActivity.class, more).get();
        // The grid's adapter is set only after its first page arrives, so it is polled for.
        waitFor(() -> grid.getAdapter() != null);
        settle();

        assertEquals("Nature", ((TextView) grid.findViewById(R.id.tv_wallpaper_title)).getText().toString());
        RecyclerView list = grid.findViewById(R.id.swipe_target);
        assertEquals(3, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        assertEquals(Arrays.asList(201, 202, 203, 204, 205, 206), tiles(grid));
        // Only the ad-gated wallpaper not yet unlocked carries the lock.
        assertEquals(Arrays.asList(false, false, true, false, false, false), locks(list));

        SwipeToLoadLayout swipe = grid.findViewById(R.id.walpaperlist_swipeToLoad);
        // changes records the adapter's change notifications from this point on.
        List<String> changes = changes(list.getAdapter());
        swipe.setLoadingMore(true);
        waitFor(() -> list.getAdapter().getItemCount() == 8);
        // The next page's tiles are inserted after the shown ones.
        assertEquals(Arrays.asList("inserted 6 2"), changes);
        assertEquals(Arrays.asList(201, 202, 203, 204, 205, 206, 207, 208), tiles(grid));

        // The category has no third page: the grid stays as it is.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        swipe.setLoadingMore(true);
        // Twenty rounds of a 20 ms sleep and settle give a background request time to return. The
        // count staying at 8 shows that no third page was added.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(20);
            settle();
        }
        assertEquals(8, list.getAdapter().getItemCount());

        grid.findViewById(R.id.rl_back_btn).performClick();
        assertTrue(grid.isFinishing());
    }

    @Test
    public void failedLoadMoreAsksForThatPageAgain() throws Exception {
        WallpaperListActivity grid = openGrid("Nature", false);
        SwipeToLoadLayout swipe = grid.findViewById(R.id.walpaperlist_swipeToLoad);
        // Only this load-more request goes to the closed port, because the real URL is restored
        // right after it is sent.
        UrlFactory.Companion.setBASE_URL(closedPortUrl());
        swipe.setLoadingMore(true);
        UrlFactory.Companion.setBASE_URL(server.baseUrl());
        // page_on drops back to 0 when the failure returns, so the next load-more asks for the
        // same page.
        waitFor(() -> WallpaperListActivity.Companion.getPage_on() == 0); // the failure has come back
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        swipe.setLoadingMore(true);
        waitFor(() -> grid.getAdapter().getItemCount() == 8);
        assertEquals(Arrays.asList(201, 202, 203, 204, 205, 206, 207, 208), tiles(grid));
    }

    @Test
    public void comingBackAfterARefreshShortenedTheGrid() throws Exception {
        Intent intent = new Intent(app(), WallpaperListActivity.class).putExtra("category", "Nature");
        ActivityController<WallpaperListActivity> controller = open(WallpaperListActivity.class, intent);
        WallpaperListActivity grid = controller.get();
        RecyclerView list = grid.findViewById(R.id.swipe_target);
        waitFor(() -> grid.getAdapter() != null);
        ((SwipeToLoadLayout) grid.findViewById(R.id.walpaperlist_swipeToLoad)).setLoadingMore(true);
        waitFor(() -> list.getAdapter().getItemCount() == 8);
        // Tapping tile 7 makes the last loaded wallpaper the grid's current one before the list
        // shrinks.
        holderAt(list, 7).itemView.findViewById(R.id.iv_wallpaper_viewimg).performClick();

        // A pull to refresh goes back to the first page, then the user leaves and comes back.
        ((SwipeToLoadLayout) grid.findViewById(R.id.walpaperlist_swipeToLoad)).setRefreshing(true);
        // A refresh reloads only the first page, so the grid drops from eight to six items.
        waitFor(() -> list.getAdapter().getItemCount() == 6);
        controller.pause().resume();
        // Pause and resume keep the refreshed six items, even though the tapped tile lay beyond
        // them.
        assertEquals(6, list.getAdapter().getItemCount());
    }

    @Test
    public void liveGridShowsAVideoByItsStill() throws Exception {
        WallpaperListActivity grid = openGrid("Live", true);
        ImageView tile = holderAt(grid.findViewById(R.id.swipe_target), 0).itemView.findViewById(R.id.iv_wallpaper_viewvideo);
        // The tile starts on the loading placeholder and is replaced once the video's still has
        // loaded.
        waitFor(() -> shadowOf(tile.getDrawable()).getCreatedFromResId() != R.drawable.pic_loading_round);
    }

    @Test
    public void collectionListsExactlyTheCollectedWallpapers() throws Exception {
        WallpaperListActivity grid = openGrid("Nature", false);
        WallpaperDetailActivity detail = openDetail(grid, 0);
        detail.findViewById(R.id.iv_colection).performClick();
        // Collecting stores "true" under the category name, the id and the "colection" suffix.
        assertEquals("true", pref("Nature201colection"));
        ((ViewPager) detail.findViewById(R.id.vp_wallpaper_detial)).setCurrentItem(1);
        settle();
        detail.findViewById(R.id.iv_colection).performClick();
        close(detail);
        assertEquals(Arrays.asList(201, 202), collection());

        // Already collected: the detail shows it so, and a tap takes it out again.
        detail = openDetail(grid, 0);
        ImageView star = detail.findViewById(R.id.iv_colection);
        // A wallpaper that is already collected opens with the filled collection icon.
        assertEquals(R.drawable.icon_colection, shadowOf(star.getDrawable()).getCreatedFromResId());
        star.performClick();
        assertEquals("false", pref("Nature201colection"));
        close(detail);
        assertEquals(Arrays.asList(202), collection());
    }

    @Test
    public void collectionIsEmptyWhenNothingWasCollected() throws Exception {
        openGrid("Nature", false); // a browsed category stays in the shared list
        assertEquals(new ArrayList<Integer>(), collection());
        // An empty collection also shows this toast.
        assertEquals("You currently have no collection", ShadowToast.getTextOfLatestToast());
    }

    /** Ids of the wallpapers the Collection screen lists. */
    private List<Integer> collection() {
        // A fresh screen is opened on each call so that it reads the current preferences.
        WallpaperCollectionListActivity screen = open(WallpaperCollectionListActivity.class,
                new Intent(app(), WallpaperCollectionListActivity.class)).get();
        RecyclerView list = screen.findViewById(R.id.swipe_target);
        List<Integer> ids = new ArrayList<>();
        for (WallpaperlistBeanF.Data bean : ((WallpaperCollectionListAdapter) list.getAdapter()).getInfo()) {
            ids.add(bean.getId());
        }
        // The adapter's info list and its item count must agree, so the ids reflect what is
        // actually displayed.
        assertEquals(ids.size(), list.getAdapter().getItemCount());
        // The screen is closed so the next call opens a new one.
        close(screen);
        return ids;
    }

    /** The wallpaper each grid tile opens, tapped one by one. */
    private static List<Integer> tiles(WallpaperListActivity grid) {
        RecyclerView list = grid.findViewById(R.id.swipe_target);
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Each tap sets the grid's info bean to that tile's wallpaper.
            holderAt(list, i).itemView.findViewById(R.id.iv_wallpaper_viewimg).performClick();
            ids.add(grid.getInfoBean().getId());
            // The started detail intent is taken off the queue so later checks see only new
            // starts.
            shadowOf(grid).getNextStartedActivity();
        }
        return ids;
    }

    private static List<Boolean> locks(RecyclerView list) {
        List<Boolean> locks = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View lock = holderAt(list, i).itemView.findViewById(R.id.iv_wallpaper_viewimg_lock);
            // A tile counts as locked only when its lock icon is VISIBLE; GONE and INVISIBLE both
            // count as unlocked.
            locks.add(lock.getVisibility() == View.VISIBLE);
        }
        return locks;
    }
}

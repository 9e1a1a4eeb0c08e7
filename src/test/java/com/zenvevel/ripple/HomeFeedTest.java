/*
 * Robolectric tests of the home tab of MainActivity: the feed list with its header, category rows
 * and footer, paging as it scrolls, retry when the first request fails or there is no network, a
 * tile opening WallpaperDetailActivity, and the native ad row. The tests treat adapter position 0
 * as the header and the last position as the footer, and categories() and footerSays() read rows
 * on that layout.
 */
package com.zenvevel.ripple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.ads.NativeAd;
import com.zenvevel.ripple.adapter.viewholder.FooterViewHolder;
import com.zenvevel.ripple.adapter.viewholder.HomeFraChildRecyclerPicFourFbAdItemHolder;
import com.zenvevel.ripple.adapter.viewholder.HomeFraWallpaperItemPicOneHolder;
import com.zenvevel.ripple.adapter.viewholder.HomeFragHeaderViewHolder;
import com.zenvevel.ripple.component.activity.MainActivity;
import com.zenvevel.ripple.component.activity.WallpaperCollectionListActivity;
import com.zenvevel.ripple.component.activity.WallpaperDetailActivity;
import com.zenvevel.ripple.data.UrlFactory;
import com.zenvevel.ripple.utils.DateUtil;
import com.zenvevel.ripple.utils.LoadFacebookAd;
import com.zenvevel.ripple.widget.LoadStatusView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home feed of wallpaper categories and its ad rows, and its tiles into the detail pager. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest extends WallpaperTestBase {

    @Test
    public void homeFeedShowsCategoriesAndLoadsPagesToTheEnd() throws Exception {
        MainActivity main = launchHome();
        RecyclerView rows = main.findViewById(R.id.home_recyclerview);
        // The load status view is gone, so the first page has arrived and the list shows rows
        // rather than a loading or retry state.
        assertEquals(View.GONE, main.findViewById(R.id.home_load_status).getVisibility());

        HomeFragHeaderViewHolder header = (HomeFragHeaderViewHolder) holderAt(rows, 0);
        assertEquals(DateUtil.Companion.getCurrentMonthNumStr() + " " + DateUtil.Companion.getCurrentDateNumOrderStr(),
                header.getTv_time().getText().toString());
        assertEquals(3, header.getBanner().getAdapter().getCount());
        // Tapping the collection entry only records an intent for WallpaperCollectionListActivity;
        // that activity is never created here.
        header.getLl_home_collection().performClick();
        assertEquals(WallpaperCollectionListActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // With one page loaded the adapter has four items (header, Live, Nature, footer), so
        // categories() reads positions 1 and 2.
        assertEquals(Arrays.asList("Live +8", "Nature +8"), categories(rows));
        // The single-cover row shows its category's Caption image once loaded.
        ImageView cover = ((HomeFraWallpaperItemPicOneHolder) holderAt(rows, 2)).getWallpaper_1();
        waitFor(() -> shadowOf(cover.getDrawable()).getCreatedFromResId() != R.drawable.pic_loading_horizontal);
        // The Live row's first tile, a video, shows its still once loaded.
        ImageView video = ((RecyclerView) holderAt(rows, 1).itemView.findViewById(R.id.recycle_picfour))
                .findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.wallpaper_picfour_item);
        waitFor(() -> shadowOf(video.getDrawable()).getCreatedFromResId() != R.drawable.pic_loading_round);

        // Taken before the scroll, so the recorded changes hold only what loading the second page
        // did.
        List<String> changes = changes(rows.getAdapter());
        scrollToEnd(rows);
        // Six items means header, four category rows and footer, so the wait ends only once the
        // second page's two rows are in.
        waitFor(() -> rows.getAdapter().getItemCount() == 6);
        // The next page's rows are inserted before the footer; the rows shown are left as they are.
        assertEquals(Arrays.asList("inserted 3 2"), changes);
        assertEquals(Arrays.asList("Live +8", "Nature +8", "City +8", "Abstract +8"), categories(rows));

        // The next page is empty: the footer says so at its full height, and no row is added.
        rows.smoothScrollToPosition(5);
        // settle() runs inside the condition so each poll lets the scroll and the footer's rebind
        // move on before the text is read.
        waitFor(() -> {
            settle();
            return footerSays(rows, "No more content");
        });
        // The footer root's height is read from its layout params after the end-of-list bind.
        assertEquals(150, ((FooterViewHolder) rows.findViewHolderForAdapterPosition(5)).getFooter_ll_root().getLayoutParams().height);
        // Still six items: the empty page added nothing.
        assertEquals(6, rows.getAdapter().getItemCount());
    }

    @Test
    public void homeTileOpensTheDetailPagerOnIt() throws Exception {
        MainActivity main = launchHome();
        // Position 1 of the home list is the Live row; its nested recycle_picfour strip holds the
        // tiles.
        RecyclerView strip = holderAt(main.findViewById(R.id.home_recyclerview), 1).itemView.findViewById(R.id.recycle_picfour);
        strip.findViewHolderForAdapterPosition(1).itemView.performClick();
        // open() builds the detail activity from the recorded intent, since Robolectric does not
        // create a started activity by itself.
        WallpaperDetailActivity detail = open(WallpaperDetailActivity.class, shadowOf(main).getNextStartedActivity()).get();
        ViewPager pager = detail.findViewById(R.id.vp_wallpaper_detial);
        assertEquals(4, pager.getAdapter().getCount());
        // The pager opens on the tapped tile's position, 1, and the bean held in the detail
        // activity's companion is that tile's item.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(102, WallpaperDetailActivity.Companion.getBean().getId());
    }

    @Test
    public void failedRequestShowsRetryAndRetryLoadsTheFeed() throws Exception {
        // Pointing BASE_URL at closedPortUrl() makes the first feed request fail, which the retry
        // wait below depends on.
        UrlFactory.Companion.setBASE_URL(closedPortUrl());
        MainActivity main = open(MainActivity.class, launchIntent()).get();
        LoadStatusView status = main.findViewById(R.id.home_load_status);
        // Child 1 of the load status view is the retry control that the wait and the click below
        // use.
        View retry = status.getChildAt(1);
        waitFor(() -> retry.getVisibility() == View.VISIBLE);
        RecyclerView rows = main.findViewById(R.id.home_recyclerview);
        // No adapter is set until a request succeeds, so a null adapter shows the failure left the
        // list empty.
        assertNull(rows.getAdapter());

        // BASE_URL is read again when retry fires, so it has to point back at the test server
        // before the click.
        UrlFactory.Companion.setBASE_URL(server.baseUrl());
        retry.performClick();
        waitFor(() -> rows.getAdapter() != null);
        // Letting the rows bind after the adapter appears, because categories() reads bound
        // holders.
        settle();
        assertEquals(View.GONE, status.getVisibility());
        assertEquals(Arrays.asList("Live +8", "Nature +8"), categories(rows));
    }

    @Test
    public void withoutNetworkHomeShowsRetry() throws Exception {
        ConnectivityManager network = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection.
        shadowOf(network).setActiveNetworkInfo(null);
        MainActivity main = open(MainActivity.class, launchIntent()).get();
        LoadStatusView status = main.findViewById(R.id.home_load_status);
        // Checked with no wait: the retry view is already visible when setup returns, so the
        // no-network state is set during setup itself.
        assertEquals(View.VISIBLE, status.getChildAt(1).getVisibility());
        assertNull(((RecyclerView) main.findViewById(R.id.home_recyclerview)).getAdapter());
    }

    @Test
    public void homeListAdRowShowsTheAdThatLoaded() throws Exception {
        MainActivity main = launchHome();
        // The ad row is inflated by itself and added to the activity's window, so its views are
        // attached while the ad binds, outside the home list.
        View row = LayoutInflater.from(main).inflate(R.layout.home_recycle_picfour_fbad_itemview, null);
        main.addContentView(row, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        HomeFraChildRecyclerPicFourFbAdItemHolder holder = new HomeFraChildRecyclerPicFourFbAdItemHolder(row);
        LoadFacebookAd.Companion.showNativeAd_HomeList(main, holder);
        settle();
        // The ad from the first bind is kept, because the second bind may replace the holder's ad.
        NativeAd first = holder.getNativeAd();
        // The row is bound again before the first ad loads; no ad fills here, so the test delivers the load.
        LoadFacebookAd.Companion.showNativeAd_HomeList(main, holder);
        settle();
        first.setContent("Sea Apps", "Sail further", "Install");
        // The load is delivered on the first ad's own listener, so the row has to show the ad that
        // loaded, not only the latest one requested.
        first.getAdListener().onAdLoaded(first);
        assertEquals(Arrays.asList("Sea Apps", "Sail further", "Install"), Arrays.asList(visibleText(holder.getNativeAdTitle1()),
                visibleText(holder.getNativeAdBody1()), visibleText(holder.getNativeAdCallToAction1())));
    }

    /**
     * Returns null for a hidden view, so an assertion on a hidden field fails with null instead of
     * passing on stale text.
     */
    private static String visibleText(TextView view) {
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    /** "category +count" of each category row, header and footer left out. */
    private static List<String> categories(RecyclerView rows) {
        List<String> texts = new ArrayList<>();
        // Starts at 1 and stops before count - 1 to skip header and footer; with six items it
        // reads positions 1 to 4.
        for (int i = 1; i < rows.getAdapter().getItemCount() - 1; i++) {
            View row = holderAt(rows, i).itemView;
            texts.add(((TextView) row.findViewById(R.id.tv_wallpaper_type)).getText() + " "
                    + ((TextView) row.findViewById(R.id.tv_wallpaper_count)).getText());
        }
        return texts;
    }

    private static boolean footerSays(RecyclerView rows, String text) {
        // The holder is null while the footer is not laid out, and the caller's wait then tries
        // again.
        RecyclerView.ViewHolder footer = rows.findViewHolderForAdapterPosition(rows.getAdapter().getItemCount() - 1);
        return footer != null && ((FooterViewHolder) footer).getLoaderMore_tv().getText().toString().equals(text);
    }

    /** Scrolls the list to its last row and lets the scroll come to rest. */
    private static void scrollToEnd(RecyclerView rows) {
        rows.smoothScrollToPosition(rows.getAdapter().getItemCount() - 1);
        // A smooth scroll moves over several frames, so settle() is called 20 times to let it
        // reach the last row.
        for (int i = 0; i < 20; i++) {
            settle();
        }
    }
}

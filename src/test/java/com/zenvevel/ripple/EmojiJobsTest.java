package com.zenvevel.ripple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.request.Request;
import com.zenvevel.ripple.component.activity.MainActivity;
import com.zenvevel.ripple.component.fragment.EmojiFragment;
import com.zenvevel.ripple.component.fragment.Fragment_emoji_alredy_download_list;
import com.zenvevel.ripple.component.fragment.Fragment_emoji_total_list;
import com.zenvevel.ripple.data.RequestApi;
import com.zenvevel.ripple.data.UrlFactory;
import com.zenvevel.ripple.utils.SharedPreferencesUnitls;
import com.zenvevel.ripple.widget.LoadStatusView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EmojiJobsTest extends AppTestBase {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private RecyclerView grid;

    /** Launches the app, taps the Emoji tab and waits until the sticker-set grid shows that many rows. */
    private void openEmojiTab(int rows) throws Exception {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage("com.zenvevel.ripple");
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        // ll_real turning visible is taken as the main screen having loaded.
        waitFor(() -> activity.findViewById(R.id.ll_real).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.btn_emoji).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        grid = activity.findViewById(R.id.emoji_total_list_recycler);
        // Counts laid-out children, the footer included: 3 is two sets and the footer.
        waitFor(() -> grid.getChildCount() == rows);
    }

    /** Closes the screen, so that loads still running cannot lay it out again in a later test. */
    @After
    public void closeScreen() {
        // A test may already have destroyed the screen itself.
        if (controller != null && !activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    private Fragment_emoji_total_list totalList() {
        return (Fragment_emoji_total_list) page(Fragment_emoji_total_list.class);
    }

    private Fragment page(Class<?> type) {
        // Null when no page of that type is attached yet.
        for (Fragment f : activity.getMEmojiFragment().getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        return null;
    }

    private String title(int position) {
        return ((TextView) grid.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.tv_emoji_title)).getText().toString();
    }

    /** A finger drags the grid up by 300 px and lifts; the main looper is not run here. */
    private void dragUp() {
        long t = SystemClock.uptimeMillis();
        float x = grid.getWidth() / 2f;
        // The down lands 10 px above the grid's bottom, inside it.
        float y = grid.getHeight() - 10f;
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y - 300, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, y - 300, 0));
    }

    /** Stores set id's detail JSON as an earlier download dialog would have. */
    private void cacheDetail(String id) {
        // detail[0] is read right after the call, so this relies on EmojiTotalDetail answering
        // before it returns, as the status test also checks.
        String[] detail = new String[1];
        RequestApi.EmojiTotalDetail(id, new RequestApi.ResponseMoldel<String>() {
            @Override public void onSuccess(String json) { detail[0] = json; }
            @Override public void onFailure(int errorCode, String errorMsg) { fail(errorMsg); }
        });
        // Stored under "emoji" plus the set id, e.g. "emoji3002".
        SharedPreferencesUnitls.setParam(app, "emoji" + id, detail[0]);
    }

    /**
     * Rebinds the first row to a picture not loaded yet and at once to the second row, whose
     * picture shows already: once the loads settle, the first row shows the second row's picture.
     */
    private static void reboundRowShowsItsLatestPicture(RecyclerView rows, int pictureId, Runnable newFirstPicture)
            throws Exception {
        RecyclerView.ViewHolder first = rows.findViewHolderForAdapterPosition(0);
        RecyclerView.ViewHolder second = rows.findViewHolderForAdapterPosition(1);
        newFirstPicture.run();
        // Binding position 0 starts a load of the new picture; binding position 1 replaces it
        // before that load can finish.
        rows.getAdapter().bindViewHolder(first, 0);
        rows.getAdapter().bindViewHolder(first, 1);
        // Long enough for the position 0 load to finish, so the assertion would see it had it
        // reached the row.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        // The centre pixel tells the pictures apart; both rows must hold BitmapDrawables.
        assertEquals(centre(second, pictureId), centre(first, pictureId));
    }

    private static int centre(RecyclerView.ViewHolder row, int pictureId) {
        Bitmap shown = ((BitmapDrawable) ((ImageView) row.itemView.findViewById(pictureId)).getDrawable()).getBitmap();
        return shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
    }

    /** Taps a set in the grid and waits for its download dialog to have the set's stickers. */
    private AlertDialog openDownloadDialog(int position) throws Exception {
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        RecyclerView stickers = dialog.findViewById(R.id.rv_emoji_download);
        waitFor(() -> stickers.getAdapter() != null);
        // Every set served here has four stickers.
        assertEquals(4, stickers.getAdapter().getItemCount());
        return dialog;
    }

    private String saved(String key) {
        return SharedPreferencesUnitls.getParam2(app, key);
    }

    // The encrypted list comes through RequestApi into a two-column grid; dragging to the end
    // loads the next page, and an empty page ends the footer's loading state.
    @Test
    public void stickerSetsLoadPageByPage() throws Exception {
        openEmojiTab(3);
        assertEquals(View.GONE, activity.findViewById(R.id.emoji_total_list_load_status).getVisibility());
        assertEquals("Circles", title(0));
        assertEquals("Squares", title(1));
        assertEquals(grid.getChildAt(0).getTop(), grid.getChildAt(1).getTop());
        // The first set's picture URL is also saved under its id plus "url".
        assertEquals(server.baseUrl() + "/media/emoji/circles_red.png", saved("3001url"));

        dragUp();
        // Stopping the settle asks for the next page; its rows reach the adapter only on the main
        // thread, with the notify of message 1.
        grid.stopScroll();
        // Polls for up to 10 s without running the main looper, so message 1 stays queued and the
        // adapter still holds 3 items.
        for (int i = 0; i < 1000 && !totalList().getMHandler().hasMessages(1); i++) {
            Thread.sleep(10);
        }
        assertEquals(3, grid.getAdapter().getItemCount());
        // The new row is laid out after the adapter changes, in a later frame.
        waitFor(() -> grid.getAdapter().getItemCount() == 4 && grid.findViewHolderForAdapterPosition(2) != null
                && grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_emoji_title) != null);
        assertEquals("Triangles", title(2));
        // page starts at 0 and goes up with every page asked for after the first.
        assertEquals(1, totalList().getPage());

        dragUp();
        View footer = grid.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.footer_ll_root);
        // An empty page shrinks the footer to 10 px; no item is added, though page still goes up.
        waitFor(() -> footer.getLayoutParams().height == 10);
        assertEquals(4, grid.getAdapter().getItemCount());
        assertEquals(2, totalList().getPage());
    }

    // A row rebound while its earlier picture still loads ends up with its latest picture.
    @Test
    public void reboundSetRowKeepsItsLatestPicture() throws Exception {
        openEmojiTab(3);
        // Waits until the second row's placeholder is gone, so its picture already shows before
        // the rebind.
        waitFor(() -> grid.getChildAt(1).findViewById(R.id.iv_emoji_total_list_unload).getVisibility() == View.GONE);
        reboundRowShowsItsLatestPicture(grid, R.id.iv_emoji_pic,
                () -> totalList().getList().get(0).setFirst_img(server.baseUrl() + "/media/emoji/circles_blue.png"));
    }

    // Retry: a failed first page, from an unreachable server or an error answer, shows the
    // retry state; its tap loads the list.
    @Test
    public void failedListShowsRetryWhoseTapReloads() throws Exception {
        // Nothing listens there, so the first page fails without a wait.
        UrlFactory.Companion.setEMOJI_BASE_URL(closedPortUrl());
        openEmojiTab(0);
        LoadStatusView status = activity.findViewById(R.id.emoji_total_list_load_status);
        // Child 1 is the retry text, added after the progress bar.
        View retry = status.getChildAt(1);
        waitFor(() -> retry.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, status.getVisibility());

        // This base answers, but with an error, so the retry fails again.
        UrlFactory.Companion.setEMOJI_BASE_URL(server.baseUrl() + "/e/none");
        retry.performClick();
        // The tap switches to loading at once, before any answer.
        assertEquals(View.GONE, retry.getVisibility());
        waitFor(() -> retry.getVisibility() == View.VISIBLE);

        UrlFactory.Companion.setEMOJI_BASE_URL(server.baseUrl() + "/e/emoji");
        retry.performClick();
        waitFor(() -> grid.getChildCount() == 3);
        // A loaded page hides the whole status view.
        assertEquals(View.GONE, status.getVisibility());
    }

    // "download" saves the id, runs the progress and adds the set as a tab; tapping a set
    // already saved selects its tab instead of adding it again.
    @Test
    public void downloadAddsTabAndSavedSetSelectsIt() throws Exception {
        openEmojiTab(3);
        TabLayout tabs = activity.findViewById(R.id.tablayout_top_emoji);
        ViewPager pager = activity.findViewById(R.id.vp_emoji);
        // Only the fixed first tab exists before any download.
        assertEquals(1, tabs.getTabCount());

        AlertDialog dialog = openDownloadDialog(0);
        dialog.findViewById(R.id.rl_emoji_dwonload).performClick();
        waitFor(() -> tabs.getTabCount() == 2 && !dialog.isShowing());
        assertEquals(100, ((SeekBar) dialog.findViewById(R.id.pb_download_progress)).getProgress());
        // The new set's tab is selected.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Circles", ((Fragment_emoji_alredy_download_list) page(Fragment_emoji_alredy_download_list.class))
                .getEmojiDetailBean().getEmoji_name());

        tabs.getTabAt(0).select();
        AlertDialog second = openDownloadDialog(1);
        // A set of two stickers runs its progress to the end too.
        totalList().getEmojiDetailBean().setUpload_path(totalList().getEmojiDetailBean().getUpload_path().subList(0, 2));
        second.findViewById(R.id.rl_emoji_dwonload).performClick();
        waitFor(() -> tabs.getTabCount() == 3 && pager.getCurrentItem() == 2);
        // Ids are kept in download order.
        assertEquals("{\"localSaveEmojiIdList\":[\"3001\",\"3002\"]}", saved("alreadDownloadEmoji"));

        tabs.getTabAt(0).select();
        AlertDialog again = openDownloadDialog(0);
        again.findViewById(R.id.rl_emoji_dwonload).performClick();
        waitFor(() -> pager.getCurrentItem() == 1);
        assertFalse(again.isShowing());
        assertEquals(3, tabs.getTabCount());
        assertEquals("{\"localSaveEmojiIdList\":[\"3001\",\"3002\"]}", saved("alreadDownloadEmoji"));
    }

    // With the set's detail cached by an earlier dialog: "download" at once, while its request
    // cannot be answered, saves and adds that set.
    @Test
    public void cachedSetDownloadsBeforeItsRequestAnswers() throws Exception {
        cacheDetail("3002");
        openEmojiTab(3);
        TabLayout tabs = activity.findViewById(R.id.tablayout_top_emoji);
        // From here every detail request fails, so only the cached JSON can fill the dialog.
        UrlFactory.Companion.setEMOJI_BASE_URL(closedPortUrl());
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_emoji_dwonload).performClick();
        // Saved at the tap, before any answer; the tab follows later on the main looper.
        assertEquals("{\"localSaveEmojiIdList\":[\"3002\"]}", saved("alreadDownloadEmoji"));
        waitFor(() -> tabs.getTabCount() == 2);
    }

    // After the screen is destroyed: the emoji screen lets go of it, and the next one still
    // adds a downloaded set's tab.
    @Test
    public void destroyedScreenIsReleasedAndTheNextStillAddsTabs() throws Exception {
        openEmojiTab(3);
        controller.pause().stop().destroy();
        // The emoji screen's companion holds the activity, the view and the list statically; all
        // must be let go on destroy.
        assertNull(EmojiFragment.Companion.getActiv());
        assertNull(EmojiFragment.Companion.getVw());
        assertTrue(EmojiFragment.Companion.getList().isEmpty());

        openEmojiTab(3);
        TabLayout tabs = activity.findViewById(R.id.tablayout_top_emoji);
        openDownloadDialog(0).findViewById(R.id.rl_emoji_dwonload).performClick();
        waitFor(() -> tabs.getTabCount() == 2);
    }

    /** Saves set 3002 as downloaded, opens its page in the Emoji tab and waits for its four stickers. */
    private RecyclerView openSavedSquares() throws Exception {
        cacheDetail("3002");
        // The same JSON shape the download writes.
        SharedPreferencesUnitls.setParam(app, "alreadDownloadEmoji", "{\"localSaveEmojiIdList\":[\"3002\"]}");
        openEmojiTab(3);
        TabLayout tabs = activity.findViewById(R.id.tablayout_top_emoji);
        assertEquals(2, tabs.getTabCount());
        tabs.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView stickers = page(Fragment_emoji_alredy_download_list.class).getView()
                .findViewById(R.id.rv_fra_emoji_alread_download_list);
        waitFor(() -> {
            for (int i = 0; i < stickers.getChildCount(); i++) {
                // Waits until no sticker shows its placeholder and all four are laid out.
                if (stickers.getChildAt(i).findViewById(R.id.rl_emoji_already_down_unload).getVisibility() != View.GONE) {
                    return false;
                }
            }
            return stickers.getChildCount() == 4;
        });
        return stickers;
    }

    // A sticker rebound while its earlier picture still loads ends up with its latest picture.
    @Test
    public void reboundStickerKeepsItsLatestPicture() throws Exception {
        RecyclerView stickers = openSavedSquares();
        reboundRowShowsItsLatestPicture(stickers, R.id.iv_emoji_down_item, () -> ((Fragment_emoji_alredy_download_list)
                page(Fragment_emoji_alredy_download_list.class)).getEmojiDetailBean().getUpload_path()
                .set(0, server.baseUrl() + "/media/emoji/triangles_green.png"));
    }

    // A saved set's page shows its stickers; the share dialog's "download" writes the sticker
    // as a PNG and has it scanned, and a share row starts an ACTION_SEND chooser with an image.
    @Test
    public void savedStickerIsWrittenAsPngAndShared() throws Exception {
        RecyclerView stickers = openSavedSquares();

        stickers.getChildAt(1).findViewById(R.id.iv_emoji_down_item).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // A tap before the sticker has loaded does nothing.
        dialog.findViewById(R.id.ll_shareto_download).performClick();
        assertNull(ShadowToast.getTextOfLatestToast());
        ImageView big = dialog.findViewById(R.id.iv_emoji_detail_big);
        // Glide keeps its Request in the view's tag; a complete request means the picture is in.
        waitFor(() -> big.getTag() instanceof Request && ((Request) big.getTag()).isComplete());

        dialog.findViewById(R.id.ll_shareto_download).performClick();
        assertEquals("download success", ShadowToast.getTextOfLatestToast());
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        // The scan broadcast is the last one sent.
        Intent scan = broadcasts.get(broadcasts.size() - 1);
        assertEquals("android.intent.action.MEDIA_SCANNER_SCAN_FILE", scan.getAction());
        File png = new File(scan.getData().getPath());
        assertEquals(new File(Environment.getExternalStorageDirectory(), "BlossmRippleShare"), png.getParentFile());
        assertSameImage("squares_blue.png", ImageIO.read(png));

        dialog.findViewById(R.id.ll_shareto_other).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        // A file:// Uri would make startActivity throw from API 24; the app's FileProvider serves the image.
        Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(ContentResolver.SCHEME_CONTENT, shared.getScheme());
        assertSameImage("squares_blue.png", ImageIO.read(app.getContentResolver().openInputStream(shared)));
    }

    private static void assertSameImage(String sticker, BufferedImage actual) throws Exception {
        BufferedImage expected = ImageIO.read(new File("stubs/catalogue/media/emoji/" + sticker));
        assertEquals(expected.getWidth(), actual.getWidth());
        // Checks the blue, green, red and alpha bytes of pixel (64, 64), each within 1 for
        // rounding, so both images must be larger than 64 px each way.
        for (int shift = 0; shift < 32; shift += 8) {
            assertEquals(expected.getRGB(64, 64) >> shift & 0xff, actual.getRGB(64, 64) >> shift & 0xff, 1);
        }
    }

    // An unknown id answers a non-zero status: RequestApi reports the failure, and the dialog's
    // download button only asks to wait, saving nothing. An unreachable server is reported too.
    @Test
    public void unknownSetAnswersNonZeroStatusAndSavesNothing() throws Exception {
        openEmojiTab(3);
        // Opens the dialog for an unknown id; its request fails, so the dialog stays without
        // stickers.
        totalList().getDownLoadDialogData("9999");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        int[] failure = {-1};
        RequestApi.ResponseMoldel<String> answer = new RequestApi.ResponseMoldel<String>() {
            @Override public void onSuccess(String json) { fail(json); }
            @Override public void onFailure(int errorCode, String errorMsg) { failure[0] = errorCode; }
        };
        RequestApi.EmojiTotalDetail("9999", answer);
        // The answer arrives before EmojiTotalDetail returns; the status 1 comes through as the
        // error code.
        assertEquals(1, failure[0]);
        UrlFactory.Companion.setEMOJI_BASE_URL(closedPortUrl());
        RequestApi.EmojiTotalDetail("3001", answer);
        // An unreachable server is reported as 500.
        assertEquals(500, failure[0]);
        // Runs the dialog's own failed request before the tap.
        shadowOf(Looper.getMainLooper()).idle();
        dialog.findViewById(R.id.rl_emoji_dwonload).performClick();
        assertEquals("Please wait until the data is loaded before downloading", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertNull(((RecyclerView) dialog.findViewById(R.id.rv_emoji_download)).getAdapter());
        assertEquals("", saved("alreadDownloadEmoji"));
    }

    // No network: tapping a set only toasts, and dragging to the end asks for no page.
    @Test
    public void withoutNetworkNothingIsAsked() throws Exception {
        openEmojiTab(3);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what makes the app treat itself as offline.
        shadowOf(cm).setActiveNetworkInfo(null);

        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("The network is error", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        dragUp();
        // Leaves time for a page request to start, had one been asked for.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, totalList().getPage());
        assertEquals(3, grid.getAdapter().getItemCount());
    }
}

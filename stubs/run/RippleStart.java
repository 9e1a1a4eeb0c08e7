/*
 * The host's part of the start (mvn -Pstart test): a stand-in for the device that starts the app.
 * It starts the content server stand-in, points UrlFactory at it, starts the app as Android would
 * under Robolectric, opens the three tabs, prints the texts on screen and saves a screenshot of
 * each tab under target/. It checks nothing.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.internal.FacebookInitProvider;
import com.zenvevel.ripple.R;
import com.zenvevel.ripple.bean.RingListBean;
import com.zenvevel.ripple.component.service.MusicService;
import com.zenvevel.ripple.data.UrlFactory;
import com.zenvevel.ripple.utils.StackSave;

import contentserver.ContentServer;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class RippleStart {

    @Test
    public void start() throws Exception {
        ContentServer server = ContentServer.start(0);
        UrlFactory.Companion.setBASE_URL(server.baseUrl());
        UrlFactory.Companion.setEMOJI_BASE_URL(server.baseUrl() + "/e/emoji");
        // Frames come at the display's pace as the clock runs, not at once for each layout request.
        ShadowChoreographer.setPaused(true);
        Application app = RuntimeEnvironment.getApplication();
        // Android starts the manifest's provider before the app runs, and binds the app's
        // service to the service it creates.
        Robolectric.setupContentProvider(FacebookInitProvider.class, "com.zenvevel.ripple.FacebookInitProvider");
        Intent music = new Intent(app, MusicService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class),
                Robolectric.buildService(MusicService.class, music).create().get().onBind(music));

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        FragmentActivity activity = (FragmentActivity) Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();

        run(() -> filled(activity, R.id.home_recyclerview));
        show(activity, "wallpaper");

        activity.findViewById(R.id.btn_emoji).performClick();
        run(() -> filled(activity, R.id.emoji_total_list_recycler));
        show(activity, "emoji");

        activity.findViewById(R.id.btn_ring).performClick();
        run(() -> filled(activity, R.id.rv_ring_list) && !StackSave.Companion.getList_ringNotifaction().isEmpty());
        // A device knows each sound file's length; Robolectric's MediaPlayer is told it here.
        List<RingListBean.Data> rings = new ArrayList<>(StackSave.Companion.getList_ringTones());
        rings.addAll(StackSave.Companion.getList_ringNotifaction());
        for (RingListBean.Data ring : rings) {
            String[] time = ring.getPlay_time().split(":");
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ring.getUrl()), new ShadowMediaPlayer.MediaInfo(
                    (Integer.parseInt(time[0]) * 60 + Integer.parseInt(time[1])) * 1000, 0));
        }
        show(activity, "ring");
        server.stop();
    }

    /** Runs the main looper until the condition holds, then a little longer for the images. */
    private static void run(BooleanSupplier condition) throws InterruptedException {
        // Unlike a device, whose main looper runs by itself, here queued work and frames run only
        // while idleFor moves the clock on, 50 ms at a time. If the condition never holds, the
        // loop stops after 20 seconds of wall time and carries on without failing.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    /** Whether the shown fragment's list of that id has rows. */
    private static boolean filled(FragmentActivity activity, int listId) {
        View list = shown(activity) == null ? null : shown(activity).getView().findViewById(listId);
        return list instanceof RecyclerView && ((RecyclerView) list).getChildCount() > 1;
    }

    private static Fragment shown(FragmentActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                return fragment;
            }
        }
        return null;
    }

    /** Prints the texts on screen and saves the window as target/start-NAME.png. */
    private static void show(FragmentActivity activity, String name) throws Exception {
        System.out.println("== " + name + " ==");
        print(shown(activity).getView());
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start-" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

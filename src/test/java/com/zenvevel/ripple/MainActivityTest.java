package com.zenvevel.ripple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.zenvevel.ripple.component.MyAPP;
import com.zenvevel.ripple.component.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestBase {

    private MainActivity launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.zenvevel.ripple");
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    @Test
    public void startShowsHomeAfterSplash() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyAPP);
        MainActivity activity = launch();
        waitFor(() -> activity.findViewById(R.id.ll_real).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.rl_splash).getVisibility());
        assertSame(activity.getMHomeFragment(), activity.getCurrentFragment());
        assertTrue(activity.getMHomeFragment().isVisible());
        assertTrue(activity.getMEmojiFragment().isHidden());
        assertTrue(activity.getMRingFragment().isHidden());
    }
}

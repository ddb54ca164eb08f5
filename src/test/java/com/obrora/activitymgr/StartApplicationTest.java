/*
 * Checks with Robolectric that two activities, started and stopped in turn, cause a foreground
 * report each time the started count leaves zero and a background report each time it returns to
 * zero.
 */
package com.obrora.activitymgr;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.obrora.modbase.BaseApplication;
import com.obrora.wmavp.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = StartApplicationTest.App.class)
public class StartApplicationTest {
    /**
     * Records each hook call as "fore" or "back" plus the activity's hash code, so both the order
     * of reports and the activity behind each can be asserted.
     */
    public static class App extends BaseApplication {
        List<String> reports = new ArrayList<>();

        @Override
        public void onForground(Activity activity) {
            reports.add("fore " + activity.hashCode());
        }

        @Override
        public void onBackground(Activity activity) {
            reports.add("back " + activity.hashCode());
        }
    }

    @Test
    public void reportsForegroundAndBackgroundOnce() {
        App app = (App) RuntimeEnvironment.getApplication();
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        ActivityController<MainActivity> second = Robolectric.buildActivity(MainActivity.class).setup();
        // With both activities started the count is 2; stopping the first gives 1 and no report,
        // stopping the second gives 0 and "back", and restarting the second gives 1 and "fore".
        first.pause().stop();
        second.pause().stop();
        second.start();
        // The first "fore" belongs to the first activity, because the second one's start found the
        // count already at 1.
        assertEquals(List.of("fore " + first.get().hashCode(), "back " + second.get().hashCode(),
                "fore " + second.get().hashCode()), app.reports);
    }
}

/*
 * Drives RateMeMaybe through repeated launches and faked elapsed days, and checks when its rating
 * prompt appears. Each launch is a new RateMeMaybe on the same activity with the same minimums, so
 * only the counters kept in shared preferences carry over. daysPass moves the stored start of the
 * count back instead of waiting.
 */
package com.example.mouad.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class RateMeMaybeTest {
    private Activity activity;

    /** Moves the start of the day count back, as if that many days had passed. */
    static void daysPass(int days) {
        SharedPreferences counts = RuntimeEnvironment.getApplication().getSharedPreferences("rate_me_maybe", 0);
        // The 24L keeps the product in long arithmetic: daysPass(30) is 2,592,000,000 ms, which
        // would overflow an int.
        counts.edit().putLong("countingSince", counts.getLong("countingSince", 0) - days * 24L * 60 * 60 * 1000).commit();
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private AlertDialog launches(int count) {
        // Clearing the shown dialogs first means a null result says no prompt came from this batch
        // of launches.
        ShadowAlertDialog.reset();
        for (int i = 0; i < count; i++) {
            RateMeMaybe rmm = new RateMeMaybe(activity);
            rmm.setPromptMinimums(5, 1, 5, 2);
            rmm.setDialogMessage("used %totalLaunchCount% times");
            rmm.run();
        }
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void promptWaitsForBothTheLaunchesAndTheDays() {
        assertNull("five launches on the first day", launches(5));
        daysPass(1);
        // Five launches on day zero and a sixth after one day give the first prompt at a total
        // count of 6.
        assertEquals("used 6 times", shadowOf(launches(1)).getMessage().toString());

        // Counting starts again at the prompt: the next one needs five launches and two days.
        daysPass(2);
        assertNull("four launches after two days", launches(4));
        assertEquals("used 11 times", shadowOf(launches(1)).getMessage().toString());
        daysPass(1);
        assertNull("five launches after one day", launches(5));
        daysPass(1);
        assertEquals("used 17 times", shadowOf(launches(1)).getMessage().toString());
    }

    @Test
    public void noPromptAfterRating() {
        launches(4);
        daysPass(1);
        launches(1).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Running the main looper lets the work posted by the click finish before the clock moves
        // on.
        shadowOf(Looper.getMainLooper()).idle();
        daysPass(30);

        assertNull(launches(10));
    }
}

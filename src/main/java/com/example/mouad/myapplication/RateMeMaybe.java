/*
 * Callers set the minimums and dialog texts, then call run once per launch. run reads and updates
 * counters in a private preferences file and calls showDialog only when both the launch minimum
 * and the day minimum are met. The PROMPTED flag switches run from the initial pair of minimums to
 * the next pair, and RATED, set by the positive button, ends all counting.
 */
package com.example.mouad.myapplication;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Asks now and then for a rating on the app's store page. Launches are counted in
 * SharedPreferences, with the time counting started at the first launch; once both the launches
 * and the days pass the minimums, run() shows the dialog and counting starts again for the next
 * prompt. After the positive button the user is not asked again.
 */
public class RateMeMaybe {
    /**
     * The click handler reopens this file to set RATED, so run and the handler must use the same
     * name and keys.
     */
    private static final String PREFS_NAME = "rate_me_maybe";
    private static final String TOTAL_LAUNCH_COUNT = "totalLaunchCount";
    private static final String LAUNCH_COUNT = "launchCount";
    private static final String COUNTING_SINCE = "countingSince";
    private static final String PROMPTED = "prompted";
    private static final String RATED = "rated";
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private final Activity activity;
    /**
     * All four stay 0 unless setPromptMinimums is called, and then the first run prompts, since 1
     * ≥ 0 launches and 0 ≥ 0 ms both hold.
     */
    private int minLaunchesUntilInitialPrompt;
    private int minDaysUntilInitialPrompt;
    private int minLaunchesUntilNextPrompt;
    private int minDaysUntilNextPrompt;
    private String dialogTitle = "";
    private String dialogMessage = "";
    private String positiveBtn = "Rate";

    public RateMeMaybe(Activity activity) {
        this.activity = activity;
    }

    public void setPromptMinimums(int minLaunchesUntilInitialPrompt, int minDaysUntilInitialPrompt,
                                  int minLaunchesUntilNextPrompt, int minDaysUntilNextPrompt) {
        this.minLaunchesUntilInitialPrompt = minLaunchesUntilInitialPrompt;
        this.minDaysUntilInitialPrompt = minDaysUntilInitialPrompt;
        this.minLaunchesUntilNextPrompt = minLaunchesUntilNextPrompt;
        this.minDaysUntilNextPrompt = minDaysUntilNextPrompt;
    }

    /** The message; %totalLaunchCount% in it is replaced by the number of launches so far. */
    public void setDialogMessage(String dialogMessage) {
        this.dialogMessage = dialogMessage;
    }

    public void setDialogTitle(String dialogTitle) {
        this.dialogTitle = dialogTitle;
    }

    public void setPositiveBtn(String positiveBtn) {
        this.positiveBtn = positiveBtn;
    }

    /** Counts this launch and shows the dialog when it is due. */
    public void run() {
        SharedPreferences prefs = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        if (prefs.getBoolean(RATED, false)) {
            return;
        }
        long now = System.currentTimeMillis();
        // The first run finds no stored time, so now is used and the elapsed time is 0. The else
        // branch saves that value, so later runs measure from the first launch.
        long countingSince = prefs.getLong(COUNTING_SINCE, now);
        int totalLaunchCount = prefs.getInt(TOTAL_LAUNCH_COUNT, 0) + 1;
        int launchCount = prefs.getInt(LAUNCH_COUNT, 0) + 1;
        boolean prompted = prefs.getBoolean(PROMPTED, false);
        int minLaunches = prompted ? minLaunchesUntilNextPrompt : minLaunchesUntilInitialPrompt;
        int minDays = prompted ? minDaysUntilNextPrompt : minDaysUntilInitialPrompt;

        SharedPreferences.Editor editor = prefs.edit().putInt(TOTAL_LAUNCH_COUNT, totalLaunchCount);
        // With minimums of 5 launches and 1 day, a fifth launch 86,400,000 ms after the first
        // gives 5 ≥ 5 and elapsed ≥ 1 × DAY_MILLIS, so the dialog shows.
        if (launchCount >= minLaunches && now - countingSince >= minDays * DAY_MILLIS) {
            // The counters are saved before the dialog opens, so closing it with Not now still
            // counts as a prompt. The next prompt then waits for the next minimums, counted from
            // now.
            editor.putInt(LAUNCH_COUNT, 0).putLong(COUNTING_SINCE, now).putBoolean(PROMPTED, true).apply();
            showDialog(totalLaunchCount);
        } else {
            editor.putInt(LAUNCH_COUNT, launchCount).putLong(COUNTING_SINCE, countingSince).apply();
        }
    }

    private void showDialog(int totalLaunchCount) {
        new AlertDialog.Builder(activity)
                .setTitle(dialogTitle)
                .setMessage(dialogMessage.replace("%totalLaunchCount%", String.valueOf(totalLaunchCount)))
                .setPositiveButton(positiveBtn, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // RATED is saved before the store opens, so the user is not asked again
                        // whatever the store intent does.
                        activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean(RATED, true).apply();
                        openStorePage();
                    }
                })
                .setNegativeButton("Not now", null)
                .show();
    }

    private void openStorePage() {
        String appId = activity.getPackageName();
        try {
            // A store app handles this scheme; when none is installed, no activity matches and the
            // web page for the same id is opened instead.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appId)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appId)));
        }
    }
}

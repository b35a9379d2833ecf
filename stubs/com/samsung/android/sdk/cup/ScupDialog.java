/*
 * Stand-in for the Samsung Gear Fit SDK (not served by any registry): a dialog on the Gear's
 * screen. The screen here is the log (tag "GearScreen"): the dialog's widgets write their text
 * there when shown. As on the Gear, onCreate runs once the subclass's constructor is done: it is
 * posted to the main looper.
 */
package com.samsung.android.sdk.cup;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;

public class ScupDialog {
    static final String SCREEN = "GearScreen";
    /** The buttons that the Gear's screen shows now. */
    static final ArrayList<ScupButton> shownButtons = new ArrayList<ScupButton>();

    private final Context context;
    private boolean finished;

    public ScupDialog(Context context) {
        this.context = context;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!finished) {
                    // The new dialog covers the screen: only its own buttons can be tapped.
                    shownButtons.clear();
                    Log.i(SCREEN, "[" + ScupDialog.this.getClass().getSimpleName() + "]");
                    onCreate();
                }
            }
        });
    }

    /** The Gear host's part: a tap on the shown button with this text. False when none shows it. */
    public static boolean tap(String text) {
        for (ScupButton button : new ArrayList<ScupButton>(shownButtons)) {
            if (text.equals(button.text) && button.listener != null) {
                button.listener.onClick(button);
                return true;
            }
        }
        return false;
    }

    protected void onCreate() {
    }

    protected void onPause() {
    }

    protected void onDestroy() {
    }

    public Context getContext() {
        return context;
    }

    public void setWidgetAlignment(int alignment) {
    }

    public void setBackEnabled(boolean enabled) {
    }

    public void setBackgroundColor(int color) {
    }

    /** Redraws the dialog; the log keeps what was shown, so there is nothing to redraw. */
    public void update() {
    }

    public void finish() {
        if (!finished) {
            finished = true;
            for (ScupButton button : new ArrayList<ScupButton>(shownButtons)) {
                if (button.dialog == this) {
                    shownButtons.remove(button);
                }
            }
            onDestroy();
        }
    }
}

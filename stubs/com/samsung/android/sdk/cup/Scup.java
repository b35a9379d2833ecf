/*
 * Stand-in for the Samsung Gear Fit SDK (not served by any registry): the SDK's entry point.
 * Here the host is Robolectric and there is no Gear to connect to, so initialize only checks
 * that it is given a context.
 */
package com.samsung.android.sdk.cup;

import android.content.Context;

import com.samsung.android.sdk.SsdkUnsupportedException;

public class Scup {
    public void initialize(Context context) throws SsdkUnsupportedException {
        if (context == null) {
            throw new SsdkUnsupportedException("no context");
        }
    }
}

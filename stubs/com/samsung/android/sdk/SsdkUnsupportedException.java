/*
 * Stand-in for the Samsung Gear Fit SDK (not served by any registry): the exception that
 * Scup.initialize throws on a phone without the SDK.
 */
package com.samsung.android.sdk;

public class SsdkUnsupportedException extends Exception {
    public SsdkUnsupportedException(String message) {
        super(message);
    }
}

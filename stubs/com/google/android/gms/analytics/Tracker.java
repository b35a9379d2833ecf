/*
 * Stand-in for Google Analytics (a tracking service, not rebuilt here): it records and sends
 * nothing.
 */
package com.google.android.gms.analytics;

public class Tracker {
    Tracker() {
    }

    public void enableExceptionReporting(boolean enabled) {
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
    }

    public void enableAutoActivityTracking(boolean enabled) {
    }
}

/*
 * Checks the main page's pull-to-refresh download against the weather server held by the rule. It
 * covers what the page shows, what is cached in phoneWeatherData.bin, and how the page reacts to
 * missing location, missing network, an unreachable server and a screen rotation mid-download.
 * refreshAt pulls and then supplies a location fix. Most tests then wait for the toast that ends a
 * refresh and read the page through Host helpers. spinning reports whether the refresh indicator
 * is still shown, which the tests expect cleared once a refresh ends.
 */
package com.example.mouad.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.concurrent.Executor;

@RunWith(RobolectricTestRunner.class)
public class WeatherDownloadTest {
    @Rule
    public final Host.WeatherServer weather = new Host.WeatherServer();

    private static boolean spinning(MainActivity activity) {
        return ((SwipeRefreshLayout) activity.findViewById(R.id.swipeContainer)).isRefreshing();
    }

    private static void refreshAt(MainActivity activity, double latitude, double longitude) throws Exception {
        Host.pullToRefresh(activity);
        Host.giveLocation(activity, latitude, longitude);
    }

    @Test
    public void pullToRefreshShowsTheForecastOfTheLocationAndCachesIt() throws Exception {
        MainActivity activity = MainActivityTest.launch();
        refreshAt(activity, 48.86, 2.34);
        Host.waitForToast("Weather data has been refreshed");

        // Paris in the stand-in's data: 279.15 K, 6 K daily range, 4.6 m/s from 225 degrees.
        assertEquals("Paris,FR", Host.text(activity, R.id.cityandcountryText));
        // 279.15 K minus 273.15 is 6 ℃, and 4.6 m/s times 3.6 is 16.56 km/h.
        assertEquals("6\u2103", Host.text(activity, R.id.currentDayTemperature));
        assertEquals("16.56 km/h Gentle Breeze", Host.text(activity, R.id.windspeed_desc));
        // With the 6 K range split evenly, today's bounds are 276.15 K and 282.15 K, so 3.0 and
        // 9.0 ℃. The second column, 4.26 and 10.26, matches the 4℃/10℃ of the second listed day.
        assertTrue(Host.charts(activity), Host.charts(activity).startsWith("Min(\u2103): 3.0 4.26\nMax(\u2103): 9.0 10.26\n"));
        assertTrue(Host.charts(activity), Host.charts(activity).contains("Wind Speed ( km/h ): 16.56 16.56\n"));
        String[] days = Host.days(activity).split("\n");
        assertEquals(2, days.length);
        assertTrue(days[1], days[1].endsWith("light rain 4\u2103/10\u2103  87%  16.56 km/h Southwest"));
        assertFalse(spinning(activity));

        // A fresh launch with no refresh must show the same page, so that page is rebuilt from the
        // cache the refresh wrote.
        assertEquals(Host.mainPage(activity), Host.mainPage(MainActivityTest.launch()));
    }

    @Test
    public void aRefreshThatEndsAfterTheScreenTurnsIsDropped() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The app's background work waits here until the test runs it.
        final ArrayList<Runnable> background = new ArrayList<>();
        // Queuing the tasks instead of running them lets the test choose when the download ends
        // relative to the rotation.
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable work) {
                background.add(work);
            }
        });
        refreshAt(controller.get(), 48.86, 2.34);

        // The download is done when the screen turns, so its result reaches the fragment that went.
        background.get(0).run();
        controller.recreate();
        for (int i = 1; i < background.size(); i++) {
            background.get(i).run();
        }
        shadowOf(Looper.getMainLooper()).idle();

        // The new screen keeps N,N rather than Paris,FR, and no toast was raised, so the late
        // result was dropped.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        assertEquals("N,N", Host.text(controller.get(), R.id.cityandcountryText));
    }

    @Test
    public void cacheHoldsKelvinAndMetresPerSecondWhateverTheUnits() throws Exception {
        String[][] units = {{"Celsius", "km/h"}, {"Fahrenheit", "mph"}};
        for (String[] pair : units) {
            // The units are set before each launch, so each pass runs under its own pair.
            MainActivityTest.setPhoneUnits(pair[0], pair[1]);
            MainActivity activity = MainActivityTest.launch();
            refreshAt(activity, 33.6, -7.6);
            Host.waitForToast("Weather data has been refreshed");

            ObjectInputStream is = new ObjectInputStream(activity.openFileInput("phoneWeatherData.bin"));
            ArrayList<WeatherForecastData> cache = (ArrayList<WeatherForecastData>) is.readObject();
            is.close();
            // Casablanca: 290.65 K, 8 K daily range, 3.1 m/s.
            WeatherInfo today = cache.get(0).weatherDaysInfo.get(0);
            String unit = pair[0] + " " + pair[1];
            // Half of the 8 K range below 290.65 K is 286.65 K, whichever unit the page displays.
            assertEquals(unit, 286.65f, today.temperature.getMin(), 0.01f);
            assertEquals(unit, 290.65f, today.temperature.getDay(), 0.01f);
            assertEquals(unit, 3.1f, today.windSpeed.getSpeed(), 0.01f);
            // Index 1, the current-day entry, gives 290.65 K plus 4 K, which is 294.65 K.
            assertEquals(unit, 294.65f, cache.get(1).weatherDaysInfo.get(0).temperature.getMax(), 0.01f);
            assertEquals(unit, 3.1f, cache.get(1).weatherDaysInfo.get(0).windSpeed.getSpeed(), 0.01f);
        }
    }

    @Test
    public void withLocationOffTheCachedLocationIsOffered() throws Exception {
        MainActivity activity = MainActivityTest.launch();
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);

        Host.pullToRefresh(activity);
        // With no cache yet there is no last location to offer, so the refresh stops with this
        // toast.
        assertEquals("the placeholder has no location", "Please enable location", ShadowToast.getTextOfLatestToast());
        assertFalse(spinning(activity));

        MainActivityTest.writeCache("phoneWeatherData.bin", 300f, 10f);
        Host.pullToRefresh(activity);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        // The cached Paris coordinates are offered instead of failing straight away.
        assertEquals("Do you want to use your last location: Paris, FR ?", shadowOf(offer).getMessage().toString());
        offer.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Please enable location and refresh", ShadowToast.getTextOfLatestToast());

        Host.pullToRefresh(activity);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.waitForToast("Weather data has been refreshed");
        // 6 ℃ is the server's Paris at 279.15 K, not the cache's 300 K, so the offered coordinates
        // were downloaded afresh.
        assertEquals("6\u2103", Host.text(activity, R.id.currentDayTemperature));
        assertFalse(spinning(activity));
    }

    @Test
    public void withoutNetworkNothingIsFetched() throws Exception {
        MainActivity activity = MainActivityTest.launch();
        // A null active network makes the refresh stop with the No internet toast.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        Host.pullToRefresh(activity);

        assertEquals("No internet", ShadowToast.getTextOfLatestToast());
        assertFalse(spinning(activity));
    }

    @Test
    public void whenTheServerCannotBeReachedTheEarlierDataStays() throws Exception {
        MainActivityTest.writeCache("phoneWeatherData.bin", 300f, 10f);
        MainActivity activity = MainActivityTest.launch();
        String before = Host.mainPage(activity);
        // Stopping the server only after launch leaves the cached page shown and makes the
        // download fail.
        weather.server.stop();

        refreshAt(activity, 48.86, 2.34);
        Host.waitForToast("Slow Connection");

        assertEquals(before, Host.mainPage(activity));
        assertFalse(spinning(activity));
    }
}

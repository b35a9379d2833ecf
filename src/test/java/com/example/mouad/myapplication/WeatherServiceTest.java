/*
 * Starts WeatherService as the Gear host would and reads the Gear screen back as text through
 * Host.waitForGearDialog, which waits for a dialog of the named class. The service goes from a
 * please-wait dialog through network and location checks. From there it downloads at the current
 * fix or at saved coordinates, or reads GearFitWeatherData.bin when offline. It ends in a by-day
 * dialog, a by-parameter dialog or a confirmation. Tests change network, location, units and
 * display preferences before starting it, then read the cache back to check it holds Kelvin and
 * m/s.
 */
package com.example.mouad.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;

import com.samsung.android.sdk.cup.ScupDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Locale;

/** WeatherService as the Gear host starts it; the Gear's screen is the stand-in SDK's log. */
@RunWith(RobolectricTestRunner.class)
public class WeatherServiceTest {
    /**
     * The service's own cache file, separate from the main page's phoneWeatherData.bin.
     */
    private static final String CACHE = "GearFitWeatherData.bin";
    @Rule
    public final Host.WeatherServer weather = new Host.WeatherServer();
    private final Context context = RuntimeEnvironment.getApplication();

    private static void networkOff(Context context) {
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    private static void locationOff(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // Both providers are disabled so that neither GPS nor the network can give a fix.
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
    }

    /** The Gear host starts the service; returns the screen once a dialog of that class shows. */
    private static String startService(String expectedDialog) throws Exception {
        // Clearing the log first leaves only this start's dialogs in the returned screen, so
        // dialogs from earlier starts in the same test cannot match.
        ShadowLog.clear();
        Robolectric.buildService(WeatherService.class).create();
        return Host.waitForGearDialog(expectedDialog);
    }

    private ArrayList<WeatherForecastData> readCache() throws Exception {
        ObjectInputStream is = new ObjectInputStream(context.openFileInput(CACHE));
        ArrayList<WeatherForecastData> cache = (ArrayList<WeatherForecastData>) is.readObject();
        is.close();
        return cache;
    }

    @Test
    public void withNetworkAndAFixTheForecastIsShownAndCached() throws Exception {
        Robolectric.buildService(WeatherService.class).create();
        Host.giveLocation(context, 48.86, 2.34);
        String screen = Host.waitForGearDialog("GearFitByDayDialog");

        assertTrue(screen, screen.startsWith("[PleaseWaitDialog]\n" + context.getString(R.string.please_wait) + "\n"));
        assertTrue(screen, screen.contains("[View in Phone]\nParis, FR\n"));
        assertTrue(screen, screen.contains("Temperature: 6 \u2103\n"));
        // 16.56 km/h is rounded to 17 for the Gear.
        assertTrue(screen, screen.contains("Wind Speed: 17 km/h\n"));
        // numberoforecastdays is 2: today in the current-day block, then tomorrow.
        LocalDate tomorrow = LocalDate.now(ZoneOffset.UTC).plusDays(1);
        String header = "*" + tomorrow.format(DateTimeFormatter.ofPattern("EEEE", Locale.getDefault())) + "  "
                + tomorrow.format(DateTimeFormatter.ofPattern("yyyy/MM/dd")) + "*\n";
        assertTrue(screen, screen.contains(header + "Light rain\n\nTemperature\nMin/Max: 4 \u2103/10 \u2103\n"));
        // Splitting on a newline followed by an asterisk yields one more piece than there are day
        // headers, so this asserts two headers.
        assertEquals(screen, 2, screen.split("\n\\*").length - 1);

        ArrayList<WeatherForecastData> cache = readCache();
        // The cache keeps raw values: 279.15 K and 4.6 m/s, not the 6 ℃ and 17 km/h shown.
        assertEquals(279.15f, cache.get(0).weatherDaysInfo.get(0).temperature.getDay(), 0.01f);
        assertEquals(4.6f, cache.get(0).weatherDaysInfo.get(1).windSpeed.getSpeed(), 0.01f);
        // Index 1 holds the current-day data, whose max is 279.15 K plus 3 K.
        assertEquals(282.15f, cache.get(1).weatherDaysInfo.get(0).temperature.getMax(), 0.01f);
        assertEquals(48.8566f, cache.get(0).location.getLatitude(), 0.0001f);
    }

    @Test
    public void theLayoutByWeatherParametersShowsGearFitDialog() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("layoutTypePref", "By weather parameters").commit();
        Robolectric.buildService(WeatherService.class).create();
        Host.giveLocation(context, 64.0, -22.0);
        String screen = Host.waitForGearDialog("GearFitDialog");
        // Each forecast cell of a pair is named after its own day: today, then tomorrow.
        DateTimeFormatter dayName = DateTimeFormatter.ofPattern("EEEE", Locale.getDefault());
        LocalDate today = LocalDate.now(ZoneOffset.UTC);
        String days = today.format(dayName) + "\n" + today.plusDays(1).format(dayName) + "\n\n";

        assertFalse(screen, screen.contains("[GearFitByDayDialog]"));
        assertTrue(screen, screen.contains("Address: Reykjavik, IS\nTemperature -1 \u2103\n"));
        assertTrue(screen, screen.contains("\n-3 \u2103 | 0 \u2103\n-2 \u2103 | 1 \u2103\n" + days));
        assertTrue(screen, screen.contains("Wind speed (km/h)\n40\n40\n\n"));

        // Offline, from what the download saved in Kelvin and m/s, shown in the other unit pair.
        networkOff(context);
        MainActivityTest.setPhoneUnits("Fahrenheit", "mph");
        // Turning pressure off as well checks that this layout drops its Pressure block.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("pressure", false).commit();
        screen = startService("GearFitDialog");

        // -1 ℃ is 30.2 ℉ and 40 km/h is 24.9 mph, shown rounded as 30 and 25.
        assertTrue(screen, screen.contains("Address: Reykjavik, IS\nTemperature 30 \u2109\n"));
        assertTrue(screen, screen.contains("\n27 \u2109 | 32 \u2109\n29 \u2109 | 35 \u2109\n" + days));
        assertTrue(screen, screen.contains("Wind speed (mph)\n25\n25\n\n"));
        assertFalse(screen, screen.contains("Pressure"));
    }

    @Test
    public void withLocationOffTheSavedCoordinatesAreFetchedAgain() throws Exception {
        locationOff(context);
        // With location off and no cache, the service ends at the confirmation dialog.
        assertTrue(startService("ConfirmationDialog").contains(context.getString(R.string.confirmation)));

        // The saved forecast is Paris at 300 K; the stand-in's Paris is at 279.15 K.
        MainActivityTest.writeCache(CACHE, 300f, 10f);
        String screen = startService("GearFitByDayDialog");
        assertTrue(screen, screen.contains("Paris, FR\n"));
        // 6 ℃ rather than 27 ℃ shows that the download replaced the saved values.
        assertTrue(screen, screen.contains("Temperature: 6 \u2103\n"));
    }

    @Test
    public void aFailedDownloadEndsInTheConfirmation() throws Exception {
        // Stopping the server before the start makes the download fail once a fix is given.
        weather.server.stop();
        Robolectric.buildService(WeatherService.class).create();
        Host.giveLocation(context, 48.86, 2.34);

        // The by-day dialog must not appear before the confirmation either.
        assertFalse(Host.waitForGearDialog("ConfirmationDialog").contains("[GearFitByDayDialog]"));
    }

    @Test
    public void offlineTheCacheIsShownInThePhoneUnitsAndKeptInKelvin() throws Exception {
        networkOff(context);
        // Offline with no cache file, the service can only confirm.
        assertTrue(startService("ConfirmationDialog").contains(context.getString(R.string.confirmation)));

        MainActivityTest.writeCache(CACHE, 300f, 10f);
        String screen = startService("GearFitByDayDialog");
        // 300 K is 26.85 ℃ and 10 m/s is 36 km/h.
        assertTrue(screen, screen.contains("Temperature: 27 \u2103\n"));
        assertTrue(screen, screen.contains("Wind Speed: 36 km/h\n"));

        MainActivityTest.setPhoneUnits("Fahrenheit", "mph");
        screen = startService("GearFitByDayDialog");
        // In ℉, 26.85 × 1.8 + 32 is 80.3, shown as 80, and 10 m/s is 22.4 mph.
        assertTrue(screen, screen.contains("Temperature: 80 \u2109\n"));
        // The saved min of 295 K is 71.3 ℉, shown as 71.
        assertTrue(screen, screen.contains("Min/Max: 71 \u2109/89 \u2109\n"));
        assertTrue(screen, screen.contains("Wind Speed: 22 mph\n"));

        // GearFitByDayDialog saved what it showed back in Kelvin and m/s.
        ArrayList<WeatherForecastData> cache = readCache();
        // Index 2 of the days still reads 300 K and 10 m/s after a ℉ and mph display, so no
        // converted unit was written back.
        assertEquals(300f, cache.get(0).weatherDaysInfo.get(2).temperature.getDay(), 0.01f);
        assertEquals(295f, cache.get(1).weatherDaysInfo.get(0).temperature.getMin(), 0.01f);
        assertEquals(10f, cache.get(0).weatherDaysInfo.get(2).windSpeed.getSpeed(), 0.01f);

        // Saved after a failed current-day request, the cache holds the forecast alone.
        cache.remove(1);
        ObjectOutputStream os = new ObjectOutputStream(context.openFileOutput(CACHE, Context.MODE_PRIVATE));
        os.writeObject(cache);
        os.close();
        screen = startService("GearFitByDayDialog");
        // The min and max still show, so the dialog copes with a cache of one element.
        assertTrue(screen, screen.contains("Min/Max: 71 \u2109/89 \u2109\n"));
    }

    @Test
    public void settingsHideTheirLines() throws Exception {
        networkOff(context);
        MainActivityTest.writeCache(CACHE, 300f, 10f);
        // Only these three display flags are turned off, and the checks below show that the rest
        // stay on.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean("adress", false).putBoolean("sunrise", false).putBoolean("humidity", false).commit();

        String screen = startService("GearFitByDayDialog");

        assertFalse(screen, screen.contains("Paris, FR"));
        assertFalse(screen, screen.contains("Sunrise:"));
        assertFalse(screen, screen.contains("Humidity:"));
        assertTrue(screen, screen.contains("Sunset: 16:55:00\n"));
        assertTrue(screen, screen.contains("Pressure: 1012 hPa\n"));
    }

    @Test
    public void viewInPhoneShowsTheGearDataOnTheMainPage() throws Exception {
        networkOff(context);
        MainActivityTest.writeCache(CACHE, 300f, 10f);
        startService("GearFitByDayDialog");

        assertTrue(ScupDialog.tap("View in Phone"));
        // Tapping starts MainActivity through the application; the intent is taken from there and
        // used to build the activity.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, started).setup().get();

        assertEquals("Paris,FR", Host.text(activity, R.id.cityandcountryText));
        // The Gear's cache reaches the main page: 300 K shows as 27 ℃ and 10 m/s as 36.0 km/h,
        // with three columns for three days.
        assertEquals("27\u2103", Host.text(activity, R.id.currentDayTemperature));
        assertTrue(Host.charts(activity), Host.charts(activity).contains("Wind Speed ( km/h ): 36.0 36.0 36.0\n"));
        // Three list items, one per day saved in the Gear cache.
        assertEquals(3, Host.items(activity, R.id.by_day_recycler_view).length);
    }
}

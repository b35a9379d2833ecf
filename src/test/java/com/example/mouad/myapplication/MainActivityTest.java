/*
 * Launches MainActivity under Robolectric after writing a serialized cache and unit preferences
 * into the app's storage. It then reads the main page back through Host and compares it with
 * expected strings. launch must follow writeCache and setPhoneUnits so both are in place when the
 * activity starts, and it returns only once the by-day list has an adapter. Other tests call
 * GlobalFunctions.buildChartsInfoArray directly, swipe the ViewPager, or count launches toward
 * RateMeMaybe's prompt.
 */
package com.example.mouad.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Makes that many identical days around one temperature: min and max sit 5 K below and above
     * it, the other four equal it, and the wind is mps. Only the day label changes, ending in the
     * day's index.
     */
    static WeatherForecastData forecast(String city, float kelvin, float mps, int days) {
        WeatherForecastData data = new WeatherForecastData();
        data.location.setCity(city);
        data.location.setCountry("FR");
        data.location.setLatitude(48.85f);
        data.location.setLongitude(2.35f);
        data.sun.setSunRise("08:40:00");
        data.sun.setSunSet("16:55:00");
        for (int i = 0; i < days; i++) {
            WeatherInfo day = new WeatherInfo();
            day.temperature.setMin(kelvin - 5);
            day.temperature.setMax(kelvin + 5);
            day.temperature.setDay(kelvin);
            day.temperature.setEve(kelvin);
            day.temperature.setMorning(kelvin);
            day.temperature.setNight(kelvin);
            day.windSpeed.setSpeed(mps);
            day.windSpeed.setDescription("Breeze");
            day.windDirection.setName("West");
            day.windDirection.setCode("W");
            day.humidity.setValue(70);
            day.pressure.setValue(1012);
            day.clouds.setPercentage(40);
            day.clouds.setDescription("scattered clouds");
            day.symbol.setName("light rain");
            day.symbol.setId("10d");
            day.forecastDay.setDay("2026/12/1" + i);
            data.weatherDaysInfo.add(day);
        }
        return data;
    }

    /** A cache as the app writes it: the forecast, then the current day, in Kelvin and m/s. */
    static void writeCache(String file, float kelvin, float mps) throws Exception {
        ArrayList<WeatherForecastData> cache = new ArrayList<>();
        cache.add(forecast("Paris", kelvin, mps, 3));
        cache.add(forecast("Paris", kelvin, mps, 1));
        // Writes the whole list as one object to a private app file; the name must be the one the
        // activity reads, which is phoneWeatherData.bin in these tests.
        ObjectOutputStream os = new ObjectOutputStream(RuntimeEnvironment.getApplication().openFileOutput(file, Context.MODE_PRIVATE));
        os.writeObject(cache);
        os.close();
    }

    static void setPhoneUnits(String temperature, String windSpeed) {
        // commit writes at once rather than in the background, so the values are stored before the
        // next launch reads them; without this call the tests expect ℃ and km/h.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("PhoneTemperatureMesureUnit", temperature)
                .putString("PhoneWindSpeedMesureUnit", windSpeed).commit();
    }

    /** Launches MainActivity as the launcher does and waits until page 1 has shown its data. */
    static MainActivity launch() throws Exception {
        // setup runs create, start and resume, but the data arrive later from background work, so
        // the test waits for the by-day adapter to be set.
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.runUntil("the main page", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((RecyclerView) activity.findViewById(R.id.by_day_recycler_view)).getAdapter() != null;
            }
        });
        return activity;
    }

    @Test
    public void mainPageShowsTheCacheInThePhoneUnits() throws Exception {
        // 300 K and 10 m/s give 26.85 ℃, shown rounded as 27℃, and 36 km/h. Min 295 K and max 305
        // K give the 21.85 and 31.85 chart values and the 22/32 row.
        writeCache("phoneWeatherData.bin", 300f, 10f);
        MainActivity activity = launch();

        assertEquals("Paris,FR", Host.text(activity, R.id.cityandcountryText));
        assertEquals("27\u2103", Host.text(activity, R.id.currentDayTemperature));
        assertEquals("36.00 km/h Breeze", Host.text(activity, R.id.windspeed_desc));
        String charts = Host.charts(activity);
        assertTrue(charts, charts.startsWith("Min(\u2103): 21.85 21.85 21.85\nMax(\u2103): 31.85 31.85 31.85\n"));
        assertTrue(charts, charts.contains("Humidity: 70.0 70.0 70.0\n(banner)\nPressure: 1012.0"));
        assertTrue(charts, charts.contains("Wind Speed ( km/h ): 36.0 36.0 36.0\n"));
        assertEquals(3, Host.items(activity, R.id.by_day_recycler_view).length);
        assertTrue(Host.days(activity), Host.days(activity).startsWith("2026/12/10  light rain 22\u2103/32\u2103  70%  36.00 km/h West\n"));
    }

    @Test
    public void cacheIsConvertedToEachUnitPair() throws Exception {
        writeCache("phoneWeatherData.bin", 300f, 10f);
        // In ℉ the same cache gives 80.33 for 300 K, and 71.33 and 89.33 for min and max, while 10
        // m/s is 22.37 mph; the rows therefore read 71℉/89℉.
        setPhoneUnits("Fahrenheit", "mph");
        MainActivity activity = launch();

        assertEquals("80\u2109", Host.text(activity, R.id.currentDayTemperature));
        assertEquals("22.37 mph Breeze", Host.text(activity, R.id.windspeed_desc));
        assertTrue(Host.days(activity), Host.days(activity).startsWith("2026/12/10  light rain 71\u2109/89\u2109  70%  22.37 mph West\n"));
    }

    @Test
    public void placeholderIsShownWhenNoCacheCanBeRead() throws Exception {
        // No cache file is written here, so the activity shows its placeholder data of zeros.
        MainActivity activity = launch();

        assertEquals("N,N", Host.text(activity, R.id.cityandcountryText));
        assertEquals("0\u2103", Host.text(activity, R.id.currentDayTemperature));
        // Two days, the default of Phonenumberoforecastdays, all zeros as stored.
        assertEquals("14/08/1990  N 0\u2103/0\u2103  0%  0.00 km/h N\n14/08/1990  N 0\u2103/0\u2103  0%  0.00 km/h N\n", Host.days(activity));
        // The zero data still build the chart cards: the two temperature series come first, then
        // the precipitation chart.
        assertTrue(Host.charts(activity).startsWith("Min(\u2103): 0.0 0.0\nMax(\u2103): 0.0 0.0\nPrecipitation"));
    }

    @Test
    public void optionalTemperatureSeriesFollowThePhoneSettings() {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean("TempEvePref", true).putBoolean("TempNightPref", true).commit();

        ChartInfo temperature = GlobalFunctions.buildChartsInfoArray(forecast("Paris", 300f, 10f, 2), context).get(0);

        // Eve and Night follow Min and Max in that order, one series per label, because both
        // optional preferences are on.
        assertEquals("[Min(\u2103), Max(\u2103), Eve(\u2103), Night(\u2103)]", temperature.descriptions.toString());
        assertEquals(4, temperature.series.size());
    }

    @Test
    public void pageTwoShowsTheByDayPageWithItsBanners() throws Exception {
        MainActivity activity = launch();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);

        // Item 1 is the second page; idling the main looper lets the pager lay it out, so its
        // banner views exist.
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, pager.getCurrentItem());
        assertNotNull(activity.findViewById(R.id.bydayTopAd));
        assertNotNull(activity.findViewById(R.id.bydayLowerAd));
    }

    @Test
    public void ratingPromptShowsOnTheFifthLaunchAfterADay() throws Exception {
        // Four full launches and teardowns, each counted by RateMeMaybe.run, with no prompt shown.
        for (int i = 1; i <= 4; i++) {
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            controller.pause().stop().destroy();
        }
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
        // With a day passed, the fifth launch meets both minimums the test expects: five launches
        // and one day.
        RateMeMaybeTest.daysPass(1);

        launch();

        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(prompt);
        assertTrue(shadowOf(prompt).getMessage().toString().contains("used it 5 times"));
        // The positive button marks the app as rated and starts the store intent, which the test
        // reads back from the application's started activities.
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=com.example.mouad.myapplication", store.getDataString());
    }
}

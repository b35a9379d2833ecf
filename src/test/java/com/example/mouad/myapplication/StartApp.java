package com.example.mouad.myapplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import openweathermap.OpenWeatherMapServer;

/**
 * The README's start command: does the host's part only. It starts the OpenWeatherMap stand-in,
 * launches MainActivity as the launcher would, prints what the main page shows, then pulls to
 * refresh at the location given as -Dlat and -Dlon (Paris by default) and prints the page again.
 * Last it starts WeatherService at that location, as the Gear host would, and prints the lines of
 * the Gear dialogs in the default layout, by days of the week. Not part of the test suite: run it
 * by name.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        double latitude = Double.parseDouble(System.getProperty("lat", "48.8566"));
        double longitude = Double.parseDouble(System.getProperty("lon", "2.3522"));
        OpenWeatherMapServer server = Host.startWeatherServer();
        try {
            MainActivity activity = MainActivityTest.launch();
            System.out.println("== Main page at launch ==\n" + Host.mainPage(activity));

            Host.pullToRefresh(activity);
            Host.giveLocation(activity, latitude, longitude);
            Host.waitForToast("Weather data has been refreshed");
            System.out.println("== Main page after refreshing at " + latitude + ", " + longitude + " ==\n" + Host.mainPage(activity));

            // The Gear host starts WeatherService; the Gear's screen is the SDK stand-in's log.
            Robolectric.buildService(WeatherService.class).create();
            Host.giveLocation(activity, latitude, longitude);
            System.out.println("== Gear Fit screen ==\n" + Host.waitForGearDialog("GearFitByDayDialog"));
        } finally {
            server.stop();
        }
    }
}

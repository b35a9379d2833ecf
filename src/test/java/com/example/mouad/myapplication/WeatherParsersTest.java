/*
 * Calls both XML parsers on URLs shaped like the app's requests, answered by the weather server
 * the rule holds. The tests check days, precipitation, sun times and wind units. The default time
 * zone is saved before each test and restored after it, since one test changes it for the whole
 * JVM.
 */
package com.example.mouad.myapplication;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.preference.PreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.TimeZone;

/** The two parsers on documents from the OpenWeatherMap stand-in, fetched as the app asks for them. */
@RunWith(RobolectricTestRunner.class)
public class WeatherParsersTest {
    @Rule
    public final Host.WeatherServer weather = new Host.WeatherServer();
    private TimeZone zone;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        zone = TimeZone.getDefault();
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    private WeatherForecastData forecast(double lat, double lon, int cnt) throws Exception {
        // The cnt query parameter sets how many daily entries come back, and the coordinates pick
        // the city in the served data.
        return XMLWeatherParser.getWeather(new URL("http://api.openweathermap.org/data/2.5/forecast/daily?lat=" + lat + "&lon=" + lon + "&mode=xml&cnt=" + cnt + "&APPID=key"), context);
    }

    private WeatherForecastData current(double lat, double lon) throws Exception {
        return XMLWeatherParserCurrentDay.getWeather(new URL("http://api.openweathermap.org/data/2.5/weather?lat=" + lat + "&lon=" + lon + "&&mode=xml&APPID=key"), context);
    }

    @Test
    public void forecastHasCntDaysFromToday() throws Exception {
        WeatherForecastData paris = forecast(48.85, 2.35, 3);

        assertEquals(3, paris.weatherDaysInfo.size());
        DateTimeFormatter slashes = DateTimeFormatter.ofPattern("yyyy/MM/dd");
        // The expected dates start from today in UTC and step one day per entry, in the parser's
        // yyyy/MM/dd form.
        LocalDate today = LocalDate.now(ZoneOffset.UTC);
        for (int i = 0; i < 3; i++) {
            assertEquals(today.plusDays(i).format(slashes), paris.weatherDaysInfo.get(i).forecastDay.getDay());
        }
        // The latitude asserted is 48.8566, not the requested 48.85, so the location comes from
        // the document.
        assertEquals(48.8566f, paris.location.getLatitude(), 0.0001f);
    }

    @Test
    public void precipitationIsReadWhenPresentAndZeroWhenAbsent() throws Exception {
        WeatherInfo rainy = forecast(48.85, 2.35, 1).weatherDaysInfo.get(0);
        assertEquals(1.8f, rainy.precipitation.getValue(), 0.001f);
        assertEquals("rain", rainy.precipitation.getType());
        WeatherInfo dry = forecast(33.57, -7.59, 1).weatherDaysInfo.get(0);
        assertEquals(0f, dry.precipitation.getValue(), 0f);
        // A day without precipitation gets value 0 and type no precipitation, not null.
        assertEquals("no precipitation", dry.precipitation.getType());

        assertEquals(1.8f, current(48.85, 2.35).weatherDaysInfo.get(0).precipitation.getValue(), 0.001f);
        assertEquals(0f, current(33.57, -7.59).weatherDaysInfo.get(0).precipitation.getValue(), 0f);
    }

    @Test
    public void sunTimesAreShownInTheDeviceZone() throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));

        // Paris: sunrise 07:40 and sunset 15:55 UTC.
        assertEquals("16:40:00", forecast(48.85, 2.35, 1).sun.getSunRise());
        // 15:55 plus nine hours passes midnight and shows as 00:55.
        assertEquals("00:55:00", current(48.85, 2.35).sun.getSunSet());
    }

    @Test
    public void bothParsersGiveTheWindInThePhoneUnit() throws Exception {
        // The unit is read from the default preferences when parsing, so setting it once before
        // both calls converts both results.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("PhoneWindSpeedMesureUnit", "mph").commit();

        // Paris: 4.6 m/s is 10.29 mph.
        assertEquals(10.29f, forecast(48.85, 2.35, 1).weatherDaysInfo.get(0).windSpeed.getSpeed(), 0.01f);
        assertEquals(10.29f, current(48.85, 2.35).weatherDaysInfo.get(0).windSpeed.getSpeed(), 0.01f);
    }
}

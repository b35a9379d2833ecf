/*
 * Runs once when the service is created: it shows a waiting dialog, then takes one of three paths
 * to get weather for the watch dialogs. When online with a location provider enabled, a single
 * location fix starts JSONWeatherTask. That task downloads the daily forecast and current
 * conditions off the main thread and hands the list to a dialog in onPostExecute. When online with
 * no provider enabled, the coordinates saved in GearFitWeatherData.bin start the same task. When
 * offline, the cached list is read, converted to the preferred units and shown directly, and every
 * failure ends in the shared ConfirmationDialog.
 */
package com.example.mouad.myapplication;

import android.app.Service;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;

import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.cup.Scup;
import com.samsung.android.sdk.cup.ScupDialog;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;

/*THE WEATHER SERVICE IS LAUNCHED TO CHECK IF THE NETWORK IS AVAILABLE FOR GET THE WEATHER DATA OR NOT
* IF THE NETWORK IS AVAILABLE, IT LOOK FOR THE CURRENT LOCATION
* */
public class WeatherService extends Service {

    /**
     * Fetches and parses forecast data on a background thread; it expects exactly two params,
     * latitude then longitude, which onCreate passes as Doubles.
     */
    class JSONWeatherTask extends AsyncTask<Object, Void, ArrayList<WeatherForecastData>> {

        /**
         * Dialog for the by-days layout; onPostExecute builds it from the result list when
         * isLayoutByDays is true.
         */
        private GearFitByDayDialog mGearFitByDayDialog = null;
        /**
         * Dialog for the by-weather-parameters layout, used when isLayoutByDays is false.
         */
        private GearFitDialog mGearFitDialog = null;
        protected static final String TAG = "JsonWeatherTask";

        /**
         * Builds the list in a fixed order: index 0 is the multi-day forecast and index 1, when
         * present, is the current day. The offline branch of onCreate reads the cached list with
         * the same layout. The current-day request is made only after the forecast parsed, so a
         * null result means the forecast itself failed.
         */
        @Override
        protected ArrayList<WeatherForecastData> doInBackground(Object... params) {
            WeatherForecastData nextDayData;
            WeatherForecastData currentDayData;
            ArrayList<WeatherForecastData> XMLResult = null;

            try {
                // The day count comes from the numberoforecastdays preference, stored as a string
                // and defaulting to "1". mode=xml asks the service for the XML form that
                // XMLWeatherParser walks.
                nextDayData = XMLWeatherParser.getWeather(new URL("http://api.openweathermap.org/data/2.5/forecast/daily?" + "lat=" + params[0] + "&lon=" + params[1] + "&mode=xml" + "&cnt=" + PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("numberoforecastdays", "1") + "&APPID=YOUR_OPENWEATHERMAP_APPID"), getApplicationContext());
                if (nextDayData != null) {
                    XMLResult = new ArrayList<WeatherForecastData>();
                    XMLResult.add(nextDayData);
                    // If the current-day parse returns null, the list keeps only the forecast, so
                    // readers must check the size before touching index 1.
                    currentDayData = XMLWeatherParserCurrentDay.getWeather(new URL("http://api.openweathermap.org/data/2.5/weather?" + "lat=" + params[0] + "&lon=" + params[1] + "&&mode=xml" + "&APPID=YOUR_OPENWEATHERMAP_APPID"), getApplicationContext());
                    if (currentDayData != null)
                        XMLResult.add(currentDayData);
                }
            } catch (IOException e) {
                e.printStackTrace();
                // An I/O or parser-setup failure drops any partial list, so onPostExecute receives
                // null and shows the confirmation dialog.
                XMLResult = null;
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
                XMLResult = null;
            }
            return XMLResult;
        }

        /**
         * Runs on the main thread once doInBackground returns. A non-null list goes to the dialog
         * that matches the layout preference, and null goes to the confirmation dialog field
         * shared with the outer service.
         */
        @Override
        protected void onPostExecute(ArrayList<WeatherForecastData> XMLResult) {
            super.onPostExecute(XMLResult);
            if (XMLResult != null) {
                if (!isLayoutByDays()) {
                    if (mGearFitDialog == null)
                        mGearFitDialog = new GearFitDialog(getApplicationContext(), XMLResult);
                    else
                        mGearFitDialog.finish();
                } else if (mGearFitByDayDialog == null)
                    mGearFitByDayDialog = new GearFitByDayDialog(getApplicationContext(), XMLResult);
                else
                    mGearFitByDayDialog.finish();
            } else if (mConfirmationDialog == null)
                mConfirmationDialog = new ConfirmationDialog(getApplicationContext());
            else
                mConfirmationDialog.finish();
        }
    }

    /**
     * Tag for log output from the service.
     */
    private String TAG = "WeatherService";
    /**
     * Holds whichever dialog the offline path builds; it is typed as ScupDialog so it can take
     * either layout.
     */
    private ScupDialog mGearFitDialogRestored = null;
    /**
     * Shared by JSONWeatherTask and onCreate, so every failing path uses the same confirmation
     * dialog slot.
     */
    private ConfirmationDialog mConfirmationDialog = null;
    /**
     * Waiting dialog shown at the start of onCreate, before any data is fetched or read.
     */
    private PleaseWaitDialog mPleaseWaitDialog = null;

    /** The Gear settings' Layout: by days of the week (the default) or by weather parameters. */
    private boolean isLayoutByDays() {
        // Only the exact default string counts as by days; any other stored value, such as the
        // by-parameters option, selects GearFitDialog.
        return PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("layoutTypePref", "By days of the week").equals("By days of the week");
    }

    /**
     * All the work is done in onCreate, not here. START_NOT_STICKY tells the system not to
     * recreate the service after killing it unless new start intents are pending.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // With readAgain false, defaults from R.xml.settings are written only for keys never set
        // before, so the user's choices are kept. This runs before any of the preference reads
        // below.
        PreferenceManager.setDefaultValues(this, R.xml.settings, false);
        Scup mScup = null;
        // An SsdkUnsupportedException from Scup initialisation is swallowed, so the service goes
        // on to create its dialogs regardless.
        try {
            mScup = new Scup();
            mScup.initialize(this);
        } catch (SsdkUnsupportedException e) {}
        if (mPleaseWaitDialog == null)
            mPleaseWaitDialog = new PleaseWaitDialog(getApplicationContext());
        else
            mPleaseWaitDialog.finish();

        // Online path: a fresh download is attempted. The outer else branch serves the cached file
        // without any network request.
        if (GlobalFunctions.isNetworkAvailable(getApplicationContext())) {
            LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
            // getting GPS status
            boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            // getting network status
            boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            // requestSingleUpdate needs an enabled provider; when there is none, the coordinates
            // stored in the cache are used instead.
            if (isGPSEnabled || isNetworkEnabled) {
                /*GET CURRENT LOCATION*/
                Criteria criteria = new Criteria();
                // Medium accuracy lets the platform pick whichever enabled provider meets it.
                criteria.setAccuracy(Criteria.ACCURACY_MEDIUM);
                // The listener fires once for a single fix. The null looper delivers the callback
                // on the calling thread's looper, here the main thread that ran onCreate.
                locationManager.requestSingleUpdate(criteria, new LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        JSONWeatherTask XMLWeatherTask = new JSONWeatherTask();
                        // The coordinates are autoboxed to Doubles and become params[0] and
                        // params[1] of doInBackground.
                        XMLWeatherTask.execute(location.getLatitude(), location.getLongitude());
                    }

                    @Override
                    public void onStatusChanged(String provider, int status, Bundle extras) {
                    }

                    @Override
                    public void onProviderEnabled(String provider) {
                    }

                    @Override
                    public void onProviderDisabled(String provider) {
                    }
                }, null);

            } else {
                // No provider is enabled, so the location saved with the last forecast starts a
                // fresh download for the same place.
                try (FileInputStream fis = getApplicationContext().openFileInput("GearFitWeatherData.bin");
                     ObjectInputStream is = new ObjectInputStream(fis)) {
                    ArrayList<WeatherForecastData> weatherData = (ArrayList<WeatherForecastData>) is.readObject();
                    JSONWeatherTask XMLWeatherTask = new JSONWeatherTask();
                    // Passing through Float.toString keeps the float's short decimal form, so
                    // 33.57f becomes the double 33.57 instead of the longer expansion of its
                    // binary value.
                    XMLWeatherTask.execute(Double.parseDouble(Float.toString(weatherData.get(0).location.getLatitude())), Double.parseDouble(Float.toString(weatherData.get(0).location.getLongitude())));
                } catch (IOException | ClassNotFoundException e) {
                    e.printStackTrace();
                    // A missing or unreadable cache leaves no coordinates, so the confirmation
                    // dialog is shown.
                    if (mConfirmationDialog == null)
                        mConfirmationDialog = new ConfirmationDialog(getApplicationContext());
                    else
                        mConfirmationDialog.finish();
                }
            }

        } else {
            // Offline: the cached forecast is shown directly after converting it to the units
            // chosen in preferences.
            // open the file and the stream for reading
            try (FileInputStream fis = getApplicationContext().openFileInput("GearFitWeatherData.bin");
                 ObjectInputStream is = new ObjectInputStream(fis)) {

                // read the object
                ArrayList<WeatherForecastData> weatherData = (ArrayList<WeatherForecastData>) is.readObject();

                /************************CONVERT UNITS*****************************************************/
                String TemperatureUnit, spedUnit;
                // Any temperature unit other than exactly Celsius is treated as Fahrenheit, and on
                // the next line any wind unit other than km/h means mph.
                TemperatureUnit = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("PhoneTemperatureMesureUnit", "Celsius").equals("Celsius") ? "Celsius" : "Fahrenheit";
                spedUnit = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("PhoneWindSpeedMesureUnit", "km/h").equals("km/h") ? "km/h" : "mph";
                // The loop bound comes from the forecast at index 0; the current-day entry at
                // index 1 is read only at its day 0.
                int numForecastDyas = weatherData.get(0).weatherDaysInfo.size();
                if (TemperatureUnit.equals("Celsius")) {

                    // The current day at index 1 is missing when its request failed before saving.
                    if (weatherData.size() > 1 && weatherData.get(1) != null) {
                        // For the current day only max, min and day are converted. Each forecast
                        // day in the loop below also converts eve, morning and night.
                        weatherData.get(1).weatherDaysInfo.get(0).temperature.setMax(GlobalFunctions.KelvinToCelsius(weatherData.get(1).weatherDaysInfo.get(0).temperature.getMax()));
                        weatherData.get(1).weatherDaysInfo.get(0).temperature.setMin(GlobalFunctions.KelvinToCelsius(weatherData.get(1).weatherDaysInfo.get(0).temperature.getMin()));
                        weatherData.get(1).weatherDaysInfo.get(0).temperature.setDay(GlobalFunctions.KelvinToCelsius(weatherData.get(1).weatherDaysInfo.get(0).temperature.getDay()));
                    }
                    // Values are rewritten in place; with a three-day forecast the loop runs for i
                    // = 0, 1 and 2 and replaces six fields on each day.
                    for (int i = 0; i < numForecastDyas; i++) {
                        weatherData.get(0).weatherDaysInfo.get(i).temperature.setMax(GlobalFunctions.KelvinToCelsius(weatherData.get(0).weatherDaysInfo.get(i).temperature.getMax()));
                        weatherData.get(0).weatherDaysInfo.get(i).temperature.setMin(GlobalFunctions.KelvinToCelsius(weatherData.get(0).weatherDaysInfo.get(i).temperature.getMin()));
                        weatherData.get(0).weatherDaysInfo.get(i).temperature.setDay(GlobalFunctions.KelvinToCelsius(weatherData.get(0).weatherDaysInfo.get(i).temperature.getDay()));
                        weatherData.get(0).weatherDaysInfo.get(i).temperature.setEve(GlobalFunctions.KelvinToCelsius(weatherData.get(0).weatherDaysInfo.get(i).temperature.getEve()));
                        weatherData.get(0).weatherDaysInfo.get(i).temperature.setMorning(GlobalFunctions.KelvinToCelsius(weatherData.get(0).weatherDaysInfo.get(i).temperature.getMorning()));
                        weatherData.get(0).weatherDaysInfo.get(i).temperature.setNight(GlobalFunctions.KelvinToCelsius(weatherData.get(0).weatherDaysInfo.get(i).temperature.getNight()));
                    }
                } else {
                    // Same steps as the Celsius branch, converting through KelvinToFahrenheit.
                    if (weatherData.size() > 1 && weatherData.get(1) != null) {
                        weatherData.get(1).weatherDaysInfo.get(0).temperature.setMax(GlobalFunctions.KelvinToFahrenheit(weatherData.get(1).weatherDaysInfo.get(0).temperature.getMax()));
                        weatherData.get(1).weatherDaysInfo.get(0).temperature.setMin(GlobalFunctions.KelvinToFahrenheit(weatherData.get(1).weatherDaysInfo.get(0).temperature.getMin()));
                        weatherData.get(1).weatherDaysInfo.get(0).temperature.setDay(GlobalFunctions.KelvinToFahrenheit(weatherData.get(1).weatherDaysInfo.get(0).temperature.getDay()));
                    }
                    for (int i = 0; i < numForecastDyas; i++) {
                        weatherData.get(0).weatherDaysInfo.get(i).temperature.setMax(GlobalFunctions.KelvinToFahrenheit(weatherData.get(0).weatherDaysInfo.get(i).temperature.getMax()));
                        weatherData.get(0).weatherDaysInfo.get(i).temperature.setMin(GlobalFunctions.KelvinToFahrenheit(weatherData.get(0).weatherDaysInfo.get(i).temperature.getMin()));
                        weatherData.get(0).weatherDaysInfo.get(i).temperature.setDay(GlobalFunctions.KelvinToFahrenheit(weatherData.get(0).weatherDaysInfo.get(i).temperature.getDay()));
                        weatherData.get(0).weatherDaysInfo.get(i).temperature.setEve(GlobalFunctions.KelvinToFahrenheit(weatherData.get(0).weatherDaysInfo.get(i).temperature.getEve()));
                        weatherData.get(0).weatherDaysInfo.get(i).temperature.setMorning(GlobalFunctions.KelvinToFahrenheit(weatherData.get(0).weatherDaysInfo.get(i).temperature.getMorning()));
                        weatherData.get(0).weatherDaysInfo.get(i).temperature.setNight(GlobalFunctions.KelvinToFahrenheit(weatherData.get(0).weatherDaysInfo.get(i).temperature.getNight()));
                    }
                }

                // Wind speed is converted from m/s, the unit the cache holds.
                if (spedUnit.equals("km/h")) {
                    // The current-day wind speed is guarded by the same size and null check as the
                    // temperatures.
                    if (weatherData.size() > 1 && weatherData.get(1) != null) {
                        weatherData.get(1).weatherDaysInfo.get(0).windSpeed.setSpeed(GlobalFunctions.MpsToKmh(weatherData.get(1).weatherDaysInfo.get(0).windSpeed.getSpeed()));
                    }
                    // Each forecast day has one wind speed, converted in place.
                    for (int i = 0; i < numForecastDyas; i++) {
                        weatherData.get(0).weatherDaysInfo.get(i).windSpeed.setSpeed(GlobalFunctions.MpsToKmh(weatherData.get(0).weatherDaysInfo.get(i).windSpeed.getSpeed()));
                    }
                } else {
                    if (weatherData.size() > 1 && weatherData.get(1) != null) {
                        weatherData.get(1).weatherDaysInfo.get(0).windSpeed.setSpeed(GlobalFunctions.MpsToMph(weatherData.get(1).weatherDaysInfo.get(0).windSpeed.getSpeed()));
                    }
                    for (int i = 0; i < numForecastDyas; i++) {
                        weatherData.get(0).weatherDaysInfo.get(i).windSpeed.setSpeed(GlobalFunctions.MpsToMph(weatherData.get(0).weatherDaysInfo.get(i).windSpeed.getSpeed()));
                    }
                }
                /**********************************************************************************************************/
                if (mGearFitDialogRestored == null)
                    mGearFitDialogRestored = isLayoutByDays() ? new GearFitByDayDialog(getApplicationContext(), weatherData) : new GearFitDialog(getApplicationContext(), weatherData);
                else
                    mGearFitDialogRestored.finish();
            } catch (IOException | ClassNotFoundException e) {
                // A missing cache file and an unreadable object both end in the confirmation
                // dialog, as on the online path.
                e.printStackTrace();
                if (mConfirmationDialog == null)
                    mConfirmationDialog = new ConfirmationDialog(getApplicationContext());
                else
                    mConfirmationDialog.finish();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null turns down bind requests, so the service runs only as a started service.
        return null;
    }
}

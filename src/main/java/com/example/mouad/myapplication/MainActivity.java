/*
 * Shows a two-page weather screen: the first page lists chart rows and a by-day forecast, and the
 * second holds two banner ads. The first page fills itself from a list passed in the launching
 * intent, or else from a background task that reads a serialized cache file and converts its
 * Kelvin and metre-per-second values to the units chosen in preferences. A pull-to-refresh gets a
 * coarse location fix, or offers the cached city when no provider is on, and hands the coordinates
 * to a second task that fetches forecast and current weather over HTTP. That task swaps the new
 * data into the adapters, then converts a copy back to Kelvin and metres per second and overwrites
 * the same cache file. The intent data and both tasks share one list layout: index 0 is the
 * multi-day forecast, and an optional index 1 is the current day with a single entry.
 */
package com.example.mouad.myapplication;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;

/**
 * Hosts a pager of PlaceholderFragment pages and sets up analytics, ads and preference defaults
 * before the pager builds them; the menu opens the settings and about screens.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * One class serves both pages, and the section number in its arguments (1 or 2) picks the
     * layout in onCreateView and gates the rating prompt in onStart. Page 1's adapters, list views
     * and swipe layout are kept in fields so the two nested tasks can update them after their
     * background work.
     */
    public static class PlaceholderFragment extends Fragment {
        /**
         * Argument key for the 1-based page number that newInstance stores and each lifecycle
         * method reads back; getArguments() is read without a null check, so the fragment has to
         * be created through newInstance.
         */
        private static final String ARG_SECTION_NUMBER = "section_number";
        private RecyclerView mRecyclerView;
        /**
         * Built in onCreateView from intent data or in buildAppUITask.onPostExecute;
         * JSONWeatherTask only calls swap on it, so a refresh result relies on one of those having
         * run first.
         */
        private ChartsAdapter chartsAdapter;
        /**
         * Same lifecycle as chartsAdapter, built over the forecast entry's weatherDaysInfo list.
         */
        private BydayAdapter bydayAdapter;
        private AdView mAdView1 = null;
        private AdView mAdView2 = null;
        private AdView ByDayTopAd = null;
        private AdView ByDayLowAd = null;
        ArrayList<WeatherInfo> tempWeatherInfo;
        /**
         * Page 1's pull-to-refresh layout; each refresh branch stops the spinner with
         * setRefreshing(false), either directly or, after a location fix, in
         * JSONWeatherTask.onPostExecute.
         */
        private SwipeRefreshLayout swipeContainer;
        // Storing the layout manager
        private RecyclerView.LayoutManager mLayoutManager;
        // The Buttons
        private Button refreshbutton;
        private RecyclerView byDayRecycleView;




        public PlaceholderFragment() {
        }

        /**
         * Stores the section number in the argument bundle, which the framework keeps when it
         * recreates the fragment, so the page keeps its role after recreation.
         */
        public static PlaceholderFragment newInstance(int sectionNumber) {
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        /**
         * Section 1 inflates the weather page and wires its lists and refresh handling, and any
         * other number inflates the ad page. On section 1 the lists are filled synchronously when
         * the launching intent carries data, otherwise asynchronously by buildAppUITask.
         */
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView;
            if (getArguments().getInt(ARG_SECTION_NUMBER) == 1) {
                rootView = inflater.inflate(R.layout.activity_main, container, false);
                this.swipeContainer = (SwipeRefreshLayout) rootView
                        .findViewById(R.id.swipeContainer);

                // The by-day list sits in rootView beside the charts; neither scrolls on its own
                // inside the page.
                byDayRecycleView=(RecyclerView) rootView.findViewById(R.id.by_day_recycler_view);
                LinearLayoutManager bydaytLayoutManager = new LinearLayoutManager(getActivity());

                // The layout may lack the by-day list, so it is set up only when found, and every
                // later use is guarded the same way.
                if(byDayRecycleView!= null) {
                    byDayRecycleView.setLayoutManager(bydaytLayoutManager);
                    byDayRecycleView.setNestedScrollingEnabled(false);
                }

                // Unlike the by-day list, this one is used without a null check, so the layout has
                // to contain it.
                mRecyclerView = (RecyclerView) rootView.findViewById(R.id.my_recycler_view);

                mLayoutManager = new LinearLayoutManager(getActivity());

                mRecyclerView.setLayoutManager(mLayoutManager);
                mRecyclerView.setNestedScrollingEnabled(false);


                // Data handed over by whatever started the activity takes priority over the cache
                // file and is shown as is, with no unit conversion.
                Intent receivedIntent=getActivity().getIntent();

                if(receivedIntent.getExtras()!=null) {

                    // The extra has to be an ArrayList of WeatherForecastData under key
                    // "WeatherData"; index 0 feeds both lists and the second element feeds the
                    // current-weather text when the list has exactly two.
                    ArrayList<WeatherForecastData> weatherDataGearFit=  ((ArrayList<WeatherForecastData>)receivedIntent.getExtras().get("WeatherData"));

                    if (weatherDataGearFit != null && weatherDataGearFit.size() > 0) {

                        chartsAdapter = new ChartsAdapter(GlobalFunctions.buildChartsInfoArray(weatherDataGearFit.get(0),getActivity()));
                        mRecyclerView.setAdapter(chartsAdapter);
                        bydayAdapter = new BydayAdapter(weatherDataGearFit.get(0).weatherDaysInfo, getActivity());
                        if (byDayRecycleView != null) {
                            byDayRecycleView.setAdapter(bydayAdapter);
                        }

                        // Passes rootView because getView() is still null inside onCreateView; the
                        // task path calls the NoView variant with the activity instead.
                        if(weatherDataGearFit.size()==2)
                          GlobalFunctions.buildCurrentWeatherInfoText(weatherDataGearFit.get(1), rootView, getActivity());

                    }
                    else
                    {

                        // An empty or absent list falls back to the same cache load as an intent
                        // with no extras at all.
                        buildAppUITask buildAppUI=new buildAppUITask();
                        buildAppUI.execute();

                    }

                }
                else
                {

                    buildAppUITask buildAppUI=new buildAppUITask();
                    buildAppUI.execute();

                }


                // A refresh needs a network connection first, then a live location if any provider
                // is on, and otherwise the coordinates saved in the cache file once the user
                // agrees.
                swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {




                        if (GlobalFunctions.isNetworkAvailable(getActivity())) {


                            LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);

                            // Either provider is enough because the criteria below only ask for
                            // coarse accuracy, and the manager picks a provider that matches them.
                            boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                            boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

                            if (isGPSEnabled || isNetworkEnabled) {
                                Criteria criteria = new Criteria();
                                criteria.setAccuracy(Criteria.ACCURACY_COARSE);

                                // One fix is enough; the null looper delivers the callback on the
                                // calling thread's looper, here the main thread, so the task can
                                // be started straight from it.
                                locationManager.requestSingleUpdate(criteria, new LocationListener() {
                                    @Override
                                    public void onLocationChanged(Location location) {

                                        JSONWeatherTask task = new JSONWeatherTask();
                                        // Coordinates are boxed as Double, the type doInBackground
                                        // casts params[0] (latitude) and params[1] (longitude) to.
                                        task.execute(location.getLatitude(), location.getLongitude());
                                    }

                                    // Provider state changes are ignored; only the single fix
                                    // matters.
                                    @Override
                                    public void onStatusChanged(String s, int i, Bundle bundle) {

                                    }

                                    @Override
                                    public void onProviderEnabled(String s) {

                                    }

                                    @Override
                                    public void onProviderDisabled(String s) {

                                    }
                                }, null);
                            }


                            else {

                                // Without a location provider the cache file is read on the main
                                // thread just to learn the last known city and coordinates.
                                try (FileInputStream fis = getActivity().openFileInput("phoneWeatherData.bin");
                                     ObjectInputStream is = new ObjectInputStream(fis)) {
                                    final ArrayList<WeatherForecastData> weatherData=  ((ArrayList<WeatherForecastData>)is.readObject());

                                    // A saved position with latitude or longitude exactly 0 counts
                                    // as no usable location; both must be non-zero for the city to
                                    // be offered.
                                    if((weatherData.get(0).location.getLongitude()!= 0) & (weatherData.get(0).location.getLatitude()!= 0)) {

                                        // Asks before reusing the cached city's coordinates,
                                        // naming the city and country from the forecast entry.
                                        new AlertDialog.Builder(getActivity())
                                                .setTitle("Warning")
                                                .setMessage("Do you want to use your last location: "+weatherData.get(0).location.getCity()+", "+ weatherData.get(0).location.getCountry() +" ?")
                                                .setIcon(android.R.drawable.ic_dialog_alert)
                                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int whichButton) {
                                                        JSONWeatherTask task = new JSONWeatherTask();
                                                        // The cached coordinates are floats; going through
                                                        // Float.toString hands the query the float's short
                                                        // decimal form (48.8566f gives 48.8566) instead of
                                                        // the longer value a plain widening to double would
                                                        // carry.
                                                        task.execute(Double.parseDouble(Float.toString(weatherData.get(0).location.getLatitude())), Double.parseDouble(Float.toString(weatherData.get(0).location.getLongitude())));
                                                    }})
                                                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int whichButton) {
                                                        // Declining leaves the data on screen unchanged.
                                                        Toast.makeText(getActivity(),"Please enable location and refresh", Toast.LENGTH_LONG).show();
                                                        swipeContainer.setRefreshing(false);
                                                    }
                                                }).show();

                                    }
                                    else
                                    {
                                        // No saved position to offer, so the user is only asked to
                                        // turn location on.
                                        Toast.makeText(getActivity(),"Please enable location", Toast.LENGTH_LONG).show();

                                    }
                                }
                                catch (IOException | ClassNotFoundException e) {
                                    // A missing cache file, as before the first successful
                                    // refresh, or one that no longer deserializes ends in the same
                                    // prompt.
                                    e.printStackTrace();
                                    Toast.makeText(getActivity(),"Please enable location", Toast.LENGTH_LONG).show();
                                }


                                // Runs after every branch of the no-provider path, since show()
                                // above does not wait for an answer; a Yes still starts the task,
                                // whose onPostExecute stops the spinner again.
                                swipeContainer.setRefreshing(false);
                            }
                        } else
                        {
                            // Without a connection nothing is fetched and the spinner is stopped
                            // at once.
                            Toast.makeText(getActivity(),"No internet", Toast.LENGTH_LONG).show();
                            swipeContainer.setRefreshing(false);
                        }

                    }
                });
            }
            else {
                // Section 2 is an ads-only page; the same AdRequest is loaded into both banners,
                // and nothing is requested while offline.
                rootView = inflater.inflate(R.layout.byday_activity, container, false);

                this.ByDayTopAd=(AdView) rootView.findViewById(R.id.bydayTopAd);
                this.ByDayLowAd=(AdView) rootView.findViewById(R.id.bydayLowerAd);

                if(GlobalFunctions.isNetworkAvailable(getActivity()))
                {
                    AdRequest adRequest = new AdRequest.Builder().build();
                    ByDayTopAd.loadAd(adRequest);
                    ByDayLowAd.loadAd(adRequest);
                }
            }
            return rootView;

        }

        /**
         * Builds zero-valued weather data for when the cache can't be read, in the same layout as
         * the cache: index 0 holds numForecastDays forecast entries and index 1 one current-day
         * entry.
         */
        private  ArrayList<WeatherForecastData> buildSampleWeatherObject()
        {
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
            // The day count is a string preference with default "2"; a value that isn't an integer
            // makes parseInt throw NumberFormatException.
            int numForecastDays=Integer.parseInt(sharedPref.getString("Phonenumberoforecastdays","2"));
            ArrayList<WeatherForecastData> weatherData =new ArrayList<WeatherForecastData>();
            WeatherForecastData currentWeatherData=new WeatherForecastData();
            WeatherForecastData forecastWeatherData=new WeatherForecastData();

            currentWeatherData.sun.setSunSet("00:00:00");
            currentWeatherData.sun.setSunRise("00:00:00");
            currentWeatherData.location.setCountry("N");
            currentWeatherData.location.setCity("N");
            currentWeatherData.location.setLatitude(0.0f);
            currentWeatherData.location.setLongitude(0.0f);

            // This one WeatherInfo instance is added to the current entry and to every forecast
            // slot, so they all share it, and the evening, morning and night values set after the
            // first add still reach each of them. With the default of 2 days, the forecast list
            // holds the same object twice.
            WeatherInfo weatherInfo=new WeatherInfo();
            weatherInfo.clouds.setPercentage(0.0f);
            weatherInfo.clouds.setDescription("N");
            weatherInfo.precipitation.setValue(0.0f);
            weatherInfo.precipitation.setType("N");
            weatherInfo.humidity.setValue(0.0f);
            weatherInfo.pressure.setValue(0.0f);
            weatherInfo.windDirection.setName("N");
            weatherInfo.windDirection.setCode("N");
            weatherInfo.windSpeed.setSpeed(0.0f);
            weatherInfo.windSpeed.setDescription("N");
            weatherInfo.symbol.setName("N");
            weatherInfo.symbol.setId("01d");
            weatherInfo.temperature.setMax(0.0f);
            weatherInfo.temperature.setMin(0.0f);
            weatherInfo.temperature.setDay(0.0f);
            weatherInfo.forecastDay.setDay("14/08/1990");
            currentWeatherData.weatherDaysInfo.add(weatherInfo);

            weatherInfo.temperature.setEve(0.0f);
            weatherInfo.temperature.setMorning(0.0f);
            weatherInfo.temperature.setNight(0.0f);


            // Location and sun fields get the same values on every pass and only the add grows the
            // list, so a count of 0 leaves the forecast list empty.
            for(int i=0;i< numForecastDays;i++) {
                forecastWeatherData.sun.setSunSet("00:00:00");
                forecastWeatherData.sun.setSunRise("00:00:00");
                forecastWeatherData.location.setCountry("N");
                forecastWeatherData.location.setCity("N");
                forecastWeatherData.location.setLatitude(0.0f);
                forecastWeatherData.location.setLongitude(0.0f);
                forecastWeatherData.weatherDaysInfo.add(weatherInfo);
            }

            // Forecast first, current second, matching the index layout every reader of this list
            // expects.
            weatherData.add(forecastWeatherData);
            weatherData.add(currentWeatherData);


            return weatherData;
        }

        /**
         * Loads the cache off the main thread and converts it for display, then onPostExecute
         * builds fresh adapters. Started from onCreateView whenever the intent brings no usable
         * data.
         */
        public class buildAppUITask extends AsyncTask<Void, Void, ArrayList<WeatherForecastData>> {



            @Override
            protected ArrayList<WeatherForecastData> doInBackground(Void... voids) {
                ArrayList<WeatherForecastData> weatherData =null;

                // The file holds Kelvin temperatures and metre-per-second wind speeds, as
                // JSONWeatherTask writes it, so each value is converted once after reading; the
                // list is freshly deserialized, so the in-place edits touch no other copy.
                try (FileInputStream fis = getActivity().openFileInput("phoneWeatherData.bin");
                     ObjectInputStream is = new ObjectInputStream(fis)) {
                    weatherData=  ((ArrayList<WeatherForecastData>)is.readObject());
                    // The loop bound comes from the stored forecast list rather than the day-count
                    // preference, so a cache written under another setting still has every entry
                    // converted.
                    int numForecastDyas=weatherData.get(0).weatherDaysInfo.size();

                    SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
                    // Any temperature unit other than exactly "Celsius" is treated as Fahrenheit,
                    // and any wind unit other than exactly "km/h" as miles per hour.
                    String tempUnit=sharedPref.getString("PhoneTemperatureMesureUnit","Celsius");
                    String windSpeedUnit=sharedPref.getString("PhoneWindSpeedMesureUnit","km/h");

                    if (tempUnit.equals("Celsius")) {
                        // The current day has one entry, and only its max, min and day
                        // temperatures are converted, the three fields JSONWeatherTask copies for
                        // it.
                        if (weatherData.size() == 2 && weatherData.get(1)!= null) {
                            weatherData.get(1).weatherDaysInfo.get(0).temperature.setMax(GlobalFunctions.KelvinToCelsius(weatherData.get(1).weatherDaysInfo.get(0).temperature.getMax()));
                            weatherData.get(1).weatherDaysInfo.get(0).temperature.setMin(GlobalFunctions.KelvinToCelsius(weatherData.get(1).weatherDaysInfo.get(0).temperature.getMin()));
                            weatherData.get(1).weatherDaysInfo.get(0).temperature.setDay(GlobalFunctions.KelvinToCelsius(weatherData.get(1).weatherDaysInfo.get(0).temperature.getDay()));
                        }

                        for (int i = 0; i < numForecastDyas; i++) {
                            weatherData.get(0).weatherDaysInfo.get(i).temperature.setMax(GlobalFunctions.KelvinToCelsius(weatherData.get(0).weatherDaysInfo.get(i).temperature.getMax()));
                            weatherData.get(0).weatherDaysInfo.get(i).temperature.setMin(GlobalFunctions.KelvinToCelsius(weatherData.get(0).weatherDaysInfo.get(i).temperature.getMin()));
                            weatherData.get(0).weatherDaysInfo.get(i).temperature.setDay(GlobalFunctions.KelvinToCelsius(weatherData.get(0).weatherDaysInfo.get(i).temperature.getDay()));
                            weatherData.get(0).weatherDaysInfo.get(i).temperature.setEve(GlobalFunctions.KelvinToCelsius(weatherData.get(0).weatherDaysInfo.get(i).temperature.getEve()));
                            weatherData.get(0).weatherDaysInfo.get(i).temperature.setMorning(GlobalFunctions.KelvinToCelsius(weatherData.get(0).weatherDaysInfo.get(i).temperature.getMorning()));
                            weatherData.get(0).weatherDaysInfo.get(i).temperature.setNight(GlobalFunctions.KelvinToCelsius(weatherData.get(0).weatherDaysInfo.get(i).temperature.getNight()));
                        }
                    } else {
                        if (weatherData.size() == 2 && weatherData.get(1)!= null) {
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
                    // Wind speed is converted the same way for both entries, one speed value per
                    // day.
                    if(windSpeedUnit.equals("km/h"))
                    {

                        if (weatherData.size() == 2 && weatherData.get(1)!= null) {
                            weatherData.get(1).weatherDaysInfo.get(0).windSpeed.setSpeed(GlobalFunctions.MpsToKmh(weatherData.get(1).weatherDaysInfo.get(0).windSpeed.getSpeed()));
                        }
                        for (int i = 0; i < numForecastDyas; i++) {
                            weatherData.get(0).weatherDaysInfo.get(i).windSpeed.setSpeed(GlobalFunctions.MpsToKmh(weatherData.get(0).weatherDaysInfo.get(i).windSpeed.getSpeed()));
                        }


                    }
                    else
                    {
                        if (weatherData.size() == 2 && weatherData.get(1)!= null) {
                            weatherData.get(1).weatherDaysInfo.get(0).windSpeed.setSpeed(GlobalFunctions.MpsToMph(weatherData.get(1).weatherDaysInfo.get(0).windSpeed.getSpeed()));
                        }
                        for (int i = 0; i < numForecastDyas; i++) {
                            weatherData.get(0).weatherDaysInfo.get(i).windSpeed.setSpeed(GlobalFunctions.MpsToMph(weatherData.get(0).weatherDaysInfo.get(i).windSpeed.getSpeed()));
                        }
                    }


                }
                catch (IOException | ClassNotFoundException e) {
                    // A missing file (nothing refreshed yet) or a serialized form that no longer
                    // matches the classes falls back to the zero-valued data, which is returned
                    // without unit conversion.
                    e.printStackTrace();
                    weatherData=buildSampleWeatherObject();
                }


                return  weatherData;
            }

            /**
             * Creates both adapters outright rather than swapping, since on this path onCreateView
             * made none.
             */
            @Override
            protected void onPostExecute(ArrayList<WeatherForecastData> weatherForecastDatas) {
                super.onPostExecute(weatherForecastDatas);
                // A fragment that was left or rotated away meanwhile has no activity or page.
                if (getActivity() == null) {
                    return;
                }

                chartsAdapter = new ChartsAdapter(GlobalFunctions.buildChartsInfoArray(weatherForecastDatas.get(0),getContext()));
                mRecyclerView.setAdapter(chartsAdapter);
                // Current-weather text is built only when the list has both entries; the
                // zero-valued data always does.
                if(weatherForecastDatas.size()==2) {
                    GlobalFunctions.buildCurrentWeatherInfoTextNoView(weatherForecastDatas.get(1), getActivity(), getContext());
                }
                // Skipped for the list view when the layout lacks the by-day list.
                bydayAdapter = new BydayAdapter(weatherForecastDatas.get(0).weatherDaysInfo, getActivity());
                if (byDayRecycleView != null) {
                    byDayRecycleView.setAdapter(bydayAdapter);
                }
            }
        }

        /**
         * The rating prompt is set up and run on each start of page 1 only; the ad page never
         * shows it.
         */
        @Override
        public void onStart() {
            super.onStart();

            if (getArguments().getInt(ARG_SECTION_NUMBER) == 1) {
                RateMeMaybe rmm = new RateMeMaybe(getActivity());
                rmm.setPromptMinimums(5, 1, 5, 2);
                rmm.setDialogMessage("You really seem to like this app, since you have already used it %totalLaunchCount% times! It would be great if you took a moment to rate it and tell us what we should improve.");
                rmm.setDialogTitle("Rate this app");
                rmm.setPositiveBtn("Yes");
                rmm.run();
            }
        }

        @Override
        public void onResume()
        {
            super.onResume();
            if (getArguments().getInt(ARG_SECTION_NUMBER) == 1) {
            }
        }




        @Override
        public void onDestroy()
        {
            if (getArguments().getInt(ARG_SECTION_NUMBER) == 1) {
            }
            super.onDestroy();
        }


        /**
         * Fetches forecast and current weather for a latitude and longitude, updates page 1 and
         * rewrites the cache. Its result is null on failure, one element when only the forecast
         * arrived, or two when both did.
         */
        public class JSONWeatherTask extends AsyncTask<Object, Void, ArrayList<WeatherForecastData>> {


            protected  static  final String TAG="JsonWeatherTask";


            @Override
            protected ArrayList<WeatherForecastData> doInBackground(Object... params) {

                // Stays null if the forecast request returns nothing or throws, which
                // onPostExecute reports as a slow connection.
                ArrayList<WeatherForecastData> XMLResult = null;

                try {
                    String numForcastDays;
                    WeatherForecastData forecastData;

                    // The fragment may be detached by the time the background thread runs, so the
                    // day count falls back to the same "2" used as the preference default.
                    if(PlaceholderFragment.this.getContext()!=null) {
                        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(PlaceholderFragment.this.getContext());
                        numForcastDays = sharedPref.getString("Phonenumberoforecastdays", "2");
                    }
                    else
                    {
                        numForcastDays = "2";
                    }

                    // The day count goes into the query string as stored, without parsing;
                    // params[0] must be the latitude and params[1] the longitude, both Double, or
                    // the casts throw ClassCastException.
                    forecastData = XMLWeatherParser.getWeather(new URL("http://api.openweathermap.org/data/2.5/forecast/daily?lat=" + ((Double) params[0]).doubleValue()+"&lon="+ ((Double) params[1]).doubleValue()+ "&mode=xml&cnt=" + numForcastDays + "&APPID=YOUR_OPENWEATHERMAP_API_KEY"), getActivity());

                    if (forecastData != null) {
                        XMLResult = new ArrayList<WeatherForecastData>();
                        XMLResult.add(forecastData);
                        // The current-weather request runs only after a forecast arrived; if it
                        // returns null the result keeps just the forecast.
                        forecastData= XMLWeatherParserCurrentDay.getWeather(new URL("http://api.openweathermap.org/data/2.5/weather?lat=" + ((Double) params[0]).doubleValue()+"&lon="+ ((Double) params[1]).doubleValue()+ "&&mode=xml&APPID=YOUR_OPENWEATHERMAP_API_KEY"), getActivity());
                        if (forecastData != null)
                        {
                            XMLResult.add(forecastData);
                        }
                    }
                } catch (ParserConfigurationException | IOException e) {
                    // Only parser setup and I/O failures are caught; if the forecast was already
                    // added when the second request failed, that one-element list is still
                    // returned.
                    e.printStackTrace();
                }

                return XMLResult;
            }

            @Override
            protected void onPostExecute(ArrayList<WeatherForecastData> XMLResult) {
                super.onPostExecute(XMLResult);
                // A fragment that was left or rotated away meanwhile has no activity or page, so
                // the result is dropped.
                if (getActivity() == null) {
                    return;
                }

                // swap needs the adapters that onCreateView or buildAppUITask created.
                if(XMLResult!=null) {
                    // A non-null result always has the forecast at index 0, so this check passes
                    // whenever it is reached.
                    if (XMLResult.size() >= 1) {

                        chartsAdapter.swap(GlobalFunctions.buildChartsInfoArray(XMLResult.get(0), getActivity()));
                        bydayAdapter.swap(XMLResult.get(0).weatherDaysInfo);
                    }
                    if(XMLResult.size()==2) {
                        GlobalFunctions.buildCurrentWeatherInfoTextNoView(XMLResult.get(1), getActivity(), PlaceholderFragment.this.getContext());
                    }
                    // Shown only when data arrived.
                    Toast.makeText(getActivity(), "Weather data has been refreshed", Toast.LENGTH_SHORT).show();
                }

                // Stopped after success and failure alike.
                swipeContainer.setRefreshing(false);


                // The cache is rewritten only after a fetch that returned data; a failed fetch
                // keeps the previous file.
                if(XMLResult!=null) {

                    int numForecastDyas=XMLResult.get(0).weatherDaysInfo.size();
                    // Field-by-field copies are converted below, so the objects just passed to the
                    // adapters keep their display units.
                    ArrayList<WeatherForecastData> weatherDataCopy=new ArrayList<WeatherForecastData>();
                    WeatherForecastData forecastClone=new  WeatherForecastData();
                    WeatherForecastData currentDayClone=new  WeatherForecastData();



                    // Current weather day info
                    if(XMLResult.size()>1) {

                        // The current-day copy takes only max, min and day temperatures, matching
                        // what buildAppUITask converts back for that entry.
                        currentDayClone.sun.setSunSet(XMLResult.get(1).sun.getSunSet());
                        currentDayClone.sun.setSunRise(XMLResult.get(1).sun.getSunRise());
                        currentDayClone.location.setCountry(XMLResult.get(1).location.getCountry());
                        currentDayClone.location.setCity(XMLResult.get(1).location.getCity());
                        currentDayClone.location.setLatitude(XMLResult.get(1).location.getLatitude());
                        currentDayClone.location.setLongitude(XMLResult.get(1).location.getLongitude());

                        WeatherInfo weatherInfo=new WeatherInfo();
                        weatherInfo.clouds.setPercentage(XMLResult.get(1).weatherDaysInfo.get(0).clouds.getPercentage());
                        weatherInfo.clouds.setDescription(XMLResult.get(1).weatherDaysInfo.get(0).clouds.getDescription());
                        weatherInfo.precipitation.setValue(XMLResult.get(1).weatherDaysInfo.get(0).precipitation.getValue());
                        weatherInfo.precipitation.setType(XMLResult.get(1).weatherDaysInfo.get(0).precipitation.getType());
                        weatherInfo.humidity.setValue(XMLResult.get(1).weatherDaysInfo.get(0).humidity.getValue());
                        weatherInfo.pressure.setValue(XMLResult.get(1).weatherDaysInfo.get(0).pressure.getValue());
                        weatherInfo.windDirection.setName(XMLResult.get(1).weatherDaysInfo.get(0).windDirection.getName());
                        weatherInfo.windDirection.setCode(XMLResult.get(1).weatherDaysInfo.get(0).windDirection.getCode());
                        weatherInfo.windSpeed.setSpeed(XMLResult.get(1).weatherDaysInfo.get(0).windSpeed.getSpeed());
                        weatherInfo.windSpeed.setDescription(XMLResult.get(1).weatherDaysInfo.get(0).windSpeed.getDescription());
                        weatherInfo.symbol.setName(XMLResult.get(1).weatherDaysInfo.get(0).symbol.getName());
                        weatherInfo.symbol.setId(XMLResult.get(1).weatherDaysInfo.get(0).symbol.getId());
                        weatherInfo.temperature.setMax(XMLResult.get(1).weatherDaysInfo.get(0).temperature.getMax());
                        weatherInfo.temperature.setMin(XMLResult.get(1).weatherDaysInfo.get(0).temperature.getMin());
                        weatherInfo.temperature.setDay(XMLResult.get(1).weatherDaysInfo.get(0).temperature.getDay());
                        weatherInfo.forecastDay.setDay(XMLResult.get(1).weatherDaysInfo.get(0).forecastDay.getDay());
                        currentDayClone.weatherDaysInfo.add(weatherInfo);
                    }

                    // Forecast Days Info
                    forecastClone.sun.setSunSet(XMLResult.get(0).sun.getSunSet());
                    forecastClone.sun.setSunRise(XMLResult.get(0).sun.getSunRise());
                    forecastClone.location.setCountry(XMLResult.get(0).location.getCountry());
                    forecastClone.location.setCity(XMLResult.get(0).location.getCity());
                    forecastClone.location.setLatitude(XMLResult.get(0).location.getLatitude());
                    forecastClone.location.setLongitude(XMLResult.get(0).location.getLongitude());

                    // Every forecast field is copied for each day, including evening, morning and
                    // night temperatures.
                    for(int i=0;i<numForecastDyas;i++)
                    {
                        WeatherInfo weatherInfoforecast=new WeatherInfo();
                        weatherInfoforecast.clouds.setPercentage(XMLResult.get(0).weatherDaysInfo.get(i).clouds.getPercentage());
                        weatherInfoforecast.clouds.setDescription(XMLResult.get(0).weatherDaysInfo.get(i).clouds.getDescription());
                        weatherInfoforecast.precipitation.setValue(XMLResult.get(0).weatherDaysInfo.get(i).precipitation.getValue());
                        weatherInfoforecast.precipitation.setType(XMLResult.get(0).weatherDaysInfo.get(i).precipitation.getType());
                        weatherInfoforecast.humidity.setValue(XMLResult.get(0).weatherDaysInfo.get(i).humidity.getValue());
                        weatherInfoforecast.pressure.setValue(XMLResult.get(0).weatherDaysInfo.get(i).pressure.getValue());
                        weatherInfoforecast.windDirection.setName(XMLResult.get(0).weatherDaysInfo.get(i).windDirection.getName());
                        weatherInfoforecast.windDirection.setCode(XMLResult.get(0).weatherDaysInfo.get(i).windDirection.getCode());
                        weatherInfoforecast.windSpeed.setSpeed(XMLResult.get(0).weatherDaysInfo.get(i).windSpeed.getSpeed());
                        weatherInfoforecast.windSpeed.setDescription(XMLResult.get(0).weatherDaysInfo.get(i).windSpeed.getDescription());
                        weatherInfoforecast.symbol.setName(XMLResult.get(0).weatherDaysInfo.get(i).symbol.getName());
                        weatherInfoforecast.symbol.setId(XMLResult.get(0).weatherDaysInfo.get(i).symbol.getId());
                        weatherInfoforecast.temperature.setMax(XMLResult.get(0).weatherDaysInfo.get(i).temperature.getMax());
                        weatherInfoforecast.temperature.setMin(XMLResult.get(0).weatherDaysInfo.get(i).temperature.getMin());
                        weatherInfoforecast.temperature.setDay(XMLResult.get(0).weatherDaysInfo.get(i).temperature.getDay());
                        weatherInfoforecast.temperature.setEve(XMLResult.get(0).weatherDaysInfo.get(i).temperature.getEve());
                        weatherInfoforecast.temperature.setMorning(XMLResult.get(0).weatherDaysInfo.get(i).temperature.getMorning());
                        weatherInfoforecast.temperature.setNight(XMLResult.get(0).weatherDaysInfo.get(i).temperature.getNight());
                        weatherInfoforecast.forecastDay.setDay(XMLResult.get(0).weatherDaysInfo.get(i).forecastDay.getDay());
                        forecastClone.weatherDaysInfo.add(weatherInfoforecast);
                    }
                    // Index 0 forecast, index 1 current day: the layout buildAppUITask and the
                    // no-provider refresh path read back.
                    weatherDataCopy.add(forecastClone);

                    if(XMLResult.size()>1)
                        weatherDataCopy.add(currentDayClone);



                    // The parsed values are treated as being in the units picked in preferences,
                    // so the same keys and defaults choose the inverse conversion; saving in
                    // Kelvin and metres per second lets a later unit change still convert
                    // correctly on load.
                    SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
                    String tempUnit=sharedPref.getString("PhoneTemperatureMesureUnit","Celsius");
                    String windSpeedUnit=sharedPref.getString("PhoneWindSpeedMesureUnit","km/h");


                    if(tempUnit.equals("Celsius"))
                    {
                        // Same guard as in buildAppUITask; the current day's single entry gets
                        // only its three copied temperatures converted.
                        if(weatherDataCopy.size()==2 && weatherDataCopy.get(1)!=null)
                        {
                            weatherDataCopy.get(1).weatherDaysInfo.get(0).temperature.setMax(GlobalFunctions.CelsiusToKelvin(weatherDataCopy.get(1).weatherDaysInfo.get(0).temperature.getMax()));
                            weatherDataCopy.get(1).weatherDaysInfo.get(0).temperature.setMin(GlobalFunctions.CelsiusToKelvin(weatherDataCopy.get(1).weatherDaysInfo.get(0).temperature.getMin()));
                            weatherDataCopy.get(1).weatherDaysInfo.get(0).temperature.setDay(GlobalFunctions.CelsiusToKelvin(weatherDataCopy.get(1).weatherDaysInfo.get(0).temperature.getDay()));
                        }

                        for(int i=0;i<numForecastDyas;i++) {
                            weatherDataCopy.get(0).weatherDaysInfo.get(i).temperature.setMax(GlobalFunctions.CelsiusToKelvin(weatherDataCopy.get(0).weatherDaysInfo.get(i).temperature.getMax()));
                            weatherDataCopy.get(0).weatherDaysInfo.get(i).temperature.setMin(GlobalFunctions.CelsiusToKelvin(weatherDataCopy.get(0).weatherDaysInfo.get(i).temperature.getMin()));
                            weatherDataCopy.get(0).weatherDaysInfo.get(i).temperature.setDay(GlobalFunctions.CelsiusToKelvin(weatherDataCopy.get(0).weatherDaysInfo.get(i).temperature.getDay()));
                            weatherDataCopy.get(0).weatherDaysInfo.get(i).temperature.setEve(GlobalFunctions.CelsiusToKelvin(weatherDataCopy.get(0).weatherDaysInfo.get(i).temperature.getEve()));
                            weatherDataCopy.get(0).weatherDaysInfo.get(i).temperature.setMorning(GlobalFunctions.CelsiusToKelvin(weatherDataCopy.get(0).weatherDaysInfo.get(i).temperature.getMorning()));
                            weatherDataCopy.get(0).weatherDaysInfo.get(i).temperature.setNight(GlobalFunctions.CelsiusToKelvin(weatherDataCopy.get(0).weatherDaysInfo.get(i).temperature.getNight()));
                        }
                    }
                    else
                    {
                        if(weatherDataCopy.size()==2 && weatherDataCopy.get(1)!=null)
                        {
                            weatherDataCopy.get(1).weatherDaysInfo.get(0).temperature.setMax(GlobalFunctions.FahrenheitToKelvin(weatherDataCopy.get(1).weatherDaysInfo.get(0).temperature.getMax()));
                            weatherDataCopy.get(1).weatherDaysInfo.get(0).temperature.setMin(GlobalFunctions.FahrenheitToKelvin(weatherDataCopy.get(1).weatherDaysInfo.get(0).temperature.getMin()));
                            weatherDataCopy.get(1).weatherDaysInfo.get(0).temperature.setDay(GlobalFunctions.FahrenheitToKelvin(weatherDataCopy.get(1).weatherDaysInfo.get(0).temperature.getDay()));
                        }
                        for(int i=0;i<numForecastDyas;i++) {
                            weatherDataCopy.get(0).weatherDaysInfo.get(i).temperature.setMax(GlobalFunctions.FahrenheitToKelvin(weatherDataCopy.get(0).weatherDaysInfo.get(i).temperature.getMax()));
                            weatherDataCopy.get(0).weatherDaysInfo.get(i).temperature.setMin(GlobalFunctions.FahrenheitToKelvin(weatherDataCopy.get(0).weatherDaysInfo.get(i).temperature.getMin()));
                            weatherDataCopy.get(0).weatherDaysInfo.get(i).temperature.setDay(GlobalFunctions.FahrenheitToKelvin(weatherDataCopy.get(0).weatherDaysInfo.get(i).temperature.getDay()));
                            weatherDataCopy.get(0).weatherDaysInfo.get(i).temperature.setEve(GlobalFunctions.FahrenheitToKelvin(weatherDataCopy.get(0).weatherDaysInfo.get(i).temperature.getEve()));
                            weatherDataCopy.get(0).weatherDaysInfo.get(i).temperature.setMorning(GlobalFunctions.FahrenheitToKelvin(weatherDataCopy.get(0).weatherDaysInfo.get(i).temperature.getMorning()));
                            weatherDataCopy.get(0).weatherDaysInfo.get(i).temperature.setNight(GlobalFunctions.FahrenheitToKelvin(weatherDataCopy.get(0).weatherDaysInfo.get(i).temperature.getNight()));
                        }
                    }

                    // Treat Wind speed unit
                    if(windSpeedUnit.equals("km/h"))
                    {

                        // Wind speeds go back to metres per second for both entries, mirroring the
                        // temperature step.
                        if(weatherDataCopy.size()==2 && weatherDataCopy.get(1)!=null) {
                            weatherDataCopy.get(1).weatherDaysInfo.get(0).windSpeed.setSpeed(GlobalFunctions.KmhToMps(weatherDataCopy.get(1).weatherDaysInfo.get(0).windSpeed.getSpeed()));
                        }
                        for(int i=0;i<numForecastDyas;i++)
                        {
                            weatherDataCopy.get(0).weatherDaysInfo.get(i).windSpeed.setSpeed(GlobalFunctions.KmhToMps(weatherDataCopy.get(0).weatherDaysInfo.get(i).windSpeed.getSpeed()));
                        }


                    }
                    else
                    {
                        if(weatherDataCopy.size()==2 && weatherDataCopy.get(1)!=null) {
                            weatherDataCopy.get(1).weatherDaysInfo.get(0).windSpeed.setSpeed(GlobalFunctions.MphToMps(weatherDataCopy.get(1).weatherDaysInfo.get(0).windSpeed.getSpeed()));
                        }
                        for(int i=0;i<numForecastDyas;i++)
                        {
                            weatherDataCopy.get(0).weatherDaysInfo.get(i).windSpeed.setSpeed(GlobalFunctions.MphToMps(weatherDataCopy.get(0).weatherDaysInfo.get(i).windSpeed.getSpeed()));
                        }
                    }

                    // MODE_PRIVATE truncates and replaces the previous file, which only this app
                    // can read; a write error is only logged.
                    try (FileOutputStream fos = getActivity().openFileOutput("phoneWeatherData.bin", Context.MODE_PRIVATE);
                         ObjectOutputStream os = new ObjectOutputStream(fos)) {
                        os.writeObject(weatherDataCopy);

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                else
                {
                    // Reached when the forecast request returned nothing or failed.
                    Toast.makeText(getActivity(), "Slow Connection", Toast.LENGTH_LONG).show();
                }

            }
        }
    }


    /**
     * Static, so each onCreate replaces the instance every class sees.
     */
    public static GoogleAnalytics analytics;
    public static Tracker tracker;
    static boolean mInterstitialAdStarted=false;
    InterstitialAd mInterstitialAd;
    private String TAG = "MainActivity";

    /**
     * The {@link android.support.v4.view.PagerAdapter} that will provide
     * fragments for each of the sections. We use a
     * {@link FragmentPagerAdapter} derivative, which will keep every
     * loaded fragment in memory.
     */
    SectionsPagerAdapter mSectionsPagerAdapter;

    /**
     * The {@link ViewPager} that will host the section contents.
     */
    ViewPager mViewPager;

    /**
     * Analytics and ads are set up first, then preference defaults, then the layout and pager,
     * whose fragments read those preferences.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        analytics = GoogleAnalytics.getInstance(this);
        // Queued analytics hits are sent every 1800 seconds, that is half an hour.
        analytics.setLocalDispatchPeriod(1800);

        tracker = analytics.newTracker("UA-XXXXXXXX-X");

        // Reports uncaught exceptions, collects the advertising id and tracks each activity start
        // automatically.
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);

        // Initializes the mobile ads library before page 2's banners request ads.
        MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");

        // Defaults are written only for keys never set, so user choices survive every launch. The
        // first call marks the defaults as set for the whole app, so the second must read its file
        // again. This runs before the pager creates its fragments, which read these keys; their
        // getString fallbacks still apply to any key the XML lacks.
        PreferenceManager.setDefaultValues(MainActivity.this, R.xml.settings, false);
        PreferenceManager.setDefaultValues(MainActivity.this, R.xml.phonesettings, true);

        setContentView(R.layout.main_activity_layout);

        // Create the adapter that will return a fragment for each of the
        // sections of the activity.
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        // Set up the ViewPager with the sections adapter.
        mViewPager = (ViewPager) findViewById(R.id.pager);
        // Setting the adapter builds the visible page and its neighbour, so with two pages both
        // fragments are created at start.
        mViewPager.setAdapter(mSectionsPagerAdapter);

            }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();

        mInterstitialAd.loadAd(adRequest);

    }


    @Override
    protected void onStart() {
        super.onStart();


    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Each of the three menu items opens its screen with request code 1; onActivityResult only
     * calls super, so nothing those screens return is read here, and the pages pick up changed
     * units only on their next load or refresh.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.menu_settings) {
            Intent settings=new Intent(this,SettingsActivity.class);
            startActivityForResult(settings,1);
        }
        else if (id == R.id.menu_Phone_settings) {
            Intent settings=new Intent(this,PhoneSettingsActivity.class);
            startActivityForResult(settings,1);
        }

        else if (id == R.id.menu_about) {
            Intent about=new Intent(this,AboutActivity.class);
            startActivityForResult(about,1);
        }

        // Every item, handled here or not, is also passed to the superclass and its result
        // returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * A {@link FragmentPagerAdapter} that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Positions 0 and 1 become section numbers 1 and 2, the values PlaceholderFragment tests.
         */
        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
            // Return a PlaceholderFragment (defined as a static inner class).

            return PlaceholderFragment.newInstance(position+1);

        }

        /**
         * This count bounds the positions getItem and getPageTitle receive.
         */
        @Override
        public int getCount() {
            // Show 2 total pages.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Each position maps to a fixed title string; any other position gets null.
            switch (position) {
                case 0:
                    return "Page1";

                case 1:
                    return "Page2" ;

                case 2:
                    return  "Page3";
            }
            return null;
        }
    }
}

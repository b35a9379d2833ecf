package com.example.mouad.myapplication;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.util.concurrent.Callable;

import openweathermap.OpenWeatherMapServer;

/**
 * The host's part under Robolectric, shared by the tests and the start command: waiting for the
 * app's background work, and reading what the main page shows.
 */
final class Host {
    private Host() {
    }

    /** Runs the OpenWeatherMap stand-in around each test of a class that holds it as a @Rule. */
    static final class WeatherServer extends ExternalResource {
        OpenWeatherMapServer server;

        @Override
        protected void before() throws Exception {
            server = startWeatherServer();
        }

        @Override
        protected void after() {
            server.stop();
        }
    }

    /** Starts the OpenWeatherMap stand-in and sends the JVM's http requests to it. */
    static OpenWeatherMapServer startWeatherServer() throws Exception {
        OpenWeatherMapServer server = OpenWeatherMapServer.start(0, Paths.get(OpenWeatherMapServer.DEFAULT_PLACES));
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        return server;
    }

    /** The user's pull on page 1. */
    static void pullToRefresh(Activity activity) throws Exception {
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) activity.findViewById(R.id.swipeContainer);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ShadowToast.reset();
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    /** The location fix that the device's providers give. */
    static void giveLocation(Context context, double latitude, double longitude) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location fix = new Location(provider);
            fix.setLatitude(latitude);
            fix.setLongitude(longitude);
            fix.setAccuracy(10);
            fix.setTime(System.currentTimeMillis());
            shadowOf(locationManager).simulateLocation(fix);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until done answers true; AsyncTasks work on real threads meanwhile. */
    static void runUntil(String what, Callable<Boolean> done) throws Exception {
        long end = System.nanoTime() + 20_000_000_000L;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            if (System.nanoTime() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    static void waitForToast(final String text) throws Exception {
        runUntil("the toast " + text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** What the Gear's screen shows so far: the stand-in SDK writes it to the log. */
    static String gearScreen() {
        StringBuilder screen = new StringBuilder();
        for (ShadowLog.LogItem line : ShadowLog.getLogsForTag("GearScreen")) {
            screen.append(line.msg).append('\n');
        }
        return screen.toString();
    }

    /** Waits until the Gear's screen has shown a dialog of that class. */
    static String waitForGearDialog(final String dialog) throws Exception {
        runUntil("the Gear dialog " + dialog, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return gearScreen().contains("[" + dialog + "]");
            }
        });
        return gearScreen();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The current-day card. */
    static String card(Activity activity) {
        StringBuilder card = new StringBuilder();
        int[] ids = {R.id.cityandcountryText, R.id.currentDayTemperature, R.id.currentDayMinMaxTemperature,
                R.id.sunrise_desc, R.id.sunset_desc, R.id.humidity_desc, R.id.pressure_desc,
                R.id.precipitation_desc, R.id.clouds_desc, R.id.windspeed_desc, R.id.winddirection_desc};
        for (int id : ids) {
            card.append(text(activity, id).trim()).append(" | ");
        }
        return card.toString();
    }

    /** The views that a list's adapter makes for its items, in order. */
    static View[] items(Activity activity, int listId) {
        RecyclerView list = (RecyclerView) activity.findViewById(listId);
        RecyclerView.Adapter adapter = list.getAdapter();
        View[] items = new View[adapter == null ? 0 : adapter.getItemCount()];
        for (int i = 0; i < items.length; i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            items[i] = holder.itemView;
        }
        return items;
    }

    /** One line per chart series: "label: v1 v2 ...", or "(banner)" for the ad card. */
    static String charts(Activity activity) {
        StringBuilder charts = new StringBuilder();
        for (View card : items(activity, R.id.my_recycler_view)) {
            View chart = card.findViewById(R.id.chart);
            ChartData<?> data = chart instanceof LineChart ? ((LineChart) chart).getData()
                    : chart instanceof BarChart ? ((BarChart) chart).getData() : null;
            if (data == null) {
                charts.append("(banner)\n");
                continue;
            }
            for (IDataSet<?> set : data.getDataSets()) {
                charts.append(set.getLabel()).append(':');
                for (Entry entry : set.getEntries()) {
                    charts.append(' ').append(Math.round(entry.getVal() * 100) / 100f);
                }
                charts.append('\n');
            }
        }
        return charts.toString();
    }

    /** The by-day list, one line per row. */
    static String days(Activity activity) {
        StringBuilder days = new StringBuilder();
        for (View row : items(activity, R.id.by_day_recycler_view)) {
            days.append(((TextView) row.findViewById(R.id.bydayText)).getText().toString().replace('\n', ' ')).append('\n');
        }
        return days.toString();
    }

    static String mainPage(Activity activity) {
        return "Today: " + card(activity) + "\nCharts:\n" + charts(activity) + "By day:\n" + days(activity);
    }
}

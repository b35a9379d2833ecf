/*
 * Static helpers for a weather screen. They convert units, check connectivity, map weather icon
 * codes to drawables, build SCUP dialog labels, fill the current-day views and draw MPAndroidChart
 * line and bar charts. buildChartsInfoArray turns a WeatherForecastData into ChartInfo entries,
 * each tagged with one of the type constants declared here. The three chart builders take value
 * lists and labels of the kind those entries hold, and use the list index as the day offset from
 * today. The class keeps no mutable state. Units and optional temperature series come from the
 * default SharedPreferences, and no value is converted before display.
 */
package com.example.mouad.myapplication;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.samsung.android.sdk.cup.ScupDialog;
import com.samsung.android.sdk.cup.ScupLabel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Holds only static members; it is never instantiated by the code shown.
 */
public class GlobalFunctions {
    /**
     * Chart type tags stored in each ChartInfo by buildChartsInfoArray; ADS marks an entry with no
     * data and empty labels.
     */
    public  static final int LINECHART = 0;
    public  static final int BARCHART = 1;
    public  static final int TEMPERATURECHART = 2;
    public  static final int ADS = 3;
    //Converting functions
    public  static Float KelvinToFahrenheit(Float KelvinValue){return 1.8F * KelvinValue - 459.67F;}
    /**
     * Inverse of Kelvin to Fahrenheit (F = 1.8K - 459.67); for example 32 becomes (32 + 459.67) /
     * 1.8 = 273.15. Like every converter here, it unboxes its Float argument, so a null argument
     * throws NullPointerException.
     */
    public  static Float FahrenheitToKelvin(Float FahrenheitValue){return (FahrenheitValue + 459.67F)/1.8F;}
    public  static Float KelvinToCelsius(Float KelvinValue){return KelvinValue - 273.15F;}
    public  static Float CelsiusToKelvin(Float CelsiusValue){return CelsiusValue + 273.15F;}
    /**
     * The string forms append the raw float with full float precision and no rounding, so 300 K
     * gives roughly "80.33 ℉" with extra float digits.
     */
    public  static String KelvinToFahrenheitString(Float KelvinValue){return 1.8F * KelvinValue - 459.67F + " \u2109";}
    public  static String KelvinToCelsiusString(Float KelvinValue){return KelvinValue - 273.15F + " \u2103";}
    /**
     * One m/s is 3600 m per hour, or 3.6 km/h; for example 10 m/s becomes 36 km/h.
     */
    public  static Float MpsToKmh(Float mpsValue){return mpsValue * 3600F / 1000F;}
    public  static Float KmhToMps(Float KmhValue){return KmhValue * 1000F / 3600F;}
    /**
     * Uses 1609.344 m per mile, so 10 m/s becomes 36000 / 1609.344, about 22.37 mph.
     */
    public  static Float MpsToMph(Float mpsValue){return mpsValue*3600F/1609.344F;} //Miles per hour
    public  static Float MphToMps(Float mphValue){return mphValue*1609.344F/3600F;}

    /**
     * Returns true only when a context is given and the system reports an active network that is
     * connected.
     */
    public static boolean isNetworkAvailable(Context context) {

        boolean networkBool = false;
        // A null context skips the lookup and reports no network instead of throwing.
        if(context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // getActiveNetworkInfo returns null when no network is active, so the null check must
            // come before isConnected.
            networkBool = networkInfo != null && networkInfo.isConnected();
        }

        return networkBool;
    }


    /**
     * Maps a two-digit condition code plus a d (day) or n (night) suffix to a bundled drawable id.
     * A switch on a null String throws NullPointerException.
     */
    public static int getIconDrawable(String iconCode){
        // Fallback for any code not listed, such as "50d" or an empty string: the 01d drawable.
        int IconId = R.drawable.i01d;
        switch (iconCode) {
            case "01d":
                IconId=R.drawable.i01d;
                break;
            case "02d":
                IconId=R.drawable.i02d;
                break;
            case "03d":
                IconId=R.drawable.i03d;
                break;
            case "04d":
                IconId=R.drawable.i04d;
                break;
            case "09d":
                IconId=R.drawable.i09d;
                break;
            case "10d":
                IconId=R.drawable.i10d;
                break;
            case "11d":
                IconId=R.drawable.i11d;
                break;
            case "13d":
                IconId=R.drawable.i13d;
                break;
            case "01n":
                IconId=R.drawable.i01n;
                break;
            case "02n":
                IconId=R.drawable.i02n;
                break;
            case "03n":
                IconId=R.drawable.i03n;
                break;
            case "04n":
                IconId=R.drawable.i04n;
                break;
            case "09n":
                IconId=R.drawable.i09n;
                break;
            case "10n":
                IconId=R.drawable.i10n;
                break;
            case "11n":
                IconId=R.drawable.i11n;
                break;
            case "13n":
                IconId=R.drawable.i13n;
                break;
        }
        return IconId;
    }


    /**
     * This will be used to create labels for the SCUP dialog.
     * A value of -1 leaves the matching margin, icon, icon position or border unset.
     */
    public static ScupLabel createLabel (ScupDialog scupDialog, int LabelWidth, int LabelHeight, float MarginLeft, float MarginTop, float MarginRight, float MarginBottom, int BorderType, int BorderColor, Object txt, float TextSize, int align, int color, Object icon, int IconPosition) {
        // Each argument is applied directly, except margins, icon, icon position and border, which
        // are guarded by the -1 checks described above.
        ScupLabel scupLabel = new ScupLabel(scupDialog);
        scupLabel.setWidth(LabelWidth);
        scupLabel.setHeight(LabelHeight);
        // Margins are set only when all four differ from -1, so a single -1 leaves every margin
        // unset. The non-short-circuit & gives the same result as && here, because the comparisons
        // have no side effects.
        if (MarginLeft != -1 & MarginTop != -1 & MarginRight != -1 & MarginBottom != -1)
            scupLabel.setMargin(MarginLeft, MarginTop, MarginRight, MarginBottom);
        // A Bitmap icon is detected by class name and set as an image. Any other icon is cast to
        // Integer and treated as a resource id unless it is -1. A null icon throws at getClass(),
        // and any non-Integer, non-Bitmap object throws ClassCastException.
        if (icon.getClass().getName().equals("android.graphics.Bitmap"))
            scupLabel.setIcon((Bitmap)icon);
        else if ((Integer) icon != -1)
            scupLabel.setIcon((Integer) icon);
        scupLabel.setTextSize(TextSize);
        scupLabel.setTextColor(color);
        // Concatenating with "" turns any object into text; a null txt becomes the string "null".
        scupLabel.setText(txt + "");
        scupLabel.setAlignment(align);
        if (IconPosition != -1)
            scupLabel.setIconPosition(IconPosition);
        // The border color is applied only together with a border type, so BorderColor is ignored
        // when BorderType is -1.
        if (BorderType != -1) {
            scupLabel.setBorderType(BorderType);
            scupLabel.setBorderColor(BorderColor);
        }
        return scupLabel;
    }

    /**
     * Gathers each day's metrics into parallel lists, where index i is the i-th forecast day. It
     * then wraps them into a fixed sequence of seven ChartInfo entries. An empty forecast gives
     * seven entries whose lists are empty.
     */
    public static ArrayList<ChartInfo> buildChartsInfoArray (WeatherForecastData weatherInfo, Context activity){
        ArrayList<ChartInfo> ChartsInfo = new ArrayList<>();
        ChartInfo chartInfo;
        int numForecastDays = weatherInfo.weatherDaysInfo.size();
        ArrayList<Float> windSpeedArray = new ArrayList<>();
        ArrayList<Float> windDirectionArray = new ArrayList<>(); //in degrees
        ArrayList<Float> humidityArray = new ArrayList<>(); //in %
        ArrayList<Float> pressureArray = new ArrayList<>(); //in hPa
        ArrayList<Float> precipitationArray = new ArrayList<>(); //in mm
        ArrayList<Float> cloudsArray = new ArrayList<>(); //in %
        ArrayList<Float> TempMinArray = new ArrayList<>();
        ArrayList<Float> TempMaxArray = new ArrayList<>();
        ArrayList<Float> TempDayArray = new ArrayList<>();
        ArrayList<Float> TempEveArray = new ArrayList<>();
        ArrayList<Float> TempMorningArray = new ArrayList<>();
        ArrayList<Float> TempNightArray = new ArrayList<>();

        // Each list receives exactly one value per day, in forecast order, so all lists share the
        // same length and index meaning.
        for (int i=0; i<numForecastDays; i++){
            WeatherInfo weather = weatherInfo.weatherDaysInfo.get(i);
            windSpeedArray.add(weather.windSpeed.getSpeed());
            windDirectionArray.add(weather.windDirection.getDegree());
            humidityArray.add(weather.humidity.getValue());
            pressureArray.add(weather.pressure.getValue());
            precipitationArray.add(weather.precipitation.getValue());
            cloudsArray.add(weather.clouds.getPercentage());
            TempMinArray.add(weather.temperature.getMin());
            TempMaxArray.add(weather.temperature.getMax());
            TempDayArray.add(weather.temperature.getDay());
            TempEveArray.add(weather.temperature.getEve());
            TempMorningArray.add(weather.temperature.getMorning());
            TempNightArray.add(weather.temperature.getNight());
        }
        // The temperature chart carries several series. Min and max are always present, and day,
        // evening, morning and night are added only when their boolean preference is true (default
        // false). This gives between two and six series.
        ArrayList<ArrayList<Float>> temperatureArray = new ArrayList<>();
        // chartDescs is filled in step with temperatureArray, so label j always names series j;
        // buildTemperatureChart relies on that pairing by index.
        ArrayList<String> chartDescs = new ArrayList<>();
        temperatureArray.add(TempMinArray);
        // The unit sign only labels the series; the temperatures are passed on as stored, without
        // conversion.
        chartDescs.add("Min("+getTemperatureUnit(activity)+")");
        temperatureArray.add(TempMaxArray);
        chartDescs.add("Max("+getTemperatureUnit(activity)+")");

        if(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("TempDayPref",false)){
            temperatureArray.add(TempDayArray);
            chartDescs.add("Day("+getTemperatureUnit(activity)+")");
        }
        if(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("TempEvePref",false)){
            temperatureArray.add(TempEveArray);
            chartDescs.add("Eve("+getTemperatureUnit(activity)+")");
        }
        if(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("TempMorningPref",false)){
            temperatureArray.add(TempMorningArray);
            chartDescs.add("Morning("+getTemperatureUnit(activity)+")");
        }
        if(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("TempNightPref",false)){
            temperatureArray.add(TempNightArray);
            chartDescs.add("Night("+getTemperatureUnit(activity)+")");
        }

        // Final order: Temperature, Precipitation, Humidity, the ADS placeholder, Pressure, Wind
        // Speed, Clouds. Moving an add call changes the position of that entry in the returned
        // list.
        chartInfo = new ChartInfo(temperatureArray,TEMPERATURECHART,chartDescs,"Temperature", Color.RED);
        ChartsInfo.add(chartInfo);

        // The short names "Precipitation", "Humidity", "Pressure" and "Clouds" equal the case
        // labels that buildBarChart switches on for its colors and text sizes.
        chartInfo = new ChartInfo(precipitationArray,BARCHART,"Precipitation (mm)","Precipitation", Color.BLUE);
        ChartsInfo.add(chartInfo);

        chartInfo = new ChartInfo(humidityArray,BARCHART,"Humidity (%)","Humidity", Color.GREEN);
        ChartsInfo.add(chartInfo);

        // The ADS entry carries null data, empty strings and color 0, so any consumer must not
        // build a chart from it.
        chartInfo = new ChartInfo(null,ADS,"","", 0);
        ChartsInfo.add(chartInfo);

        chartInfo = new ChartInfo(pressureArray,BARCHART,"Pressure (hPa)","Pressure", Color.GRAY);
        ChartsInfo.add(chartInfo);

        // The wind speed label uses the unit from getWindSpeedUnit, which is padded with spaces,
        // so the text becomes "Wind Speed ( km/h )".
        chartInfo = new ChartInfo(windSpeedArray,LINECHART,"Wind Speed ("+getWindSpeedUnit(activity)+")","Wind Speed", Color.GREEN);
        ChartsInfo.add(chartInfo);

        chartInfo = new ChartInfo(cloudsArray,BARCHART,"Clouds (%)","Clouds", Color.MAGENTA);
        ChartsInfo.add(chartInfo);

        return ChartsInfo;
    }

    /**
     * Any stored value other than exactly "km/h" gives mph; a missing preference defaults to km/h.
     */
    public static String getWindSpeedUnit(Context activity){
        String WindSpeedUnit;
        // The spaces around the unit let callers place it directly between a number and a
        // description, as in "3.46 km/h Light breeze".
        if (PreferenceManager.getDefaultSharedPreferences(activity).getString("PhoneWindSpeedMesureUnit","km/h").equals("km/h"))
            WindSpeedUnit=" km/h ";
        else
            WindSpeedUnit=" mph ";

        return WindSpeedUnit;
    }
    /**
     * Any stored value other than exactly "Celsius" gives the Fahrenheit sign; a missing
     * preference defaults to Celsius.
     */
    public static String getTemperatureUnit(Context activity){
        String tempUnit;
        if (PreferenceManager.getDefaultSharedPreferences(activity).getString("PhoneTemperatureMesureUnit","Celsius").equals("Celsius"))
            tempUnit="\u2103";
        else
            tempUnit="\u2109";

        return tempUnit;
    }

    /**
     * Variant of buildCurrentWeatherInfoText that finds the views in the activity's own layout.
     * Preferences for units are read through context. A null activity makes the call do nothing.
     */
    public static void buildCurrentWeatherInfoTextNoView (WeatherForecastData currentDayWeatherData, Activity activity, Context context){
        if(activity!=null) {
            TextView currentDayWeatherInfoText, currentDayTemperatureText, citycountryText, currentDayMinMaxTemperatureText;
            TextView sunriseDesc, sunsetDesc, humidityDesc, pressureDesc, precipitationDesc, cloudsDesc, windspeedDesc, winddirectionDesc;
            ImageView weatherIconImgView;
            CardView currentDayCardView;

            // findViewById returns null for ids missing from the current layout, so the first use
            // of such a view throws NullPointerException.
            sunriseDesc = (TextView) activity.findViewById(R.id.sunrise_desc);
            sunsetDesc = (TextView) activity.findViewById(R.id.sunset_desc);
            humidityDesc = (TextView) activity.findViewById(R.id.humidity_desc);
            pressureDesc = (TextView) activity.findViewById(R.id.pressure_desc);
            precipitationDesc = (TextView) activity.findViewById(R.id.precipitation_desc);
            cloudsDesc = (TextView) activity.findViewById(R.id.clouds_desc);
            windspeedDesc = (TextView) activity.findViewById(R.id.windspeed_desc);
            winddirectionDesc = (TextView) activity.findViewById(R.id.winddirection_desc);
            currentDayWeatherInfoText = (TextView) activity.findViewById(R.id.currentDayWeatherInfo);
            currentDayTemperatureText = (TextView) activity.findViewById(R.id.currentDayTemperature);
            currentDayMinMaxTemperatureText = (TextView) activity.findViewById(R.id.currentDayMinMaxTemperature);
            citycountryText = (TextView) activity.findViewById(R.id.cityandcountryText);
            weatherIconImgView = (ImageView) activity.findViewById(R.id.imageView);
            currentDayCardView = (CardView) activity.findViewById(R.id.currentDayCardView);

            // setElevation exists only from API 21 (Lollipop), so older devices keep the card's
            // default look.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                currentDayCardView.setElevation(10F);
            }

            // With no data, the views keep their previous text; only the elevation is applied.
            // With data, only day 0 is read, so an empty weatherDaysInfo throws
            // IndexOutOfBoundsException.
            if (currentDayWeatherData != null) {
                currentDayWeatherInfoText.setText("\nLat/Lng: " + currentDayWeatherData.location.getLatitude() +"/"+ currentDayWeatherData.location.getLongitude()
                        + "\nLatest Server Update: " + currentDayWeatherData.weatherDaysInfo.get(0).forecastDay.getDay());

                citycountryText.setText(currentDayWeatherData.location.getCity() + "," + currentDayWeatherData.location.getCountry());
                // Math.round on the unboxed float gives an int, so a day temperature of 21.6 is
                // shown as "22" followed by the unit sign.
                currentDayTemperatureText.setText("" + Math.round(currentDayWeatherData.weatherDaysInfo.get(0).temperature.getDay())+ GlobalFunctions.getTemperatureUnit(context));
                // Upper-cases the first letter of the condition name, so "light rain" shows as
                // "Light rain", then adds rounded min/max below it. An empty name throws
                // StringIndexOutOfBoundsException at substring(0, 1).
                currentDayMinMaxTemperatureText.setText(currentDayWeatherData.weatherDaysInfo.get(0).symbol.getName().substring(0, 1).toUpperCase()+ currentDayWeatherData.weatherDaysInfo.get(0).symbol.getName().substring(1) + "\n"
                                + Math.round(currentDayWeatherData.weatherDaysInfo.get(0).temperature.getMin()) + getTemperatureUnit(context)+ "/"
                                + Math.round(currentDayWeatherData.weatherDaysInfo.get(0).temperature.getMax()) + getTemperatureUnit(context));
                // The condition code from day 0 selects the icon; unknown codes show the 01d
                // fallback from getIconDrawable.
                weatherIconImgView.setImageDrawable(activity.getResources().getDrawable(GlobalFunctions.getIconDrawable(currentDayWeatherData.weatherDaysInfo.get(0).symbol.getId())));

                sunriseDesc.setText(currentDayWeatherData.sun.getSunRise());
                sunsetDesc.setText(currentDayWeatherData.sun.getSunSet());
                // intValue truncates instead of rounding, so a humidity of 67.9 is shown as "67%".
                humidityDesc.setText(currentDayWeatherData.weatherDaysInfo.get(0).humidity.getValue().intValue() + "%");
                pressureDesc.setText(currentDayWeatherData.weatherDaysInfo.get(0).pressure.getValue() + " hPa");
                precipitationDesc.setText(currentDayWeatherData.weatherDaysInfo.get(0).precipitation.getValue() + " mm " + currentDayWeatherData.weatherDaysInfo.get(0).precipitation.getType());
                // The cloud percentage is truncated the same way, and the description is
                // capitalized like the condition name. An empty description also throws at
                // substring.
                cloudsDesc.setText(currentDayWeatherData.weatherDaysInfo.get(0).clouds.getPercentage().intValue() + "% " + currentDayWeatherData.weatherDaysInfo.get(0).clouds.getDescription().substring(0, 1).toUpperCase() + currentDayWeatherData.weatherDaysInfo.get(0).clouds.getDescription().substring(1));
                // "%.02f" gives two decimals in the default locale, so 3.456 becomes "3.46", or
                // "3,46" where a comma is the decimal mark. The padded unit and the speed
                // description follow.
                windspeedDesc.setText(String.format("%.02f", currentDayWeatherData.weatherDaysInfo.get(0).windSpeed.getSpeed()) + getWindSpeedUnit(context)+ currentDayWeatherData.weatherDaysInfo.get(0).windSpeed.getDescription());
                winddirectionDesc.setText(currentDayWeatherData.weatherDaysInfo.get(0).windDirection.getName());
            }
        }
    }

    /**
     * Same filling as buildCurrentWeatherInfoTextNoView, except that views are found inside the
     * given view and units and resources come from activity. Neither view nor activity is
     * null-checked.
     */
    public static void buildCurrentWeatherInfoText (WeatherForecastData currentDayWeatherData, View view, Activity activity){
        TextView currentDayWeatherInfoText, currentDayTemperatureText, citycountryText, currentDayMinMaxTemperatureText;
        TextView sunriseDesc, sunsetDesc, humidityDesc, pressureDesc, precipitationDesc, cloudsDesc, windspeedDesc, winddirectionDesc;
        ImageView weatherIconImgView;
        CardView currentDayCardView;

        sunriseDesc = (TextView) view.findViewById(R.id.sunrise_desc);
        sunsetDesc = (TextView) view.findViewById(R.id.sunset_desc);
        humidityDesc = (TextView) view.findViewById(R.id.humidity_desc);
        pressureDesc = (TextView) view.findViewById(R.id.pressure_desc);
        precipitationDesc = (TextView) view.findViewById(R.id.precipitation_desc);
        cloudsDesc = (TextView) view.findViewById(R.id.clouds_desc);
        windspeedDesc = (TextView) view.findViewById(R.id.windspeed_desc);
        winddirectionDesc = (TextView) view.findViewById(R.id.winddirection_desc);
        currentDayWeatherInfoText = (TextView) view.findViewById(R.id.currentDayWeatherInfo);
        currentDayTemperatureText = (TextView) view.findViewById(R.id.currentDayTemperature);
        currentDayMinMaxTemperatureText = (TextView) view.findViewById(R.id.currentDayMinMaxTemperature);
        citycountryText = (TextView) view.findViewById(R.id.cityandcountryText);
        weatherIconImgView = (ImageView) view.findViewById(R.id.imageView);
        currentDayCardView = (CardView) view.findViewById(R.id.currentDayCardView);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            currentDayCardView.setElevation(10F);
        }

        if (currentDayWeatherData!=null) {
            currentDayWeatherInfoText.setText("\nLat/Lng: " + currentDayWeatherData.location.getLatitude() +"/"+ currentDayWeatherData.location.getLongitude()
                    + "\nLatest Server Update: " + currentDayWeatherData.weatherDaysInfo.get(0).forecastDay.getDay());

            citycountryText.setText(currentDayWeatherData.location.getCity() + "," + currentDayWeatherData.location.getCountry());
            currentDayTemperatureText.setText("" + Math.round(currentDayWeatherData.weatherDaysInfo.get(0).temperature.getDay()) + GlobalFunctions.getTemperatureUnit(activity));
            currentDayMinMaxTemperatureText.setText(currentDayWeatherData.weatherDaysInfo.get(0).symbol.getName().substring(0, 1).toUpperCase() + currentDayWeatherData.weatherDaysInfo.get(0).symbol.getName().substring(1) + "\n"
                    + Math.round(currentDayWeatherData.weatherDaysInfo.get(0).temperature.getMin()) + getTemperatureUnit(activity) + "/"
                    + Math.round(currentDayWeatherData.weatherDaysInfo.get(0).temperature.getMax()) + getTemperatureUnit(activity));
            // Resources come from activity, so a null activity throws here even when view is
            // valid.
            weatherIconImgView.setImageDrawable(activity.getResources().getDrawable(GlobalFunctions.getIconDrawable(currentDayWeatherData.weatherDaysInfo.get(0).symbol.getId())));

            sunriseDesc.setText(currentDayWeatherData.sun.getSunRise());
            sunsetDesc.setText(currentDayWeatherData.sun.getSunSet());
            humidityDesc.setText(currentDayWeatherData.weatherDaysInfo.get(0).humidity.getValue().intValue() + "%");
            pressureDesc.setText(currentDayWeatherData.weatherDaysInfo.get(0).pressure.getValue() + " hPa");
            precipitationDesc.setText(currentDayWeatherData.weatherDaysInfo.get(0).precipitation.getValue() + " mm " + currentDayWeatherData.weatherDaysInfo.get(0).precipitation.getType());
            cloudsDesc.setText(currentDayWeatherData.weatherDaysInfo.get(0).clouds.getPercentage().intValue() + "% " + currentDayWeatherData.weatherDaysInfo.get(0).clouds.getDescription().substring(0, 1).toUpperCase() + currentDayWeatherData.weatherDaysInfo.get(0).clouds.getDescription().substring(1));
            windspeedDesc.setText(String.format("%.02f", currentDayWeatherData.weatherDaysInfo.get(0).windSpeed.getSpeed()) + getWindSpeedUnit(activity)+ currentDayWeatherData.weatherDaysInfo.get(0).windSpeed.getDescription());
            winddirectionDesc.setText(currentDayWeatherData.weatherDaysInfo.get(0).windDirection.getName());
        }
    }

    /**
     * Draws one dark-gray line series with one point per list value. Point i sits at x index i,
     * labelled with the weekday i days from today.
     */
    public static void buildChart (LineChart pChart, ArrayList<Float> weatherInfo, String chartDesc) {

        int numForecastDays = weatherInfo.size();
        ArrayList<Entry> vals = new ArrayList<Entry>();
        for (int i=0; i<numForecastDays; i++){
            // Uses the Entry(value, xIndex) form, where x positions are integer indexes into the
            // label list. A null list element throws when unboxed.
            vals.add(new Entry(weatherInfo.get(i), i));
        }

        LineDataSet set;
        set = new LineDataSet(vals, chartDesc);
        set.setLineWidth(2.5f);
        // Every point and segment uses dark gray; the value text color is set separately on the
        // LineData below.
        set.setColors(new int[]{Color.DKGRAY});

        set.setAxisDependency(YAxis.AxisDependency.LEFT);



        ArrayList<ILineDataSet> DataSets = new ArrayList<>();
        DataSets.add(set);


        // Each x label is the first letter, upper-cased, of the localized weekday name, starting
        // today and advancing one day per value. For example, on a Monday with three values the
        // labels are "M", "T", "W". In English, Tuesday and Thursday share "T".
        SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE", Locale.getDefault());
        Calendar cal = Calendar.getInstance();
        ArrayList<String> xVals = new ArrayList<String>();
        for (int i=0; i<numForecastDays; i++){
            xVals.add(dayFormat.format(cal.getTime()).substring(0,1).toUpperCase());
            cal.add(Calendar.DATE, 1);
        }


        // Pairs labels with entries by index; the label count equals the value count, since both
        // loops run numForecastDays times.
        LineData Data = new LineData(xVals, DataSets);
        Data.setValueTextSize(10f);
        Data.setValueTextColor(Color.BLUE);
        Data.setValueTypeface(Typeface.DEFAULT_BOLD);


        pChart.setData(Data);
        // An empty description hides the chart's description text.
        pChart.setDescription("");
        pChart.getXAxis().setAxisLineWidth(2f);
        pChart.getXAxis().setAxisLineColor(Color.BLACK);
        pChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        pChart.getAxisLeft().setAxisLineWidth(2f);
        pChart.getAxisLeft().setAxisLineColor(Color.BLACK);



        // Zero skipped labels forces every day's letter to be drawn, even when the library would
        // otherwise thin them out.
        pChart.getXAxis().setLabelsToSkip(0);

        // Redraws the chart so the new data and styling appear at once.
        pChart.invalidate();
    }


    /**
     * Draws one dashed line per series on a shared left axis. Null or empty input leaves the chart
     * unchanged.
     */
    public static void buildTemperatureChart (LineChart pChart, ArrayList<ArrayList<Float>> temperatureInfo, ArrayList<String> chartDesc) {

        if(temperatureInfo!=null && temperatureInfo.size()>0) {
            int numArrays = temperatureInfo.size();
            Log.i("vvv", "num Arrays" + numArrays);
            // The day count comes from the first series. Every other series must have at least
            // that many values, or get(i) throws; extra values beyond that count are ignored.
            int numForecastDays = temperatureInfo.get(0).size();

            LineDataSet set;
            ArrayList<ILineDataSet> DataSets = new ArrayList<>();
            for (int j = 0; j < numArrays; j++) {
                ArrayList<Entry> currentArray = new ArrayList<Entry>();
                for (int i = 0; i < numForecastDays; i++) {
                    currentArray.add(new Entry(temperatureInfo.get(j).get(i), i));
                }
                // chartDesc must hold at least as many labels as there are series, or get(j)
                // throws IndexOutOfBoundsException.
                set = new LineDataSet(currentArray, chartDesc.get(j));
                set.setLineWidth(2.5f);
                // Dashes are 10 units drawn and 5 units blank, starting at phase 0.
                set.enableDashedLine(10f, 5f, 0f);
                // Series 0 (min) is blue and series 1 (max) is red. The optional series get cyan,
                // magenta, yellow and black in the order they were added, so a color follows
                // position, not meaning. A seventh or later series keeps the library's default
                // color.
                switch (j) {
                    case 0:
                        set.setColors(new int[]{Color.BLUE});
                        break;
                    case 1:
                        set.setColors(new int[]{Color.RED});
                        break;
                    case 2:
                        set.setColors(new int[]{Color.CYAN});
                        break;
                    case 3:
                        set.setColors(new int[]{Color.MAGENTA});
                        break;
                    case 4:
                        set.setColors(new int[]{Color.YELLOW});
                        break;
                    case 5:
                        set.setColors(new int[]{Color.BLACK});
                        break;
                }

                set.setAxisDependency(YAxis.AxisDependency.LEFT);
                DataSets.add(set);
            }

            // Builds the same weekday-initial labels as buildChart, one per day of the first
            // series.
            SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE", Locale.getDefault());
            Calendar cal = Calendar.getInstance();
            ArrayList<String> xVals = new ArrayList<String>();
            for (int i = 0; i < numForecastDays; i++) {
                xVals.add(dayFormat.format(cal.getTime()).substring(0, 1).toUpperCase());
                cal.add(Calendar.DATE, 1);
            }


            LineData Data = new LineData(xVals, DataSets);
            Data.setValueTextSize(11f);
            Data.setValueTextColor(Color.BLACK);
            Data.setValueTypeface(Typeface.DEFAULT_BOLD);

            pChart.setData(Data);
            pChart.setDescription("");
            pChart.getXAxis().setAxisLineWidth(2f);
            pChart.getXAxis().setAxisLineColor(Color.BLACK);
            pChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
            pChart.getAxisLeft().setAxisLineWidth(2f);
            pChart.getAxisLeft().setAxisLineColor(Color.BLACK);


            pChart.getXAxis().setLabelsToSkip(0);
            pChart.invalidate();
        }
    }

    /**
     * Draws one bar series whose label also selects its style. "Humidity" gets blue bars with blue
     * 11-point values; every other label gets black bars with black 9-point values. A null
     * chartDesc throws NullPointerException at the first switch.
     */
    public static void buildBarChart (BarChart pChart, ArrayList<Float> weatherInfo, String chartDesc) {

        int numForecastDays = weatherInfo.size();
        ArrayList<BarEntry> vals = new ArrayList<>();
        for (int i=0; i<numForecastDays; i++){
            // Bar i sits at x index i, matching the i-th weekday label built below; a null value
            // throws when unboxed.
            vals.add(new BarEntry(weatherInfo.get(i), i));
        }

        BarDataSet set = new BarDataSet(vals, chartDesc);
        // The "Pressure", "Precipitation" and "Clouds" cases style exactly like default, so only
        // "Humidity" differs.
        switch (chartDesc){
            case "Pressure":
                set.setColors(new int[]{Color.BLACK});
                break;
            case "Precipitation":
                set.setColors(new int[]{Color.BLACK});
                break;
            case "Humidity":
                set.setColors(new int[]{Color.BLUE});
                break;
            case "Clouds":
                set.setColors(new int[]{Color.BLACK});
                break;
            default:
                set.setColors(new int[]{Color.BLACK});
                break;
        }

        set.setAxisDependency(YAxis.AxisDependency.LEFT);

        ArrayList<IBarDataSet> DataSets = new ArrayList<>();
        DataSets.add(set);


        // The labels are first letters of weekday names starting today, as in the line charts.
        SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE", Locale.getDefault());
        Calendar cal = Calendar.getInstance();
        ArrayList<String> xVals = new ArrayList<String>();
        for (int i=0; i<numForecastDays; i++){
            xVals.add(dayFormat.format(cal.getTime()).substring(0,1).toUpperCase());
            cal.add(Calendar.DATE, 1);
        }

        BarData Data = new BarData(xVals, DataSets);
        // The text size and color of the values follow the same split as the bar color: only
        // "Humidity" differs.
        switch (chartDesc){
            case "Pressure":
                Data.setValueTextSize(9f);
                Data.setValueTextColor(Color.BLACK);
                break;
            case "Precipitation":
                Data.setValueTextSize(9f);
                Data.setValueTextColor(Color.BLACK);
                break;
            case "Humidity":
                Data.setValueTextSize(11f);
                Data.setValueTextColor(Color.BLUE);
                break;
            case "Clouds":
                Data.setValueTextSize(9f);
                Data.setValueTextColor(Color.BLACK);
                break;
            default:
                Data.setValueTextSize(9f);
                Data.setValueTextColor(Color.BLACK);
                break;
        }

        Data.setValueTypeface(Typeface.DEFAULT_BOLD);

        pChart.getXAxis().setAxisLineWidth(2f);
        pChart.getXAxis().setAxisLineColor(Color.BLACK);
        pChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        pChart.getAxisLeft().setAxisLineWidth(2f);
        pChart.getAxisLeft().setAxisLineColor(Color.BLACK);
        pChart.setData(Data);
        pChart.setDescription("");

        // Every day's label is drawn, and invalidate then redraws the chart with the new data.
        pChart.getXAxis().setLabelsToSkip(0);
        pChart.invalidate();
    }


}

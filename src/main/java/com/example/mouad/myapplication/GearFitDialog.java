/*
 * Builds a scrollable watch screen from a list of weather reports by creating one ScupLabel after
 * another in onCreate, so the order of the createLabel calls is the order on screen. Each section
 * is shown only if its boolean preference is set; all of them default to true, and they share the
 * text color from "textcolorKey". Weekday names are derived once from the first forecast day's
 * date into a list, and every per-day section reads its names from that list by day index. After
 * layout, the data is handed to GearFitByDayDialog.saveInKelvinAndMps, and onPause ends the
 * dialog. createXMLfile writes a fixed Weather.xml into the app's data directory.
 */
package com.example.mouad.myapplication;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.Xml;
import android.view.ViewGroup.LayoutParams;

import com.samsung.android.sdk.cup.ScupDialog;
import com.samsung.android.sdk.cup.ScupLabel;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.xmlpull.v1.XmlSerializer;

/**
 * Full-screen dialog that lays out one weather report as stacked ScupLabels, in the phone's units.
 * Every section but the current temperature reads only weatherData.get(0), so the list must hold
 * at least one entry, and that entry needs at least one forecast day.
 */
public class GearFitDialog extends ScupDialog {

    protected static final String TAG = "GearFitDialog";
    /**
     * These labels are fields only for the top block (date, address, temperature, sunrise,
     * sunset). Each later section reuses a local variable for every label it creates.
     */
    private ScupLabel cityandcountryLabel, sunriseLabel, sunsetLabel, currentDateLabel, templabel;
    /**
     * The list the caller passed in, held by reference. onCreate indexes it with get(0) and
     * get(size()-1), so an empty list fails on the first read.
     */
    private ArrayList<WeatherForecastData> weatherData;

    @SuppressWarnings({"ResultOfMethodCallIgnored", "deprecation"})
    public GearFitDialog(Context context, ArrayList<WeatherForecastData> weatherDataResponse) {
        // The constructor only stores the data. Every label is created later in onCreate, after
        // super.onCreate().
        super(context);
        weatherData = weatherDataResponse;

    }

    @SuppressWarnings({"ResultOfMethodCallIgnored", "unused"})
    @Override
    protected void onCreate() {
        super.onCreate();

        setWidgetAlignment(2);
        // Lets the watch's back action leave the dialog.
        setBackEnabled(true);
        //get background color preference
        int convertedcolor = PreferenceManager.getDefaultSharedPreferences(getContext()).getInt("backgoundcolorKey", Color.BLACK);
        this.setBackgroundColor(convertedcolor);

        //Get the number of days
        int numForecastDays = weatherData.get(0).weatherDaysInfo.size();
        // True for an odd day count (for example 5 or 7). The forecast section uses it to widen
        // the last day, which sits alone on its row.
        boolean estImpair=false;
        if((numForecastDays%2)==1){
            estImpair=true;
        }


        //Converting dates format to day label **Monday**
        ArrayList<String> ConvertedDates = new ArrayList<String>();
        // Only the first forecast day is parsed, in year/month/day form. The later day names come
        // from adding one day at a time to it, so the code assumes the forecast days are
        // consecutive.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
        Date date = null;
        try {
            date = formatter.parse(weatherData.get(0).weatherDaysInfo.get(0).forecastDay.getDay());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The default time zone and locale decide which weekday the parsed date falls on and the
        // language of its name.
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
        calendar.setTime(date);
        // "EEEE" gives the full weekday name in the device locale.
        SimpleDateFormat outFormat = new SimpleDateFormat("EEEE",Locale.getDefault());
        // Builds exactly numForecastDays names, so index i in ConvertedDates is the name for
        // weatherDaysInfo.get(i) in every section below.
        for (int i = 0; i < numForecastDays; i++)
        {
            //Convert date to string of simple DAY format

            String goal = outFormat.format(calendar.getTime());
                // Capitalises only the first character, since some locales give weekday names in
                // lower case (a French "lundi" becomes "Lundi"). The rest of the name is left as
                // it is.
                goal=goal.substring(0, 1).toUpperCase() + goal.substring(1);

            ConvertedDates.add(goal);
            // Moves the calendar on by one day for the next name. If the first day is a Friday,
            // the list runs Friday, Saturday, Sunday and so on.
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            Log.i("GearFitDialog","Date: "+goal+"\n");
        }

        // The "last update" line shows the weekday name of the first forecast day, not a time.
        String currentDate = getContext().getString(R.string.lastupdate) + ": " + ConvertedDates.get(0);
        String current_temperature =null;


        // Full width with no icon. Passing -1 for the border and icon position skips those setters
        // in createLabel.
        currentDateLabel =
                createLabel(this, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0f, 5f, 0f, 0f, -1, Color.WHITE, currentDate, 5f, 240, PreferenceManager.getDefaultSharedPreferences(getContext()).getInt("textcolorKey",Color.WHITE), -1, -1);
        if(currentDateLabel!=null) {

            currentDateLabel.show();
        }
        // Every section test below reads its own boolean key with a default of true, so a missing
        // key shows that section.
        if(PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("adress", true)){
            // City and country both come from the first report's location. The label has a home
            // icon at icon position 3.
            cityandcountryLabel=
                    createLabel(this, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0f, 5f, 0f, 0f, -1, Color.WHITE, getContext().getString(R.string.adress)+": "+weatherData.get(0).location.getCity()+", "+weatherData.get(0).location.getCountry(), 5f, 32, PreferenceManager.getDefaultSharedPreferences(getContext()).getInt("textcolorKey",Color.WHITE), R.drawable.home, 3);
            if(cityandcountryLabel!=null)
                cityandcountryLabel.show();
        }
        if(PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("currentTemperature", true)){
            // The data comes in the phone's unit. The current day is the last entry when the list
            // holds one, else the forecast's first day.
            current_temperature = Math.round(weatherData.get(weatherData.size() - 1).weatherDaysInfo.get(0).temperature.getDay()) + " " + GlobalFunctions.getTemperatureUnit(getContext());


            templabel=
                    createLabel(this, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0f, 5f, 0f, 0f, -1, Color.WHITE, getContext().getString(R.string.temperature)+" "+current_temperature, 5f, 32, PreferenceManager.getDefaultSharedPreferences(getContext()).getInt("textcolorKey",Color.WHITE), R.drawable.temperature, 3);
            if(templabel!=null)
                templabel.show();
        }
        // The sunrise and sunset text are shown as the model returns them, with no formatting.
        if(PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("sunrise", true)){
            sunriseLabel=
                    createLabel(this, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0f, 5f, 0f, 0f, -1, Color.WHITE, getContext().getString(R.string.sunrise)+": "+weatherData.get(0).sun.getSunRise(), 5f, 32, PreferenceManager.getDefaultSharedPreferences(getContext()).getInt("textcolorKey",Color.WHITE) , R.drawable.sunrise, 3);
            if(sunriseLabel!=null)
                sunriseLabel.show();
        }
        if(PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("sunset", true)){
            sunsetLabel=
                    createLabel(this, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 5f, 5f, 0f, 0f, -1, Color.WHITE, getContext().getString(R.string.sunset)+": "+weatherData.get(0).sun.getSunSet(), 5f, 32, PreferenceManager.getDefaultSharedPreferences(getContext()).getInt("textcolorKey",Color.WHITE), R.drawable.sunset, 3);
            if(sunsetLabel!=null)
                sunsetLabel.show();
        }

        //**********************************************************************************Humidity***********************************************************
        if(PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("humidity", true)){
            // The section header. Below it, day values and day names alternate in rows of up to
            // four cells, each 25 wide.
            ScupLabel forecastLabel = createLabel(this, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0f, 0f, 0f, 0f, -1, Color.WHITE, getContext().getString(R.string.humidity), 5f, 240, PreferenceManager.getDefaultSharedPreferences(getContext()).getInt("textcolorKey",Color.WHITE), -1, -1);
            forecastLabel.show();
            // j points to the next day name still to print. It moves forward across all the
            // groups, so each name row carries on from where the previous one stopped.
            int j=0;
            for(int i=0; i<numForecastDays;i++)
            {

                // One humidity cell per day: the value with a percent sign and a humidity icon.
                forecastLabel= createLabel(this, 25, LayoutParams.WRAP_CONTENT, 0f,0f, 0f, 0f, -1, Color.WHITE, weatherData.get(0).weatherDaysInfo.get(i).humidity.getValue()+"%" , 5f, 240, PreferenceManager.getDefaultSharedPreferences(getContext()).getInt("textcolorKey",Color.WHITE), R.drawable.humidity, 3);
                forecastLabel.show();
                // A group closes after every fourth value (i = 3, 7, ...) or at the last day. With
                // 6 days, names 0 to 3 follow i = 3 and names 4 to 5 follow i = 5.
                if (i%4==3 || i==(numForecastDays-1))
                {
                    int firstday=j;
                    // An empty full-width label fills the rest of the row, so the day names that
                    // follow start on a new line under their values.
                    forecastLabel= createLabel(this, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0f,0f, 0f, 0f, -1, Color.WHITE, "" , 5f, 240, Color.WHITE, -1, -1);
                    forecastLabel.show();
                    // Prints at most four names per group (j stops at firstday+4), and never more
                    // than the list holds. In the 6-day example the second group prints two names
                    // and stops at the end of the list.
                    while((j< ConvertedDates.size())&&((firstday+4)!=j))
                    {
                        forecastLabel= createLabel(this, 25, LayoutParams.WRAP_CONTENT, 0f,0f, 0f, 0f, -1, Color.WHITE, ConvertedDates.get(j), 5f, 240, PreferenceManager.getDefaultSharedPreferences(getContext()).getInt("textcolorKey",Color.WHITE), -1, -1);
                        forecastLabel.show();
                        j++;
                    }

                }
            }
            // A trailing full-width empty label ends the section's last row before the next
            // section starts.
            forecastLabel= createLabel(this, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0f,0f, 0f, 0f, -1, Color.WHITE, "" , 5f, 240, Color.WHITE, -1, -1);
            forecastLabel.show();

        }






        //**********************************************************************************Forecast***********************************************************
        if(PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("forecast", true)){
            ScupLabel forecastLabel =null;

            // The unit preference changes only the symbol printed (℃ only for an exact "Celsius",
            // otherwise ℉). The min and max values are shown as stored, without conversion.
            if(PreferenceManager.getDefaultSharedPreferences(getContext()).getString("PhoneTemperatureMesureUnit", "Celsius").equals("Celsius")){
                for(int i=0; i<numForecastDays;i++)
                {
                    // Cells are 50 wide, two per row. Only the last day of an odd count gets 100
                    // and fills its row alone.
                    int taille=50;
                    if(estImpair){
                        if(i==(numForecastDays-1)){
                            taille=100;
                        }else{
                            taille=50;
                        }
                    }
                    // Each cell shows the rounded min and max with the condition icon; 12.6 and
                    // 20.4 become "13 ℃ | 20 ℃". The icon comes from the day's symbol id through
                    // getIconDrawable.
                    forecastLabel= createLabel(this, taille, LayoutParams.WRAP_CONTENT, 0f,0f, 0f, 0f, -1, Color.WHITE, Math.round(weatherData.get(0).weatherDaysInfo.get(i).temperature.getMin())+" ℃ | "+Math.round(weatherData.get(0).weatherDaysInfo.get(i).temperature.getMax())+" ℃", 5f, 240, PreferenceManager.getDefaultSharedPreferences(getContext()).getInt("textcolorKey",Color.WHITE), getIconDrawable(weatherData.get(0).weatherDaysInfo.get(i).symbol.getId()), 3);
                    forecastLabel.show();
                    // A row closes after an odd index or at the last day. It gets as many name
                    // labels as it has value cells, each its own day's: 2 for a full pair, 1 for a
                    // lone last day.
                    if((i%2==1)||(i==(numForecastDays-1)))
                    {
                        int t=2;
                        if((i%2==0)&&(i==(numForecastDays-1))) {
                            t=1;
                        }
                        for (int j=0;j<t; j++)
                        {
                            // Index i-t+1+j walks back over the days in the row just closed. For i
                            // = 3 and t = 2 it gives days 2 and 3; for a lone last day at i = 4
                            // with t = 1 it gives day 4.
                            forecastLabel= createLabel(this, taille, LayoutParams.WRAP_CONTENT, 0f,0f, 0f, 0f, -1, Color.WHITE, ConvertedDates.get(i-t+1+j), 5f, 240, PreferenceManager.getDefaultSharedPreferences(getContext()).getInt("textcolorKey",Color.WHITE), -1, -1);
                            forecastLabel.show();
                        }


                    }
                }

                forecastLabel= createLabel(this, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0f,0f, 0f, 0f, -1, Color.WHITE, "" , 5f, 240, Color.WHITE, -1, -1);
                forecastLabel.show();

            }else{

                for(int i=0; i<numForecastDays;i++)
                {
                    // Same layout as the Celsius branch. Only the unit symbol in the text differs.
                    int taille=50;
                    if(estImpair){
                        if(i==(numForecastDays-1)){
                            taille=100;
                        }else{
                            taille=50;
                        }
                    }
                    forecastLabel= createLabel(this, taille, LayoutParams.WRAP_CONTENT, 0f,0f, 0f, 0f, -1, Color.WHITE, Math.round(weatherData.get(0).weatherDaysInfo.get(i).temperature.getMin())+" ℉ | "+Math.round(weatherData.get(0).weatherDaysInfo.get(i).temperature.getMax())+" ℉", 5f, 240, PreferenceManager.getDefaultSharedPreferences(getContext()).getInt("textcolorKey",Color.WHITE), getIconDrawable(weatherData.get(0).weatherDaysInfo.get(i).symbol.getId()), 3);
                    forecastLabel.show();
                    if((i%2==1)||(i==(numForecastDays-1)))
                    {
                        int t=2;
                        if((i%2==0)&&(i==(numForecastDays-1))) {
                            t=1;
                        }
                        for (int j=0;j<t; j++)
                        {
                            forecastLabel= createLabel(this, taille, LayoutParams.WRAP_CONTENT, 0f,0f, 0f, 0f, -1, Color.WHITE, ConvertedDates.get(i-t+1+j), 5f, 240, PreferenceManager.getDefaultSharedPreferences(getContext()).getInt("textcolorKey",Color.WHITE), -1, -1);
                            forecastLabel.show();
                        }


                    }
                }
            }

            // Ends the forecast section with a full-width empty label, whichever unit branch ran.
            forecastLabel= createLabel(this, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0f,0f, 0f, 0f, -1, Color.WHITE, "" , 5f, 240, Color.WHITE, -1, -1);
            forecastLabel.show();

        }
        //**********************************************************************************WindSpeed***********************************************************
        if(PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("windspeed", true)){

            String WindSpeedMesureUnitPreferenceKey = "PhoneWindSpeedMesureUnit";
            // Anything other than an exact "mph" takes the km/h branch, including the default.
            String WindSpeedMesureUnitPreference = PreferenceManager.getDefaultSharedPreferences(getContext()).getString(WindSpeedMesureUnitPreferenceKey, "km/h");
            // The two branches differ only in the header text. The speeds in both are the stored
            // values, rounded.
            if(WindSpeedMesureUnitPreference.equals("mph")) {
                ScupLabel forecastLabel = createLabel(this, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0f, 0f, 0f, 0f, -1, Color.WHITE, getContext().getString(R.string.windspeed)+" (mph)", 5f, 240, PreferenceManager.getDefaultSharedPreferences(getContext()).getInt("textcolorKey",Color.WHITE) , R.drawable.wind, 1);
                forecastLabel.show();
                int j=0;
                for(int i=0; i<numForecastDays;i++)
                {

                    // Math.round of a double gives a long; createLabel takes an Object and turns
                    // it into text, so the number is shown with no unit.
                    forecastLabel= createLabel(this, 25, LayoutParams.WRAP_CONTENT, 0f,0f, 0f, 0f, -1, Color.WHITE, Math.round(weatherData.get(0).weatherDaysInfo.get(i).windSpeed.getSpeed()) , 5f, 240, PreferenceManager.getDefaultSharedPreferences(getContext()).getInt("textcolorKey",Color.WHITE), -1, -1);
                    forecastLabel.show();
                    if (i%4==3 || i==(numForecastDays-1))
                    {
                        int firstday=j;
                        forecastLabel= createLabel(this, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0f,0f, 0f, 0f, -1, Color.WHITE, "" , 5f, 240, Color.WHITE, -1, -1);
                        forecastLabel.show();
                        // Bounded by numForecastDays instead of the list size; these are equal,
                        // since ConvertedDates holds one name per forecast day.
                        while((j< numForecastDays)&&((firstday+4)!=j))
                        {
                            forecastLabel= createLabel(this, 25, LayoutParams.WRAP_CONTENT, 0f,0f, 0f, 0f, -1, Color.WHITE, ConvertedDates.get(j), 5f, 240, PreferenceManager.getDefaultSharedPreferences(getContext()).getInt("textcolorKey",Color.WHITE), -1, -1);
                            forecastLabel.show();
                            j++;
                        }

                    }
                }
                forecastLabel= createLabel(this, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0f,0f, 0f, 0f, -1, Color.WHITE, "" , 5f, 240, Color.WHITE, -1, -1);
                forecastLabel.show();

            } else {
                // The km/h header. It uses the same wind icon and icon position 1 as the mph
                // header.
                ScupLabel forecastLabel = createLabel(this, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0f, 0f, 0f, 0f, -1, Color.WHITE, getContext().getString(R.string.windspeed)+" (km/h)", 5f, 240, PreferenceManager.getDefaultSharedPreferences(getContext()).getInt("textcolorKey",Color.WHITE) , R.drawable.wind, 1);
                forecastLabel.show();

                int j=0;
                for(int i=0; i<numForecastDays;i++)
                {

                    forecastLabel= createLabel(this, 25, LayoutParams.WRAP_CONTENT, 0f,0f, 0f, 0f, -1, Color.WHITE, Math.round(weatherData.get(0).weatherDaysInfo.get(i).windSpeed.getSpeed()) , 5f, 240, PreferenceManager.getDefaultSharedPreferences(getContext()).getInt("textcolorKey",Color.WHITE), -1, -1);
                    forecastLabel.show();
                    if (i%4==3 || i==(numForecastDays-1))
                    {
                        int firstday=j;
                        forecastLabel= createLabel(this, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0f,0f, 0f, 0f, -1, Color.WHITE, "" , 5f, 240, Color.WHITE, -1, -1);
                        forecastLabel.show();
                        while((j< numForecastDays)&&((firstday+4)!=j))
                        {
                            forecastLabel= createLabel(this, 25, LayoutParams.WRAP_CONTENT, 0f,0f, 0f, 0f, -1, Color.WHITE, ConvertedDates.get(j), 5f, 240, PreferenceManager.getDefaultSharedPreferences(getContext()).getInt("textcolorKey",Color.WHITE), -1, -1);
                            forecastLabel.show();
                            j++;
                        }

                    }
                }

            }


            // Closes the wind-speed section with its own full-width empty row.
            ScupLabel forecastLabel= createLabel(this, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0f,0f, 0f, 0f, -1, Color.WHITE, "" , 5f, 240, Color.WHITE, -1, -1);
            forecastLabel.show();

        }

        //**********************************************************************************Pressure***********************************************************

        if(PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("pressure", true)){
            // The header always says hPa. Each day's pressure value is printed as stored, without
            // conversion.
            ScupLabel forecastLabel = createLabel(this, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0f,0f, 0f, 0f, -1, Color.WHITE, getContext().getString(R.string.pressure)+" (hPa)", 5f, 240, PreferenceManager.getDefaultSharedPreferences(getContext()).getInt("textcolorKey",Color.WHITE) , R.drawable.pressure, 1);
            forecastLabel.show();

            int j=0;
            for(int i=0; i< numForecastDays;i++)
            {

                // Pressure values use text size 4.5 instead of 5.
                forecastLabel= createLabel(this, 25, LayoutParams.WRAP_CONTENT, 0f,0f, 0f, 0f, -1, Color.WHITE, weatherData.get(0).weatherDaysInfo.get(i).pressure.getValue() , 4.5f, 240, PreferenceManager.getDefaultSharedPreferences(getContext()).getInt("textcolorKey",Color.WHITE), -1, -1);
                forecastLabel.show();
                // Same four-per-row grouping as humidity: each full group of four values, or the
                // last partial group, is followed by a row break and the matching day names.
                if (i%4==3 || i==(numForecastDays-1))
                {
                    int firstday=j;
                    forecastLabel= createLabel(this, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0f,0f, 0f, 0f, -1, Color.WHITE, "" , 5f, 240, Color.WHITE, -1, -1);
                    forecastLabel.show();
                    while((j< numForecastDays)&&((firstday+4)!=j))
                    {
                        forecastLabel= createLabel(this, 25, LayoutParams.WRAP_CONTENT, 0f,0f, 0f, 0f, -1, Color.WHITE, ConvertedDates.get(j), 5f, 240, PreferenceManager.getDefaultSharedPreferences(getContext()).getInt("textcolorKey",Color.WHITE), -1, -1);
                        forecastLabel.show();
                        j++;
                    }

                }
            }

            forecastLabel= createLabel(this, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0f,0f, 0f, 0f, -1, Color.WHITE, "" , 5f, 240, Color.WHITE, -1, -1);
            forecastLabel.show();

        }
        //**********************************************************************************WindDegree***********************************************************
        if(PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("winddegree", true)){
            // All four margins are -1, so createLabel skips setMargin and the label keeps its
            // default margins. The header also uses a larger text size, 6.
            ScupLabel forecastLabel = createLabel(this, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, -1f,-1f, -1f, -1f, -1, Color.WHITE, getContext().getString(R.string.winddegree), 6f, 240, PreferenceManager.getDefaultSharedPreferences(getContext()).getInt("textcolorKey",Color.WHITE) , R.drawable.compass, 1);
            forecastLabel.show();

            int j=0;
            for(int i=0; i<numForecastDays;i++)
            {

                // Shows the compass code as text in a fixed blue, not the user's text color, with
                // its arrow icon at icon position 4. The icon comes from getWindDirectionIcon.
                forecastLabel= createLabel(this, 25, LayoutParams.WRAP_CONTENT, 0f,0f, 0f, 0f, -1, Color.WHITE, weatherData.get(0).weatherDaysInfo.get(i).windDirection.getCode() , 5f, 64, Color.rgb(22,158,218), getWindDirectionIcon(weatherData.get(0).weatherDaysInfo.get(i).windDirection.getCode()), 4);
                forecastLabel.show();
                if (i%4==3 || i==(numForecastDays-1))
                {
                    int firstday=j;
                    forecastLabel= createLabel(this, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0f,0f, 0f, 0f, -1, Color.WHITE, "" , 5f, 240, Color.WHITE, -1, -1);
                    forecastLabel.show();
                    // j carries on across groups exactly as in the humidity section, so names stay
                    // aligned with the codes above them.
                    while((j< numForecastDays)&&((firstday+4)!=j))
                    {
                        forecastLabel= createLabel(this, 25, LayoutParams.WRAP_CONTENT, 0f,0f, 0f, 0f, -1, Color.WHITE, ConvertedDates.get(j), 5f, 240, PreferenceManager.getDefaultSharedPreferences(getContext()).getInt("textcolorKey",Color.WHITE), -1, -1);
                        forecastLabel.show();
                        j++;
                    }

                }
            }

            forecastLabel= createLabel(this, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0f,0f, 0f, 0f, -1, Color.WHITE, "" , 5f, 240, Color.WHITE, -1, -1);
            forecastLabel.show();

        }

        //**************************************************TO SAVE DATA ACCESSED **************************************************
        // Saved as GearFitByDayDialog saves it, for WeatherService to read offline.
        GearFitByDayDialog.saveInKelvinAndMps(getContext(), weatherData);
    }

    private String KelvinToFahrenheit(String KelvinValue)
    {
        // Kelvin times 1.8 minus 459.67, rounded: 300 K gives 540 - 459.67 = 80.33, returned as
        // "80". A string that is not a number makes parseDouble throw.
        return String.valueOf(Math.round(1.8*Double.parseDouble(KelvinValue) - 459.67));
    }
    //Kelvin to  Celcius scalling
    private String KelvinToCelsius(String KelvinValue)
    {
        // Subtracts 273.15 and rounds: 300 K gives 26.85, returned as "27".
        return String.valueOf(Math.round(Double.parseDouble(KelvinValue) - 273.15));
    }

    private String MpsToKmh(String MpsValue)
    {
        return String.valueOf(Math.round(1.609344*Double.parseDouble(MpsValue)*3600/1000));
    }

    private String MpsToMph(String MpsValue)
    {
        return String.valueOf(Math.round(Double.parseDouble(MpsValue)*3600/1000));
    }

    //wind direction icons
    private int getWindDirectionIcon(String icon){
        int Iconname;
        // Maps the 16-point compass codes onto eight arrow icons. The three-letter codes use the
        // icon of the nearest diagonal, so NNE and ENE both give north_east. Any other text, such
        // as an empty code, falls back to the north icon.
        switch(icon)
        {

            case "N":
                Iconname=R.drawable.north;
                break;
            case "NE":
                Iconname=R.drawable.north_east;
                break;
            case "NNE":
                Iconname=R.drawable.north_east;
                break;
            case "ENE":
                Iconname=R.drawable.north_east;
                break;
            case "E":
                Iconname=R.drawable.east;
                break;
            case "SE":
                Iconname=R.drawable.south_east;
                break;
            case "ESE":
                Iconname=R.drawable.south_east;
                break;
            case "SSE":
                Iconname=R.drawable.south_east;
                break;
            case "S":
                Iconname=R.drawable.south;
                break;
            case "SSW":
                Iconname=R.drawable.south_west;
                break;
            case "SW":
                Iconname=R.drawable.south_west;
                break;
            case "WSW":
                Iconname=R.drawable.south_west;
                break;
            case "W":
                Iconname=R.drawable.west;
                break;
            case "WNW":
                Iconname=R.drawable.north_west;
                break;
            case "NW":
                Iconname=R.drawable.north_west;
                break;
            case "NNW":
                Iconname=R.drawable.north_west;
                break;
            default:
                //NA
                Iconname=R.drawable.north;
        }
        return Iconname;
    }


    //get image by condition icon
    private int getIconDrawable(String icon){
        int Iconname;
        // Each condition code has a day ("d") and a night ("n") variant, each with its own
        // drawable. Any code not listed gets R.drawable.i01d, so an unmatched symbol still shows
        // an icon.
        switch(icon)
        {
            case "01d":
                Iconname=R.drawable.i01d;
                break;
            case "02d":
                Iconname=R.drawable.i02d;
                break;
            case "03d":
                Iconname=R.drawable.i03d;
                break;
            case "04d":
                Iconname=R.drawable.i04d;
                break;
            case "09d":
                Iconname=R.drawable.i09d;
                break;
            case "10d":
                Iconname=R.drawable.i10d;
                break;
            case "11d":
                Iconname=R.drawable.i11d;
                break;
            case "13d":
                Iconname=R.drawable.i13d;
                break;
            case "01n":
                Iconname=R.drawable.i01n;
                break;
            case "02n":
                Iconname=R.drawable.i02n;
                break;
            case "03n":
                Iconname=R.drawable.i03n;
                break;
            case "04n":
                Iconname=R.drawable.i04n;
                break;
            case "09n":
                Iconname=R.drawable.i09n;
                break;
            case "10n":
                Iconname=R.drawable.i10n;
                break;
            case "11n":
                Iconname=R.drawable.i11n;
                break;
            case "13n":
                Iconname=R.drawable.i13n;
                break;
            default:
                Iconname=R.drawable.i01d;
        }
        return Iconname;
    }


    /*Display label*/
    private ScupLabel createLabel(ScupDialog scupDialog,int LabelWidth, int LabelHeight,float MarginLeft,float MarginTop, float MarginRight, float MarginBottom, int BorderType, int BorderColor, Object txt, float TextSize, int align, int color, Object icon, int iconPosition )
    {
        // Builds a label and applies only the optional settings that were passed. A value of -1 in
        // the margins, icon, icon position or border type means that setter is skipped. The caller
        // still has to call show() on the result.
        ScupLabel scupLabel = new ScupLabel(scupDialog);

        scupLabel.setWidth(LabelWidth);
        scupLabel.setHeight(LabelHeight);
        // All four margins must differ from -1 for any of them to be applied. A single -1 leaves
        // all four at the default.
        if((MarginLeft != -1.0f) & (MarginTop != -1.0f) & (MarginRight != -1.0f) & (MarginBottom != -1.0f))
        {
            scupLabel.setMargin(MarginLeft, MarginTop, MarginRight, MarginBottom);
        }

        // The icon argument is either a Bitmap or a drawable resource id boxed as an Integer.
        // Anything that is not a Bitmap is cast to int, so it must be an Integer.
        if(icon.getClass().getName().equals("android.graphics.Bitmap"))
        {
            scupLabel.setIcon((Bitmap)icon);
        }
        else
        {
            if((int)icon != -1)
                scupLabel.setIcon((int)icon);
        }

        scupLabel.setTextSize(TextSize);
        scupLabel.setTextColor(color);
        // Concatenating with an empty string turns any value into text: Strings, longs from
        // Math.round, and the values of the model's getters.
        scupLabel.setText(txt+"");
        scupLabel.setAlignment(align);
        // Icon positions in this class are 1, 3 and 4; -1 leaves the label's default.
        if(iconPosition != -1)
            scupLabel.setIconPosition(iconPosition);
        // Sets label border type.

        if(BorderType != -1)
        {
            // The border color is set only with a border type, so BorderColor has no effect when
            // BorderType is -1, as in every call here.
            scupLabel.setBorderType(BorderType);
            scupLabel.setBorderColor(BorderColor);
        }
        return scupLabel;
    }
    @SuppressWarnings("ResultOfMethodCallIgnored")
    @Override
    protected void onPause() {

        super.onPause();
        // Ends the dialog whenever it is paused, so it does not stay in the background; showing it
        // again needs a new instance and a new onCreate.
        finish();
    }

    @Override
    public void finish() {
        // Only passes the call to the base class.
        super.finish();
    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @SuppressWarnings({"BooleanMethodIsAlwaysInverted", "ResultOfMethodCallIgnored"})
    private void createXMLfile(){
        String s;
        PackageManager m = getContext().getPackageManager();
        // The package name of the running app, used to look up its PackageInfo and, from that, its
        // private data directory.
        s = getContext().getPackageName();
        PackageInfo p = null;
        try {
            p = m.getPackageInfo(s, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The XML file goes into the app's data directory, under the fixed name Weather.xml.
        s = p.applicationInfo.dataDir;
        File newXml = new File(s + "/Weather.xml");
        // Attribute names for the ten day slots. Each per-day element below gets one attribute per
        // slot.
        String[] days={"v1","v2","v3","v4","v5","v6","v7","v8","v9","v10"};
        try {
            // createNewFile leaves an existing file in place; the FileOutputStream opened next
            // then truncates it, so each call rewrites the whole file.
            newXml.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        FileOutputStream fileos = null;
        try {
            fileos = new FileOutputStream(newXml);
        } catch (FileNotFoundException e) {
        }
        XmlSerializer serializer = Xml.newSerializer();
        try {
            // Writes UTF-8 with a standalone declaration, and turns on indented output through the
            // XmlPull indent feature.
            serializer.setOutput(fileos, "UTF-8");
            serializer.startDocument(null, true);
            serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
            // One Weather root holds single-value elements (position, date, city, country, sun
            // times) followed by per-day elements that carry their values as attributes v1 to v10.
            serializer.startTag(null, "Weather");
            serializer.startTag(null, "Longitude");
            serializer.text("0");
            serializer.endTag(null, "Longitude");
            serializer.startTag(null, "Latitude");
            serializer.text("0");
            serializer.endTag(null, "Latitude");
            serializer.startTag(null, "CurrentDate");
            serializer.text("1990/08/14");
            serializer.endTag(null, "CurrentDate");
            serializer.startTag(null, "City");
            serializer.text("Turn On Wifi/Cellular");
            serializer.endTag(null, "City");
            serializer.startTag(null, "Country");
            serializer.text("Location");
            serializer.endTag(null, "Country");
            serializer.startTag(null, "SunRise");
            serializer.text("00:00:00");
            serializer.endTag(null, "SunRise");
            serializer.startTag(null, "SunSet");
            serializer.text("00:00:00");
            serializer.endTag(null, "SunSet");
            serializer.startTag(null, "Icons");
            // Every day slot gets the same condition code, and the numeric elements below all get
            // "0".
            for(int i = 0; i < 10; i++)
                serializer.attribute(null,days[i], "01d");
            serializer.endTag(null, "Icons");
            serializer.startTag(null, "TempMin");
            for(int i = 0; i < 10; i++)
                serializer.attribute(null,days[i], "0");
            serializer.endTag(null, "TempMin");
            serializer.startTag(null, "TempMax");
            for(int i = 0; i < 10; i++)
                serializer.attribute(null,days[i], "0");
            serializer.endTag(null, "TempMax");
            serializer.startTag(null, "Humidity");
            for(int i = 0; i < 10; i++)
                serializer.attribute(null,days[i], "0");
            serializer.endTag(null, "Humidity");
            serializer.startTag(null, "Pressure");
            for(int i = 0; i < 10; i++)
                serializer.attribute(null,days[i], "0");
            serializer.endTag(null, "Pressure");
            serializer.startTag(null, "WindSpeed");
            for(int i = 0; i < 10; i++)
                serializer.attribute(null,days[i], "0");
            serializer.endTag(null, "WindSpeed");
            serializer.startTag(null, "WindDegree");
            for(int i = 0; i < 10; i++)
                serializer.attribute(null,days[i], "0");
            serializer.endTag(null, "WindDegree");

            serializer.endTag(null, "Weather");
            serializer.endDocument();
            serializer.flush();
            // The stream is closed only if it was opened, and only after the document has been
            // flushed. Any exception in this block is caught with no further action.
            if(fileos != null)
                fileos.close();


        } catch (Exception e) {
        }

    }



    }

/*
 * Shows a weather report as a stack of labels in a ScupDialog and, for data that did not come from
 * the XML file, saves that report to Weather.xml in the app's data directory. The constructor
 * keeps a positional list of values, and onCreate unpacks it by index. For raw values it converts
 * Kelvin temperatures and m/s wind speeds to the units chosen in shared preferences. It then
 * builds the label sections, each shown only when its boolean preference allows, and the day names
 * made in the forecast section label the rows of the later grids. Last, when Weather.xml already
 * exists, it is rebuilt from the zero template made by createXMLfile, parsed with DOM, filled with
 * this report's values and written back.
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

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlSerializer;

public class HelloCupDialog extends ScupDialog{
    protected static final String TAG = "HelloCupDialog";
    /**
     * Positional list read by index in onCreate: 0 city, 1 country, 2 sunrise, 3 sunset, 4 to 10
     * per-day string lists, 11 date, 12 longitude, 13 latitude, and an optional 14 used as the
     * extraction type.
     */
    private ArrayList<Object> weatherInfo;
    private String ExtractionType= null;// null: raw values from the server response, "XML": values read from the Weather.xml file
    private HashMap<String,ArrayList<Object>> weatherJSONMap;
    /**
     * Only the header labels are kept in fields; the forecast and grid labels are local variables
     * that are reused for each new label.
     */
    private ScupLabel currentDateLabel, cityandcountryLabel,  templabel ,sunriseLabel, sunsetLabel;

    public HelloCupDialog(Context context ,ArrayList<Object> XMLResponse){
        super(context);
        // The list itself is kept, not a copy, so its inner lists belong to the caller; the clear
        // calls in onCreate empty those caller-held lists.
        weatherInfo=XMLResponse;
        // Only a 15-entry list carries the extraction tag; a 14-entry list leaves ExtractionType
        // null, which onCreate treats as raw server values.
        if(weatherInfo.size()==15){
            ExtractionType=XMLResponse.get(14).toString();
        }
    }

    @Override
    protected void onCreate( ) {
        super.onCreate( );


        //Set dialog properties
        setWidgetAlignment(2);
        setBackEnabled(true); //So the cup dismiss with back key
        // The key is spelled "backgoundcolorKey" and must be written with that spelling by
        // whatever stores the preference; black is the default.
        setBackgroundColor(PreferenceManager.getDefaultSharedPreferences(getContext()).getInt("backgoundcolorKey", Color.BLACK));
        Log.i(TAG, weatherInfo+"");
        String city = weatherInfo.get(0).toString();
        String country = weatherInfo.get(1).toString();
        String sunrise= weatherInfo.get(2).toString();
        String sunset= weatherInfo.get(3).toString();
        // Entries 4 to 10 are parallel lists in which index k of each list is the same forecast
        // day; the unchecked casts fail at runtime if an entry is not a list.
        ArrayList<String> iconsSymbols =(ArrayList<String>) weatherInfo.get(4);   // [02n, 10d, 02d…]
        ArrayList<String> windDirectionCodes= (ArrayList<String>) weatherInfo.get(5);   //[270,210,180...]
        ArrayList<String> tempMinValues=(ArrayList<String>) weatherInfo.get(6);
        ArrayList<String> tempMaxValues=(ArrayList<String>) weatherInfo.get(7);
        ArrayList<String> windSpeedValues=(ArrayList<String>) weatherInfo.get(8);
        ArrayList<String> pressureValues=(ArrayList<String>) weatherInfo.get(9);
        ArrayList<String> humidityValues=(ArrayList<String>) weatherInfo.get(10);
        // The date must use the yyyy/MM/dd pattern that the forecast section parses; other text
        // falls back to the current time there.
        String currentDate=weatherInfo.get(11).toString();
        String Longitude=weatherInfo.get(12).toString();
        String Latitude=weatherInfo.get(13).toString();

        ArrayList<String> tempMin= new ArrayList<>();
        ArrayList<String> tempMax= new ArrayList<>();
        String tempUnit= "";

        // Only raw server values are converted here; values read back from Weather.xml were stored
        // already converted, with their unit suffix attached.
        if(ExtractionType == null){
            // Convert Each Kelvin temp value to The correspondent SELECTED in SharedPref
            String tempMesureUnitPreference = PreferenceManager.getDefaultSharedPreferences(getContext()).getString("TemperatureMesureUnit", "Fahrenheit");
            if(tempMesureUnitPreference.equals("Fahrenheit")) {
                for (int i = 0; i < tempMinValues.size(); i++) {

                    // A "0" entry takes the same conversion, so "0" shows as "-460 ℉";
                    // tempMaxValues is read at the same index and must be at least as long as
                    // tempMinValues.
                    if(!tempMinValues.get(i).equals("0")) {
                        // Example: 293.15 K gives 293.15 × 1.8 − 459.67 = 68, stored as "68 ℉".
                        tempMin.add(KelvinToFahrenheit(tempMinValues.get(i)) + " ℉");
                        tempMax.add(KelvinToFahrenheit(tempMaxValues.get(i)) + " ℉");
                    }else{
                        tempMin.add(KelvinToFahrenheit("0") + " ℉");
                        tempMax.add(KelvinToFahrenheit("0") + " ℉");
                    }
                }
                tempUnit = " ℉";
            } else {
                for (int i = 0; i < tempMinValues.size(); i++) {
                    if(!tempMinValues.get(i).equals("0")) {
                        // Example: 293.15 K gives 20, stored as "20 ℃"; a "0" entry gives −273.15,
                        // which rounds to "-273 ℃".
                        tempMin.add(KelvinToCelsius(tempMinValues.get(i)) + " ℃");
                        tempMax.add(KelvinToCelsius(tempMaxValues.get(i)) + " ℃");
                    }else{
                        tempMin.add(KelvinToCelsius("0") + " ℃");
                        tempMax.add(KelvinToCelsius("0") + " ℃");
                    }
                }
                tempUnit =  " ℃";
            }
            //Replace temp values in this Array with new values in the selected preference
            tempMinValues.clear();
            tempMaxValues.clear();
            tempMinValues= tempMin;
            tempMaxValues= tempMax;

            // Convert Each Meter/sec windspeed value to The correspondent SELECTED in SharedPref
            ArrayList<String> tempWindSpeed= new ArrayList<>();
            String WindSpeedMesureUnitPreference = PreferenceManager.getDefaultSharedPreferences(getContext()).getString("WindSpeedMesureUnit", "km/h");
            // Any preference value other than "mph" is converted to km/h.
            if(WindSpeedMesureUnitPreference.equals("mph")) {
                for (int i = 0; i < windSpeedValues.size(); i++) {
                    tempWindSpeed.add(MpsToMph(windSpeedValues.get(i)));
                }
            } else{
                for (int i = 0; i < windSpeedValues.size(); i++) {
                    tempWindSpeed.add(MpsToKmh(windSpeedValues.get(i)));
                }
            }
            windSpeedValues.clear();
            windSpeedValues=tempWindSpeed;
        }

        // This label is always shown, whatever the preferences say; its text color comes from the
        // shared "textcolorKey" preference, which every visible label uses.
        currentDateLabel = createLabel(this, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0, 5, 0f, 0f, -1, -1, this.getContext().getString(R.string.lastupdate)+": "+currentDate, 5f, 240, PreferenceManager.getDefaultSharedPreferences(getContext()).getInt("textcolorKey", Color.WHITE), -1, -1);
        if( currentDateLabel != null ) currentDateLabel.show();

        // Adress
        if(PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("adress", true)){
            cityandcountryLabel = createLabel(this, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0, 5, 0f, 0f, -1, -1, this.getContext().getString(R.string.adress)+": "+city + ", " + country, 5f, 32, PreferenceManager.getDefaultSharedPreferences(getContext()).getInt("textcolorKey", Color.WHITE), R.drawable.home, 3);
            if(cityandcountryLabel != null) cityandcountryLabel.show();
        }

        //Temperature
        if(ExtractionType!=null){
            // For XML data the unit is the last character of the first stored minimum, so "20 ℃"
            // gives "℃" with no leading space, unlike the " ℃" used for raw data.
            tempUnit= tempMinValues.get(0).substring(tempMinValues.get(0).length()-1,tempMinValues.get(0).length());
        }
        // Keep the sign so that temperatures below zero stay negative
        double TempMinDbl = Double.parseDouble(tempMinValues.get(0).replaceAll("[^-\\d]+",""));
        double TempMaxDbl = Double.parseDouble(tempMaxValues.get(0).replaceAll("[^-\\d]+",""));
        // The shown temperature is the rounded mean of the first day's minimum and maximum: 18 and
        // 23 give 20.5, which Math.round turns into 21.
        Long temperature = Math.round((TempMinDbl + TempMaxDbl) / 2);

        if(PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("currentTemperature", true)){
            templabel = createLabel(this, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0, 5, 0f, 0f, -1, -1, this.getContext().getString(R.string.temperature)+" "+temperature + tempUnit, 5f, 32, PreferenceManager.getDefaultSharedPreferences(getContext()).getInt("textcolorKey", Color.WHITE), R.drawable.temperature, 3);
            if(templabel != null) templabel.show();
        }
        //Sunrise
        if(PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("sunrise", true)){
            sunriseLabel = createLabel(this, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0, 5, 0f, 0f, -1, -1, this.getContext().getString(R.string.sunrise)+": "+sunrise, 5f, 32, PreferenceManager.getDefaultSharedPreferences(getContext()).getInt("textcolorKey", Color.WHITE), R.drawable.sunrise, 3);
            if(sunriseLabel != null) sunriseLabel.show();
        }
        //Sunset
        if(PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("sunset", true)){
            sunsetLabel = createLabel(this, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 5, 5, 0f, 0f, -1, -1, this.getContext().getString(R.string.sunset)+": "+sunset, 5f, 32, PreferenceManager.getDefaultSharedPreferences(getContext()).getInt("textcolorKey", Color.WHITE), R.drawable.sunset, 3);
            if(sunsetLabel != null) sunsetLabel.show();
        }

        //Forecast
        //Forecast widgets Width Depending on the number of forecasted days (if the last day is alone it takes the full width)
        int NombreJourDePrevision = tempMinValues.size();
        boolean estImpair = false;
        // With an odd day count, the last forecast label is given width 100 instead of 50 and
        // fills the row alone.
        if (NombreJourDePrevision % 2 == 1) {
            estImpair = true;
        }
        // Starts with the localized "today" string. Each name row appends the following weekday,
        // so the list ends one name too long until the removal after the loop.
        ArrayList<String> daysOfForecast = new ArrayList<>();
        daysOfForecast.add(this.getContext().getString(R.string.today));
        if (PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("forecast", true)) {
            ScupLabel templabel1;
            String dateString=currentDate;
            SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
            Date convertedDate = new Date();
            try {
                // If parsing fails, convertedDate keeps the current time set above, so weekday
                // names then count forward from today.
                convertedDate = format.parse(dateString);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Calendar calendar = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
            calendar.setTime(convertedDate);

            SimpleDateFormat sdf = new SimpleDateFormat("EEEE", Locale.getDefault());


            // Temperature labels come in pairs, and after every second day, or after the last day,
            // a row of the matching day names is shown below them.
            for (int k = 0; k < NombreJourDePrevision; k++) {
                int labelWidth;

                if (estImpair && k == NombreJourDePrevision - 1) {
                    labelWidth = 100;
                } else {
                    labelWidth = 50;
                }
                // [02n, 10d, 02d…]
                String urlIcon = iconsSymbols.get(k);
                templabel1 = createLabel(this, labelWidth, LayoutParams.WRAP_CONTENT, 0, 0, 0f, 0f, -1, -1, tempMinValues.get(k) + " | " + tempMaxValues.get(k), 5f, 240, PreferenceManager.getDefaultSharedPreferences(getContext()).getInt("textcolorKey", Color.WHITE), getIconDrawable(urlIcon), 3);
                templabel1.show();

                // With 3 days: k=1 shows "today" and day+1 and appends day+2; k=2 is even and
                // last, so it shows one name, day+2, and appends day+3.
                if (k % 2 == 1 || k == NombreJourDePrevision - 1) {
                    int NombreBoucle;
                    if (k % 2 == 0 && k == NombreJourDePrevision - 1) {
                        NombreBoucle = 1;
                    } else {
                        NombreBoucle = 2;
                    }
                    for (int j = 0; j < NombreBoucle; j++) {
                        // The name shown is always the last list entry, and the next weekday is
                        // appended right after, so each label takes the next day in order.
                        templabel1 = createLabel(this, labelWidth, LayoutParams.WRAP_CONTENT, 0, 0, 0f, 0f, -1, -1, daysOfForecast.get(daysOfForecast.size() - 1), 5f, 240, PreferenceManager.getDefaultSharedPreferences(getContext()).getInt("textcolorKey", Color.WHITE), -1, -1);
                        templabel1.show();

                        // Adding one to DAY_OF_WEEK moves the calendar forward by one whole day,
                        // rolling over into the next week and month.
                        calendar.add(Calendar.DAY_OF_WEEK, 1);
                        // Only the first letter of the localized full weekday name is upper-cased;
                        // the rest is kept as formatted.
                        daysOfForecast.add(sdf.format(calendar.getTime()).substring(0, 1).toUpperCase() + sdf.format(calendar.getTime()).substring(1));
                    }
                }
            }
        }
        // Removes the one extra name, so the list holds one name per forecast day; when the
        // forecast section is switched off, this removes "today" and leaves the list empty, so the
        // grids below show no day names.
        daysOfForecast.remove(daysOfForecast.size()-1);


        //humidity
        ScupLabel templabel3;
        // The grid below is four 25-wide cells per row; after every fourth value, or after the
        // last one, an empty full-width label ends the row and up to four day names are shown
        // under it.
        if(PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("humidity", true)) {
            templabel3 = createLabel(this, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0, 0, 0f, 0f, -1, -1, this.getContext().getString(R.string.humidity), 5f, 240, PreferenceManager.getDefaultSharedPreferences(getContext()).getInt("textcolorKey", Color.WHITE), -1, -1);
            templabel3.show();
            int indiceHumidite=0;
            for (int i = 0; i < humidityValues.size(); i++) {
                // Every humidity value is shown with a "%" suffix and the humidity icon.
                templabel3 = createLabel(this, 25, LayoutParams.WRAP_CONTENT, 0, 0, 0f, 0f, -1, -1, humidityValues.get(i)+"%", 5f, 240, PreferenceManager.getDefaultSharedPreferences(getContext()).getInt("textcolorKey", Color.WHITE), R.drawable.humidity, 3);
                templabel3.show();
                if (i % 4 == 3 || i == humidityValues.size() - 1) {
                    templabel3 = createLabel(this, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0, 0, 0f, 0f, -1, -1,"", 5f, 240, -1, -1, -1);
                    templabel3.show();

                    int oldIndiceHumidite= indiceHumidite;
                    // The name index carries over between rows, so each name row continues where
                    // the last one stopped. With 6 values: names 0 to 3 appear after i=3, and
                    // names 4 and 5 after i=5, because the loop also stops at the end of the list.
                    for (; indiceHumidite < daysOfForecast.size() && oldIndiceHumidite+4 != indiceHumidite; indiceHumidite++) {
                        templabel3 = createLabel(this, 25, LayoutParams.WRAP_CONTENT, 0, 0, 0f, 0f, -1, -1,daysOfForecast.get(indiceHumidite), 5f, 240, PreferenceManager.getDefaultSharedPreferences(getContext()).getInt("textcolorKey", Color.WHITE), -1, -1);
                        templabel3.show();
                    }
                }
            }
            // A final empty full-width label ends the last row of the humidity grid.
            templabel3 = createLabel(this, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0, 0, 0f, 0f, -1, -1,"", 5f, 240, -1, -1, -1);
            templabel3.show();
        }


        //Pressure
        if(PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("pressure", true)) {
            templabel3 = createLabel(this, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0, 0, 0f, 0f, -1, -1, this.getContext().getString(R.string.pressure)+" (hPa)", 5f, 240, PreferenceManager.getDefaultSharedPreferences(getContext()).getInt("textcolorKey", Color.WHITE), R.drawable.pressure, 1);
            templabel3.show();
            // The loop count comes from humidityValues, so pressureValues must have at least as
            // many entries as humidityValues.
            int indiceHumidite=0;
            for (int i = 0; i < humidityValues.size(); i++) {
                // Pressure values are shown as stored, with no unit conversion and a slightly
                // smaller text size of 4.5.
                templabel3 = createLabel(this, 25, LayoutParams.WRAP_CONTENT, 0, 0, 0f, 0f, -1, -1, pressureValues.get(i), 4.5f, 240, PreferenceManager.getDefaultSharedPreferences(getContext()).getInt("textcolorKey", Color.WHITE), -1, -1);
                templabel3.show();
                if (i % 4 == 3 || i == humidityValues.size() - 1) {
                    templabel3 = createLabel(this, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0, 0, 0f, 0f, -1, -1,"", 5f, 240, -1, -1, -1);
                    templabel3.show();

                    int oldIndiceHumidite= indiceHumidite;
                    for (; indiceHumidite < daysOfForecast.size() && oldIndiceHumidite+4 != indiceHumidite; indiceHumidite++) {
                        templabel3 = createLabel(this, 25, LayoutParams.WRAP_CONTENT, 0, 0, 0f, 0f, -1, -1,daysOfForecast.get(indiceHumidite), 5f, 240, PreferenceManager.getDefaultSharedPreferences(getContext()).getInt("textcolorKey", Color.WHITE), -1, -1);
                        templabel3.show();
                    }
                }
            }
        }
        ScupLabel templabel4;
        // These spacer labels go between sections and are shown whatever the preferences say.
        templabel4 = createLabel(this, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0, 0, 0f, 0f, -1, -1,"", 5f, 240, -1, -1, -1);
        templabel4.show();
        //Windspeed
        if(PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("windspeed", true)) {

            String WindSpeedMesureUnitPreference = PreferenceManager.getDefaultSharedPreferences(getContext()).getString("WindSpeedMesureUnit", "km/h");
            // The unit in the header reads the same preference that chose the conversion; a value
            // other than "mph" or "km/h" shows no header at all, although the values are still
            // shown.
            if (WindSpeedMesureUnitPreference.equals("mph")) {
                templabel4 = createLabel(this, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0, 0, 0f, 0f, -1, -1, this.getContext().getString(R.string.windspeed)+" (mph)", 5f, 240, PreferenceManager.getDefaultSharedPreferences(getContext()).getInt("textcolorKey", Color.WHITE), R.drawable.wind, 1);
                templabel4.show();
            } else if (WindSpeedMesureUnitPreference.equals("km/h")) {
                templabel4 = createLabel(this, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0, 0, 0f, 0f, -1, -1, this.getContext().getString(R.string.windspeed)+" (km/h)", 5f, 240, PreferenceManager.getDefaultSharedPreferences(getContext()).getInt("textcolorKey", Color.WHITE), R.drawable.wind, 1);
                templabel4.show();
            }
            int indiceHumidite=0;
            for (int i = 0; i< windSpeedValues.size(); i++) {
                templabel4 = createLabel(this, 25, LayoutParams.WRAP_CONTENT, 0, 0, 0f, 0f, -1, -1, windSpeedValues.get(i), 5f, 240, PreferenceManager.getDefaultSharedPreferences(getContext()).getInt("textcolorKey", Color.WHITE), -1, -1);
                templabel4.show();
                if (i % 4 == 3 || i == windSpeedValues.size() - 1) {
                    templabel4 = createLabel(this, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0, 0, 0f, 0f, -1, -1,"", 5f, 240, -1, -1, -1);
                    templabel4.show();

                    int oldIndiceHumidite= indiceHumidite;
                    for (; indiceHumidite < daysOfForecast.size() && oldIndiceHumidite+4 != indiceHumidite; indiceHumidite++) {
                        templabel4 = createLabel(this, 25, LayoutParams.WRAP_CONTENT, 0, 0, 0f, 0f, -1, -1,daysOfForecast.get(indiceHumidite), 5f, 240, PreferenceManager.getDefaultSharedPreferences(getContext()).getInt("textcolorKey", Color.WHITE), -1, -1);
                        templabel4.show();
                    }
                }
            }
        }

        templabel4 = createLabel(this, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0, 0, 0f, 0f, -1, -1,"", 5f, 240, -1, -1, -1);
        templabel4.show();
        //winddegree
        if(PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("winddegree", true)) {
            templabel4 = createLabel(this, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, -1, -1, -1f, -1f, -1, -1, this.getContext().getString(R.string.winddegree), 6f, 240, PreferenceManager.getDefaultSharedPreferences(getContext()).getInt("textcolorKey", Color.WHITE), R.drawable.compass, 1);
            templabel4.show();
            int indiceHumidite=0;

            ScupLabel templabel2;
            for (int i = 0; i< windDirectionCodes.size(); i++) {
                // Each direction cell starts with empty text and a fixed blue color; the branches
                // below set its arrow icon.
                templabel2 = createLabel(this, 25, LayoutParams.WRAP_CONTENT, 0, 0, 0f, 0f, -1, -1,"", 5f, 64, Color.rgb(22,158,218), -1, -1);

                // Sectors in degrees: north above 345 or below 15, NE 15–75, E between 75 and 105,
                // SE 105–165, S between 165 and 195, SW 195–255, W up to 285, NW 285–345. Example:
                // 210 is SW.
                Double DoubleWindDirectionVal= Double.parseDouble(windDirectionCodes.get(i));
                // North
                if (DoubleWindDirectionVal>=0 && (DoubleWindDirectionVal>345 || DoubleWindDirectionVal<15)) {
                    templabel2.setIcon(R.drawable.north);
                }
                // NorthEast
                else if(DoubleWindDirectionVal>=15 && DoubleWindDirectionVal<=75) {
                    // Diagonal sectors also get a text abbreviation and an icon position, while
                    // the four main directions show only the arrow icon.
                    templabel2.setIcon(R.drawable.north_east);
                    templabel2.setIconPosition(4);
                    templabel2.setText("NE");
                }
                // East
                else if(DoubleWindDirectionVal>75 &&  DoubleWindDirectionVal<105) {
                    templabel2.setIcon(R.drawable.east);
                }
                // SouthEast
                else if(DoubleWindDirectionVal>=105 && DoubleWindDirectionVal<=165) {
                    templabel2.setIcon(R.drawable.south_east);
                    templabel2.setIconPosition(3);
                    templabel2.setText("SE");
                }
                // South
                else if(DoubleWindDirectionVal>165 && DoubleWindDirectionVal<195) {
                    templabel2.setIcon(R.drawable.south);
                }
                // SouthWest
                else if(DoubleWindDirectionVal>=195 && DoubleWindDirectionVal<=255) {
                    templabel2.setIcon(R.drawable.south_west);
                    templabel2.setIconPosition(3);
                    templabel2.setText("SW");
                }
                // West
                else if(DoubleWindDirectionVal>255 && DoubleWindDirectionVal<=285) {
                    // Exactly 285 is caught here, as West, because this test runs before the
                    // NorthWest one.
                    templabel2.setIcon(R.drawable.west);
                }
                // NorthWest
                else if(DoubleWindDirectionVal>=285 && DoubleWindDirectionVal<=345) {
                    templabel2.setIcon(R.drawable.north_west);
                    templabel2.setIconPosition(4);
                    templabel2.setText("NW");
                }
                templabel2.show();
                if(i % 4 == 3 || i == windDirectionCodes.size() - 1) {
                    templabel2 = createLabel(this, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0, 0, 0f, 0f, -1, -1,"", 5f, 240, -1, -1, -1);
                    templabel2.show();

                    int oldIndiceHumidite = indiceHumidite;
                    for (; indiceHumidite < daysOfForecast.size() && oldIndiceHumidite + 4 != indiceHumidite; indiceHumidite++) {
                        templabel2 = createLabel(this, 25, LayoutParams.WRAP_CONTENT, 0, 0, 0f, 0f, -1, -1, daysOfForecast.get(indiceHumidite), 5f, 240, PreferenceManager.getDefaultSharedPreferences(getContext()).getInt("textcolorKey", Color.WHITE), -1, -1);
                        templabel2.show();
                    }
                }
            }
        }

        templabel4 = createLabel(this, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0, 0, 0f, 0f, -1, -1,"", 5f, 240, -1, -1, -1);
        templabel4.show();

        // Only data that did not come from the XML file is written back, so values just read from
        // Weather.xml are not saved again.
        if(ExtractionType==null || !ExtractionType.equals("XML") ) {
            //Extracting the Package Directory Path
            PackageManager m = getContext().getPackageManager();
            String s = getContext().getPackageName();
            PackageInfo p = null;
            try {
                p = m.getPackageInfo(s, 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // dataDir is the app's private data directory, which is where Weather.xml is kept.
            s = p.applicationInfo.dataDir;

            //Reading from the file weather.xml file
            FileInputStream fis = null;
            InputStreamReader isr = null;
            File newXml = new File(s + "/Weather.xml");
            // The save only happens when the file already exists. It is deleted and recreated from
            // the zero template, so the edits below always find single elements with v1 to v10
            // attributes, and no earlier content is kept.
            if (newXml.exists()) {
                newXml.delete();
                createXMLfile();
                //Read
                try {
                    fis = new FileInputStream(newXml);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                char[] inputBuffer = new char[0];
                if (fis != null) {
                    isr = new InputStreamReader(fis);
                    try {
                        // The buffer size comes from the number of bytes available; if the stream
                        // could not be opened, the buffer stays empty and parsing fails below.
                        inputBuffer = new char[fis.available()];
                        isr.read(inputBuffer);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                String data = new String(inputBuffer);
                if (isr != null) {
                    try {
                        isr.close();
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                InputStream is = null;
                try {
                    is = new ByteArrayInputStream(data.getBytes("UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                //Parsing
                DocumentBuilder db = null;
                Document dom = null;
                // Any configuration, parse or I/O failure leaves dom null, and then nothing is
                // edited or written.
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                try {
                    db = factory.newDocumentBuilder();
                } catch (ParserConfigurationException e) {
                    e.printStackTrace();
                }
                try {
                    if (db != null) {
                        try {
                            dom = db.parse(is);
                        } catch (SAXException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

                if (dom != null) {
                    // Normalizing merges adjacent text nodes so that the later setTextContent
                    // calls work on clean element content.
                    dom.getDocumentElement().normalize();
                }

                //Editing
                if (dom != null) {
                    // Each element is found by tag name and item(0) is used; the template holds
                    // one of each, so item(0) is always that element.
                    dom.getElementsByTagName("Longitude").item(0).setTextContent(Longitude);
                    dom.getElementsByTagName("Latitude").item(0).setTextContent(Latitude);
                    dom.getElementsByTagName("CurrentDate").item(0).setTextContent(currentDate);
                    dom.getElementsByTagName("City").item(0).setTextContent(city);
                    dom.getElementsByTagName("Country").item(0).setTextContent(country);
                    dom.getElementsByTagName("SunRise").item(0).setTextContent(sunrise);
                    dom.getElementsByTagName("SunSet").item(0).setTextContent(sunset);


                    // Per-day values are stored as attributes v1 to v10 on these seven elements,
                    // one attribute per day.
                    NamedNodeMap IconsAttributes = dom.getElementsByTagName("Icons").item(0).getAttributes();
                    NamedNodeMap TempMinAttributes = dom.getElementsByTagName("TempMin").item(0).getAttributes();
                    NamedNodeMap TempMaxAttributes = dom.getElementsByTagName("TempMax").item(0).getAttributes();
                    NamedNodeMap HumidityAttributes = dom.getElementsByTagName("Humidity").item(0).getAttributes();
                    NamedNodeMap PressureAttributes = dom.getElementsByTagName("Pressure").item(0).getAttributes();
                    NamedNodeMap WindSpeedAttributes = dom.getElementsByTagName("WindSpeed").item(0).getAttributes();
                    NamedNodeMap WindDegreeAttributes = dom.getElementsByTagName("WindDegree").item(0).getAttributes();

                    // The day count comes from the icon list, so every other per-day list must
                    // have at least that many entries.
                    int nbreDeJoursDeLaMeteo = iconsSymbols.size();
                    //Modifier autant de nobe que le nombre de jour de la methe pour chaque composant
                    for (int k = 0; k < 10; k++) {
                        // Example: with 7 days, v1 to v7 get this report's values and v8 to v10
                        // are reset to "0"; days after the tenth are not stored.
                        if (k < nbreDeJoursDeLaMeteo) {
                            IconsAttributes.getNamedItem("v" + (k + 1)).setNodeValue(iconsSymbols.get(k));
                            // Temperatures are saved as converted strings such as "20 ℃", which is
                            // why the XML branch reads the unit from the last character of the
                            // value.
                            TempMinAttributes.getNamedItem("v" + (k + 1)).setNodeValue(tempMinValues.get(k));
                            TempMaxAttributes.getNamedItem("v" + (k + 1)).setNodeValue(tempMaxValues.get(k));
                            HumidityAttributes.getNamedItem("v" + (k + 1)).setNodeValue(humidityValues.get(k));
                            PressureAttributes.getNamedItem("v" + (k + 1)).setNodeValue(pressureValues.get(k));
                            WindSpeedAttributes.getNamedItem("v" + (k + 1)).setNodeValue(windSpeedValues.get(k));
                            WindDegreeAttributes.getNamedItem("v" + (k + 1)).setNodeValue(windDirectionCodes.get(k));
                        } else {
                            IconsAttributes.getNamedItem("v" + (k + 1)).setNodeValue("0");
                            TempMinAttributes.getNamedItem("v" + (k + 1)).setNodeValue("0");
                            TempMaxAttributes.getNamedItem("v" + (k + 1)).setNodeValue("0");
                            HumidityAttributes.getNamedItem("v" + (k + 1)).setNodeValue("0");
                            PressureAttributes.getNamedItem("v" + (k + 1)).setNodeValue("0");
                            WindSpeedAttributes.getNamedItem("v" + (k + 1)).setNodeValue("0");
                            WindDegreeAttributes.getNamedItem("v" + (k + 1)).setNodeValue("0");

                        }
                    }
                    //Writing
                    try {
                        // An identity Transformer writes the edited DOM back over the same file;
                        // any failure, including an error, is caught here and only printed.
                        Transformer transformer = TransformerFactory.newInstance().newTransformer();
                        Result output = new StreamResult(newXml);
                        Source input = new DOMSource(dom);

                        transformer.transform(input, output);


                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private String KelvinToFahrenheit(String KelvinValue) {
        // Example: 300 K × 1.8 − 459.67 = 80.33, which rounds to "80". Text that is not a number
        // throws NumberFormatException.
        return String.valueOf(Math.round((Double.parseDouble((KelvinValue)) * 1.8)-459.67));
    }
    private String KelvinToCelsius(String KelvinValue) {
        // Example: 300 − 273.15 = 26.85, which rounds to "27"; the string has no unit suffix,
        // which the caller adds.
        return String.valueOf(Math.round((Double.parseDouble((KelvinValue)))-273.15));
    }
    private String MpsToKmh(String MpsValue) {
        // Multiplying by 3600 and dividing by 1000 turns m/s into km/h: 5 m/s gives 18.
        return String.valueOf(Math.round((Double.parseDouble(MpsValue)*3600)/1000));
    }
    private String MpsToMph(String MpsValue) {
        // Converts to km/h and then divides by the kilometres in a mile: 5 m/s gives 18 / 1.609344
        // = 11.18, which rounds to "11".
        return String.valueOf(Math.round((Double.parseDouble(MpsValue)*3600)/1000/1.609344));
    }

    private int getIconDrawable(String Iconcode ){
        // Each two-digit code with a d or n suffix has its own drawable.
        switch (Iconcode) {
            case "01d":
                return R.drawable.i01d;
            case "02d":
                return R.drawable.i02d;
            case "03d":
                return R.drawable.i03d;
            case "04d":
                return R.drawable.i04d;
            case "09d":
                return R.drawable.i09d;
            case "10d":
                return R.drawable.i10d;
            case "11d":
                return R.drawable.i11d;
            case "13d":
                return R.drawable.i13d;
            case "01n":
                return R.drawable.i01n;
            case "02n":
                return R.drawable.i02n;
            case "03n":
                return R.drawable.i03n;
            case "04n":
                return R.drawable.i04n;
            case "09n":
                return R.drawable.i09n;
            case "10n":
                return R.drawable.i10n;
            case "11n":
                return R.drawable.i11n;
            case "13n":
                return R.drawable.i13n;
        }
        // Any code not listed, including the "0" written for empty days, falls back to the i01d
        // drawable.
        return R.drawable.i01d ;
    }

    //Template Creation Method
    private ScupLabel createLabel(ScupDialog scupDialog, int LabelWidth, int LabelHeight, float MarginLeft, float MarginTop, float MarginRight, float MarginBottom, int BorderType, int BorderColor, Object txt, float TextSize, int align, int color, Object icon ,int iconPosition){
        // LAbel Def
        ScupLabel scupLabel = new ScupLabel(scupDialog);

        // Parameters inserted in method
        scupLabel.setWidth(LabelWidth);
        scupLabel.setHeight(LabelHeight);
        // A -1 in any margin skips setMargin completely, so every label that passes -1 keeps the
        // default margins.
        if(MarginLeft != -1 & MarginTop != -1 & MarginRight != -1 & MarginBottom != -1) {
            scupLabel.setMargin(MarginLeft, MarginTop, MarginRight, MarginBottom);
        }
        // The icon is either a Bitmap or an int resource id, boxed as an Integer, with -1 meaning
        // no icon; a null icon throws at getClass, and any other type fails the int cast.
        if(icon.getClass().getName().equals("android.graphics.Bitmap") ){
            scupLabel.setIcon((Bitmap) icon);
        } else if( (int)icon != -1){
            scupLabel.setIcon((int) icon);
        }
        scupLabel.setTextSize(TextSize);
        scupLabel.setTextColor(color);
        // Appending "" turns any object into its string form, and a null text turns into "null".
        scupLabel.setText(txt + "");
        scupLabel.setAlignment(align);
        // The icon position is applied only when it is not -1, and border color is applied only
        // along with a border type, which also uses -1 to mean none.
        if(iconPosition != -1){
            scupLabel.setIconPosition(iconPosition);
        }
        if(BorderType != -1) {
            scupLabel.setBorderType(BorderType);
            scupLabel.setBorderColor(BorderColor);
        }
        return scupLabel;
    }

    @Override
    protected void onPause( ) {
        super.onPause( );
        // Pausing closes the dialog at once, so it is not kept around to resume.
        finish();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy( ) {
        super.onDestroy( );
    }

    // New Weather.xml file creation Method
    private void createXMLfile(){
        // Finds the app's data directory in the same way onCreate does, so both reach the same
        // Weather.xml path.
        PackageManager m = getContext().getPackageManager();
        String s = getContext().getPackageName();
        PackageInfo p = null;
        try {
            p = m.getPackageInfo(s, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        s = p.applicationInfo.dataDir;
        File newXml = new File(s + "/Weather.xml");
        try {
            // createNewFile leaves an existing file as it is; onCreate deletes the old file before
            // calling this method.
            newXml.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        FileOutputStream fileos = null;
        try {
            // If opening fails, fileos stays null; from here on every exception is caught and
            // ignored, so the caller cannot tell whether the template was written.
            fileos = new FileOutputStream(newXml);
        }catch(FileNotFoundException e) {
        }
        XmlSerializer  serializer = Xml.newSerializer();

        try {
            serializer.setOutput(fileos, "UTF-8");
            serializer.startDocument(null, true);
            // The indent feature only changes layout; the parser in onCreate reads the file by tag
            // and attribute names, not by position.
            serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);

            serializer.startTag(null, "Weather");

            // The scalar elements get placeholder text, which onCreate overwrites with the
            // report's values right after creating the file.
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
            String zeroString="0";
            // Every per-day element gets exactly ten attributes, v1 to v10, to match the ten-step
            // loop in onCreate. getNamedItem returns null for a missing name, so fewer attributes
            // here would make that loop fail.
            serializer.startTag(null, "Icons");
            for (int i=0; i<10; i++){
                // Icons default to "01d", a code that getIconDrawable maps to its own drawable.
                serializer.attribute(null, "v"+(i+1), "01d");
            }
            serializer.endTag(null, "Icons");

            serializer.startTag(null, "TempMin");
            for (int i=0; i<10; i++){
                serializer.attribute(null, "v"+(i+1), zeroString);
            }
            serializer.endTag(null, "TempMin");
            serializer.startTag(null, "TempMax");
            for (int i=0; i<10; i++){
                serializer.attribute(null, "v"+(i+1), zeroString);
            }
            serializer.endTag(null, "TempMax");
            serializer.startTag(null, "Humidity");
            for (int i=0; i<10; i++){
                serializer.attribute(null, "v"+(i+1), zeroString);
            }
            serializer.endTag(null, "Humidity");
            serializer.startTag(null, "Pressure");
            for (int i=0; i<10; i++){
                serializer.attribute(null, "v"+(i+1), zeroString);
            }
            serializer.endTag(null, "Pressure");
            serializer.startTag(null, "WindSpeed");
            for (int i=0; i<10; i++){
                serializer.attribute(null, "v"+(i+1), zeroString);
            }
            serializer.endTag(null, "WindSpeed");
            serializer.startTag(null, "WindDegree");
            for (int i=0; i<10; i++){
                serializer.attribute(null, "v"+(i+1), zeroString);
            }
            serializer.endTag(null, "WindDegree");

            serializer.endTag(null, "Weather");


            serializer.endDocument();
            // The serializer is flushed before the stream is closed so that the buffered XML
            // reaches the file.
            serializer.flush();

            if(fileos != null){
                fileos.close();
            }
        }catch (Exception e) {
        }
    }
}

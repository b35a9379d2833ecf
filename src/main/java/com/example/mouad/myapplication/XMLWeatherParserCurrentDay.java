/*
 * Fetches an XML current-weather response from the given URL, parses it into a DOM and copies the
 * first city, sun, wind, temperature, pressure, humidity, clouds, precipitation, symbol and
 * last-update elements into a new WeatherForecastData holding one WeatherInfo. Children of the
 * city and wind elements are read by position, so the response must keep that element order.
 * Timestamps are parsed as UTC and shown as local time of day. Wind speed and temperature are
 * converted according to two string preferences read through the given context.
 */
package com.example.mouad.myapplication;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class XMLWeatherParserCurrentDay {
    protected static final String TAG = "XMLWeatherParserCurrent";

    /**
     * Returns null when context is null or when XML parsing fails. Connection and read failures,
     * including timeouts, propagate as IOException. Missing elements or attributes and non-numeric
     * values surface as runtime exceptions rather than a null result.
     */
    public static WeatherForecastData getWeather(URL xmlURL, Context context) throws ParserConfigurationException, IOException {
        if(context != null){
            URLConnection conn = xmlURL.openConnection();
            // Both timeouts are in milliseconds, so a silent server makes the connect, or any
            // single read, fail after about five seconds with a SocketTimeoutException thrown out
            // of the method.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder(); // may throw ParserConfigurationException
            Document doc = null;
            try{
                InputSource is = new InputSource(conn.getInputStream());
                // Tells the parser to decode the byte stream as UTF-8.
                is.setEncoding("UTF-8");
                doc = db.parse(is);
            }catch(SAXException s){
                // A malformed body is only printed here. The document stays null, every node list
                // below stays null, and the method falls through to return null.
                s.printStackTrace();
            }
            NodeList temperatureNodeList = null;
            NodeList windNodeList = null;
            NodeList pressureNodeList = null;
            NodeList humidityNodeList = null;
            NodeList cityNodeList = null;
            NodeList iconSymbolNodeList = null;
            NodeList precipitationNodeList = null;
            NodeList cloudsNodeList = null;
            NodeList lastUpdateNodeList = null;
            if(doc != null){
                // Normalizing merges adjacent text nodes, so the country under city is read as a
                // single text node.
                doc.getDocumentElement().normalize();
                windNodeList = doc.getElementsByTagName("wind");
                temperatureNodeList = doc.getElementsByTagName("temperature");
                pressureNodeList = doc.getElementsByTagName("pressure");
                humidityNodeList = doc.getElementsByTagName("humidity");
                cityNodeList = doc.getElementsByTagName("city");
                iconSymbolNodeList = doc.getElementsByTagName("weather");
                precipitationNodeList = doc.getElementsByTagName("precipitation");
                cloudsNodeList = doc.getElementsByTagName("clouds");
                lastUpdateNodeList = doc.getElementsByTagName("lastupdate");
            }

            // This is null only when parsing failed. A document without a city element yields an
            // empty list, so item(0) is null and the next line throws.
            if(cityNodeList != null){
                // item(0) is the <city> element; its children hold the coordinates (0), the country (1) and the sun times (2)
                NodeList cityChildNodes = cityNodeList.item(0).getChildNodes();
                // Wind children are taken by index, speed at 0 and direction at 2. Indexes count
                // any text nodes too, so whitespace between elements in the response would shift
                // them.
                NodeList windChildNodes = windNodeList.item(0).getChildNodes();
                WeatherForecastData data = new WeatherForecastData();

                // sun rise
                String sunset = "";
                String sunrise = "";

                // Sun times come from the rise and set attributes of the third city child. If that
                // child is a text node it has no attributes, and both strings stay empty.
                NamedNodeMap cityChildNodesAttributes = cityChildNodes.item(2).getAttributes();
                if(cityChildNodesAttributes != null){
                    sunrise = cityChildNodesAttributes.getNamedItem("rise").getNodeValue();
                    sunset = cityChildNodesAttributes.getNamedItem("set").getNodeValue();
                }
                // Feed timestamps carry no zone and are read as UTC, then printed in the device
                // zone as time of day only. For example, 2017-05-01T05:30:00 becomes 07:30:00 on a
                // device at UTC+2.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                format.setTimeZone( TimeZone.getTimeZone("UTC"));
                SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
                formatter.setTimeZone(TimeZone.getDefault());
                if(sunrise != "" && sunset != ""){

                    try {
                        Date sunriseDate = format.parse(sunrise);
                        Date sunsetDate = format.parse(sunset);

                        data.sun.setSunRise(formatter.format(sunriseDate));
                        data.sun.setSunSet(formatter.format(sunsetDate));
                        Log.i(TAG, "Sunrise: " + formatter.format(sunriseDate));
                    } catch (ParseException e) {
                        // A malformed timestamp leaves the sun times unset on data, but parsing of
                        // the remaining fields continues.
                        e.printStackTrace();
                    }
                }else {
                    data.sun.setSunRise("");
                    data.sun.setSunSet("");
                }
                // location
                data.location.setLongitude(Float.parseFloat(cityChildNodes.item(0).getAttributes().getNamedItem("lon").getNodeValue()));
                data.location.setLatitude(Float.parseFloat(cityChildNodes.item(0).getAttributes().getNamedItem("lat").getNodeValue()));
                data.location.setCity(cityNodeList.item(0).getAttributes().getNamedItem("name").getNodeValue());
                data.location.setCountry(cityChildNodes.item(1).getTextContent());

                WeatherInfo weatherInfo = new WeatherInfo();
                // When the precipitation element carries a mode attribute, its type and value are
                // not read, and precipitation keeps whatever a new WeatherInfo starts with.
                if(precipitationNodeList.item(0).getAttributes().getNamedItem("mode") == null){
                    weatherInfo.precipitation.setType(precipitationNodeList.item(0).getAttributes().getNamedItem("type").getNodeValue());
                    weatherInfo.precipitation.setValue(Float.parseFloat(precipitationNodeList.item(0).getAttributes().getNamedItem("value").getNodeValue()));
                }
                // Each field takes the first element with its tag name. The weather element
                // supplies both the icon id and the descriptive name.
                weatherInfo.pressure.setValue(Float.parseFloat(pressureNodeList.item(0).getAttributes().getNamedItem("value").getNodeValue()));
                weatherInfo.humidity.setValue(Float.parseFloat(humidityNodeList.item(0).getAttributes().getNamedItem("value").getNodeValue()));
                weatherInfo.symbol.setId(iconSymbolNodeList.item(0).getAttributes().getNamedItem("icon").getNodeValue());
                weatherInfo.symbol.setName(iconSymbolNodeList.item(0).getAttributes().getNamedItem("value").getNodeValue());
                weatherInfo.clouds.setPercentage(Float.parseFloat(cloudsNodeList.item(0).getAttributes().getNamedItem("value").getNodeValue()));
                weatherInfo.clouds.setDescription(cloudsNodeList.item(0).getAttributes().getNamedItem("name").getNodeValue());

                // The last update goes through the same UTC-to-local conversion, so forecastDay
                // holds a time of day such as 14:20:00, not a date.
                String lastUpdate = lastUpdateNodeList.item(0).getAttributes().getNamedItem("value").getNodeValue();

                try {
                    Date lastUpdateDate = format.parse(lastUpdate);
                    weatherInfo.forecastDay.setDay(formatter.format(lastUpdateDate));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // Degree, code and name of the wind direction all come from the third wind child,
                // so that child must be an element with these three attributes.
                weatherInfo.windDirection.setDegree(Float.parseFloat(windChildNodes.item(2).getAttributes().getNamedItem("value").getNodeValue()));
                weatherInfo.windDirection.setCode(windChildNodes.item(2).getAttributes().getNamedItem("code").getNodeValue());
                weatherInfo.windDirection.setName(windChildNodes.item(2).getAttributes().getNamedItem("name").getNodeValue());
                // Any stored value other than exactly "km/h" selects the mph conversion. Both
                // branches convert the raw value attribute of the first wind child.
                if(PreferenceManager.getDefaultSharedPreferences(context).getString("PhoneWindSpeedMesureUnit","km/h").equals("km/h")){
                    weatherInfo.windSpeed.setSpeed(GlobalFunctions.MpsToKmh(Float.parseFloat(windChildNodes.item(0).getAttributes().getNamedItem("value").getNodeValue())));
                }else{
                    weatherInfo.windSpeed.setSpeed(GlobalFunctions.MpsToMph(Float.parseFloat(windChildNodes.item(0).getAttributes().getNamedItem("value").getNodeValue())));
                }

                weatherInfo.windSpeed.setDescription(windChildNodes.item(0).getAttributes().getNamedItem("name").getNodeValue());

                // temperature in the unit chosen in the preferences
                if(PreferenceManager.getDefaultSharedPreferences(context).getString("PhoneTemperatureMesureUnit","Celsius").equals("Celsius")){
                    // Any stored value other than exactly "Celsius" selects the Fahrenheit branch.
                    // In either branch, min, max and the current value are each converted
                    // separately from their raw attributes.
                    weatherInfo.temperature.setMin(GlobalFunctions.KelvinToCelsius(Float.parseFloat(temperatureNodeList.item(0).getAttributes().getNamedItem("min").getNodeValue())));
                    weatherInfo.temperature.setMax(GlobalFunctions.KelvinToCelsius(Float.parseFloat(temperatureNodeList.item(0).getAttributes().getNamedItem("max").getNodeValue())));
                    weatherInfo.temperature.setDay(GlobalFunctions.KelvinToCelsius(Float.parseFloat(temperatureNodeList.item(0).getAttributes().getNamedItem("value").getNodeValue())));
                }else{
                    weatherInfo.temperature.setMin(GlobalFunctions.KelvinToFahrenheit(Float.parseFloat(temperatureNodeList.item(0).getAttributes().getNamedItem("min").getNodeValue())));
                    weatherInfo.temperature.setMax(GlobalFunctions.KelvinToFahrenheit(Float.parseFloat(temperatureNodeList.item(0).getAttributes().getNamedItem("max").getNodeValue())));
                    weatherInfo.temperature.setDay(GlobalFunctions.KelvinToFahrenheit(Float.parseFloat(temperatureNodeList.item(0).getAttributes().getNamedItem("value").getNodeValue())));
                }

                // One WeatherInfo is appended to the freshly created data on each call, so
                // separate calls share no result objects.
                data.weatherDaysInfo.add(weatherInfo);
                return data;
            }
        }

        // Reached only when context is null or the document did not parse.
        return null;
    }

}

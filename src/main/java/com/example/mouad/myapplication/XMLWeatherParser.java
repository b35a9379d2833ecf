/*
 * Downloads one XML document and turns it into a WeatherForecastData holding the place, sunrise
 * and sunset times, and one WeatherInfo per forecast day. getWeather gathers each element name
 * into its own node list, then walks the lists in parallel by index, so the i-th precipitation,
 * clouds, temperature and other elements all describe day i. Temperatures and wind speeds are
 * converted to the units set in the default shared preferences while parsing. It returns null when
 * the context is null or when an I/O, parser-setup, XML or date-parsing error is caught.
 */
package com.example.mouad.myapplication;

import android.content.Context;
import android.preference.PreferenceManager;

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
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/*CET XML PARSER PERMET RECUPERER LA PREVISION POUR LES X JOURS SUIVANTS
* LES JOURS DEMANDÉS SONT CEUX POUR LESQUELS L'UTILISATEUR A FAIT LA DEMANDE*/
public class XMLWeatherParser {

    protected static final String TAG = "XMLWeatherParser";

    /**
     * Blocks on the network, so it has to run off the main thread; JSONWeatherTask calls it from
     * doInBackground.
     */
    public static WeatherForecastData getWeather(URL url, Context context){
        // The context is required for the preference reads that pick the units.
        if(context == null) return null;
        Document doc = null;
        NodeList locationNodeList = null;
        NodeList sunNodeList = null;
        NodeList temperatureNodeList = null;
        NodeList windSpeedNodeList = null;
        NodeList windDirectionNodeList = null;
        NodeList pressureNodeList = null;
        NodeList humidityNodeList = null;
        NodeList cityNodeList = null;
        NodeList countryNodeList = null;
        NodeList iconSymbolNodeList = null;
        NodeList precipitationNodeList = null;
        NodeList cloudsNodeList = null;
        NodeList timeNodeList = null;
        DocumentBuilderFactory dbf = null;
        DocumentBuilder db = null;
        InputSource is = null;
        WeatherForecastData wfdResult = null;
        try {
            URLConnection conn = url.openConnection();
            // Connecting and reading each give up after five seconds; the resulting IOException
            // makes the method return null.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            dbf = DocumentBuilderFactory.newInstance();
            // Refuse DOCTYPE declarations and entity expansion in the downloaded document
            try {
                // If the parser does not support this feature, the exception is ignored and only
                // the entity-expansion setting below applies.
                dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException ignored) {
            }
            dbf.setExpandEntityReferences(false);
            db = dbf.newDocumentBuilder();
            is = new InputSource(conn.getInputStream());
            // UTF-8 is forced instead of being taken from the response.
            is.setEncoding("UTF-8");
            doc = db.parse(is);
            if(doc != null) {
                // normalize merges adjacent text nodes, so the first child of name and country
                // holds the whole text.
                doc.getDocumentElement().normalize();
                // Each list holds matching elements from the whole tree in document order, not
                // just those under one parent.
                locationNodeList = doc.getElementsByTagName("location");
                sunNodeList = doc.getElementsByTagName("sun");
                temperatureNodeList = doc.getElementsByTagName("temperature");
                windDirectionNodeList = doc.getElementsByTagName("windDirection");
                windSpeedNodeList = doc.getElementsByTagName("windSpeed");
                pressureNodeList = doc.getElementsByTagName("pressure");
                humidityNodeList = doc.getElementsByTagName("humidity");
                cityNodeList = doc.getElementsByTagName("name");
                countryNodeList = doc.getElementsByTagName("country");
                iconSymbolNodeList = doc.getElementsByTagName("symbol");
                precipitationNodeList = doc.getElementsByTagName("precipitation");
                cloudsNodeList = doc.getElementsByTagName("clouds");
                timeNodeList = doc.getElementsByTagName("time");
            }
            if(cityNodeList != null){
                wfdResult = new WeatherForecastData();
                wfdResult.location.setCity(cityNodeList.item(0).getChildNodes().item(0).getNodeValue());
                wfdResult.location.setCountry(countryNodeList.item(0).getChildNodes().item(0).getNodeValue());
                // Index 1 is used because the second location element carries the altitude,
                // latitude and longitude attributes; the first is skipped.
                wfdResult.location.setAltitude(Integer.parseInt(locationNodeList.item(1).getAttributes().getNamedItem("altitude").getNodeValue()));
                wfdResult.location.setLatitude(Float.parseFloat(locationNodeList.item(1).getAttributes().getNamedItem("latitude").getNodeValue()));
                wfdResult.location.setLongitude(Float.parseFloat(locationNodeList.item(1).getAttributes().getNamedItem("longitude").getNodeValue()));
                String sunrise = "", sunset = "";
                if(sunNodeList != null) {
                    sunrise = sunNodeList.item(0).getAttributes().getNamedItem("rise").getNodeValue();
                    sunset = sunNodeList.item(0).getAttributes().getNamedItem("set").getNodeValue();
                }
                // Times arrive without a zone, so they are parsed as UTC and formatted in the
                // device zone. A rise at 04:30:00 UTC shows as 06:30:00 on a device two hours
                // ahead of UTC.
                SimpleDateFormat sourceTimeFormatedata = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                sourceTimeFormatedata.setTimeZone(TimeZone.getTimeZone("UTC"));
                SimpleDateFormat targetTimeFormatedata = new SimpleDateFormat("HH:mm:ss");
                targetTimeFormatedata.setTimeZone(TimeZone.getDefault());
                // Sun times are set only when both were read; otherwise wfdResult.sun keeps
                // whatever WeatherForecastData gave it.
                if(sunrise != "" && sunset != ""){
                    Date sunriseDate = sourceTimeFormatedata.parse(sunrise);
                    Date sunsetDate = sourceTimeFormatedata.parse(sunset);
                    wfdResult.sun.setSunRise(targetTimeFormatedata.format(sunriseDate));
                    wfdResult.sun.setSunSet(targetTimeFormatedata.format(sunsetDate));
                }
                // The day count follows the number of windDirection elements, so every other list
                // needs at least that many entries at the same indexes.
                int numWeatherDays = windDirectionNodeList.getLength();
                for(int i = 0 ; i < numWeatherDays; i++){
                    WeatherInfo weatherInfo = new WeatherInfo();
                    // Cet attribut n'a pas toujours un attribut value. +s'il l'ont il est de type float
                    // par contre s'Il n'est pas null il contient toujours l'attribut type
                    if(precipitationNodeList.item(i).hasAttributes()){
                        // When precipitation has attributes, value is read as a float and type is
                        // copied; an element with no attributes counts as zero of type no
                        // precipitation.
                        weatherInfo.precipitation.setValue(Float.parseFloat(precipitationNodeList.item(i).getAttributes().getNamedItem("value").getNodeValue()));
                        weatherInfo.precipitation.setType(precipitationNodeList.item(i).getAttributes().getNamedItem("type").getNodeValue());
                    }
                    else{
                        weatherInfo.precipitation.setValue(0);
                        weatherInfo.precipitation.setType("no precipitation");
                    }
                    // The all attribute holds the cloud percentage and value holds its text
                    // description.
                    weatherInfo.clouds.setPercentage(Float.parseFloat(cloudsNodeList.item(i).getAttributes().getNamedItem("all").getNodeValue()));
                    weatherInfo.clouds.setDescription(cloudsNodeList.item(i).getAttributes().getNamedItem("value").getNodeValue());

                    weatherInfo.humidity.setValue(Float.parseFloat(humidityNodeList.item(i).getAttributes().getNamedItem("value").getNodeValue()));

                    weatherInfo.pressure.setValue(Float.parseFloat(pressureNodeList.item(i).getAttributes().getNamedItem("value").getNodeValue()));

                    // Code, degree and name are all read from attributes of the same windDirection
                    // element.
                    weatherInfo.windDirection.setCode(windDirectionNodeList.item(i).getAttributes().getNamedItem("code").getNodeValue());
                    weatherInfo.windDirection.setDegree(Float.parseFloat(windDirectionNodeList.item(i).getAttributes().getNamedItem("deg").getNodeValue()));
                    weatherInfo.windDirection.setName(windDirectionNodeList.item(i).getAttributes().getNamedItem("name").getNodeValue());

                    //VITESSE DU VENT (m/s)
                    if(PreferenceManager.getDefaultSharedPreferences(context).getString("PhoneWindSpeedMesureUnit", "km/h").equals("km/h"))
                    {
                        // The speed is stored in the unit the preference chooses, as
                        // XMLWeatherParserCurrentDay does.
                        weatherInfo.windSpeed.setSpeed(GlobalFunctions.MpsToKmh(Float.parseFloat(windSpeedNodeList.item(i).getAttributes().getNamedItem("mps").getNodeValue())));
                        // Both wind branches read the mps attribute and copy the name attribute as
                        // the description.
                        weatherInfo.windSpeed.setDescription(windSpeedNodeList.item(i).getAttributes().getNamedItem("name").getNodeValue());
                    }
                    else
                    {
                        // The mph branch covers any stored wind unit other than km/h.
                        weatherInfo.windSpeed.setSpeed(GlobalFunctions.MpsToMph(Float.parseFloat(windSpeedNodeList.item(i).getAttributes().getNamedItem("mps").getNodeValue())));
                        weatherInfo.windSpeed.setDescription(windSpeedNodeList.item(i).getAttributes().getNamedItem("name").getNodeValue());
                    }
                    //TRANSFORMATION DE UNITE TEMPERATURE (Kelvin)
                    if(PreferenceManager.getDefaultSharedPreferences(context).getString("PhoneTemperatureMesureUnit", "Celsius").equals("Celsius"))
                    {
                        // Each of the six daily temperatures is read from its own attribute, with
                        // morn for morning, and converted from Kelvin.
                        weatherInfo.temperature.setDay(GlobalFunctions.KelvinToCelsius(Float.parseFloat(temperatureNodeList.item(i).getAttributes().getNamedItem("day").getNodeValue())));
                        weatherInfo.temperature.setEve(GlobalFunctions.KelvinToCelsius(Float.parseFloat(temperatureNodeList.item(i).getAttributes().getNamedItem("eve").getNodeValue())));
                        weatherInfo.temperature.setMax(GlobalFunctions.KelvinToCelsius(Float.parseFloat(temperatureNodeList.item(i).getAttributes().getNamedItem("max").getNodeValue())));
                        weatherInfo.temperature.setMin(GlobalFunctions.KelvinToCelsius(Float.parseFloat(temperatureNodeList.item(i).getAttributes().getNamedItem("min").getNodeValue())));
                        weatherInfo.temperature.setMorning(GlobalFunctions.KelvinToCelsius(Float.parseFloat(temperatureNodeList.item(i).getAttributes().getNamedItem("morn").getNodeValue())));
                        weatherInfo.temperature.setNight(GlobalFunctions.KelvinToCelsius(Float.parseFloat(temperatureNodeList.item(i).getAttributes().getNamedItem("night").getNodeValue())));
                    }
                    else
                    {
                        // Any temperature unit other than Celsius takes this Fahrenheit branch.
                        weatherInfo.temperature.setDay(GlobalFunctions.KelvinToFahrenheit(Float.parseFloat(temperatureNodeList.item(i).getAttributes().getNamedItem("day").getNodeValue())));
                        weatherInfo.temperature.setEve(GlobalFunctions.KelvinToFahrenheit(Float.parseFloat(temperatureNodeList.item(i).getAttributes().getNamedItem("eve").getNodeValue())));
                        weatherInfo.temperature.setMax(GlobalFunctions.KelvinToFahrenheit(Float.parseFloat(temperatureNodeList.item(i).getAttributes().getNamedItem("max").getNodeValue())));
                        weatherInfo.temperature.setMin(GlobalFunctions.KelvinToFahrenheit(Float.parseFloat(temperatureNodeList.item(i).getAttributes().getNamedItem("min").getNodeValue())));
                        weatherInfo.temperature.setMorning(GlobalFunctions.KelvinToFahrenheit(Float.parseFloat(temperatureNodeList.item(i).getAttributes().getNamedItem("morn").getNodeValue())));
                        weatherInfo.temperature.setNight(GlobalFunctions.KelvinToFahrenheit(Float.parseFloat(temperatureNodeList.item(i).getAttributes().getNamedItem("night").getNodeValue())));
                    }



                    // The var attribute becomes the symbol id and name becomes its text.
                    weatherInfo.symbol.setId(iconSymbolNodeList.item(i).getAttributes().getNamedItem("var").getNodeValue());
                    weatherInfo.symbol.setName(iconSymbolNodeList.item(i).getAttributes().getNamedItem("name").getNodeValue());

                    // Dashes become slashes, so a day written YYYY-MM-DD is stored as YYYY/MM/DD.
                    weatherInfo.forecastDay.setDay(timeNodeList.item(i).getAttributes().getNamedItem("day").getNodeValue().replace("-","/"));

                    // Days are appended in document order, so list position matches the forecast
                    // day index.
                    wfdResult.weatherDaysInfo.add(weatherInfo);
                }
            }

        } catch (IOException | ParserConfigurationException | SAXException | ParseException  e) {
            e.printStackTrace();
            // A caught failure discards the partial result rather than returning it.
            return null;
        }
        return wfdResult;
    }
}

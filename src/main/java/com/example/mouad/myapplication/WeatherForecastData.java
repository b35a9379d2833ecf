package com.example.mouad.myapplication;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One answer of the weather service: the place, its sun times and one WeatherInfo per day. The
 * lists of these are cached with ObjectOutputStream and sent to MainActivity as an Intent extra,
 * so every part is Serializable. Nothing is null when read: numbers start at 0 and texts empty.
 */
public class WeatherForecastData implements Serializable {
    private static final long serialVersionUID = 1L;

    public Location location = new Location();
    public Sun sun = new Sun();
    public ArrayList<WeatherInfo> weatherDaysInfo = new ArrayList<WeatherInfo>();

    public static class Location implements Serializable {
        private static final long serialVersionUID = 1L;
        private String city = "";
        private String country = "";
        private Float latitude = 0f;
        private Float longitude = 0f;
        private Float altitude = 0f;

        public String getCity() { return city; }
        public void setCity(String city) { this.city = city; }
        public String getCountry() { return country; }
        public void setCountry(String country) { this.country = country; }
        public Float getLatitude() { return latitude; }
        public void setLatitude(float latitude) { this.latitude = latitude; }
        public Float getLongitude() { return longitude; }
        public void setLongitude(float longitude) { this.longitude = longitude; }
        public void setAltitude(float altitude) { this.altitude = altitude; }
    }

    public static class Sun implements Serializable {
        private static final long serialVersionUID = 1L;
        private String sunRise = "";
        private String sunSet = "";

        public String getSunRise() { return sunRise; }
        public void setSunRise(String sunRise) { this.sunRise = sunRise; }
        public String getSunSet() { return sunSet; }
        public void setSunSet(String sunSet) { this.sunSet = sunSet; }
    }
}

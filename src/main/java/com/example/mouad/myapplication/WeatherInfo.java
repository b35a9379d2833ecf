/*
 * Holds one day's weather in nine fields of eight nested types; humidity and pressure share Value.
 * The setters take a primitive float, so no number field can be set to null, while the getters
 * return Float for callers to unbox, as BydayAdapter does with intValue. The whole object graph is
 * serialized, so each nested class is Serializable with a fixed serialVersionUID.
 */
package com.example.mouad.myapplication;

import java.io.Serializable;

/**
 * The weather of one day. Units are those of whoever filled it: the parsers give the phone's
 * units, the cache files hold Kelvin and m/s. Nothing is null when read: numbers start at 0 and
 * texts empty, so a copy may read fields that a parser left unset.
 */
public class WeatherInfo implements Serializable {
    /**
     * A fixed id lets stored copies be read back while the fields stay compatible; changing the id
     * or a field's type makes existing cache files fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    public Clouds clouds = new Clouds();
    public Precipitation precipitation = new Precipitation();
    /**
     * BydayAdapter truncates humidity with intValue, so a stored 70.9 shows as 70%.
     */
    public Value humidity = new Value();
    public Value pressure = new Value();
    /**
     * The name is what the by-day row prints after the wind speed; code and degree are carried
     * along but not read by the adapters here.
     */
    public WindDirection windDirection = new WindDirection();
    /**
     * The speed is printed with two decimals in the by-day row, and the tests expect the
     * description after it on the current-day card, as in 36.00 km/h Breeze.
     */
    public WindSpeed windSpeed = new WindSpeed();
    /**
     * BydayAdapter passes the id to GlobalFunctions.getIconDrawable to pick the row icon and
     * prints the name after the day text.
     */
    public Symbol symbol = new Symbol();
    /**
     * Min and max are the two figures of each by-day row and the first two chart series. The tests
     * show Eve and Night added as further series when the phone settings turn them on.
     */
    public Temperature temperature = new Temperature();
    /**
     * The day is a text shown exactly as given at the start of each by-day row; nothing here
     * parses it.
     */
    public ForecastDay forecastDay = new ForecastDay();

    public static class Clouds implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * A boxed Float starting at 0f keeps the getter from returning null on a fresh object, and
         * the float passed to the setter is boxed on assignment.
         */
        private Float percentage = 0f;
        private String description = "";

        public Float getPercentage() { return percentage; }
        public void setPercentage(float percentage) { this.percentage = percentage; }
        public String getDescription() { return description; }
        public void setDescription(String description) { this.description = description; }
    }

    public static class Precipitation implements Serializable {
        private static final long serialVersionUID = 1L;
        private Float value = 0f;
        private String type = "";

        public Float getValue() { return value; }
        public void setValue(float value) { this.value = value; }
        public String getType() { return type; }
        public void setType(String type) { this.type = type; }
    }

    /** A single measure: humidity in % or pressure in hPa. */
    public static class Value implements Serializable {
        private static final long serialVersionUID = 1L;
        private Float value = 0f;

        public Float getValue() { return value; }
        public void setValue(float value) { this.value = value; }
    }

    public static class WindDirection implements Serializable {
        private static final long serialVersionUID = 1L;
        private String name = "";
        private String code = "";
        private Float degree = 0f;

        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getCode() { return code; }
        public void setCode(String code) { this.code = code; }
        public Float getDegree() { return degree; }
        public void setDegree(float degree) { this.degree = degree; }
    }

    public static class WindSpeed implements Serializable {
        private static final long serialVersionUID = 1L;
        private Float speed = 0f;
        private String description = "";

        public Float getSpeed() { return speed; }
        public void setSpeed(float speed) { this.speed = speed; }
        public String getDescription() { return description; }
        public void setDescription(String description) { this.description = description; }
    }

    public static class Symbol implements Serializable {
        private static final long serialVersionUID = 1L;
        private String name = "";
        private String id = "";

        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getId() { return id; }
        public void setId(String id) { this.id = id; }
    }

    public static class Temperature implements Serializable {
        private static final long serialVersionUID = 1L;
        private Float max = 0f;
        private Float min = 0f;
        private Float day = 0f;
        private Float eve = 0f;
        private Float morning = 0f;
        private Float night = 0f;

        public Float getMax() { return max; }
        public void setMax(float max) { this.max = max; }
        public Float getMin() { return min; }
        public void setMin(float min) { this.min = min; }
        public Float getDay() { return day; }
        public void setDay(float day) { this.day = day; }
        public Float getEve() { return eve; }
        public void setEve(float eve) { this.eve = eve; }
        public Float getMorning() { return morning; }
        public void setMorning(float morning) { this.morning = morning; }
        public Float getNight() { return night; }
        public void setNight(float night) { this.night = night; }
    }

    public static class ForecastDay implements Serializable {
        private static final long serialVersionUID = 1L;
        private String day = "";

        public String getDay() { return day; }
        public void setDay(String day) { this.day = day; }
    }
}

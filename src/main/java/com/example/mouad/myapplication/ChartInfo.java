package com.example.mouad.myapplication;

import java.util.ArrayList;

/**
 * One chart card of the main page, as GlobalFunctions.buildChartsInfoArray lists them. type is
 * one of GlobalFunctions' chart type codes. A temperature chart holds several series with one
 * label each; the other charts hold one series, its label (description) and the name that styles
 * a bar chart ("Humidity", "Pressure"...). The ADS entry holds no data.
 */
public class ChartInfo {
    public final int type;
    public final ArrayList<Float> data;
    public final ArrayList<ArrayList<Float>> series;
    public final String description;
    public final ArrayList<String> descriptions;
    public final String name;
    public final int color;

    public ChartInfo(ArrayList<ArrayList<Float>> series, int type, ArrayList<String> descriptions, String name, int color) {
        this.type = type;
        this.data = null;
        this.series = series;
        this.description = null;
        this.descriptions = descriptions;
        this.name = name;
        this.color = color;
    }

    public ChartInfo(ArrayList<Float> data, int type, String description, String name, int color) {
        this.type = type;
        this.data = data;
        this.series = null;
        this.description = description;
        this.descriptions = null;
        this.name = name;
        this.color = color;
    }
}

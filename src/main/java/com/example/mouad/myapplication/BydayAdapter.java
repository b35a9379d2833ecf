/*
 * Feeds a RecyclerView one row per WeatherInfo in the list it is given, in list order.
 * onCreateViewHolder inflates a row, and the ViewHolder keeps its icon and text views.
 * onBindViewHolder fills those views from the day at that position, asking GlobalFunctions for the
 * unit labels each time. swap replaces the whole list and redraws every row.
 */
package com.example.mouad.myapplication;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The main page's by-day list: one row per forecast day, with its icon, date, description,
 * temperatures and wind in the units that the phone settings choose.
 */
public class BydayAdapter extends RecyclerView.Adapter<BydayAdapter.ViewHolder> {

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView text;

        public ViewHolder(View row) {
            super(row);
            icon = (ImageView) row.findViewById(R.id.bydayIcon);
            text = (TextView) row.findViewById(R.id.bydayText);
        }
    }

    /**
     * Holds the caller's list itself, not a copy, so changes to that list appear only after a
     * notify call such as the one in swap.
     */
    private ArrayList<WeatherInfo> days;
    private final Activity activity;

    public BydayAdapter(ArrayList<WeatherInfo> days, Activity activity) {
        this.days = days;
        this.activity = activity;
    }

    /** Shows new days, as after a download. */
    public void swap(ArrayList<WeatherInfo> newDays) {
        days = newDays;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent gives the row its layout params, and false leaves adding the row to
        // the RecyclerView.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.byday_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        WeatherInfo day = days.get(position);
        // The unit is read on every bind, so a changed phone setting shows as soon as rows are
        // rebound.
        String tempUnit = GlobalFunctions.getTemperatureUnit(activity);
        holder.icon.setImageResource(GlobalFunctions.getIconDrawable(day.symbol.getId()));
        // Min and max are rounded to whole degrees, humidity is truncated by intValue, and wind
        // gets two decimals in the default locale's format. For example, a Celsius day of
        // 21.85/31.85 with 70% and 36 km/h reads 22℃/32℃  70%  36.00, then the wind unit and the
        // direction name.
        holder.text.setText(day.forecastDay.getDay() + "  " + day.symbol.getName() + "\n"
                + Math.round(day.temperature.getMin()) + tempUnit + "/" + Math.round(day.temperature.getMax()) + tempUnit
                + "  " + day.humidity.getValue().intValue() + "%"
                + "  " + String.format("%.02f", day.windSpeed.getSpeed()) + GlobalFunctions.getWindSpeedUnit(activity) + day.windDirection.getName());
    }

    @Override
    public int getItemCount() {
        return days.size();
    }
}

/*
 * Turns a list of ChartInfo into RecyclerView cards. getItemViewType passes each entry's type to
 * onCreateViewHolder, which picks the card layout, so a card is reused only for entries of the
 * same type. onBindViewHolder then casts the card's chart view to the class that type needs and
 * fills it through GlobalFunctions.
 */
package com.example.mouad.myapplication;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

/**
 * The main page's chart cards, one per ChartInfo in the order given: a line chart for the
 * temperature and line entries, a bar chart for the bar entries and a banner for the ADS entry.
 */
public class ChartsAdapter extends RecyclerView.Adapter<ChartsAdapter.ViewHolder> {

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final View chart;

        public ViewHolder(View card) {
            super(card);
            chart = card.findViewById(R.id.chart);
        }
    }

    private ArrayList<ChartInfo> chartsInfo;

    public ChartsAdapter(ArrayList<ChartInfo> chartsInfo) {
        this.chartsInfo = chartsInfo;
    }

    /** Shows new charts, as after a download. */
    public void swap(ArrayList<ChartInfo> newChartsInfo) {
        chartsInfo = newChartsInfo;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return chartsInfo.get(position).type;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout;
        // TEMPERATURECHART, LINECHART and any other code fall to the line card, so a new type code
        // needs a case here and in onBindViewHolder.
        switch (viewType) {
            case GlobalFunctions.BARCHART:
                layout = R.layout.chart_bar_card;
                break;
            case GlobalFunctions.ADS:
                layout = R.layout.chart_ad_card;
                break;
            default:
                layout = R.layout.chart_line_card;
                break;
        }
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ChartInfo chartInfo = chartsInfo.get(position);
        // Each branch relies on the layout chosen in onCreateViewHolder: temperature and line
        // entries use the line card's LineChart, and bar entries use the bar card's BarChart. The
        // ADS entry reaches the default branch with the ad card's AdView.
        switch (chartInfo.type) {
            case GlobalFunctions.TEMPERATURECHART:
                GlobalFunctions.buildTemperatureChart((LineChart) holder.chart, chartInfo.series, chartInfo.descriptions);
                break;
            case GlobalFunctions.BARCHART:
                GlobalFunctions.buildBarChart((BarChart) holder.chart, chartInfo.data, chartInfo.name);
                break;
            case GlobalFunctions.LINECHART:
                GlobalFunctions.buildChart((LineChart) holder.chart, chartInfo.data, chartInfo.description);
                break;
            default:
                ((AdView) holder.chart).loadAd(new AdRequest.Builder().build());
                break;
        }
    }

    @Override
    public int getItemCount() {
        return chartsInfo.size();
    }
}

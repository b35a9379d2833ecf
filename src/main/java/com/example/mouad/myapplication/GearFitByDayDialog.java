/*
 * Builds a Gear Fit weather screen from a list whose entry 0 is a multi-day forecast and whose
 * optional entry 1 holds today's conditions. onCreate reads the unit and row-visibility
 * preferences, adds a button that hands the same list to MainActivity on the phone, then adds one
 * label per row, first for today and then for every forecast day after index 0. It ends by calling
 * saveInKelvinAndMps, which writes a unit-converted copy of the list to a private file. onPause
 * finishes the dialog each time it is paused.
 */
package com.example.mouad.myapplication;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.ViewGroup;

import com.samsung.android.sdk.cup.ScupButton;
import com.samsung.android.sdk.cup.ScupDialog;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * The constructor only stores the list. Every label, the button and the file write come from
 * onCreate, so the list must be filled before the dialog is created.
 */
public class GearFitByDayDialog extends ScupDialog {

	/**
	 * Index 0 is the forecast and index 1, when present, is today. onCreate handles only lists of
	 * size 1 or 2, and this same reference is sent to MainActivity and to saveInKelvinAndMps.
	 */
	private ArrayList<WeatherForecastData> weatherData;

	/**
	 * Keeps the caller's list by reference, without copying it. Changes the caller makes before
	 * onCreate runs are therefore what gets shown and saved.
	 */
	public GearFitByDayDialog(Context context, ArrayList<WeatherForecastData> weatherDataResponse) {
		super(context);
		weatherData=weatherDataResponse;
	}

	@Override
	protected void onCreate() {

		super.onCreate();
		// Parses the forecastDay strings, which are expected as year/month/day. dayFormat then
		// turns the parsed Date into the full weekday name in the device locale, such as "Monday".
		SimpleDateFormat inFormat = new SimpleDateFormat("yyyy/MM/dd");

		SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE", Locale.getDefault());
		// Declared outside the forecast loop on purpose. If a day string fails to parse, the
		// heading reuses the weekday of the previous iteration.
		String goal = "";

		String windSpeedUnit;
		String tempUnit;
		// The preference is compared only with "km/h", so any other stored value shows mph. A
		// missing key falls back to "km/h". The leading space lets the unit be appended straight
		// after the number.
		if (PreferenceManager.getDefaultSharedPreferences(getContext()).getString("PhoneWindSpeedMesureUnit", "km/h").equals("km/h")) {
			windSpeedUnit = " km/h";
		} else {
			windSpeedUnit = " mph";
		}
		// Same pattern for temperature: any value other than "Celsius" shows the Fahrenheit sign.
		// These strings only label numbers that are already in the chosen unit; nothing is
		// converted for display here.
		if (PreferenceManager.getDefaultSharedPreferences(getContext()).getString("PhoneTemperatureMesureUnit", "Celsius").equals("Celsius")) {
			tempUnit = " ℃";
		} else {
			tempUnit = " ℉";
		}
		//Initialisation
		WeatherForecastData forecastWeatherData=null;
		WeatherForecastData currentDayWeatherData=null;


		// With size 1 only the forecast is set, so the today block below is skipped. With size 2
		// both are set. Any other size leaves both references null.
		switch(weatherData.size()) {
			case 1:
				forecastWeatherData=weatherData.get(0);
				break;
			case 2:
				forecastWeatherData=weatherData.get(0);
				currentDayWeatherData=weatherData.get(1);
				break;

		}
		// Built and shown before any label. Its click handler captures the weatherData field, not
		// a copy of it.
		final ScupButton openInPhoneBtn = new ScupButton(this);
		openInPhoneBtn.setAlignment(Gravity.TOP);
		openInPhoneBtn.setPadding(0.0F, 5.0F, 0.0F, 2.0F);
		openInPhoneBtn.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		openInPhoneBtn.setHeight(13);
		openInPhoneBtn.setText("View in Phone");
		openInPhoneBtn.setTextSize(5.0F);
		openInPhoneBtn.setBackgroundColor(Color.BLUE);
		// Gives visual feedback around the launch. The button turns red, update() pushes that
		// colour to the watch, MainActivity is started with the list, and then the colour is set
		// back to blue and pushed again.
		openInPhoneBtn.setClickListener(new ScupButton.ClickListener() {
			@Override
			public void onClick(ScupButton arg0) {

				openInPhoneBtn.setBackgroundColor(Color.RED);
				update();
				// The list goes in as a Serializable extra, so every object reachable from it must
				// be serializable at run time.
				Intent mainActivityIntent=new Intent(getContext(),MainActivity.class)
						.putExtra("WeatherData", weatherData);
				// Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
				// context that is not an Activity.
				mainActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getContext().startActivity(mainActivityIntent);
				openInPhoneBtn.setBackgroundColor(Color.BLUE);
				update();
			}
		});
		openInPhoneBtn.show();


		// Reached only when the list had two entries. Every row in this block reads
		// weatherDaysInfo index 0 of the today entry.
		if (currentDayWeatherData!=null)
		{

			// Each optional row reads a boolean preference that defaults to true, so a missing key
			// shows the row. The icon, description, temperature, precipitation and clouds rows in
			// this block have no such check.
			if (PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("adress", true)) {
				GlobalFunctions.createLabel(this,
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT,
						0.0F,2.0F,0.0F,0.0F,
						-1,-1,
						currentDayWeatherData.location.getCity()+", "+currentDayWeatherData.location.getCountry(),5.0F,240,Color.WHITE,-1,-1)
						.show();

			}
			// Heading for today's section, wrapped in asterisks, for example "*Today at " followed
			// by the raw day string and "*". It uses the same padding and colour value as the
			// per-day headings in the forecast loop.
			if (PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("currentTemperature", true)) {
				GlobalFunctions.createLabel(this,
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT,
						2.0F,5.0F,0.0F,2.0F,
						-1,-1,
                          "*Today at " + currentDayWeatherData.weatherDaysInfo.get(0).forecastDay.getDay()+"*",5.0F,64,Color.WHITE,-1,-1)
						.show();
			}
			if (PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("sunrise", true)) {
				GlobalFunctions.createLabel(this,
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT,
						-1.0F,-1.0F,-1.0F,-1.0F,
						-1,-1,
						"Sunrise: " + currentDayWeatherData.sun.getSunRise(), 5.0F, 240, Color.WHITE, -1, -1)
						.show();
			}
			if (PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("sunset", true)) {
				GlobalFunctions.createLabel(this,
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT,
						-1.0F,-1.0F,-1.0F,-1.0F,
						-1,-1,
						"Sunset: " + currentDayWeatherData.sun.getSunSet(), 5.0F, 240, Color.WHITE, -1, -1)
						.show();
			}
			//For the icon
			GlobalFunctions.createLabel(this,
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT,
					0.0F,0.0F,0.0F,0.0F,
					-1,-1,
						"",5.0F,240,Color.WHITE,GlobalFunctions.getIconDrawable(currentDayWeatherData.weatherDaysInfo.get(0).symbol.getId()), 3)
					.show();
			// Only the first character is upper-cased, so "light rain" is shown as "Light rain".
			String weatherDesc = currentDayWeatherData.weatherDaysInfo.get(0).symbol.getName();
			GlobalFunctions.createLabel(this,
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT,
					-1.0F,-1.0F,-1.0F,-1.0F,
					-1,-1,
						weatherDesc.substring(0, 1).toUpperCase() + weatherDesc.substring(1), 5.0F, 240, Color.WHITE, -1, -1)
					.show();
			// Math.round rounds half up, so 21.5 becomes 22 and -0.5 becomes 0. tempUnit is then
			// appended, giving for example "Temperature: 22 ℃".
			GlobalFunctions.createLabel(this,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				0.0F, 0.0F, 0.0F, 0.0F,
					-1, -1,
						"Temperature: " + Math.round(currentDayWeatherData.weatherDaysInfo.get(0).temperature.getDay()) + tempUnit, 5.0F, 240, Color.WHITE, -1, -1)
				.show();
			// intValue truncates instead of rounding, so a humidity of 67.9 is shown as "67%".
			if (PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("humidity", true)) {
				GlobalFunctions.createLabel(this,
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT,
						-1.0F,-1.0F,-1.0F,-1.0F,
						-1,-1,
						"Humidity: " + currentDayWeatherData.weatherDaysInfo.get(0).humidity.getValue().intValue() + "%", 5.0F, 240, Color.WHITE, -1, -1)
						.show();
			}
			// Pressure is rounded with Math.round, so 1013.6 is shown as "1014 hPa".
			if (PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("pressure", true)) {
				GlobalFunctions.createLabel(this,
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT,
						-1.0F,-1.0F,-1.0F,-1.0F,
						-1,-1,
						"Pressure: " + Math.round(currentDayWeatherData.weatherDaysInfo.get(0).pressure.getValue()) + " hPa", 5.0F, 240, Color.WHITE, -1, -1)
						.show();
			}
			// The speed is rounded and labelled with the unit chosen above. No conversion is
			// applied to it here.
			if (PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("windspeed", true)) {
				GlobalFunctions.createLabel(this,
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT,
						-1.0F,-1.0F,-1.0F,-1.0F,
						-1,-1,
						"Wind Speed: " + Math.round(currentDayWeatherData.weatherDaysInfo.get(0).windSpeed.getSpeed())+ windSpeedUnit, 5.0F, 240, Color.WHITE, -1, -1)
						.show();
			}
			// Shows the direction's name string exactly as stored, without formatting.
			if (PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("winddegree", true)) {
				GlobalFunctions.createLabel(this,
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT,
						-1.0F,-1.0F,-1.0F,-1.0F,
						-1,-1,
						"Direction: " + currentDayWeatherData.weatherDaysInfo.get(0).windDirection.getName(), 5.0F, 240, Color.WHITE, -1, -1)
						.show();
			}
			// The precipitation value is concatenated without rounding, so it appears with
			// whatever digits its own string form has.
			GlobalFunctions.createLabel(this,
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT,
					-1.0F,-1.0F,-1.0F,-1.0F,
					-1,-1,
						"Precipitation: " + currentDayWeatherData.weatherDaysInfo.get(0).precipitation.getValue() + " mm", 5.0F, 240, Color.WHITE, -1, -1)
					.show();
			// Cloud cover is truncated with intValue, the same way as humidity.
			GlobalFunctions.createLabel(this,
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT,
					-1.0F,-1.0F,-1.0F,-1.0F,
					-1,-1,
						"Clouds: " + currentDayWeatherData.weatherDaysInfo.get(0).clouds.getPercentage().intValue() + " %", 5.0F, 240, Color.WHITE, -1, -1)
					.show();

		}

		//Forecast

		int numForecastDays=forecastWeatherData.weatherDaysInfo.size();
		// Starts at 1, so forecast entry 0 never gets a section in this dialog. With 7 forecast
		// days, 6 sections are shown. If there is at most one day, the loop body never runs.
		for (int i=1;i<numForecastDays;i++){

			try {
				// Converts the stored day string into a weekday name. On a ParseException the
				// stack trace is printed, goal keeps its earlier value, and the rest of the
				// section is still built.
				Date date = inFormat.parse(forecastWeatherData.weatherDaysInfo.get(i).forecastDay.getDay());
				goal = dayFormat.format(date);


			} catch (ParseException e) {
				e.printStackTrace();
			}

			// Heading for each forecast day: the weekday with its first letter upper-cased, two
			// spaces, then the raw day string, all between asterisks.
			GlobalFunctions.createLabel(this,
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT,
					2.0F,5.0F,0.0F,2.0F,
					-1,
					-1,
					"*" + goal.substring(0, 1).toUpperCase() + goal.substring(1) + "  " + forecastWeatherData.weatherDaysInfo.get(i).forecastDay.getDay() + "*", 5.0F, 64, Color.WHITE, -1, -1)
					.show();

			// Capitalised the same way as today's description, by upper-casing only the first
			// character.
			String weatherDesc = forecastWeatherData.weatherDaysInfo.get(i).symbol.getName();
			GlobalFunctions.createLabel(this,
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT,
					-1.0F,-1.0F,-1.0F,-1.0F,
					-1,-1,
						weatherDesc.substring(0, 1).toUpperCase() + weatherDesc.substring(1), 5.0F, 240, Color.WHITE, -1, -1)
					.show();
			//For the icon
			GlobalFunctions.createLabel(this,
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT,
					0.0F,0.0F,0.0F,0.0F,
					-1,-1,
						"",5.0F,240,Color.WHITE,GlobalFunctions.getIconDrawable(forecastWeatherData.weatherDaysInfo.get(i).symbol.getId()), 3)
					.show();
			//Temperature
			GlobalFunctions.createLabel(this,
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT,
					0.0F,0.0F,0.0F,0.0F,
					-1,-1,
						"Temperature", 5.0F, 240, Color.WHITE, -1, -1)
					.show();

			// Min and max are each rounded separately and joined with a slash. A left padding of 5
			// is used so this row is indented under the "Temperature" label above it.
			GlobalFunctions.createLabel(this,
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT,
					5.0F,0.0F,0.0F,0.0F,
					-1,-1,
						"Min/Max: " + Math.round(forecastWeatherData.weatherDaysInfo.get(i).temperature.getMin()) + tempUnit + "/" + Math.round(forecastWeatherData.weatherDaysInfo.get(i).temperature.getMax()) + tempUnit, 5.0F, 240, Color.WHITE, -1, -1)
					.show();
			// Uses the same preference keys as the today block, so one toggle hides the row in
			// every section.
			if (PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("humidity", true)) {
				GlobalFunctions.createLabel(this,
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT,
						-1.0F,-1.0F,-1.0F,-1.0F,
						-1,-1,
						"Humidity: " + forecastWeatherData.weatherDaysInfo.get(i).humidity.getValue().intValue() + "%", 5.0F, 240, Color.WHITE, -1, -1)
						.show();
			}
			if (PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("pressure", true)) {
				GlobalFunctions.createLabel(this,
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT,
						-1.0F,-1.0F,-1.0F,-1.0F,
						-1,-1,
						"Pressure: " + Math.round(forecastWeatherData.weatherDaysInfo.get(i).pressure.getValue()) + " hPa", 5.0F, 240, Color.WHITE, -1, -1)
						.show();
			}
			if (PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("windspeed", true)) {
				GlobalFunctions.createLabel(this,
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT,
						-1.0F,-1.0F,-1.0F,-1.0F,
						-1,-1,
						"Wind Speed: " + Math.round(forecastWeatherData.weatherDaysInfo.get(i).windSpeed.getSpeed())+ windSpeedUnit, 5.0F, 240, Color.WHITE, -1, -1)
						.show();
			}
			if (PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("winddegree", true)) {
				GlobalFunctions.createLabel(this,
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT,
						-1.0F,-1.0F,-1.0F,-1.0F,
						-1,-1,
						"Direction: " + forecastWeatherData.weatherDaysInfo.get(i).windDirection.getName(), 5.0F, 240, Color.WHITE, -1, -1)
						.show();

			}
			// Precipitation and clouds follow the same formatting as in the today block, and
			// neither has a preference check.
			GlobalFunctions.createLabel(this,
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT,
					-1.0F,-1.0F,-1.0F,-1.0F,
					-1,-1,
						"Precipitation: " + forecastWeatherData.weatherDaysInfo.get(i).precipitation.getValue() + " mm", 5.0F, 240, Color.WHITE, -1, -1)
					.show();
			GlobalFunctions.createLabel(this,
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT,
					-1.0F,-1.0F,-1.0F,-1.0F,
					-1,-1,
						"Clouds: " + forecastWeatherData.weatherDaysInfo.get(i).clouds.getPercentage().intValue() + " %", 5.0F, 240, Color.WHITE, -1, -1)
					.show();

		}




		// Runs on every onCreate, after all labels exist, and is given the original list, not one
		// converted for display.
		saveInKelvinAndMps(getContext(), weatherData);
	}

	/**
	 * Saves a copy of weatherData, given in the phone's units, in Kelvin and m/s to
	 * GearFitWeatherData.bin, which WeatherService reads offline and with location off. Both Gear
	 * dialogs call it with the data that they show.
	 */
	static void saveInKelvinAndMps(Context context, ArrayList<WeatherForecastData> weatherData) {
		// The day count comes from entry 0, so the list must have at least one element. The same
		// count bounds both the copy loop and the conversion loops below.
		int numForecastDays=weatherData.get(0).weatherDaysInfo.size();
		// The copy is built field by field so that the unit conversions below change only the
		// copy. The caller's list, which GearFitByDayDialog's button passes to MainActivity, keeps
		// the values in the units the user chose.
		ArrayList<WeatherForecastData> weatherDataCopy=new ArrayList<>();
		WeatherForecastData forecastClone=new WeatherForecastData();
		WeatherForecastData currentDayClone=new WeatherForecastData();

		// True only when a today entry exists. Its clone gets sun, location and the first
		// WeatherInfo. Of the temperature fields only max, min and day are copied, and those are
		// the only ones converted later.
		if(weatherData.size()>1) {

			//Suncopy
			currentDayClone.sun.setSunSet(weatherData.get(1).sun.getSunSet());
			// Sun times are copied as they come from the getters. The conversions below touch only
			// temperatures and wind speed.
			currentDayClone.sun.setSunRise(weatherData.get(1).sun.getSunRise());
			//locationcopy
			currentDayClone.location.setCountry(weatherData.get(1).location.getCountry());
			currentDayClone.location.setCity(weatherData.get(1).location.getCity());
			currentDayClone.location.setLatitude(weatherData.get(1).location.getLatitude());
			currentDayClone.location.setLongitude(weatherData.get(1).location.getLongitude());
			//WeatherInfo copy Current
			WeatherInfo weatherInfo = new WeatherInfo();
			weatherInfo.clouds.setPercentage(weatherData.get(1).weatherDaysInfo.get(0).clouds.getPercentage());
			weatherInfo.clouds.setDescription(weatherData.get(1).weatherDaysInfo.get(0).clouds.getDescription());
			weatherInfo.precipitation.setValue(weatherData.get(1).weatherDaysInfo.get(0).precipitation.getValue());
			weatherInfo.precipitation.setType(weatherData.get(1).weatherDaysInfo.get(0).precipitation.getType());
			weatherInfo.humidity.setValue(weatherData.get(1).weatherDaysInfo.get(0).humidity.getValue());
			weatherInfo.pressure.setValue(weatherData.get(1).weatherDaysInfo.get(0).pressure.getValue());
			weatherInfo.windDirection.setName(weatherData.get(1).weatherDaysInfo.get(0).windDirection.getName());
			weatherInfo.windDirection.setCode(weatherData.get(1).weatherDaysInfo.get(0).windDirection.getCode());
			weatherInfo.windSpeed.setSpeed(weatherData.get(1).weatherDaysInfo.get(0).windSpeed.getSpeed());
			weatherInfo.windSpeed.setDescription(weatherData.get(1).weatherDaysInfo.get(0).windSpeed.getDescription());
			weatherInfo.symbol.setName(weatherData.get(1).weatherDaysInfo.get(0).symbol.getName());
			weatherInfo.symbol.setId(weatherData.get(1).weatherDaysInfo.get(0).symbol.getId());
			weatherInfo.temperature.setMax(weatherData.get(1).weatherDaysInfo.get(0).temperature.getMax());
			weatherInfo.temperature.setMin(weatherData.get(1).weatherDaysInfo.get(0).temperature.getMin());
			weatherInfo.temperature.setDay(weatherData.get(1).weatherDaysInfo.get(0).temperature.getDay());
			weatherInfo.forecastDay.setDay(weatherData.get(1).weatherDaysInfo.get(0).forecastDay.getDay());
			// Today's clone always holds exactly one WeatherInfo, matching the index 0 reads done
			// in onCreate.
			currentDayClone.weatherDaysInfo.add(weatherInfo);
		}

		//Forecast
		forecastClone.sun.setSunSet(weatherData.get(0).sun.getSunSet());
		// The forecast clone copies sun and location from entry 0 in the same way as today's
		// clone.
		forecastClone.sun.setSunRise(weatherData.get(0).sun.getSunRise());
		//locationcopy
		forecastClone.location.setCountry(weatherData.get(0).location.getCountry());
		forecastClone.location.setCity(weatherData.get(0).location.getCity());
		forecastClone.location.setLatitude(weatherData.get(0).location.getLatitude());
		forecastClone.location.setLongitude(weatherData.get(0).location.getLongitude());
		//WeatherInfo copy forecasts
		for (int i=0;i<numForecastDays;i++) {
			// Unlike the display loop, this copy starts at index 0, so the saved file keeps every
			// forecast day, including the one that is not shown. All six temperature fields are
			// copied for each day.
			WeatherInfo weatherInfoforecast = new WeatherInfo();
			weatherInfoforecast.clouds.setPercentage(weatherData.get(0).weatherDaysInfo.get(i).clouds.getPercentage());
			weatherInfoforecast.clouds.setDescription(weatherData.get(0).weatherDaysInfo.get(i).clouds.getDescription());
			weatherInfoforecast.precipitation.setValue(weatherData.get(0).weatherDaysInfo.get(i).precipitation.getValue());
			weatherInfoforecast.precipitation.setType(weatherData.get(0).weatherDaysInfo.get(i).precipitation.getType());
			weatherInfoforecast.humidity.setValue(weatherData.get(0).weatherDaysInfo.get(i).humidity.getValue());
			weatherInfoforecast.pressure.setValue(weatherData.get(0).weatherDaysInfo.get(i).pressure.getValue());
			weatherInfoforecast.windDirection.setName(weatherData.get(0).weatherDaysInfo.get(i).windDirection.getName());
			weatherInfoforecast.windDirection.setCode(weatherData.get(0).weatherDaysInfo.get(i).windDirection.getCode());
			weatherInfoforecast.windSpeed.setSpeed(weatherData.get(0).weatherDaysInfo.get(i).windSpeed.getSpeed());
			weatherInfoforecast.windSpeed.setDescription(weatherData.get(0).weatherDaysInfo.get(i).windSpeed.getDescription());
			weatherInfoforecast.symbol.setName(weatherData.get(0).weatherDaysInfo.get(i).symbol.getName());
			weatherInfoforecast.symbol.setId(weatherData.get(0).weatherDaysInfo.get(i).symbol.getId());
			weatherInfoforecast.temperature.setMax(weatherData.get(0).weatherDaysInfo.get(i).temperature.getMax());
			weatherInfoforecast.temperature.setMin(weatherData.get(0).weatherDaysInfo.get(i).temperature.getMin());
			weatherInfoforecast.temperature.setDay(weatherData.get(0).weatherDaysInfo.get(i).temperature.getDay());
			weatherInfoforecast.temperature.setEve(weatherData.get(0).weatherDaysInfo.get(i).temperature.getEve());
			weatherInfoforecast.temperature.setMorning(weatherData.get(0).weatherDaysInfo.get(i).temperature.getMorning());
			weatherInfoforecast.temperature.setNight(weatherData.get(0).weatherDaysInfo.get(i).temperature.getNight());
			weatherInfoforecast.forecastDay.setDay(weatherData.get(0).weatherDaysInfo.get(i).forecastDay.getDay());
			forecastClone.weatherDaysInfo.add(weatherInfoforecast);

		}

		// The copy keeps the input order, forecast at index 0 and today at index 1, so a reader of
		// the file can use the same index convention as onCreate.
		weatherDataCopy.add(forecastClone);
		if(weatherData.size()>1) {
			weatherDataCopy.add(currentDayClone);
		}


		// Every saved copy ends up in Kelvin and metres per second, whatever units the phone
		// shows. getTemperatureUnit gives only ℃ or ℉, so the else branch handles Fahrenheit.
		if (GlobalFunctions.getTemperatureUnit(context).equals("\u2103")){
			//Convert the copied temperatures to Kelvin

			if(weatherData.size()>1 && weatherDataCopy.get(1)!=null) {
				// Only max, min and day are converted for today, because only those were copied
				// into its clone.
				weatherDataCopy.get(1).weatherDaysInfo.get(0).temperature.setMax(GlobalFunctions.CelsiusToKelvin(weatherDataCopy.get(1).weatherDaysInfo.get(0).temperature.getMax()));
				weatherDataCopy.get(1).weatherDaysInfo.get(0).temperature.setMin(GlobalFunctions.CelsiusToKelvin(weatherDataCopy.get(1).weatherDaysInfo.get(0).temperature.getMin()));
				weatherDataCopy.get(1).weatherDaysInfo.get(0).temperature.setDay(GlobalFunctions.CelsiusToKelvin(weatherDataCopy.get(1).weatherDaysInfo.get(0).temperature.getDay()));
			}
			// Converts all six temperature fields of each copied forecast day in place. This
			// happens exactly once per save, since the copy is rebuilt on every call.
			for (int i=0;i<numForecastDays;i++) {
				weatherDataCopy.get(0).weatherDaysInfo.get(i).temperature.setMax(GlobalFunctions.CelsiusToKelvin(weatherDataCopy.get(0).weatherDaysInfo.get(i).temperature.getMax()));
				weatherDataCopy.get(0).weatherDaysInfo.get(i).temperature.setMin(GlobalFunctions.CelsiusToKelvin(weatherDataCopy.get(0).weatherDaysInfo.get(i).temperature.getMin()));
				weatherDataCopy.get(0).weatherDaysInfo.get(i).temperature.setDay(GlobalFunctions.CelsiusToKelvin(weatherDataCopy.get(0).weatherDaysInfo.get(i).temperature.getDay()));
				weatherDataCopy.get(0).weatherDaysInfo.get(i).temperature.setEve(GlobalFunctions.CelsiusToKelvin(weatherDataCopy.get(0).weatherDaysInfo.get(i).temperature.getEve()));
				weatherDataCopy.get(0).weatherDaysInfo.get(i).temperature.setMorning(GlobalFunctions.CelsiusToKelvin(weatherDataCopy.get(0).weatherDaysInfo.get(i).temperature.getMorning()));
				weatherDataCopy.get(0).weatherDaysInfo.get(i).temperature.setNight(GlobalFunctions.CelsiusToKelvin(weatherDataCopy.get(0).weatherDaysInfo.get(i).temperature.getNight()));

			}
		} else {
			if(weatherData.size()>1 && weatherDataCopy.get(1)!=null) {
				weatherDataCopy.get(1).weatherDaysInfo.get(0).temperature.setMax(GlobalFunctions.FahrenheitToKelvin(weatherDataCopy.get(1).weatherDaysInfo.get(0).temperature.getMax()));
				weatherDataCopy.get(1).weatherDaysInfo.get(0).temperature.setMin(GlobalFunctions.FahrenheitToKelvin(weatherDataCopy.get(1).weatherDaysInfo.get(0).temperature.getMin()));
				weatherDataCopy.get(1).weatherDaysInfo.get(0).temperature.setDay(GlobalFunctions.FahrenheitToKelvin(weatherDataCopy.get(1).weatherDaysInfo.get(0).temperature.getDay()));
			}
			for (int i=0;i<numForecastDays;i++) {
				weatherDataCopy.get(0).weatherDaysInfo.get(i).temperature.setMax(GlobalFunctions.FahrenheitToKelvin(weatherDataCopy.get(0).weatherDaysInfo.get(i).temperature.getMax()));
				weatherDataCopy.get(0).weatherDaysInfo.get(i).temperature.setMin(GlobalFunctions.FahrenheitToKelvin(weatherDataCopy.get(0).weatherDaysInfo.get(i).temperature.getMin()));
				weatherDataCopy.get(0).weatherDaysInfo.get(i).temperature.setDay(GlobalFunctions.FahrenheitToKelvin(weatherDataCopy.get(0).weatherDaysInfo.get(i).temperature.getDay()));
				weatherDataCopy.get(0).weatherDaysInfo.get(i).temperature.setEve(GlobalFunctions.FahrenheitToKelvin(weatherDataCopy.get(0).weatherDaysInfo.get(i).temperature.getEve()));
				weatherDataCopy.get(0).weatherDaysInfo.get(i).temperature.setMorning(GlobalFunctions.FahrenheitToKelvin(weatherDataCopy.get(0).weatherDaysInfo.get(i).temperature.getMorning()));
				weatherDataCopy.get(0).weatherDaysInfo.get(i).temperature.setNight(GlobalFunctions.FahrenheitToKelvin(weatherDataCopy.get(0).weatherDaysInfo.get(i).temperature.getNight()));
			}
		}
		// The unit string from GlobalFunctions is compared with " km/h ", including both spaces.
		// Any other return value takes the mph branch.
		if (GlobalFunctions.getWindSpeedUnit(context).equals(" km/h ")){
			if(weatherData.size()>1 && weatherDataCopy.get(1)!=null) {
				// Only the numeric speed is converted; the speed description stays as it was
				// copied.
				weatherDataCopy.get(1).weatherDaysInfo.get(0).windSpeed.setSpeed(GlobalFunctions.KmhToMps(weatherDataCopy.get(1).weatherDaysInfo.get(0).windSpeed.getSpeed()));
			}
			for (int i=0;i<numForecastDays;i++) {
				weatherDataCopy.get(0).weatherDaysInfo.get(i).windSpeed.setSpeed(GlobalFunctions.KmhToMps(weatherDataCopy.get(0).weatherDaysInfo.get(i).windSpeed.getSpeed()));
			}

		}else{
			if(weatherData.size()>1 && weatherDataCopy.get(1)!=null) {
				weatherDataCopy.get(1).weatherDaysInfo.get(0).windSpeed.setSpeed(GlobalFunctions.MphToMps(weatherDataCopy.get(1).weatherDaysInfo.get(0).windSpeed.getSpeed()));
			}
			for (int i=0;i<numForecastDays;i++) {
				weatherDataCopy.get(0).weatherDaysInfo.get(i).windSpeed.setSpeed(GlobalFunctions.MphToMps(weatherDataCopy.get(0).weatherDaysInfo.get(i).windSpeed.getSpeed()));
			}
		}

		//Save the converted copy to a private file
		// MODE_PRIVATE replaces the file on every dialog creation. writeObject needs every nested
		// type to be Serializable; if one is not, NotSerializableException is caught as an
		// IOException below and nothing usable is saved. The streams are closed either way.
		try (FileOutputStream fos = context.openFileOutput("GearFitWeatherData.bin",Context.MODE_PRIVATE);
			 ObjectOutputStream os = new ObjectOutputStream(fos)) {
			// Writes the entire list in a single writeObject call. The file therefore always holds
			// one ArrayList containing either one or two WeatherForecastData entries.
			os.writeObject(weatherDataCopy);
		} catch (IOException e) {
			// A failure is only printed. The caller is not told about it, and onCreate has already
			// finished drawing by the time this runs.
			e.printStackTrace();
		}

	}
	/**
	 * super.onPause runs before finish, so the dialog closes whenever it loses the foreground.
	 * Showing it again runs onCreate, which draws the screen and writes the file anew.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		finish();
	}


}

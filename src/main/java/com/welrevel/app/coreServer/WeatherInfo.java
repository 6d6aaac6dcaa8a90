/*
 * Holds one parsed weather reading for the notification, keeping every value as the server's
 * string, so nothing here converts units or parses numbers.
 */
package com.welrevel.app.coreServer;

import java.io.Serializable;

public class WeatherInfo implements Serializable {

	/**
	 * "- -" is the placeholder for any temperature or condition that was never set; parseWeather
	 * sets all four, so it remains only on instances filled some other way.
	 */
	private String currentTemperature = "- -";
	private String maxTemperature = "- -";
	private String minTemperature = "- -";
	private String weather = "- -";
	/**
	 * Icon address; it is null until set, and WeatherFetchTask passes it straight to a GET
	 * request.
	 */
	private String weatherImg;
	private int code;
	private String location;

	public WeatherInfo() {
	}

	public void setCurrentTemperature(String currentTemperature) {
		this.currentTemperature = currentTemperature;
	}

	public void setMaxTemperature(String maxTemperature) {
		this.maxTemperature = maxTemperature;
	}

	public void setMinTemperature(String minTemperature) {
		this.minTemperature = minTemperature;
	}

	public void setWeather(String weather) {
		this.weather = weather;
	}

	public void setWeatherImg(String weatherImg) {
		this.weatherImg = weatherImg;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getCurrentTemperature() {
		return currentTemperature;
	}

	public String getMaxTemperature() {
		return maxTemperature;
	}

	public String getMinTemperature() {
		return minTemperature;
	}

	public String getWeather() {
		return weather;
	}

	public String getWeatherImg() {
		return weatherImg;
	}

	public int getCode() {
		return code;
	}

	public String getLocation() {
		return location;
	}
}

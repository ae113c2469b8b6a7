/*
 * A mutable row holding a name, a date, weather text, a gap text and an int iv. Every field has a
 * getter and a setter, so rows can be built directly in code.
 */
package com.bridenix.ese.networkservice.module;

/**
 * 天气第一页:一天的预报
 */
public class TestWeatherTab1 {
    private String name;
    private String date;
    private int iv;
    private String weather;
    /**
     * The underscore is kept in the accessor names, getWeather_gap and setWeather_gap, too.
     */
    private String weather_gap;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getIv() {
        return iv;
    }

    public void setIv(int iv) {
        this.iv = iv;
    }

    public String getWeather() {
        return weather;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    public String getWeather_gap() {
        return weather_gap;
    }

    public void setWeather_gap(String weather_gap) {
        this.weather_gap = weather_gap;
    }
}

package com.galriza.doya.beans;

/**
 * Today's outfit suggestion; match is the suggested collocation.
 */
public class WeatherToday {
    public Collocation match;
}

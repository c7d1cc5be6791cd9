package com.galriza.doya.beans;

/**
 * add_time is seconds since the epoch.
 */
public class Article {
    public String title;
    public String cover;
    public long add_time;
}

package com.galriza.doya.beans;

/**
 * App update info; url is the apk download address.
 */
public class App {
    public String url;
}

/*
 * A collocation entry: its id, info text and big image.
 */
package com.galriza.doya.beans;

public class Collocation {
    public int collocation_id;
    public String info;
    public String big_image;
}

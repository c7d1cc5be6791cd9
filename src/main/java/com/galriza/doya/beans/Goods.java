/*
 * Goods entry: item id, title, description and pic_url, as parsed.
 */
package com.galriza.doya.beans;

public class Goods {
    public int item_id;
    public String title;
    public String description;
    public String pic_url;
}

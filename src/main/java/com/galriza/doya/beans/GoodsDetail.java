/*
 * Detail of one goods item: its item id, title and pic_url.
 */
package com.galriza.doya.beans;

public class GoodsDetail {
    public int item_id;
    public String title;
    public String pic_url;
}

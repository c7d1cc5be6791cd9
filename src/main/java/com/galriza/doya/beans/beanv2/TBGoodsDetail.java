/*
 * Plain data holder for one goods item's detail: id, title, cover and gallery picture URLs, price
 * text, sales and description content.
 */
package com.galriza.doya.beans.beanv2;

import java.util.List;

public class TBGoodsDetail {

    public long num_iid;

    public String title;

    public String pic_url;

    public List<String> pic_urls;

    public String price;

    public int sales;

    public String item_desc_url;

    public List<String> item_description;
}

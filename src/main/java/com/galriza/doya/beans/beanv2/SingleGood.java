package com.galriza.doya.beans.beanv2;

/**
 * A goods item as the lists show it; prices and counts come as text.
 */
public class SingleGood {
    public int id;
    public String name;
    public String cover;
    public String price;
    public String coupon_price;
    public String vip_price;
    public String sales;
    public String likes;
}

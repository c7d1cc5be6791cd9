/*
 * Goods entry carrying covers, regular, coupon and vip prices, rebate, sales, nums, is_new and
 * flag, as parsed from the response.
 */
package com.galriza.doya.beans;

public class BoxGoods {
    public int id;
    public String name;
    public String cover;
    public String full_cover;
    public double price;
    public double coupon_price;
    public double vip_price;
    public double rebate;
    public int sales;
    public int nums;
    public int is_new;
    public String flag;
}

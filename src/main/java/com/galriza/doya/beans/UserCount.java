package com.galriza.doya.beans;

import java.util.List;

/**
 * Counters of the mine page (collections, browse history, coupons) and its banners.
 */
public class UserCount {
    public int like;
    public int browse;
    public int coupon;
    public List<Banner> banners;

    public static class Banner {
        public String image;
        public String link;
    }
}

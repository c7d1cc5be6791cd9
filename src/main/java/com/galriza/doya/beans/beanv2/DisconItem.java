package com.galriza.doya.beans.beanv2;

import java.util.List;

/**
 * One display of a category: pictures, text and the goods it shows.
 */
public class DisconItem {
    /**
     * A JSON array of picture urls, as text.
     */
    public String cover;
    public String title;
    public String description;
    public List<ItemsBean> items;

    public static class ItemsBean {
        public int item_id;
        public String name;
        public String cover;
    }
}

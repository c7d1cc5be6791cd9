package com.galriza.doya.beans.beanv2;

import java.util.List;

/**
 * Browse history, grouped; each group holds the goods viewed.
 */
public class HistoryBean {
    public List<ListBean> list;

    public static class ListBean {
        public List<DataBean> data;

        public static class DataBean {
            public int id;
            public String name;
            public String cover;
            public String price;
        }
    }
}

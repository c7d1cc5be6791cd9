package com.galriza.doya.beans.beanv2;

import java.io.Serializable;
import java.util.List;

/**
 * A top category with its optional banner and its subcategories; handed to its page as an
 * argument.
 */
public class PrimaryCategory implements Serializable {
    public String name;
    public BannerBean banner;
    public List<SubcategoriesBean> subcategories;

    public static class BannerBean implements Serializable {
        public String cover;
        public String link;
    }

    public static class SubcategoriesBean implements Serializable {
        public int subCateId;
        public String name;
        public String cover;
    }
}

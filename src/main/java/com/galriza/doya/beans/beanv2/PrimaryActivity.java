/*
 * Holder of the nested Subcategory type, which pairs a name with imgUrl.
 */
package com.galriza.doya.beans.beanv2;

public class PrimaryActivity {

    public static class Subcategory {
        public String name;
        public String imgUrl;
    }
}

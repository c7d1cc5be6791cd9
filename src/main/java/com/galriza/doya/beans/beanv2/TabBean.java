/*
 * Plain holder for one tab's name, link and batch strings.
 */
package com.galriza.doya.beans.beanv2;

public class TabBean {
    public String name;
    public String link;
    public String batch;
}

/*
 * An item carrying a cover and a price, the price as text.
 */
package com.galriza.doya.beans.beanv2;

public class SecItemBean {
    public String cover;
    public String price;
}

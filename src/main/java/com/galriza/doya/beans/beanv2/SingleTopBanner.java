/*
 * Top banner entry: an image and a link.
 */
package com.galriza.doya.beans.beanv2;

public class SingleTopBanner {
    public String image;
    public String link;
}

/*
 * Detail of a collocation, with the same three fields as Collocation.
 */
package com.galriza.doya.beans;

public class CollocationDetail {
    public int collocation_id;
    public String info;
    public String big_image;
}

/*
 * Hair entry holding its hair_id, a title and a picture.
 */
package com.galriza.doya.beans;

public class Hair {
    public int hair_id;
    public String title;
    public String picture;
}

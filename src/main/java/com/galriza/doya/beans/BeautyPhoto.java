/*
 * Photo entry with its image, comment, like count and own-like flag.
 */
package com.galriza.doya.beans;

public class BeautyPhoto {
    public int haokanme_id;
    public String image;
    public String comment;
    public int like_count;
    public boolean have_zan;
    public int type;
}

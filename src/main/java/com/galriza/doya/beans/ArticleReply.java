package com.galriza.doya.beans;

/**
 * add_time is seconds since the epoch.
 */
public class ArticleReply {
    public String head_pic;
    public String content;
    public long add_time;
}

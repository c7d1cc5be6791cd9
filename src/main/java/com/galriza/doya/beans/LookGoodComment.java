/*
 * A comment with its author, text and pictures, the goods it mentions and its replies; reply_count
 * comes as its own field, apart from the replies list.
 */
package com.galriza.doya.beans;

import java.util.List;

public class LookGoodComment {
    public String nick_name;
    public String head_pic;
    public String info;
    /**
     * Comma-separated picture urls.
     */
    public String pictures;
    /**
     * Seconds since the epoch.
     */
    public long add_time;
    public List<Goods> items;
    public List<Reply> replies;
    public int reply_count;
}

package com.galriza.doya.beans.beanv2;

/**
 * A message notice pushed through the socket: one per member and type, with an unread count.
 */
public class NotifyMsg {
    public long member_id;
    public int type;
    public int biz;
    public int count;
    public String brief;
    public String link;
    public long time;
}

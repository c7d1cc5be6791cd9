package com.galriza.doya.beans.beanv2;

/**
 * An order message as stored; data holds its NotifyItem as JSON and time is seconds since the
 * epoch, as text.
 */
public class OrderMsgEntity {
    public String data;
    public String time;
    public String order_id;
    public String name;
    public String image;
    public String status;
}

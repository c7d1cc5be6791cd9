package com.galriza.doya.beans.beanv2;

/**
 * Payload of an order message.
 */
public class NotifyItem {
    public String order_id;
    public String name;
    public String image;
    public String status;
}

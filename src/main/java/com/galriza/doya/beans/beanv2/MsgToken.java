package com.galriza.doya.beans.beanv2;

/**
 * Token the message socket logs in with.
 */
public class MsgToken {
    public String token;
}

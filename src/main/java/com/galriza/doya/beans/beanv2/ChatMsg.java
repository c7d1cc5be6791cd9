package com.galriza.doya.beans.beanv2;

/**
 * A chat message; time is seconds since the epoch, mine tells the member's own from the service's.
 */
public class ChatMsg {
    public String content;
    public long time;
    public boolean mine;
}

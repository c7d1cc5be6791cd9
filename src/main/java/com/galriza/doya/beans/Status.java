package com.galriza.doya.beans;

/**
 * Result of a write; msg is the text meant for the user.
 */
public class Status {
    public String msg;
}

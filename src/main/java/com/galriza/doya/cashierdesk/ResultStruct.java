/*
 * Plain holder for an integer code and a message string.
 */
package com.galriza.doya.cashierdesk;

public class ResultStruct {
    public int code;
    public String message;
}

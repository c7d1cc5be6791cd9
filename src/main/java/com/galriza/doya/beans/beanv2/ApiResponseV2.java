package com.galriza.doya.beans.beanv2;

/**
 * Envelope of the v2 api: a success flag, a message for the user when it failed, and the payload.
 */
public class ApiResponseV2<T> {
    public boolean state;
    public String message;
    public T data;
}

package com.galriza.doya.beans;

/**
 * Envelope of the older api: a success flag and the payload.
 */
public class ApiResponse<T> {
    public boolean state;
    public T data;
}

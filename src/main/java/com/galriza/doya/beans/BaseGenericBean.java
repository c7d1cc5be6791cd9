/*
 * Response envelope holding a success flag and a payload of type T.
 */
package com.galriza.doya.beans;

public class BaseGenericBean<T> {
    public boolean state;
    public T data;
}

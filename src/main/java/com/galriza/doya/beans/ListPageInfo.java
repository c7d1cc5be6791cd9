package com.galriza.doya.beans;

/**
 * One page of a list; data holds the page's items.
 */
public class ListPageInfo<T> {
    public T data;
}

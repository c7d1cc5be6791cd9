package com.galriza.doya.beans;

import com.teltator.common.beans.User;

/**
 * Envelope of the member api: besides the payload it carries the login state of the session.
 */
public class BaseBean<T> {
    public User user;
    public boolean state;
    public T data;
}

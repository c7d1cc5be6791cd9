package com.teltator.common.beans;

/**
 * Profile of the logged-in member, kept by the application after login.
 */
public class UserInfo {
    public int memberId;
    public String nickname;
    public String figureurl;
}

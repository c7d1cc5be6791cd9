/*
 * A reply inside a comment: who wrote it, to whom, and its text.
 */
package com.galriza.doya.beans;

public class Reply {
    public String nick_name;
    public String to_nick_name;
    public String info;
}

package com.galriza.doya.beans;

import java.io.Serializable;

/**
 * A system message; personal ones belong to userId; time is seconds since the epoch. Passed to the
 * message screen as an extra.
 */
public class Message implements Serializable {
    public boolean is_personal;
    public boolean is_look;
    public int userId;
    public String content;
    public String image;
    public long time;
}

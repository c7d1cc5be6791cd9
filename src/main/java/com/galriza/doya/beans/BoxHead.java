/*
 * Header data listing styles, each with an id, a name and a cover.
 */
package com.galriza.doya.beans;

import java.util.ArrayList;

public class BoxHead {
    public ArrayList<Style> styles;

    public static class Style {
        public int id;
        public String name;
        public String cover;
    }
}

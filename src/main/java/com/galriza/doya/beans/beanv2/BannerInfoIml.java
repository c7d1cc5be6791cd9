package com.galriza.doya.beans.beanv2;

/**
 * A banner page showing one picture.
 */
public class BannerInfoIml {
    public String img;

    public BannerInfoIml(String img) {
        this.img = img;
    }
}

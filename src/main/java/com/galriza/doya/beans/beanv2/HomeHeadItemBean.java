/*
 * One home module entry carried as seven strings, which it writes to and reads from a parcel in a
 * fixed order and compares by value across all seven.
 */
package com.galriza.doya.beans.beanv2;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * One entry of a home module. Parcelable, because a page of entries goes into fragment arguments.
 */
public class HomeHeadItemBean implements Parcelable {
    public String name;
    public String title;
    public String image;
    public String cover;
    public String link;
    public String seckill_price;
    /**
     * "yyyy-MM-dd HH:mm:ss"
     */
    public String start_time;

    public HomeHeadItemBean() {
    }

    /**
     * Reads the seven strings in exactly the order writeToParcel writes them; adding a field means
     * adding it at the same place on both sides.
     */
    protected HomeHeadItemBean(Parcel in) {
        name = in.readString();
        title = in.readString();
        image = in.readString();
        cover = in.readString();
        link = in.readString();
        seckill_price = in.readString();
        start_time = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(title);
        dest.writeString(image);
        dest.writeString(cover);
        dest.writeString(link);
        dest.writeString(seckill_price);
        dest.writeString(start_time);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Creator used to rebuild single entries and arrays from a parcel.
     */
    public static final Creator<HomeHeadItemBean> CREATOR = new Creator<HomeHeadItemBean>() {
        @Override
        public HomeHeadItemBean createFromParcel(Parcel in) {
            return new HomeHeadItemBean(in);
        }

        @Override
        public HomeHeadItemBean[] newArray(int size) {
            return new HomeHeadItemBean[size];
        }
    };

    /**
     * Field-by-field equality, null-safe through Objects.equals; HomeHeadData compares its data
     * lists with this, so a change in any one string, such as seckill_price, marks the module as
     * changed.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof HomeHeadItemBean)) return false;
        HomeHeadItemBean b = (HomeHeadItemBean) o;
        return Objects.equals(name, b.name) && Objects.equals(title, b.title) && Objects.equals(image, b.image)
                && Objects.equals(cover, b.cover) && Objects.equals(link, b.link)
                && Objects.equals(seckill_price, b.seckill_price) && Objects.equals(start_time, b.start_time);
    }

    /**
     * Hashes the same seven fields equals compares, so equal entries get equal hashes.
     */
    @Override
    public int hashCode() {
        return Objects.hash(name, title, image, cover, link, seckill_price, start_time);
    }
}

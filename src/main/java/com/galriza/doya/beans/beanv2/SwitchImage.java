/*
 * Parcelable holder of three strings (link, image and name) so one instance can be passed between
 * Android components. The parcel constructor and writeToParcel must handle the fields in the same
 * order.
 */
package com.galriza.doya.beans.beanv2;

import android.os.Parcel;
import android.os.Parcelable;

public class SwitchImage implements Parcelable {

    public SwitchImage(){}
    public String link;
    public String image;
    public String name;

    /**
     * Reads the strings back in the order writeToParcel wrote them; reordering only one side would
     * swap the values between fields.
     */
    protected SwitchImage(Parcel in) {
        link = in.readString();
        image = in.readString();
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(link);
        dest.writeString(image);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SwitchImage> CREATOR = new Creator<SwitchImage>() {
        @Override
        public SwitchImage createFromParcel(Parcel in) {
            return new SwitchImage(in);
        }

        @Override
        public SwitchImage[] newArray(int size) {
            return new SwitchImage[size];
        }
    };
}

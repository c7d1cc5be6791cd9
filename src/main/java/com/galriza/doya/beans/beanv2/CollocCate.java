/*
 * Parcelable category of id, name and cover; a parcel holds the int first, then the two strings.
 */
package com.galriza.doya.beans.beanv2;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A display category; handed to its page as a fragment argument.
 */
public class CollocCate implements Parcelable {
    public int id;
    public String name;
    public String cover;

    public CollocCate() {
    }

    /**
     * Reads the fields in the same order writeToParcel writes them, id, name, cover; changing one
     * side alone would shift every later field.
     */
    protected CollocCate(Parcel in) {
        id = in.readInt();
        name = in.readString();
        cover = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(cover);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds instances for the platform when arguments are restored.
     */
    public static final Creator<CollocCate> CREATOR = new Creator<CollocCate>() {
        @Override
        public CollocCate createFromParcel(Parcel in) {
            return new CollocCate(in);
        }

        @Override
        public CollocCate[] newArray(int size) {
            return new CollocCate[size];
        }
    };
}

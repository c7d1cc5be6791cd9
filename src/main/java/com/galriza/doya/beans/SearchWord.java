/*
 * Parcelable holder of one search word; the parcel carries only the name string.
 */
package com.galriza.doya.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A hot search word, handed to the search screen in a parcelable list.
 */
public class SearchWord implements Parcelable {
    public String name;

    public SearchWord() {
    }

    /**
     * Reads back the single string written by writeToParcel; the two must stay in step.
     */
    protected SearchWord(Parcel in) {
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Creator the platform uses to rebuild instances and arrays from a parcel.
     */
    public static final Creator<SearchWord> CREATOR = new Creator<SearchWord>() {
        @Override
        public SearchWord createFromParcel(Parcel in) {
            return new SearchWord(in);
        }

        @Override
        public SearchWord[] newArray(int size) {
            return new SearchWord[size];
        }
    };
}

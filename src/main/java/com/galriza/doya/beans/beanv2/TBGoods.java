/*
 * Parcelable goods record: a long id, an int sales count and four strings, with price held as text
 * rather than a number. The parcel constructor reads the six values in exactly the order
 * writeToParcel writes them.
 */
package com.galriza.doya.beans.beanv2;

import android.os.Parcel;
import android.os.Parcelable;

public class TBGoods implements Parcelable {

    public TBGoods(){}
    public long id;
    public String cname;
    public String price;
    public int sales;
    public String cover;
    public String name;

    /**
     * The order is id, name, cover, price, sales, cname, which is not the declaration order; any
     * change here needs the same change in writeToParcel.
     */
    protected TBGoods(Parcel in) {
        id = in.readLong();
        name = in.readString();
        cover = in.readString();
        price = in.readString();
        sales = in.readInt();
        cname = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(cover);
        dest.writeString(price);
        dest.writeInt(sales);
        dest.writeString(cname);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TBGoods> CREATOR = new Creator<TBGoods>() {
        @Override
        public TBGoods createFromParcel(Parcel in) {
            return new TBGoods(in);
        }

        @Override
        public TBGoods[] newArray(int size) {
            return new TBGoods[size];
        }
    };
}

/*
 * Holds a login result that can be passed between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor handle the ten fields in one fixed order, and CREATOR
 * is what the platform calls to rebuild an instance from a Parcel.
 */
package com.teltator.common.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class User implements Parcelable {

    public boolean first_login;//是否首次登录


    public boolean bind_account;//是否绑定过账号
    public String login_status;//登录结果
    public String member_type;//用户类型
    public int member_id;//用户ID;
    public String platformString;//登录平台
    public String token;
    public String error_msg;
    public String login_status_msg;//登录状态

    public String register_status;//是否注册成功


    public User() {
    }

    @Override
    public String toString() {
        // Only member_type, member_id, login_status and login_status_msg go into the text; the
        // other six fields, token among them, are left out.
        StringBuffer buffer = new StringBuffer(64);
        buffer.append(" member_type : ");
        buffer.append(member_type);
        buffer.append(", member_id : ");
        buffer.append(member_id);
        buffer.append(", login_status : ");
        buffer.append(login_status);
        buffer.append(", login_status_msg : ");
        buffer.append(login_status_msg);

        return buffer.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean is written as one byte, 1 or 0, and the constructor reads any nonzero byte
        // as true.
        dest.writeByte(this.first_login ? (byte) 1 : (byte) 0);
        dest.writeByte(this.bind_account ? (byte) 1 : (byte) 0);
        dest.writeString(this.login_status);
        dest.writeString(this.member_type);
        dest.writeInt(this.member_id);
        dest.writeString(this.platformString);
        dest.writeString(this.token);
        dest.writeString(this.error_msg);
        dest.writeString(this.login_status_msg);
        dest.writeString(this.register_status);
    }

    /**
     * Reads must match writeToParcel exactly in order and type; adding or reordering a field in
     * only one of them shifts every later read.
     */
    protected User(Parcel in) {
        this.first_login = in.readByte() != 0;
        this.bind_account = in.readByte() != 0;
        this.login_status = in.readString();
        this.member_type = in.readString();
        this.member_id = in.readInt();
        this.platformString = in.readString();
        this.token = in.readString();
        this.error_msg = in.readString();
        this.login_status_msg = in.readString();
        this.register_status = in.readString();
    }

    /**
     * newArray returns an array filled with nulls, for use when the platform reads typed arrays.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel source) {
            return new User(source);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}

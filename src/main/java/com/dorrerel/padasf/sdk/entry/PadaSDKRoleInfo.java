/*
 * Parcelable carrier of a user's and a role's ids and tokens, which pay passes to SDKActivity
 * alongside the order. The Parcel constructor and writeToParcel handle one int and four strings in
 * the same order. A field added to one of them must be added to the other at the same position.
 */
package com.dorrerel.padasf.sdk.entry;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 角色登录后交给游戏的信息：用户 ID 与 Token、角色 ID、名称与 Token；支付时游戏原样带回
 */
public class PadaSDKRoleInfo implements Parcelable {
    private int uId;
    private String uToken;
    private String roleId;
    private String roleName;
    private String roleToken;

    public PadaSDKRoleInfo() {
    }

    private PadaSDKRoleInfo(Parcel in) {
        // Fields are read as uId, uToken, roleId, roleName, roleToken. Unset strings come back as
        // null and an unset uId as 0.
        uId = in.readInt();
        uToken = in.readString();
        roleId = in.readString();
        roleName = in.readString();
        roleToken = in.readString();
    }

    public int getuId() {
        return uId;
    }

    public void setuId(int uId) {
        this.uId = uId;
    }

    public String getuToken() {
        return uToken;
    }

    public void setuToken(String uToken) {
        this.uToken = uToken;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleToken() {
        return roleToken;
    }

    public void setRoleToken(String roleToken) {
        this.roleToken = roleToken;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(uId);
        dest.writeString(uToken);
        dest.writeString(roleId);
        dest.writeString(roleName);
        dest.writeString(roleToken);
    }

    /**
     * Rebuilds role info from a Parcel when it is read back from the pay intent.
     */
    public static final Creator<PadaSDKRoleInfo> CREATOR = new Creator<PadaSDKRoleInfo>() {
        @Override
        public PadaSDKRoleInfo createFromParcel(Parcel in) {
            return new PadaSDKRoleInfo(in);
        }

        @Override
        public PadaSDKRoleInfo[] newArray(int size) {
            return new PadaSDKRoleInfo[size];
        }
    };
}

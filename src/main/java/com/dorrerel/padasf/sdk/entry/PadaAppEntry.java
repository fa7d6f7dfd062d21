/*
 * Parcelable bundle of a game's identity plus its result callback, carried into the SDK service
 * and on to SDKActivity through intents. Plain setters fill it. writeToParcel and the private
 * Parcel constructor must write and read the same six fields in the same order. The callback
 * travels as a binder and is rebuilt as an SDKCallbackInterface on the receiving side.
 */
package com.dorrerel.padasf.sdk.entry;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorrerel.padasf.sdk.aidl.SDKCallbackInterface;

/**
 * 游戏的应用信息：游戏类型、SDK 版本(调试/正式)、应用 ID 与 Key、包名，以及接收结果的回调
 */
public class PadaAppEntry implements Parcelable {
    private int appType;
    private int devMode;
    private int appId;
    private String appKey;
    private String appPackageName;
    /**
     * Receives results and may be null; after unparcelling in another process, it is a proxy to
     * the game's binder.
     */
    private SDKCallbackInterface callback;

    public PadaAppEntry() {
    }

    private PadaAppEntry(Parcel in) {
        appType = in.readInt();
        devMode = in.readInt();
        appId = in.readInt();
        appKey = in.readString();
        appPackageName = in.readString();
        // Adding or moving a field on only one side shifts every later read. asInterface turns a
        // null binder back into a null callback.
        callback = SDKCallbackInterface.Stub.asInterface(in.readStrongBinder());
    }

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public int getDevMode() {
        return devMode;
    }

    public void setDevMode(int devMode) {
        this.devMode = devMode;
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppPackageName() {
        return appPackageName;
    }

    public void setAppPackageName(String appPackageName) {
        this.appPackageName = appPackageName;
    }

    public SDKCallbackInterface getCallback() {
        return callback;
    }

    public void setCallback(SDKCallbackInterface callback) {
        this.callback = callback;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(appType);
        dest.writeInt(devMode);
        dest.writeInt(appId);
        dest.writeString(appKey);
        dest.writeString(appPackageName);
        // A null callback is written as a null binder, so it comes back as null after the round
        // trip.
        dest.writeStrongBinder(callback == null ? null : callback.asBinder());
    }

    /**
     * Static CREATOR required by Parcelable; the platform uses it to rebuild instances from a
     * Parcel.
     */
    public static final Creator<PadaAppEntry> CREATOR = new Creator<PadaAppEntry>() {
        @Override
        public PadaAppEntry createFromParcel(Parcel in) {
            return new PadaAppEntry(in);
        }

        @Override
        public PadaAppEntry[] newArray(int size) {
            return new PadaAppEntry[size];
        }
    };
}

/*
 * Parcelable order that a game passes to pay. It holds the amount, item name, count and code, the
 * game's own order id, extra info and the SDK-side order id. Setters fill it. The private Parcel
 * constructor reads the seven fields in exactly the order writeToParcel writes them, so the two
 * methods must change together.
 */
package com.dorrerel.padasf.sdk.entry;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 游戏的订单：金额以角为单位(PA币，10 个为 1 元)，商品名称、数量、代码，游戏方订单号与扩展信息；
 * 消费成功后由 SDK 填入趴咖订单号
 */
public class PadaOrderInfo implements Parcelable {
    /**
     * A value of 10 is one yuan, so a 6-yuan item has value 60.
     */
    private int value;
    private String itemName;
    private int itemCount;
    private String itemCode;
    private String cpOrderId;
    private String exInfo;
    /**
     * This field is parcelled like the others, so a value set on one side arrives on the other
     * after any transfer.
     */
    private String padaOrderId;

    public PadaOrderInfo() {
    }

    private PadaOrderInfo(Parcel in) {
        // The read order is int, string, int, then four strings, and writeToParcel must match it.
        value = in.readInt();
        itemName = in.readString();
        itemCount = in.readInt();
        itemCode = in.readString();
        cpOrderId = in.readString();
        exInfo = in.readString();
        padaOrderId = in.readString();
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public int getItemCount() {
        return itemCount;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public String getExInfo() {
        return exInfo;
    }

    public void setExInfo(String exInfo) {
        this.exInfo = exInfo;
    }

    public String getPadaOrderId() {
        return padaOrderId;
    }

    public void setPadaOrderId(String padaOrderId) {
        this.padaOrderId = padaOrderId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings may be null; writeString records the null so it reads back as null. An int that
        // was never set goes across as 0.
        dest.writeInt(value);
        dest.writeString(itemName);
        dest.writeInt(itemCount);
        dest.writeString(itemCode);
        dest.writeString(cpOrderId);
        dest.writeString(exInfo);
        dest.writeString(padaOrderId);
    }

    /**
     * Rebuilds orders from a Parcel; newArray supports typed arrays.
     */
    public static final Creator<PadaOrderInfo> CREATOR = new Creator<PadaOrderInfo>() {
        @Override
        public PadaOrderInfo createFromParcel(Parcel in) {
            return new PadaOrderInfo(in);
        }

        @Override
        public PadaOrderInfo[] newArray(int size) {
            return new PadaOrderInfo[size];
        }
    };
}
